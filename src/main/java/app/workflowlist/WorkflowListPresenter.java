package app.workflowlist;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for choosing and submitting a workflow.
 */
public interface WorkflowListPresenter<V extends WorkflowListView> extends BasePresenter2<V> {
    void loadWorkflows(String buttonValue);

    void selectWorkflow(String signature);

    void submitWorkflow(String buttonValue, int workflowId, Boolean isNetworkGood);
}
