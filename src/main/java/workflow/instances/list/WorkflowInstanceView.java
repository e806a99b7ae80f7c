/*
 * View contract for the instance list: receives each loaded page, with null or empty meaning no
 * more pages exist.
 */
package workflow.instances.list;

import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface WorkflowInstanceView extends ViewCallbacks {
    void showInstances(List<TaskModel> workflowInstanceListResponse);
}
