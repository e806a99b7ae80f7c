/*
 * Presenter contract for task search: search by signature, type and query, or cancel a workflow
 * instance.
 */
package app.search.task;

import com.alrero.app.ui.base.MvpPresenter;

import java.util.List;
import java.util.Map;

public interface TaskSearchView<V extends TaskSearchMvpView> extends MvpPresenter<V> {
    void searchTasks(String signature, int type, String query);

    void cancelWorkflow(String resumeKey, String instanceId, String cancellationReason, List<Map<String, Object>> slaLog);
}
