/*
 * Search screen contract: receives the workflow-instance list that WorkflowSearchPresenter's
 * search produces.
 */
package app.search.workflow;

import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface WorkflowSearchMvpView extends ViewCallbacks {
  void showWorkflowInstances(List<TaskModel> WorkflowInstance);
}
