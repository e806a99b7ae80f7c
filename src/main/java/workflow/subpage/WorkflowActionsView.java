/*
 * Screen callbacks for workflow submission: upload state, success text, and a task's named output
 * variables.
 */
package workflow.subpage;

import app.ui.base.ViewCallbacks;

import java.util.HashMap;

public interface WorkflowActionsView extends ViewCallbacks {

    void showUploadingState();

    void showSuccessMessage(String message);

    void showTaskOutput(String stepTaskId, HashMap<String, Object> map);
}
