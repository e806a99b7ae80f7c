/*
 * View contract that receives the converted pending task list.
 */
package app.task.viewmodel;

import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface TaskListView extends ViewCallbacks {
    void showTasks(List<TaskModel> tasks);
}
