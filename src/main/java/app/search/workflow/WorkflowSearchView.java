/*
 * Presenter contract for searching workflow instances by signature, type and query.
 */
package app.search.workflow;

import com.alrero.app.ui.base.MvpPresenter;

public interface WorkflowSearchView<V extends WorkflowSearchMvpView> extends MvpPresenter<V> {
  void searchWorkflowInstances(String signature, int type, String query);
}
