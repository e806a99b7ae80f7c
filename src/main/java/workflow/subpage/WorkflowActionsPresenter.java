/*
 * Contract for submitting a workflow action, either queued offline or sent to the server, and for
 * reading the pending state.
 */
package workflow.subpage;

import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;

import com.alrero.app.ui.base.MvpPresenter;

public interface WorkflowActionsPresenter<V extends WorkflowActionsView> extends MvpPresenter<V> {

    void submitWorkflowAction(WorkflowActionsMenuModel menuModel, String processId, String taskId, String clazz,
                              String method, int taskIndex, boolean turnOnOfflineModel, String userId, String query,
                              boolean canNoIssue, String subQuery);

    /**
     * True while earlier uploads still block submission.
     */
    boolean isPending();
}
