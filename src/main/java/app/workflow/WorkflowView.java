package app.workflow;

import app.ui.base.BasePresenter2;

public interface WorkflowView<V extends WorkflowDataView> extends BasePresenter2<V> {

    /**
     * Fetches one page of the page list for the current workflow.
     */
    void loadPage(int pageNumber);

    void loadWorkflows(String engineSignature, String workflowName, String companyCode);

    void saveFilter(String filter);

    /**
     * showLoading decides whether a loading indicator is shown while loading.
     */
    void loadWorkflowPage(String engineSignature, int page, String workflowName, String companyCode, boolean showLoading);
}
