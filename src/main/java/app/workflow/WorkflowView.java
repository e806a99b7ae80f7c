/*
 * Presenter contract for the workflow list: paged page-list loading, workflow loading by engine
 * signature, and saving a filter.
 */
package app.workflow;

import com.alrero.app.ui.base.MvpPresenter;

public interface WorkflowView<V extends WorkflowDataView> extends MvpPresenter<V> {

    void loadPage(int pageNumber);

    void loadWorkflows(String engineSignature, String workflowName, String companyCode);

    void saveFilter(String filter);

    void loadWorkflowPage(String engineSignature, int page, String workflowName, String companyCode, boolean showLoading);
}
