package app.sync.count;

import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.data.model.TaskSchedule;
import app.ui.base.ViewCallbacks;

import java.util.List;

/**
 * The task home as its presenter sees it: pages of tasks, tasks in a date range, the dates that
 * carry tasks, the project's workflows and the EULA text. Calls may come from a worker thread.
 */
public interface TasksTabView extends ViewCallbacks {

    void showTasksPage(List<TaskListData> taskList, int currentPage);

    void showTasks(List<TaskListData> taskList);

    void showInstanceDates(List<TaskSchedule> dateItems);

    void showWorkflows(List<WorkflowModel> workflows);

    void showEula(String eulaContent);

    void onTransactionalDataSynced(Boolean isDataSynced);
}
