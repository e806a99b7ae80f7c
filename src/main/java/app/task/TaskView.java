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

    void updateItem(String itemKey, int itemIndex);

    void showTaskList(TaskListData taskList);

    void showTaskDetails(String workflowKey, boolean isLoggedIn2, double planned, String plannedUnitCode_L, String remarks2, boolean editable);

    void clearForm();

    void showForm(String taskKey, List<Map<String, Object>> fields);

    void setRemark(String remarks);

    void showMessage(String message);

    /**
     * index is the position of the media item the s3Key belongs to, matching getItemValue.
     */
    void uploadMedia(Uri imageUri, String s3Key, int index);

    String getItemValue(String s3Key, int index);

    void showAttachment(Object link, String label, int attachmentCount, String value);

    void showDraft(String scannedValue, boolean isLoggedIn2);

    void showTaskInfo(String workflowName, String qrCode, String nodeName, String schedule, String workflowKey, boolean isLoggedIn2);

    void handleButtonClick(final ActionOnClickOfButtonModel buttonModel, String key, int index);

    void showSelection(String state, boolean isLoggedIn2);

    InstanceStateModel getInstanceState();

    void resumeWorkflowInstance(boolean shouldUploadTransactionalDataOnly, boolean keepInSync);

    void showResult(boolean isLoggedIn2, Object validations);

    boolean isOffline();

    void showSyncResult(boolean isLoggedIn2, String message, boolean isLoggedIn22, DataSender dataSender);

    void hideProgress();

    void showProgress(boolean isLoggedIn2);

    void showWorkflow(WorkflowModel rawWorkflow);

    void showEmptyState();

    void reset();

    void setSubmitEnabled(String key, boolean isLoggedIn2, boolean isLoggedIn22);

    void showRetry();

    void handleSubmitFlow();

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

    void navigateToPage(String instanceId);

    void setResumed(boolean resumed);

    void clearCache();

    /**
     * summary must be non-null.
     */
    void showSummary(boolean isLoggedIn2, @NonNull Map<String, Object> summary);
}
