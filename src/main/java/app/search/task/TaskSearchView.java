package app.search.task;

import app.ui.base.BasePresenter2;

import java.util.List;
import java.util.Map;

/**
 * Presenter contract for task search; V is the view that receives matching tasks.
 */
public interface TaskSearchView<V extends TaskSearchMvpView> extends BasePresenter2<V> {
    void searchTasks(String signature, int type, String query);

    void cancelWorkflow(String instanceId, String projectId, String taskId, List<Map<String, Object>> mailRelatedFiles);
}
