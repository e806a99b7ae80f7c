/*
 * Presenter operations the instance list screen calls: loading numbered pages, cancelling an
 * instance with a user and request body, and reloading from the first page.
 */
package workflow.instances.list;

import com.alrero.app.ui.base.MvpPresenter;

import java.util.List;
import java.util.Map;

public interface WorkflowInstanceContract<V extends WorkflowInstanceView> extends MvpPresenter<V> {
    void loadPage(String processId, int page, boolean isRefresh);
    void cancelWorkflowInstance(String processId, String instanceId, String userId, List<Map<String, Object>> body);
    void refreshInstances(String workflowId, boolean showLoading);
}
