/*
 * Workflow list presenter contract: load by button value, select a workflow by signature, and
 * submit with a workflow id and a network flag.
 */
package app.workflowlist;

import com.alrero.app.ui.base.MvpPresenter;

public interface WorkflowListPresenter<V extends WorkflowListView> extends MvpPresenter<V> {
    void loadWorkflows(String buttonValue);

    void selectWorkflow(String signature);

    void submitWorkflow(String buttonValue, int workflowId, Boolean isNetworkGood);
}
