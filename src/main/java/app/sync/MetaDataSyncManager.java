/*
 * Refreshes the current project's metadata from the server. startSync checks network quality, and
 * only a GOOD result leads to beginSync. beginSync marks the sync as in progress, optionally shows
 * a progress dialog and listens for status broadcasts, then starts fetchMetadata on a new thread.
 * fetchMetadata deletes local data for the pending ids, asks RemoteSyncManager for those projects
 * and downloads the one matching dataManager.getPassword() through MetadataDownloader. Results
 * reach finishSync, which clears the in-progress flag, stores the ids still pending and then
 * either updates the dialog on the UI thread or sends completion broadcasts. The singleton's
 * fields carry this state between the asynchronous steps, and each new sync overwrites them.
 */
package app.sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.core.ApiCallback;
import app.data.manager.AppDataSource;
import app.data.manager.MetadataDownloader;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.ProcessEntity;
import app.instance.dao.TaskInstance;
import app.media.upload.SyncBroadcasts;
import app.sync2.RemoteSyncManager;
import app.ui.alert.AlertDialogManager;
import app.util.CommonUiUtils;
import app.util.ErrorReporter;
import app.util2.CommonUtils;
import app.util2.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MetaDataSyncManager {

    public static MetaDataSyncManager instance;
    public Dialog progressDialog;
    public ProgressBar progressBar;
    public TextView statusText;
    /**
     * Filled from dataManager.getSyncProjectIds() for each sync. deleteStaleMetadata, the server
     * callback, the status receiver and onDownloadResult shrink this same list in place, and
     * finishSync stores whatever remains.
     */
    public List<String> pendingProjectIds;
    public DataManager dataManager;
    public AppDataSource syncStore;
    /**
     * Weak, so this long-lived singleton does not keep the activity from being collected.
     */
    public WeakReference<BaseActivity> activityRef;
    /**
     * Copied in beginSync and read by finishSync and onRetryClicked. It decides whether the
     * dialog-and-receiver path or the broadcast-only path ends the sync.
     */
    public boolean showProgress = false;

    public MetaDataSyncManager() {
        super();
        this.dataManager = AppDataManager.getInstance();
        // A different AppDataManager singleton, from app.data.manager; here it is only used for
        // applyBranding.
        this.syncStore = app.data.manager.AppDataManager.getInstance();
    }

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized MetaDataSyncManager getInstance() {
        if (instance == null) {
            instance = new MetaDataSyncManager();
        }

        return instance;
    }

    /**
     * activityRef is set before the network check so the NO_INTERNET branch and later steps can
     * reach the activity. The loader shown here is hidden as soon as a status arrives, before
     * beginSync shows its own dialog.
     */
    public void startSync(final BaseActivity activity, final boolean showProgress) {
        activityRef = new WeakReference<>(activity);

        if (showProgress) {
            activity.showSyncLoader();
        }

        CommonUtils.checkNetworkStatus(new CommonUtils.NetworkStatusListener() {
            @Override
            public void onNetworkStatus(NetworkStatusEnum nse) {

                if (showProgress) {
                    activity.hideSyncLoader();
                }

                // Only GOOD goes on. POOR and NO_INTERNET end without touching the sync flag and
                // give feedback only when showProgress is true.
                switch (nse) {
                    case GOOD:
                        beginSync(activity, showProgress);
                        break;
                    case POOR:
                        if (showProgress) {
                            activity.showPoorNetworkMessage();
                        }
                        break;
                    case NO_INTERNET:
                        if (showProgress && activityRef != null && activityRef.get() != null) {
                            new ErrorReporter(activityRef.get(), "MetaDataSync",
                                    "NETWORK_UNAVAILABLE").handle();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Relies on startSync having set activityRef, which the receiver registration below uses.
     */
    public final void beginSync(BaseActivity activity, boolean showProgress) {
        this.showProgress = showProgress;

        dataManager.setSyncInProgress(true);

        IntentFilter intentFilter = new IntentFilter(
                "app.alrero.intent.action.SYNC_STATUS");
        // progressDialog is about to be replaced, so any dialog left from an earlier sync is
        // closed first.
        dismissDialog();
        // The receiver is registered only when showProgress is true, and finishSync unregisters it
        // under the same condition, which keeps the two paired.
        if (showProgress) {
            setupProgressDialog(activity);
            LocalBroadcastManager.getInstance(activityRef.get())
                    .registerReceiver(syncStatusReceiver, intentFilter);
        }

        pendingProjectIds = dataManager.getSyncProjectIds();

        // The deletions and the server request in fetchMetadata run off the calling thread.
        new Thread(() -> fetchMetadata(activity)).start();
    }

    /**
     * Downloads the metadata from server
     *
     * @param activity activity used to download the project data
     */
    private void fetchMetadata(BaseActivity activity) {
        // Runs first so ids marked with the "__" prefix leave the list. If every pending id was
        // marked, the list is now empty and the sync ends as a success with no server call.
        deleteStaleMetadata(pendingProjectIds);

        if (pendingProjectIds != null && pendingProjectIds.isEmpty()) {
            finishSync(true);
            return;
        }

        RemoteSyncManager.getInstance()
                .fetchProjectListByIds(pendingProjectIds, new ApiCallback<ProjectListResponse>() {
                    @Override
                    public void onSuccess(ProjectListResponse projectListResponse) {

                        // An empty or missing response counts as success: the list is cleared, so
                        // finishSync(true) stores null.
                        if (projectListResponse == null || projectListResponse.getData() == null
                                || projectListResponse.getData().isEmpty()) {
                            if (pendingProjectIds != null) {
                                pendingProjectIds.clear();
                            }
                            finishSync(true);
                            return;
                        }

                        // check if there are updates for the current project
                        int index = -1;
                        // If several entries match, the last one wins. For ids x, P, y, where
                        // getPassword() returns P, index is 1.
                        boolean shouldDownload = false;
                        for (int i = 0; i < projectListResponse.getData().size(); i++) {
                            if (projectListResponse.getData().get(i).getProjectId()
                                    .equals(dataManager.getPassword())) {
                                shouldDownload = true;
                                index = i;
                            }
                        }

                        if (shouldDownload) {
                            downloadProject(activity, projectListResponse.getData().get(index));
                        } else {
                            // Projects in the response that do not match are not downloaded, and
                            // clearing the list makes finishSync record nothing pending.
                            if (pendingProjectIds != null) {
                                pendingProjectIds.clear();
                            }
                            finishSync(true);
                        }

                    }

                    @Override
                    public void onFailure(String s, @NonNull ISACAPIException e) {
                        // finishSync(false) keeps the current ids as pending before the error is
                        // reported and METADATA_UPDATED is sent.
                        finishSync(false);
                        new ErrorReporter("MetaDataSync", s, e.getDisplayMessage(),
                                e.getDisplayMessage()).handle();
                        SyncBroadcasts
                                .sendStatus("SYNC_STATUS_METADATA_UPDATED");
                    }
                });
    }

    public final void setupProgressDialog(Activity activity) {
        // The loader layout must contain progressBar and tv_download, because the calls just below
        // use both views at once.
        progressDialog = CommonUiUtils.createLoaderDialog(activity, true);
        progressBar = progressDialog.findViewById(R.id.progressBar);
        progressBar.getProgressDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        statusText = progressDialog.findViewById(R.id.tv_download);
        statusText.setText(AppDataManager.getInstance().getLocalizedString2("syncing"));
        progressBar.setProgress(0);
    }

    /**
     * A success with an empty list stores null, meaning nothing is left. A failure, or a success
     * with ids left or a null list, stores the list as it is; a failed fetch with [p1, p2] stores
     * [p1, p2].
     */
    public final void finishSync(boolean isSuccess) {
        // update the data source.
        dataManager.setSyncInProgress(false);

        if (isSuccess && pendingProjectIds != null && pendingProjectIds.isEmpty()) {
            dataManager.setPendingProjectIds(null);
        } else {
            dataManager.setPendingProjectIds(pendingProjectIds);
        }

        // With progress, the dialog path on the UI thread ends the sync. Without it, the
        // completion and METADATA_UPDATED broadcasts go out at once on whatever thread called
        // finishSync.
        if (showProgress) {
            LocalBroadcastManager.getInstance(activityRef.get())
                    .unregisterReceiver(syncStatusReceiver);
            if (activityRef.get() != null && activityRef.get() instanceof BaseActivity) {
                BaseActivity baseActivity = activityRef.get();
                baseActivity.runOnUiThread(() -> onSyncFinished(isSuccess));
            }
        } else {
            sendSyncCompletedBroadcast();
            SyncBroadcasts.sendStatus("SYNC_STATUS_METADATA_UPDATED");
            Timber.v("%s: if (isShowingProgressBarFromMetaDataSyncClass) return false",
                    "MetaDataSync");
        }
    }

    /**
     * Runs on the UI thread. On success the bar fills and, after a 500 ms wait, the success dialog
     * appears. On failure the dialog closes and, unless dataManager.isCancelled(), a SYNC_ERROR
     * alert offers a retry.
     */
    private void onSyncFinished(boolean isSuccess) {
        if (isSuccess) {
            progressBar.setProgress(100);
            new Handler().postDelayed(() -> {
                onSyncSuccess();
            }, 500);
            return;
        }

        dismissDialog();
        if (!dataManager.isCancelled()) {
            AlertDialogManager.getInstance()
                    .showAlert(activityRef.get(), "SYNC_ERROR", null,
                            hashMap -> onRetryClicked(hashMap), 0);
        }
    }

    private void onSyncSuccess() {
        dismissDialog();

        // The completion broadcast is passed as the success dialog's callback here instead of
        // being sent directly.
        CommonUiUtils.showSuccessDialog(activityRef.get(),
                dataManager.getLocalizedString2("successfullySynced"),
                R.drawable.ic_icon_success_white_big, false, () -> sendSyncCompletedBroadcast());
    }

    @SuppressWarnings("unchecked")
    private void onRetryClicked(Map options) {

        // A retry restarts from startSync, so the network check runs again with the previous
        // showProgress choice.
        if (options.containsKey(
                "IS_RETRY_CLICKED_IN_SYNC_ERROR_DIALOG")) {
            boolean bIsRetryClickedInSyncErrorDialog = (boolean) options.get(
                    "IS_RETRY_CLICKED_IN_SYNC_ERROR_DIALOG");
            if (bIsRetryClickedInSyncErrorDialog) {
                startSync(activityRef.get(), showProgress);
            }
        }
    }

    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
    }

    /**
     * Tracks the running sync job through status broadcasts. While the job runs, every status sets
     * the bar to a fixed 10. A completed status clears the pending ids and finishes as a success
     * 500 ms later, and an error finishes as a failure unless the sync was cancelled.
     */
    public BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSyncJobRunning = intent.getBooleanExtra("isSyncJobRunning", false);
            String syncStatus = intent.getStringExtra("syncStatus");

            if (isSyncJobRunning) {
                // The listed statuses are expected; any other value is logged, and the bar is
                // updated either way.
                switch (syncStatus) {
                    case "SYNC_STATUS_FETCH_WORKFLOW_DONE":
                    case "SYNC_STATUS_FETCH_PAGES_DONE":
                    case "SYNC_STATUS_FETCH_WF_TEMP_DONE":
                    case "SYNC_STATUS_FETCH_PROJECT_WITH_IDS_DONE":
                    case "SYNC_STATUS_FETCH_INSTANCES_DONE":
                        break;
                    default:
                        Timber.e("%s: default case for sync status:%s", "MetaDataSync",
                                syncStatus);
                }
                if (progressBar != null) {
                    progressBar.setProgress(10);
                }
            } else {
                switch (syncStatus) {
                    case "SYNC_STATUS_COMPLETED":
                        if (progressBar != null) {
                            progressBar.setProgress(100);
                        }
                        // Clearing here makes finishSync(true) store null for the pending ids.
                        if (pendingProjectIds != null) {
                            pendingProjectIds.clear();
                        }

                        new Handler().postDelayed(() -> finishAfterDelay(), 500);
                        break;
                    case "SYNC_STATUS_ERROR":
                        if (!dataManager.isCancelled()) {
                            finishSync(false);
                        }
                        break;
                    default:
                        Timber.e("%s: default case for sync status:%s", "MetaDataSync",
                                syncStatus);
                }
            }
        }

        private void finishAfterDelay() {
            finishSync(true);
        }
    };

    public final void dismissDialog() {
        CommonUiUtils.dismissProgressDialog(progressDialog);
    }

    /**
     * Static and built on the application context, so it does not depend on activityRef.
     */
    public static void sendSyncCompletedBroadcast() {
        Intent intent = new Intent("app.alrero.intent.action.META_DATA_SYNC_COMPLETED");
        LocalBroadcastManager.getInstance(ZApplication.getAppContext()).sendBroadcast(intent);
    }

    public final void downloadProject(Activity activity, ProjectModel model) {
        MetadataDownloader metadataDownloader = MetadataDownloader.getInstance();
        // The listener captures model, so onDownloadResult knows which project id to remove.
        metadataDownloader.setListener(hashMap -> onDownloadResult(model, hashMap));
        metadataDownloader.fetchProjectData(activity, model, false);
    }

    private void onDownloadResult(ProjectModel model, Map<String, Object> resultMap) {
        // Only a result map carrying KEY_DOWNLOAD_TERMINATED ends the sync; other maps are ignored
        // here.
        if (resultMap.containsKey("KEY_DOWNLOAD_TERMINATED")) {
            boolean isSuccess = (boolean) resultMap.get("KEY_DOWNLOAD_TERMINATED");
            if (isSuccess) {
                // Removing this project's id lets finishSync(true) store null once nothing else is
                // pending; for example, pending [P] becomes [] and null is saved.
                if (pendingProjectIds != null && !pendingProjectIds.isEmpty() && pendingProjectIds
                        .contains(model.getProjectId())) {
                    pendingProjectIds.remove(model.getProjectId());
                }

                dataManager.clearPendingState();

                // Branding, saveProject and the brand broadcast happen only when device params are
                // present; without them the sync still counts as a success.
                if (model.getDeviceParams() != null) {
                    syncStore.applyBranding(model.getDeviceParams().getBranding());
                    dataManager.saveProject(model);
                    notifyBrandUpdated();
                } else {
                    Timber.d("%s: Device param is null.", "MetaDataSync");
                }

                finishSync(true);
            } else {
                Timber.e("%s: Failed to download the metadata due to some error.", "MetaDataSync");
                dismissDialog();
                finishSync(false);
            }
        }
    }

    public final void notifyBrandUpdated() {
        broadcastAction("INTENT_ACTION_APP_BRAND_UPDATED");
    }

    public final void broadcastAction(String intentAction) {
        Timber.d("%s: sendBroadcast() for intentAction:%s", "MetaDataSync", intentAction);
        final Intent intent = new Intent(intentAction);
        // Sent on the remembered activity's UI thread; if that activity has been collected, no
        // broadcast is sent.
        if (activityRef.get() != null && activityRef.get() instanceof BaseActivity) {
            BaseActivity baseActivity = activityRef.get();
            baseActivity.runOnUiThread(() -> sendLocalBroadcast(intent));
        }
    }

    /**
     * Delete the entire metadata for the given projectIds
     *
     * @param projectIds List of project Ids which are updated at server.
     */
    public final void deleteStaleMetadata(List<String> projectIds) {
        List<String> projectIdsConverted = new ArrayList<>();

        // A null or empty list returns at once.
        if (projectIds == null || projectIds.size() <= 0) {
            Timber
                    .i("%s: projectIds is null or projectIds.size() is 0", "MetaDataSync");
            return;
        }
        // An id beginning with "__" marks the whole project for removal. The prefix is stripped to
        // find its processes, tasks and project row, and the prefixed id is dropped from the list
        // at the end. Other ids lose their processes and tasks but keep the project. For [__p1,
        // p2], both lose processes and tasks, p1 is deleted and the list becomes [p2].
        for (String projectId : projectIds) {

            boolean shouldDeleteProject = false;

            // substring(0, 2) needs each id to be at least two characters long.
            if (projectId.substring(0, 2).equals("__")) {
                shouldDeleteProject = true;
                projectIdsConverted.add(projectId);
                projectId = projectId.substring(2);
            }

            // delete the processes
            List<ProcessEntity> processes = dataManager.getProcessesForProject(projectId);
            for (ProcessEntity process : processes) {
                dataManager.deleteProcess(process);
            }

            // delete the tasks for this projects
            List<TaskInstance> tasks = dataManager
                    .findTasksForProject(dataManager.getLoginId(), projectId);
            for (TaskInstance task : tasks) {
                dataManager.deleteTaskInstance(task);

                // Only with calendar permission is deleteCalendarEvents called for each deleted task.
                if (PermissionUtils.hasCalendarPermissions(ZApplication.getAppContext())) {
                    dataManager.deleteCalendarEvents(task.getInstanceId());
                }
            }

            if (shouldDeleteProject) {
                dataManager.deleteProject(projectId);
            }
        }

        // Changes the caller's list in place; when it is pendingProjectIds, fetchMetadata sees the
        // shortened list.
        projectIds.removeAll(projectIdsConverted);

        Timber.d("%s: deleted metadata for updated projects",
                "MetaDataSync");
    }

}
