package app.task;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrero.isac_platform_sdk.data.models.InstanceStateModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import com.alrero.app.ui.base.MvpPresenter;
import app.callback.DataSender;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Presenter contract for the task screen: files, form, attachments, submission and sync state.
 */
public interface TaskView<V extends TaskItemView> extends MvpPresenter<V> {
    File getMediaFile(String fileName);

    File getTempFile(String fileName);

    void fetchReferenceData(String itemKey, int itemIndex);

    void openTask(TaskListData taskList);

    void openSlaPage(String workflowKey, boolean isLoggedIn2, double planned, String plannedUnitCode_L, String remarks2, boolean editable);

    void clearCurrentInstanceState();

    void updateDataContextList(String taskKey, List<Map<String, Object>> fields);

    void setRemark(String remarks);

    void showMessage(String message);

    /**
     * index is the position of the media item the s3Key belongs to, matching getItemValue.
     */
    void uploadMedia(Uri imageUri, String s3Key, int index);

    String getItemValue(String s3Key, int index);

    void runJsUpdate(Object link, String label, int attachmentCount, String value);

    void showDraft(String scannedValue, boolean isLoggedIn2);

    void startNewWorkflow(String workflowName, String qrCode, String nodeName, String schedule, String workflowKey, boolean isLoggedIn2);

    void handleButtonClick(final ActionOnClickOfButtonModel buttonModel, String key, int index);

    void openPage(String state, boolean isLoggedIn2);

    InstanceStateModel getInstanceState();

    void resumeWorkflowInstance(boolean shouldUploadTransactionalDataOnly, boolean keepInSync);

    void runMultiActions(boolean isLoggedIn2, Object validations);

    boolean isOffline();

    void saveInstance(boolean isLoggedIn2, String message, boolean isLoggedIn22, DataSender dataSender);

    void updateProgress();

    void navigateBackWorkflowInstance(boolean isLoggedIn2);

    void saveOfflineWorkflow(WorkflowModel rawWorkflow);

    void resetInstanceState();

    void reset();

    void startWorkflowWithDefaults(String key, boolean isLoggedIn2, boolean isLoggedIn22);

    void reloadInstanceState();

    void storeInstanceState();

    /**
     * Re-declares inherited members so callers of TaskView see them directly.
     */
    String getTaskName();

    String getLanguage();

    /**
     * Separate lookups for media, temp, cache and plain files; each takes only a file name.
     */
    File getCacheFile(String fileName);

    File getThumbnailFile(String fileName);

    String getProcessId();

    String getSavedLatitude();

    String getSavedLongitude();

    void setInstanceId(String instanceId);

    void setResumed(boolean resumed);

    void clearCache();

    /**
     * summary must be non-null.
     */
    void navigateBackWithSlaLog(boolean isLoggedIn2, @NonNull Map<String, Object> summary);
}
