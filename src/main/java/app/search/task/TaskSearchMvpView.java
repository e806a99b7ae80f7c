/*
 * Search screen contract: receives the task list that TaskSearchPresenter's search produces.
 */
package app.search.task;

import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface TaskSearchMvpView extends ViewCallbacks {
    void showTasks(List<TaskListData> tasks);
}
