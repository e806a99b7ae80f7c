/*
 * Presenter contract for running a workflow task on a TaskItemView. It covers starting, resuming,
 * drafting and navigating workflow instances, and button clicks, multi-actions and
 * JavaScript-driven updates. It also covers saving, storing, reloading and resetting instance
 * state, media upload and item-value lookup, SLA pages, and locating media, temp, cache and
 * thumbnail files by name.
 */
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

public interface TaskView<V extends TaskItemView> extends MvpPresenter<V> {
    File getMediaFile(String fileName);

    File getTempFile(String fileName);

    void fetchReferenceData(String itemKey, int itemIndex);

    void openTask(TaskListData task);

    void openSlaPage(String pageId, boolean slaPaused, double seconds, String currentDuration, String latestDuration, boolean isSlaButtonShown);

    void clearCurrentInstanceState();

    void updateDataContextList(String context, List<Map<String, Object>> formObjects);

    void setRemark(String remarks);

    void showMessage(String message);

    /**
     * Same signature as NewTaskRequestView.uploadMedia, pairing an image URI with its storage key
     * and item index.
     */
    void uploadMedia(Uri imageUri, String s3Key, int index);

    /**
     * Reads an item value with the same key-and-index addressing that uploadMedia takes.
     */
    String getItemValue(String s3Key, int index);

    /**
     * actionOnClick is typed as Object, so callers may pass any action representation;
     * runMultiActions takes it the same way.
     */
    void runJsUpdate(Object actionOnClick, String context, int indexOfObject, String jsFlag);

    void showDraft(String processId, boolean shouldUploadTransactionalDataOnly);

    void startNewWorkflow(String processId, String mainTitle, String subTitle, String plannedStartTime, String estimatedDurationInHours, boolean isCancelable);

    void handleButtonClick(final ActionOnClickOfButtonModel buttonModel, String key, int index);

    void openPage(String pageId, boolean shouldUploadTransactionalDataOnly);

    InstanceStateModel getInstanceState();

    void resumeWorkflowInstance(boolean shouldUploadTransactionalDataOnly, boolean keepInSync);

    void runMultiActions(boolean shouldUploadTransactionalDataOnly, Object actionOnClick);

    boolean isSubmitting();

    void saveInstance(boolean syncing, String navType, boolean keepInSync, DataSender callback);

    void updateProgress();

    void navigateBackWorkflowInstance(boolean keepInSync);

    void saveOfflineWorkflow(WorkflowModel rawWorkflow);

    void resetInstanceState();

    void reset();

    void startWorkflowWithDefaults(String processId, boolean skipStartPage, boolean isRollCall);

    void reloadInstanceState();

    void storeInstanceState();

    String getTaskName();

    String getLanguage();

    File getCacheFile(String fileName);

    File getThumbnailFile(String fileName);

    String getProcessId();

    String getSavedLatitude();

    String getSavedLongitude();

    void setInstanceId(String instanceId);

    void setResumed(boolean resumed);

    void clearCache();

    /**
     * slaLog must be non-null.
     */
    void navigateBackWithSlaLog(boolean shouldUploadTransactionalDataOnly, @NonNull Map<String, Object> slaLog);
}
