/*
 * Loads the pending workflows from the data manager on its executor, converts each one to a
 * TaskModel and gives the list to an attached TaskListView. refreshTasks is the entry point: it
 * first calls the view's onDataLoaded, then queues loadTasks; isReady passes through the data
 * manager's readiness.
 */
package app.task.viewmodel;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.data.manager2.DataManager;
import app.instance.dao.TaskInstance;
import com.alrero.app.ui.base.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class TaskListPresenter extends BasePresenter implements MvpPresenter {

    public TaskListPresenter(DataManager dataManager) {
        super(dataManager);
    }

    private void loadTasks() {
        List<TaskInstance> tasks = getDataManager().getPendingWorkflows();
        List<TaskModel> convertedTasks = new ArrayList<>();
        for (TaskInstance task : tasks) {
            // Conversion keeps the workflow order, and an empty workflow list yields an empty list
            // for the view.
            convertedTasks.add(task.toTaskModel());
        }

        if (getMvpView() != null) {
            ((TaskListView) getMvpView()).showTasks(convertedTasks);
        }
    }

    public void refreshTasks() {
        if (getMvpView() != null) {
            ((TaskListView) getMvpView()).onDataLoaded();
        }

        getDataManager().getExecutor().execute(() -> {
            loadTasks();
        });
    }

    public boolean isReady() {
        return getDataManager().isReady();
    }
}
