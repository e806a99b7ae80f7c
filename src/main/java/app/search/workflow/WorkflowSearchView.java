package app.search.workflow;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for searching workflow instances; V receives the matches.
 */
public interface WorkflowSearchView<V extends WorkflowSearchMvpView> extends BasePresenter2<V> {
  void searchWorkflowInstances(String signature, int type, String query);
}
