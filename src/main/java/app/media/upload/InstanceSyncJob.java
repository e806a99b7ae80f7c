/*
 * Keeps local task instances and the server in step in both directions. run() pushes one local
 * instance's pending action to the server: save, start, resume, cancel, a DMU step or another
 * named action. The fetch methods pull server state back through a chain of callbacks: canceled or
 * completed instances, then active instances, then reassigned ones when no synced ids remain, then
 * the task list page by page, and finally reference data one instance at a time. An instance is
 * leased through a picked flag and a pick time, which run() sets and several callback paths reset.
 * Every callback method clears SyncManager's shared instance-sync-running flag in a finally block.
 */
package app.media.upload;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.active_instances.ActiveInstanceModel;
import com.alrero.isac_platform_sdk.data.network.response_models.active_instances.ActiveInstancesListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.canceled_or_completed_instances.CanceledOrCompletedInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.canceled_or_completed_instances.CanceledOrCompletedInstanceModel;
import com.alrero.isac_platform_sdk.data.network.response_models.reassigned_instances.ReassignedInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.reassigned_instances.ReassignedInstanceModel;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.InstanceDao;
import app.instance.dao.TaskInstance;
import app.sync2.RemoteProcessManager;
import app.sync2.RemoteSyncManager;
import app.util2.AppLogger;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.util2.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * {@link InstanceSyncJob} runnable job to perform API based task related syncs
 * such as create / save / cancel
 */
public class InstanceSyncJob implements Runnable {
    /**
     * Shared data store used for the instance queries and updates below; syncInstanceWithServer
     * and fetchInstanceList also reach the same singleton through AppDataManager.getInstance()
     * directly.
     */
    public DataManager repository = AppDataManager.getInstance();
    /**
     * When true, each pull step that would move on to fetchInstanceList sends the
     * transactional-data-uploaded broadcast instead and stops there, and syncInstances returns at
     * once.
     */
    public boolean syncRunning;
    /**
     * One-based page number for the task list download. It is incremented for each non-empty page
     * and reset to 1 when an empty page ends the download or the download fails; lastSyncTime is
     * captured only while it is 1.
     */
    public int fetchBatchNumber = 1;
    /**
     * Action the stored instance must still carry, compared ignoring case, for run() to act; it
     * stays null when the job is built with the no-argument constructor.
     */
    public String expectedAction = null;
    /**
     * Request key given at construction. run() syncs only when the stored instance's request id
     * matches it, and the save callback uses it to scope its database update.
     */
    public String ownerId;
    /**
     * Local id of the instance run() syncs; DataSyncCallback and CancelInstancesCallback reload
     * the instance by this id rather than by anything in the response.
     */
    public String instanceId;

    /**
     * Builds a job for one instance. run() acts only if the stored instance still has this action
     * and request key when it executes, so a job queued before the instance changed does nothing.
     */
    public InstanceSyncJob(String action, String instanceId, String requestKey) {
        expectedAction = action;
        this.instanceId = instanceId;
        this.ownerId = requestKey;
    }

    /**
     * Leaves the action, owner and instance id null; the fetch methods and the list callbacks do
     * not read them.
     */
    public InstanceSyncJob() {
    }

    /**
     * Works through the instances flagged for a reference data update, one API call at a time.
     * Each success broadcasts a refresh and calls this method again, which re-reads the pending
     * list from the repository. When nothing is pending, it sends the reference-data-done and
     * one-cycle-done statuses, which ends the pull chain.
     */
    public final void syncReferenceData() {
        //fetch all instances pending a reference data update
        List<TaskInstance> instanceList = repository.findByUpdatePending(repository.getLoginName(), repository.getPassword(), true);
        Timber.d("%s : Reference data : %s ", "ISACConnectorJob", instanceList.toString());

        //Handle case, if current instance is set for reference data update
        if (instanceList != null && instanceList.size() > 0) {
            // Only the first pending instance is handled per call; the others wait for the
            // recursive call made after this one succeeds.
            TaskInstance instance = instanceList.get(0);
            // If this instance is the one currently open, no fetch is made and the chain stops
            // here without the done statuses; the log states that the open page's live data
            // updates the UI.
            if(instance.getInstanceId().equals(repository.getCurrentInstanceId())){
                Timber.d("%s : Reference data : observing live data in the current task will take care of updating the UI", "ISACConnectorJob");

            }else {
                // Fetches using the instance's id and the reference data version it holds locally.
                RemoteSyncManager.getInstance().fetchReferenceData(instance.instanceId, instance.referenceDataVersion, new ApiCallback<ReferenceDataResponse>() {
                    @Override
                    public void onSuccess(ReferenceDataResponse referenceDataResponse) {

                        //Handle case, if the current instance is updated to refresh the page
                        if (instance.getInstanceId().equals(repository.getCurrentInstanceId())) {
                            Timber.d("%s : Reference data : Sending broadcast to refresh page ", "ISACConnectorJob");
                            SyncBroadcasts.sendPageRefresh();

                        } else {
                            Timber.d("%s : Reference data : Sending broadcast to update list ", "ISACConnectorJob");
                            SyncBroadcasts.requestFetchInstances();
                        }
                        //remove current instance from the list and api call is made on next instance
                        instanceList.remove(0);
                        syncReferenceData();
                    }

                    @Override
                    public void onFailure(String title, @NonNull ISACAPIException error) {
                        // A failure only logs. Neither the recursive call nor the done statuses
                        // follow, so the chain ends here for this cycle.
                        Timber.d("%s : Failed to fetch updated reference data for the instance", "ISACConnectorJob");

                    }
                });
            }

        } else {
            //notify the broadcast
            SyncBroadcasts.sendStatus("SYNC_STATUS_FETCH_REF_DATA_DONE");
            // Sent right after the reference-data status; in this class this is the only place the
            // one-cycle-done status is sent.
            SyncBroadcasts.sendStatus("SYNC_STATUS_ONE_CYCLE_DONE");
            Timber.v("%s : Reference data : No instances pending for reference data update ", "ISACConnectorJob");
        }
    }

    /**
     * Second step of the pull chain, reached from CanceledOrCompletedCallback. The work runs on
     * SyncManager's queue. With no synced local instances it moves on to fetchReassignedInstances;
     * otherwise it sends the synced ids to the active-instances call, and that callback deletes
     * the stale ones.
     */
    public final void fetchActiveInstances() {
        // Each pull step repeats this check. A failed check ends the chain silently, without any
        // of the done statuses.
        if (!CommonUtils.isNetworkConnected() || !repository.isLoggedIn2() || repository.isLoggedOut()) {
            Timber.d("%s : API Thread : no internet/user logged out while fetching active instances", "ISACConnectorJob");
            return;
        }
        Runnable syncInstances = new Runnable() {
            @Override
            public void run() {
                // Read inside the queued task, so the list reflects the database when the task
                // runs, not when it was submitted.
                List<String> instanceIds = repository.findSyncedInstanceIds(repository.getLoginName(), repository.getPassword());
                if (instanceIds == null || instanceIds.isEmpty()) {
                    // The reassigned step is reached only from here, when no synced ids exist;
                    // otherwise ActiveInstancesCallback goes straight on to the task list.
                    fetchReassignedInstances();
                    return;
                }
                RemoteSyncManager.getInstance().fetchActiveInstances(new ActiveInstancesCallback(instanceIds));
            }

        };
        SyncManager.getInstance().submitTask(syncInstances);
    }

    /**
     * Downloads one page of the server task list, filtered by the stored modified time.
     * TaskListCallback merges the page and calls back here for the next page until an empty page
     * arrives.
     */
    public final void fetchInstanceList() {
        if (!CommonUtils.isNetworkConnected() || !repository.isLoggedIn2() || repository.isLoggedOut()) {
            Timber.d("%s : API Thread : no internet/user logged out while fetching instance list for current project", "ISACConnectorJob");
            return;
        }
        // Captured on the first page only, five minutes (300000 ms) before now, and saved as the
        // expiry time once the last page arrives. For example, a first page at 10,000,000 ms gives
        // 9,700,000 ms.
        if (fetchBatchNumber == 1) {
            lastSyncTime = Calendar.getInstance().getTimeInMillis() - 300000L;
        }
        Timber.d("%s: API Thread : LastSyncTimeToBeSet: %s", "ISACConnectorJob", DateTimeUtils.epochSecondsToString(lastSyncTime / 1000, false));
        // The stored modified time is in milliseconds and is divided by 1000 before being
        // formatted as a UTC string; for example, 90,000 ms becomes 90 seconds.
        RemoteSyncManager.getInstance().fetchTaskList(repository.getPassword(), fetchBatchNumber, "", DateTimeUtils.epochSecondsToUtcString(AppDataManager.getInstance().getModifiedTime() / 1000), new TaskListCallback());
    }

    /**
     * Entry point of the pull chain. It first reports the upload phase as done, then stops if the
     * device is offline, the user is logged out or a transactional sync is running. With no synced
     * local instances it jumps to the task list download; otherwise it starts with the
     * canceled/completed check, whose callback continues to fetchActiveInstances.
     */
    public void syncInstances() {
        // Sent before the network and login checks, so it is broadcast even when the cycle stops
        // at once.
        SyncBroadcasts.sendStatus("SYNC_STATUS_UPLOAD_INSTANCES_DONE");
        if (!CommonUtils.isNetworkConnected() || !repository.isLoggedIn2() || repository.isLoggedOut()) {
            Timber.d("%s : Sync Cycle : no internet/user logged out while while fetching instances", "ISACConnectorJob");
            return;
        }
        Timber.d("%s: Inside fetchInstances ().", "ISACConnectorJob");

        // While a transactional sync runs, the pull chain is not started; listeners get the
        // uploaded broadcast instead.
        if (syncRunning) {
            SyncBroadcasts.sendTransactionalDataUploaded();
            return;
        }
        Timber.d("%s: Inside start upload queue. Instance upload finished.", "ISACConnectorJob");
        // The canceled/completed and active checks run only when synced local instances exist;
        // otherwise the chain goes straight to the task list.
        List<String> instanceIds = repository.findSyncedInstanceIds(repository.getLoginName(), repository.getPassword());

        if (instanceIds == null || instanceIds.isEmpty()) {
            Timber.d("%s: No synced instances in DB assigned to current project and current user", "ISACConnectorJob");
            if (syncRunning) {
                SyncBroadcasts.sendTransactionalDataUploaded();
            } else {
                fetchInstanceList();
            }
            return;
        }

        RemoteSyncManager.getInstance().fetchCanceledOrCompletedInstances(new CanceledOrCompletedCallback());
    }

    /**
     * Third pull step, reached from fetchActiveInstances only when no synced ids exist. If the
     * login has no instance ids at all, it goes straight to the task list; otherwise
     * ReassignCallback removes the ids the server returns and then continues.
     */
    public final void fetchReassignedInstances() {
        if (!CommonUtils.isNetworkConnected() || !repository.isLoggedIn2() || repository.isLoggedOut()) {
            Timber.d("%s : API Thread : no internet/user logged out while fetching reassigned instances", "ISACConnectorJob");
            return;
        }
        // Uses every instance id for the login, not only synced ones, but only to decide whether
        // to make the call; the call itself takes no ids.
        List<String> instanceIds = repository.findInstanceIdsByLogin(repository.getLoginName(), repository.getPassword());

        if (instanceIds == null || instanceIds.isEmpty()) {
            if (syncRunning) {
                SyncBroadcasts.sendTransactionalDataUploaded();
            } else {
                fetchInstanceList();
            }
            return;
        }

        RemoteSyncManager.getInstance().fetchReassignedInstances(new ReassignCallback());
    }


    /**
     * Epoch milliseconds captured at the first task-list page and saved as the expiry time after
     * the last page; it stays 0 until a download starts.
     */
    public long lastSyncTime = 0;

    /**
     * Uploads the instance status, modified content and media to the server.
     */
    @Override
    public void run() {
        // Every guard below that skips the instance clears SyncManager's instance-sync-running
        // flag first, except this offline check and the missing-instance check.
        if (!CommonUtils.isNetworkConnected() || !repository.isLoggedIn2() || repository.isLoggedOut()) {
            Timber.d("%s : API Thread : no internet/user logged out while executing job", "ISACConnectorJob");
            return;
        }
        // Re-read from the store so the checks see the latest action, request id and lease, not
        // the values at job creation.
        final TaskInstance instance = repository.findById(instanceId);
        if (instance == null) {
            return;
        }

        Timber.d("%s: App in foreground :%s", "ISACConnectorJob", CommonUtils.isAppInForeground());
        // Minutes since the last local edit, taken from the UTC updatedAt stamp. Integer division
        // truncates, so 179,999 ms gives 2 minutes and 180,000 ms gives 3.
        Date taskModifiedDate = DateTimeUtils.parseDate(instance.getUpdatedAt(), "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC"));
        Date currentDate = new Date(System.currentTimeMillis());
        long timeDiffForModified = currentDate.getTime() - taskModifiedDate.getTime();
        int minDiff = (int) (timeDiffForModified / (60 * 1000));
        // Math.round of an int returns the same whole number, so diff2 equals minDiff.
        long diff2 = Math.round(minDiff);

        // A save edited less than three minutes ago is skipped by this job; other actions are not
        // held back by age.
        if (diff2 < 3 && instance.getAction().equalsIgnoreCase("save")) {
            SyncManager.setInstanceSyncRunning(false);
            Timber.d("%s: Ignoring Sync Cycle-Save Action as Modified time is less than 3mins", "ISACConnectorJob");
            return;
        }
        // The job targets one action and one request. If the stored instance has moved on since
        // the job was queued, either check ends the job without a server call.
        if (!instance.getAction().equalsIgnoreCase(expectedAction)) {
            SyncManager.setInstanceSyncRunning(false);
            return;
        }
        if (!instance.getRequestId().equalsIgnoreCase(ownerId)) {
            SyncManager.setInstanceSyncRunning(false);
            return;
        }

        // picked == 1 with a pick time still in the future means a lease from an earlier run is
        // live, so the instance is not sent twice. Once the pick time has passed, the instance can
        // be sent again.
        if ((instance.getPicked() != null) && (instance.getPicked() == 1)) {
            Date pickTime = DateTimeUtils.parseDefaultZoneDate(instance.getPickTime());
            if (pickTime.getTime() > System.currentTimeMillis()) {
                SyncManager.setInstanceSyncRunning(false);
                return;
            }
        }
        String action = instance.getAction();

        Timber.d("%s: CurrentUploadingInstanceId:%s action:%s", instanceId, action, "ISACConnectorJob");

        // Save and cancel always go through. Other actions wait until no child instance is
        // unsynced. With DMU off they also need zero pending items and zero pending media. With
        // DMU on, any action but dmuPending goes through, while dmuPending also needs every child
        // of the instance and of its temp task id synced and both counts at zero. Example: resume,
        // DMU off, no unsynced children, 0 pending items and 2 pending media gives false, so only
        // the flag is cleared.
        int pendingCount = SyncBroadcasts.getPendingCount(instance);
        int pendingMediaCount = SyncBroadcasts.getPendingMediaCount(instance);
        boolean isDmuEnabled = Integer.valueOf(1).equals(instance.dmuEnabled) && !TextUtils.isEmpty(instance.dmuProcessId);
        boolean isDmuPending = instance.getAction().equals("dmuPending");
        boolean childSyncPending = SyncBroadcasts.hasUnsyncedChildren(instance.getInstanceId());
        boolean isChildAssociated = !SyncBroadcasts.isAllChildrenSynced(instance.getInstanceId());
        boolean isTaskAssociated = !SyncBroadcasts.isAllChildrenSynced(instance.getTempTaskId());
        boolean isSave = (action.equals("save") || action.equals("cancel"));
        boolean isSyncRequired = isSave
                || (!childSyncPending && (
                isDmuEnabled ? (!isDmuPending || (!isChildAssociated && pendingCount == 0 && !isTaskAssociated && pendingMediaCount == 0)) : (pendingCount == 0 && pendingMediaCount == 0)
        ));

        if (isSyncRequired) {
            try {
                Timber.d("%s: API Thread : Sleeping for 500ms", "ISACConnectorJob");
                // A short pause before the lease is taken; an interruption is logged and the job
                // carries on.
                Thread.sleep(500);
            } catch (Exception e) {
                Timber.d("%s: API Thread : Sleeping 500ms exception", "ISACConnectorJob");
            }
            // Takes a one-minute lease: picked = 1 and pick time = now + 60,000 ms, stored as a
            // UTC string and persisted before the call. run() skips the instance until that time
            // passes, and some callback paths reset picked to 0 earlier.
            Date futurePickTime = new Date(System.currentTimeMillis() + 60000);
            instance.setPicked(1);
            instance.setPickTime(DateTimeUtils.toUtcDateTimeString(futurePickTime));
            repository.updatePickTimeAndPickedFlag(instance.getInstanceId(), instance.getPicked(), instance.getPickTime());
            Timber.d("%s : API Thread : syncInstanceWithServer : setting picked and pick time : %d : %s ", "ISACConnectorJob", instance.getPicked(), instance.getPickTime());
            syncInstanceWithServer(instance);
        } else {
            Timber.d("%s: API Thread : SyncJobRunning Flag set to false for Media jobs", "ISACConnectorJob");
            SyncManager.setInstanceSyncRunning(false);
        }
    }

    public synchronized void setSyncRunning(boolean syncRunning) {
        this.syncRunning = syncRunning;
    }

    /**
     * Sends the leased instance to the server call that matches its action, each with a callback
     * that does the local bookkeeping. Start, resume, save and other non-empty actions first set
     * the local task status to 2; cancel and dmuPending leave it as is. Only the save callback
     * carries the job's request key.
     */
    public final void syncInstanceWithServer(final TaskInstance instanceToBeSynced) {
        InstanceDao dbhandler = AppDataManager.getInstance();
        Timber.d("%s : API Thread :  instanceToBeSynced:%s action:%s TASK ID:%s", "ISACConnectorJob", instanceToBeSynced.getInstanceId(), instanceToBeSynced.getAction(), instanceToBeSynced.instanceListData);
        switch (instanceToBeSynced.getAction()) {
            case "resume":
                dbhandler.updateTaskStatus(instanceToBeSynced.getInstanceId(), 2);
                SyncBroadcasts.requestFetchInstances();
                RemoteProcessManager.getInstance().syncTaskState(instanceToBeSynced, new DataSyncCallback("resume"));
                break;

            case "save": // save a task
                dbhandler.updateTaskStatus(instanceToBeSynced.getInstanceId(), 2);
                SyncBroadcasts.requestFetchInstances();
                // ownerId is passed so the success path can scope its database update to this
                // request.
                RemoteProcessManager.getInstance().saveTaskInstance(instanceToBeSynced, new DataSyncCallback("save", ownerId));
                break;
            case "start":
                dbhandler.updateTaskStatus(instanceToBeSynced.getInstanceId(), 2);
                Timber.d("%s : API Thread : Starting process Process id %s ", "ISACConnectorJob", instanceToBeSynced.getProcessId());
                RemoteProcessManager.getInstance().startWorkflowFromTask(instanceToBeSynced, new DataSyncCallback("start"));

                break;
            case "cancel":
                // Cancel uses its own callback, which deletes the instance on success without
                // checking its current action.
                RemoteProcessManager.getInstance().cancelTask(instanceToBeSynced, new CancelInstancesCallback());
                break;
            case "dmuPending":
                // Checked again at send time: the dmuPending call goes out only when nothing is
                // pending for the instance and all its children are synced. Otherwise nothing is
                // sent, and the lease set by run() stays until it expires.
                boolean isSyncRequired = SyncBroadcasts.getPendingCount(instanceToBeSynced) == 0 && SyncBroadcasts.isAllChildrenSynced(instanceToBeSynced.getInstanceId());
                if (isSyncRequired) {
                    Timber.d("%s: API Thread : DMU-Triggering DMU Call for instance %s", "ISACConnectorJob", instanceToBeSynced);
                    Timber.d("%s: API Thread : DMU-Process id: %s", "ISACConnectorJob", instanceToBeSynced.getDmuProcessId());
                    RemoteProcessManager.getInstance().startTaskWorkflow(instanceToBeSynced, new DataSyncCallback("dmuPending"));
                } else {
                    Timber.e("%s: API Thread : Error DMU Pending: %s", "ISACConnectorJob", instanceToBeSynced.getAction());
                }
                break;

            default:
                Timber.d("%s: API Thread : No match for value of getAction():%s", "ISACConnectorJob", instanceToBeSynced.getAction());
                // An empty action gets no call. Any other unmatched action is sent as a
                // multi-action, and its name becomes the action the callback expects to find.
                if (TextUtils.isEmpty(instanceToBeSynced.getAction())) {
                    Timber.d("%s: API Thread : Action for instance is null or empty", "ISACConnectorJob");
                } else {
                    dbhandler.updateTaskStatus(instanceToBeSynced.getInstanceId(), 2);
                    RemoteProcessManager.getInstance().startMultiAction(instanceToBeSynced, new DataSyncCallback(instanceToBeSynced.getAction()));
                }
                break;
        }


    }

    /**
     * Writes a server task into the local store and, when calendar permission is granted and
     * calendar sync is on, also records it as a calendar event under its id.
     */
    public final void storeTaskModel(TaskModel taskModel) {
        repository.insertOrUpdateTask(taskModel);

        if (PermissionUtils.hasCalendarPermissions(SyncBroadcasts.getContext()) && repository.isSyncCalendar()) {
            //Store data in calendar event
            repository.assignTask(taskModel.getId(), taskModel);

        }
    }

    /**
     * Handles one task-list page, with the merge running on SyncManager's queue. A non-empty page
     * advances the batch counter and requests the next page. An empty page saves lastSyncTime as
     * the expiry time, resets the counter and moves on to reference data.
     */
    public class TaskListCallback implements ApiCallback<TaskListResponse> {

        @Override
        public void onSuccess(final TaskListResponse response) {
            try {
                Timber.d("%s: API Thread : fetch_project_instances callback fetchInstanceBatchNumber:%d", "ISACConnectorJob", fetchBatchNumber);
                Runnable fetchCycle = new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty page is the end-of-list signal.
                        if (response.getData() != null && response.getData().size() > 0) {
                            Timber.d("%s: API Thread : Tasks received,Count is:%d", "ISACConnectorJob", response.getData().size());
                            boolean instUpdated = false;
                            // Incremented before merging so that the fetchInstanceList call at the
                            // end asks for the next page.
                            fetchBatchNumber++;
                            for (TaskModel taskModel : response.getData()) {
                                // A local copy not yet synced keeps its data. A synced copy is
                                // overwritten only when the record version differs and the server
                                // has no sync action pending. With an unchanged record version,
                                // only a changed reference-data version is flagged. A task unknown
                                // locally is stored unless the server reports a sync action
                                // pending.
                                TaskInstance taskInstance = repository.findById(taskModel.getId());
                                Timber.d("%s: API Thread : Task Details %s|%s|%s", "ISACConnectorJob", taskModel.getInstanceListData().getMainTitle(), taskModel.getInstanceListData().getSubTitle(), taskModel.getId());
                                if(taskInstance != null){
                                    String currentRecVersion = taskInstance.getRecver();
                                    String newRecVersion = taskModel.getRecver();

                                    int currentRefDataVersion = taskInstance.getReferenceDataVersion();
                                    int newRefDataVersion = taskModel.getReferenceDataVersion();

                                    // Unsynced local edits win over the server copy. For example,
                                    // local reference version 4 and server version 5 flag the task
                                    // with 5 and leave its data untouched.
                                    if (taskInstance.getSynced() == 0) {
                                        if (currentRefDataVersion != newRefDataVersion) {
                                            Timber.d("%s : API Thread : Reference data : INSTANCE_NOT_SYNCED : ref data version: %s : %s|%s ", "ISACConnectorJob", taskInstance.getInstanceId(), currentRefDataVersion, newRefDataVersion);
                                            repository.setTaskFlag(taskInstance.getInstanceId(), newRefDataVersion, true);

                                        } else {
                                            Timber.d("%s: instance's local data not yet synced with server, do not update in DB with server data", "ISACConnectorJob");

                                        }
                                        continue;

                                    }
                                    //If the recvers are the same and refVersion is not matching then update Ref data version only
                                    if (currentRecVersion.equalsIgnoreCase(newRecVersion) && currentRefDataVersion != newRefDataVersion) {
                                        Timber.d("%s : API Thread : Reference data : INSTANCE_SYNCED : ref data version: %s : %s|%s ", "ISACConnectorJob", taskInstance.getInstanceId(), currentRefDataVersion, newRefDataVersion);
                                        repository.setTaskFlag(taskInstance.getInstanceId(), newRefDataVersion, true);

                                    } else if (!currentRecVersion.equalsIgnoreCase(newRecVersion) && !taskModel.isSyncActionPending()) {
                                        Timber.d("%s: API Thread : Different Current and New Record Version:%s|%s", "ISACConnectorJob", currentRecVersion, newRecVersion);
                                        Timber.v("%s : API Thread : Reference data : DIFF RECVERSION : ref data version: %s :  %s|%s ", "ISACConnectorJob", taskInstance.getInstanceId(), currentRefDataVersion, newRefDataVersion);
                                        Timber.v("%s: API Thread : Reference data :  DIFF RECVERSION : Current and New Record Version: %s : %s|%s ", "ISACConnectorJob", taskInstance.getInstanceId(), currentRecVersion, newRecVersion);
                                        storeTaskModel(taskModel);
                                        instUpdated = true;

                                    } else if (currentRecVersion.equalsIgnoreCase(newRecVersion)) {
                                        Timber.d("%s: API Thread : Current and New Record Version:%s|%s", "ISACConnectorJob", currentRecVersion, newRecVersion);
                                        Timber.d("%s: API Thread : Same Record Version for the instance hence do not update in database", "ISACConnectorJob");


                                    }

                                    // Else no changes to the local data

                                } else {
                                    // New tasks with a pending server sync action are not stored
                                    // from this page.
                                    if (taskModel.isSyncActionPending()) {
                                        Timber.d("%s: API Thread : syncActionPending true, ignoring the server instance:%s", "ISACConnectorJob", taskModel.getId());
                                        continue;
                                    }
                                    Timber.d("%s: API Thread : update or insert instance in DB for id:%s", "ISACConnectorJob", taskModel.getId());
                                    storeTaskModel(taskModel);
                                    instUpdated = true;
                                }

                            }
                            // At most one list-refresh request per page, and only when something
                            // was stored.
                            if (instUpdated) {
                                Timber.d("API Thread : Grouped tasks : instUpdated : Sending broadcast to update list : ");
                                SyncBroadcasts.requestFetchInstances();
                            }
                            // Continues the loop through the callback: the next page is requested
                            // with the incremented batch number.
                            fetchInstanceList();
                        } else {
                            Timber.d("%s: API Thread : No more tasks received.", "ISACConnectorJob");
                            SyncBroadcasts.sendStatus("SYNC_STATUS_FETCH_INSTANCES_WITH_DATE_FILTER_DONE");
                            // lastSyncTime, captured at page 1, becomes the expiry time only after
                            // the whole list has been read.
                            repository.setExpiryTime(lastSyncTime);
                            Timber.d("%s: API Thread : LastSyncTimeSet: %s", "ISACConnectorJob", DateTimeUtils.epochSecondsToString(lastSyncTime / 1000, false));
                            Timber.d("%s: API Thread : fetch_project_instances ModifiedTimeSetInDb: %s", "ISACConnectorJob", "" + repository.getModifiedTime());
                            // Reset so the next download starts at page 1 and captures
                            // lastSyncTime again.
                            fetchBatchNumber = 1;
                            syncReferenceData();

                        }
                        return;
                    }
                };
                SyncManager.getInstance().submitTask(fetchCycle);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in TaskListCallback onSuccess:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                // Runs as soon as the merge task is queued, not when it finishes, so the flag is
                // cleared while the page may still be merging.
                SyncManager.setInstanceSyncRunning(false);
            }

        }

        @Override
        public void onFailure(String title, @NonNull ISACAPIException error) {
            try {
                Timber.d("%s: API Thread : Task list download failed for project ERROR:%s fetchInstanceBatchNumber:%d", "ISACConnectorJob", error.getDisplayMessage(), fetchBatchNumber);
                // The next download restarts at page 1. The expiry time is not updated and
                // reference data is not synced in this cycle.
                fetchBatchNumber = 1;
                AppLogger.logMessage(error.getDisplayMessage(), "ISACConnectorJob", Log.ERROR);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in TaskListCallback onError:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }

        }
    }


    /**
     * Completes an action sent by syncInstanceWithServer. action is the action in effect when the
     * call was made and is compared with the stored instance's current action; requestId is set
     * only for save, to scope the save update.
     */
    public class DataSyncCallback implements ApiCallback<TaskStateResponse> {
        public String action;
        public String requestId;

        public DataSyncCallback(String action) {
            this.action = action;
        }

        public DataSyncCallback(String action, String requestId) {
            this.action = action;
            this.requestId = requestId;
        }

        @Override
        public void onSuccess(final TaskStateResponse response) {
            try {
                Runnable scheduleWorkflowTask = new Runnable() {
                    @Override
                    public void run() {
                        // Reloaded by the job's instanceId, since the instance may have changed or
                        // been deleted while the call was in flight; a deleted instance skips all
                        // local work.
                        TaskInstance instance = repository.findById(instanceId);
                        if (instance != null) {

                            //check the action should be equal to current action, if not-ignore the response:
                            if (!instance.getAction().equalsIgnoreCase(action)) {
                                Timber.d("%s: API Thread : Action Type has changed for the instance : %s ; before %s, after %s - Ignoring returned output.", "ISACConnectorJob", instance.getInstanceId(), action, instance.getAction());
                                repository.updatePicked(instance.getInstanceId(), 0);
                                return;
                            }

                            Timber.d("%s: API Thread :  Instance ID : %s, Instance Action : %s", "ISACConnectorJob", instance.getInstanceId(), instance.getAction());
                            if (!TextUtils.isEmpty(requestId)) {
                                Timber.d("%s: Request id:%s", "ISACConnectorJob", requestId);
                            } else {
                                Timber.d("%s: Request id is Null or empty", "ISACConnectorJob");
                            }
                            // Resume and start set status 3 and store the returned list data as
                            // JSON. They swap in the server id for offline-created tasks unless
                            // buffered sync is on. Then they either move the instance on to a DMU
                            // step or delete the local copy.
                            if (instance.getAction().equals("resume") || instance.getAction().equals("start")) {
                                repository.updateTaskStatus(instance.getInstanceId(), 3);
                                if (response != null && response.getData() != null && response.getData().size() > 0) {
                                    if (response.getData().get(0).getInstanceListData() != null) {
                                        repository.updateInstanceListData(instance.getInstanceId(), new Gson().toJson(response.getData().get(0).getInstanceListData()));
                                    }
                                }

                                // Instances with useBufferedSync equal to 1 keep their current id
                                // here.
                                if(!Integer.valueOf(1).equals(instance.getUseBufferedSync())) {
                                    //update temptaskid with actual serverId and resumeKey if exist
                                    instance = updateInstanceForOfflineTask(response, instance);
                                    Timber.d("%s:OTC Task Data after id update in DataSync callback block is %s", "ISACConnectorJob", instance.toString());
                                }else{
                                    Timber.d("%s:OTC bufferedSync Enabled..no action needed in resume call", "ISACConnectorJob");
                                }
                                // With DMU enabled and a process id, the action becomes dmuPending
                                // with picked 0 and the user token passed as the request value, so
                                // a later run() can send the DMU call. The checks below only log
                                // what is still pending.
                                if (Integer.valueOf(1).equals(instance.dmuEnabled) && !TextUtils.isEmpty(instance.dmuProcessId)) {
                                    int pick = 0;
                                    repository.updateActionRequestAndPicked(instance.getInstanceId(), "dmuPending", repository.getUserToken(), pick);
                                    Timber.d("%s : API Thread : instance has dmupending : setting picked and pick time : %d : %s ", "ISACConnectorJob", instance.getPicked(), instance.getPickTime());
                                    Timber.d("%s: API Thread : DMU is enabled and  dmuProcessId is not empty : %s ", "ISACConnectorJob", instance.getDmuProcessId());
                                    // check the instance pending media
                                    if (SyncBroadcasts.getPendingCount(instance) == 0 && SyncBroadcasts.getPendingMediaCount(instance) == 0) {
                                        Timber.d("%s:API Thread :  all media is uploaded", "ISACConnectorJob");
                                        // The double negation is true only when the children of
                                        // both the instance id and the temp task id are all
                                        // synced.
                                        if (!(!SyncBroadcasts.isAllChildrenSynced(instance.getInstanceId()) || !SyncBroadcasts.isAllChildrenSynced(instance.getTempTaskId()))) {
                                            Timber.d("%s: API Thread :  All child synced : %s", "ISACConnectorJob", instance.getInstanceId());

                                        } else {
                                            Timber.d("%s: API Thread : We have DMU Pending for Child", "ISACConnectorJob");

                                        }


                                    } else {
                                        Timber.d("%s:API Thread : DMU Pending, Still Images are not uploaded.", "ISACConnectorJob");
                                    }


                                } else {
                                    // Without DMU nothing further is sent for this instance, so
                                    // the local copy is removed and the list refreshed.
                                    Timber.d("%s:API Thread : DMU not enabled or process id empty.", "ISACConnectorJob");
                                    SyncBroadcasts.deleteInstance(instance);
                                    SyncBroadcasts.requestFetchInstances();
                                }


                            } else if (instance.getAction().equals("dmuPending")) {
                                // The dmuPending, cancel and other non-empty action branches all
                                // end with the local instance deleted; only save keeps it.
                                Timber.d("%s: DMU Task ACTION_INSTANCE_DMU_PENDING: deleting instance instance,process id are %s %s", instance.getInstanceId(), "ISACConnectorJob", instance.getProcessId());
                                SyncBroadcasts.deleteInstance(instance);
                                Timber.d("%s: API Thread :DMU Task: deleted", "ISACConnectorJob");
                                SyncBroadcasts.requestFetchInstances();
                                Timber.d("%s: DMU Task: deleted", "ISACConnectorJob");
                            } else if (instance.getAction().equals("cancel")) {
                                Timber.d("%s: API Thread :ACTION_INSTANCE_CANCEL: deleting instance: %s", "ISACConnectorJob", instance.getInstanceId());
                                SyncBroadcasts.deleteInstance(instance);
                            } else if (instance.getAction().equals("save")) {
                                Timber.d("%s:API Thread : ACTION_INSTANCE_SAVE: saving instance: %s", "ISACConnectorJob", instance.getInstanceId());
                                // Save keeps the instance. It sets status 3, then passes 0, 1 and
                                // "save" to the picked/sync update, adding the server record
                                // version when one is returned. The ByRequest variants are used
                                // when a request key was passed.
                                repository.updateTaskStatus(instance.getInstanceId(), 3);

                                if (response != null && response.getData() != null && response.getData().size() > 0) {
                                    // Taking the server's record version locally means the next
                                    // task-list merge sees equal versions and does not overwrite
                                    // the saved data.
                                    if (response.getData().get(0).getRecver() != null) {
                                        instance.setRecver(response.getData().get(0).getRecver());
                                        if (response.getData().get(0).getInstanceListData() != null) {
                                            repository.updateInstanceListData(instance.getInstanceId(), new Gson().toJson(response.getData().get(0).getInstanceListData()));
                                        }
                                        if (!TextUtils.isEmpty(requestId)) {
                                            repository.updatePickedSyncRecverByRequest(instance.getInstanceId(), 0, 1, "save", response.getData().get(0).getRecver(), requestId);
                                        } else {
                                            repository.updatePickedSyncRecver(instance.getInstanceId(), 0, 1, "save", response.getData().get(0).getRecver());
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(requestId)) {
                                            repository.updatePickedSyncByRequest(instance.getInstanceId(), 0, 1, "save", requestId);
                                        } else {
                                            repository.updatePickedSync(instance.getInstanceId(), 0, 1, "save");
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(requestId)) {
                                        repository.updatePickedSyncByRequest(instance.getInstanceId(), 0, 1, "save", requestId);
                                    } else {
                                        repository.updatePickedSync(instance.getInstanceId(), 0, 1, "save");
                                    }
                                }
                                //update temptaskid with actual serverId and resumeKey if exist
                                instance = updateInstanceForOfflineTask(response, instance);
                                Timber.d("%s:OTC Task Data after id updated:%s","ISACConnectorJob", instance.toString());
                                // Calendar events are rebuilt after the possible id change: events
                                // under the current id and the temp task id are deleted, then
                                // added again from the updated instance.
                                if (PermissionUtils.hasCalendarPermissions(SyncBroadcasts.getContext())) {
                                    if(repository.isSyncCalendar()) {
                                        Timber.d("%s: API Thread : deleting instance from CalenderEvent table and default Calender system app:%s", "ISACConnectorJob", instance.getInstanceId());
                                        repository.deleteCalendarEvents(instance.getInstanceId());
                                        if (!TextUtils.isEmpty(instance.getTempTaskId())) {
                                            repository.deleteCalendarEvents(instance.getTempTaskId());
                                        }
                                        Timber.d("%s:OTC inserting back the event to CalenderEvent table", "ISACConnectorJob");
                                        repository.assignTask(instance.getInstanceId(), instance.toTaskModel());
                                        if (!TextUtils.isEmpty(instance.getTempTaskId())) {
                                            repository.assignTask(instance.getTempTaskId(), instance.toTaskModel());
                                        }
                                    }else{
                                        Timber.d("%s:OTC getSyncCalendar is false", "ISACConnectorJob");
                                    }
                                }else{
                                    Timber.d("%s:OTC calender permission not granted", "ISACConnectorJob");
                                }
                                SyncBroadcasts.requestFetchInstances();
                            } else if (!TextUtils.isEmpty(instance.getAction())) {
                                SyncBroadcasts.deleteInstance(instance);
                                Timber.d("%s: API Thread : Multiaction : %s : deleted instance from DB and calendar ", "ISACConnectorJob", instance.getAction());
                            } else {
                                Timber.e("%s: API Thread : Didn't use this response as there is no match for action: %s", "ISACConnectorJob", instance.getAction());
                            }
                        }
                        // Reached on every path except the action-changed return, including when
                        // the instance no longer exists.
                        SyncManager.getInstance().scheduleApiSync();
                        return;
                    }
                };
                SyncManager.getInstance().submitTask(scheduleWorkflowTask);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in DatasyncCallback onSuccess:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                // Cleared once the task is queued, before its database work runs.
                SyncManager.setInstanceSyncRunning(false);
            }
            return;
        }

        @Override
        public void onFailure(String errCode, @NonNull ISACAPIException errorMessage) {
            try {
                Runnable scheduleWorkflowTask = new Runnable() {
                    @Override
                    public void run() {
                        // The failure path reloads the instance the same way and returns without
                        // scheduling when it is gone.
                        TaskInstance instance = repository.findById(instanceId);
                        if (instance == null) {
                            if (action.equalsIgnoreCase("dmuPending")) {
                                Timber.d("%s:API Thread : DMU-instance null so returned %s", "ISACConnectorJob", instanceId);
                            } else {
                                Timber.d("%s:API Thread : Instance null so returned %s", "ISACConnectorJob", instanceId);
                            }
                            return;
                        }
                        //check the action should be equal to current action, if not-ignore the response:
                        if (!instance.getAction().equalsIgnoreCase(action)) {
                            Timber.d("%s: API Thread : Action Type has changed for the instance : %s ; before %s, after %s - Ignoring returned error.", "ISACConnectorJob", instance.getInstanceId(), action, instance.getAction());
                            int not_picked = 0;
                            repository.updatePicked(instance.getInstanceId(), not_picked);
                            return;
                        }

                        // The listed codes get specific handling. Any other error releases the
                        // lease and keeps the action, so a later run() can resend it.
                        if (errCode.equalsIgnoreCase("SES5031")
                                || errCode.equalsIgnoreCase("SES5025")
                                || errCode.equalsIgnoreCase("WKF3002")
                                || errCode.equalsIgnoreCase("WKF3003")
                                || errCode.equalsIgnoreCase("SES5031")
                                || errCode.equalsIgnoreCase("WKF3010")
                                || errCode.equalsIgnoreCase("INPUT_VAR_NOT_AVAILABLE_IN_RESUME_CALL")
                                || errCode.equalsIgnoreCase("WKF3067")) {

                            // For SES5031, a resume on a DMU instance with a process id is moved
                            // on to dmuPending with picked 0; other SES5031 cases reset picked.
                            if (errCode.equalsIgnoreCase("SES5031")) {
                                int not_picked = 0;
                                if (Integer.valueOf(1).equals(instance.dmuEnabled) && instance.dmuProcessId != null && instance.getAction().equals("resume")) {
                                    Timber.d("%s: API Thread : updated the requestId and picked for instance", "ISACConnectorJob");
                                    repository.updateActionRequestAndPicked(instance.getInstanceId(), "dmuPending", repository.getUserToken(), not_picked);
                                } else {
                                    repository.resetPicked(instance.getInstanceId(), not_picked);
                                }

                            }else if(errCode.equalsIgnoreCase("WKF3067")){

                                Timber.d("%s:OTC instance to be updated with serverId:%s","ISACConnectorJob", instance.toString());
                                repository.deleteById(instance.instanceId);
                                instance.setInstanceId(errorMessage.getTitle());
                                instance.setTaskAddedOffline(false);
                                Timber.d("%s:OTC new instance after id update:%s","ISACConnectorJob", instance.toString());
                                repository.insertInstances(instance);

                            } else {
                                // The other listed codes remove the instance's cached file and
                                // calendar events and ask the list to reload.
                                Timber.d("%s, %s: API Thread : deleting instance locally DataSyncCallback: %s for known error code: %s", errorMessage.getDisplayMessage(), "ISACConnectorJob", instanceId, errCode);
                                repository.removeCachedFile(instanceId);
                                SyncBroadcasts.requestFetchInstances();
                                repository.deleteCalendarEvents(instanceId);
                            }
                        } else {
                            Timber.e("%s: API Thread : Error while syncing :: %s, :: Error message :: %s", "ISACConnectorJob", errCode, errorMessage.getDisplayMessage());
                            int not_picked = 0;
                            // Unlisted errors leave the action in place and set picked to 0, so
                            // the next run() that passes the other checks resends it.
                            repository.updatePicked(instance.getInstanceId(), not_picked);
                        }
                        SyncManager.getInstance().scheduleApiSync();
                        return;
                    }
                };
                SyncManager.getInstance().submitTask(scheduleWorkflowTask);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in DatasyncCallback onError:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
            // Sent on every failure right after the handler task is queued, whichever branch that
            // task later takes.
            SyncBroadcasts.sendStatus("SYNC_STATUS_ERROR");

        }


    }

    /**
     * Replaces the temporary id of a task created offline with the server id from a start, resume
     * or save response. It returns the instance unchanged unless offline work is allowed,
     * taskAddedOffline is not false, the first response item has a non-empty tempTaskId, and that
     * tempTaskId equals the instance's id. Example: instance id T, tempTaskId T and server id S.
     * Row T is deleted, and a copy keyed S with taskAddedOffline false and the response's
     * resumeKey is inserted and returned. A later call stops at the taskAddedOffline check.
     */
    public final TaskInstance updateInstanceForOfflineTask(TaskStateResponse response, TaskInstance instance) {
        Timber.d("%s:OTC instanceUpdateForOffTask() start","ISACConnectorJob");
        if(!instance.getOfflineAllowed()){
            Timber.d("%s:OTC online workflow","ISACConnectorJob");
            return instance;
        }
        if(instance.taskAddedOffline != null && !instance.taskAddedOffline){
            Timber.d("%s:OTC Task is updated with server instance id no need to add tempTaskID","ISACConnectorJob");
            return instance;
        }
        if(response != null && response.getData() != null && response.getData().size()>0 && !TextUtils.isEmpty(response.getData().get(0).tempTaskId)) {
            TaskStateModel taskStateData = response.getData().get(0);
            Timber.d("%s:OTC temptaskId is %s","ISACConnectorJob", taskStateData.tempTaskId);
            Timber.d("%s:OTC Server instanceId is %s","ISACConnectorJob", taskStateData.id);
            if (instance.instanceId.equalsIgnoreCase(response.getData().get(0).tempTaskId)) {
                Timber.d("%s:OTC found task which is added offline and pending server instance id update #########", "ISACConnectorJob");
                // Re-read from the store so the row inserted under the new id carries the stored
                // fields rather than only the caller's copy.
                TaskInstance originalInstance = repository.findById(instance.getInstanceId());
                Timber.d("%s:OTC instance to be updated with serverId:%s", "ISACConnectorJob", originalInstance.toString());
                // The row is deleted under the old id before the copy is inserted under the new
                // one.
                repository.deleteById(originalInstance.instanceId);
                originalInstance.setInstanceId(taskStateData.id);
                originalInstance.setTaskAddedOffline(false);
                // resumeKey comes from the response's context variables and is cast to String; a
                // null value is stored as null.
                String resumeKey = (String) taskStateData.getContextVar().get("resumeKey");
                originalInstance.setResumeKey(resumeKey);
                Timber.d("%s:OTC resume key to be set for instance:%s", "ISACConnectorJob", originalInstance.getResumeKey());
                repository.insertInstances(originalInstance);
                Timber.d("%s:OTC sending broadcast to update UI with new instanceid","ISACConnectorJob");
                SyncBroadcasts.requestFetchInstances();
                Timber.d("%s:OTC new instance inserted from db is %s","ISACConnectorJob", repository.findById(originalInstance.getInstanceId()).toString());
                return originalInstance;
            } else {
                Timber.d("%s:OTC mobile instance is already replaced with server task id", "ISACConnectorJob");
            }
        }else{
            Timber.d("%s:OTC tempTaskId is not present in response..skipping db operations","ISACConnectorJob");
        }
        Timber.d("%s:OTC instanceUpdateForOffTask() end","ISACConnectorJob");
        return instance;
    }

    /**
     * Removes each instance id returned by the reassigned-instances call: its cached file, and its
     * calendar events when permission is granted. This work runs on the callback's own thread
     * rather than through SyncManager's queue. Success or failure, it continues to the task list
     * unless a transactional sync is running.
     */
    public class ReassignCallback implements ApiCallback<ReassignedInstanceListResponse> {
        @Override
        public void onSuccess(ReassignedInstanceListResponse response) {
            try {
                if (response.getData() != null && response.getData().size() > 0) {
                    boolean delete = false;
                    Iterator itrRemove = response.getData().iterator();
                    while (itrRemove.hasNext()) {
                        ReassignedInstanceModel t1 = (ReassignedInstanceModel) itrRemove.next();
                        Timber.d("%s: API Thread : deleting instance locally reassigned:%s", "ISACConnectorJob", t1.getId());
                        repository.removeCachedFile(t1.getId());
                        if (PermissionUtils.hasCalendarPermissions(SyncBroadcasts.getContext())) {
                            repository.deleteCalendarEvents(t1.getId());
                        }

                        delete = true;
                    }

                    if (delete) {
                        SyncBroadcasts.requestFetchInstances();
                    }

                }
                // Sent even when no ids came back.
                SyncBroadcasts.sendStatus("SYNC_STATUS_FETCH_ACTIVE_INSTANCES_DONE");
                if (syncRunning) {
                    SyncBroadcasts.sendTransactionalDataUploaded();
                } else {
                    fetchInstanceList();
                }
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in ReassignCallback onSuccess: %s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
            return;
        }

        @Override
        public void onFailure(String errCode, @NonNull ISACAPIException error) {
            try {
                Timber.e("%s: API Thread :Error fetching reassigned instance Ids: %s", "ISACConnectorJob", error.getDisplayMessage());
                if (syncRunning) {
                    SyncBroadcasts.sendTransactionalDataUploaded();
                } else {
                    fetchInstanceList();
                }
            } catch (Exception e) {
                Timber.e("%s: API Thread :Exception occurred in ReassignCallback onError:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }
    }

    /**
     * Finishes a cancel sent by syncInstanceWithServer. Success deletes the instance on
     * SyncManager's queue. A failure with a listed code removes its cached file and calendar
     * events, while any other failure broadcasts the error status. Either way the next API sync is
     * scheduled.
     */
    public class CancelInstancesCallback implements ApiCallback<BaseResponse> {
        @Override
        public void onSuccess(BaseResponse response) {
            try {
                Runnable scheduleCancelTask = new Runnable() {
                    @Override
                    public void run() {
                        // There is no action check here: the instance is deleted if it still
                        // exists, whatever its current action.
                        TaskInstance instance = repository.findById(instanceId);
                        if (instance != null) {
                            Timber.d("%s: API Thread : cancelInstancesCallback deleting instance locally: %s", "ISACConnectorJob", instance.getInstanceId());
                            SyncBroadcasts.deleteInstance(instance);
                        }
                        SyncManager.getInstance().scheduleApiSync();
                        return;
                    }
                };


                SyncManager.getInstance().submitTask(scheduleCancelTask);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in CancelInstancesCallback onSuccess:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }

        @Override
        public void onFailure(String errCode, @NonNull ISACAPIException error) {
            try {
                if (errCode.equalsIgnoreCase("SES5031")
                        || errCode.equalsIgnoreCase("SES5025")
                        || errCode.equalsIgnoreCase("WKF3002")
                        || errCode.equalsIgnoreCase("WKF3003")
                        || errCode.equalsIgnoreCase("SES5031")
                        || errCode.equalsIgnoreCase("WKF3010")
                        || errCode.equalsIgnoreCase("INPUT_VAR_NOT_AVAILABLE_IN_RESUME_CALL")) {

                    Timber.d(error.getDisplayMessage() + ", %s: API Thread : Deleting instance locally CancelInstancesCallback:%s", "ISACConnectorJob", instanceId);
                    repository.removeCachedFile(instanceId);
                    repository.deleteCalendarEvents(instanceId);

                } else {
                    Timber.e("%s: Error in cancel instance API for instanceId:%s", "ISACConnectorJob", instanceId);
                    SyncBroadcasts.sendStatus("SYNC_STATUS_ERROR");
                }
                SyncManager.getInstance().scheduleApiSync();
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in CancelInstancesCallback onError:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }
    }

    /**
     * Holds the synced local ids sent to the server and deletes each local root instance missing
     * from the server's active list. Instances with a non-blank parent id are never deleted here,
     * and ids no longer in the store are skipped.
     */
    public class ActiveInstancesCallback implements ApiCallback<ActiveInstancesListResponse> {
        public final List<String> instanceIds;

        public ActiveInstancesCallback(List<String> instanceIds) {
            this.instanceIds = instanceIds;
        }

        @Override
        public void onSuccess(final ActiveInstancesListResponse response) {
            try {
                Runnable scheduleActiveTasks = new Runnable() {
                    @Override
                    public void run() {

                        // Any non-null list enters this branch, an empty one included. With an
                        // empty list, every listed root instance counts as inactive and is
                        // deleted.
                        if (response.getData() != null && response.getData().size() >= 0) {
                            // Server ids are gathered into a list and checked with contains, so
                            // each local id costs a linear scan of the active list.
                            List<String> activeInstanceIds = new ArrayList<>();
                            for (ActiveInstanceModel data : response.getData()) {
                                activeInstanceIds.add(data.getId());
                            }

                            boolean delete = false;
                            for (String instanceId : instanceIds) {
                                TaskInstance instance = repository.findById(instanceId);
                                if (instance == null) {
                                    continue;
                                }
                                // Example: local ids A and B, server active list [A], and B with
                                // no parent id. B is deleted, and the list refresh is requested
                                // once after the loop.
                                if (!activeInstanceIds.contains(instanceId)
                                        && (instance.getParentInstanceId() == null
                                        || instance.getParentInstanceId().trim().isEmpty())) {
                                    Timber.d("%s: API Thread : NOT active, deleting instanceId locally: %s", "ISACConnectorJob", instance.getInstanceId());
                                    SyncBroadcasts.deleteInstance(instance);
                                    delete = true;
                                }
                            }

                            if (delete) {
                                SyncBroadcasts.requestFetchInstances();
                            }
                        } else {
                            Timber.d("%s: API Thread : No instances received from fetch_active_instances", "ISACConnectorJob");
                        }
                        SyncBroadcasts.sendStatus("SYNC_STATUS_FETCH_REASSIGNED_INSTANCES_DONE");
                        continueSyncCycle();
                    }
                };
                SyncManager.getInstance().submitTask(scheduleActiveTasks);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in ActiveInstancesCallback onSuccess: %s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }

        @Override
        public void onFailure(String errCode, @NonNull ISACAPIException error) {
            try {
                Timber.e("%s: API Thread : Error fetching active instance Ids: %s", "ISACConnectorJob", error.getDisplayMessage());
                continueSyncCycle();
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in ActiveInstancesCallback onError:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }

        /**
         * Shared end of both outcomes: stop with the transactional broadcast while syncRunning is
         * set, otherwise download the task list.
         */
        public final void continueSyncCycle() {
            if (syncRunning) {
                SyncBroadcasts.sendTransactionalDataUploaded();
            } else {
                fetchInstanceList();
            }
        }
    }

    /**
     * First step after syncInstances. For each canceled or completed id returned, it removes the
     * cached file and, with calendar permission, the calendar events, then moves on to
     * fetchActiveInstances. A failed call skips the removals but still continues to that step.
     */
    public class CanceledOrCompletedCallback implements ApiCallback<CanceledOrCompletedInstanceListResponse> {
        @Override
        public void onSuccess(final CanceledOrCompletedInstanceListResponse response) {
            try {
                Runnable scheduleApiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        boolean delete = false;
                        if (response.getData() != null && response.getData().size() > 0) {
                            Iterator itrRemove = response.getData().iterator();

                            while (itrRemove.hasNext()) {
                                // Set on the first returned id so the list refresh is requested
                                // once, after the loop.
                                delete = true;
                                CanceledOrCompletedInstanceModel t1 = (CanceledOrCompletedInstanceModel) itrRemove.next();
                                Timber.d("%s: API Thread : deleting instance data CanceledOrCompletedCallback:%s", "ISACConnectorJob", t1.getId());
                                repository.removeCachedFile(t1.getId());
                                if (PermissionUtils.hasCalendarPermissions(SyncBroadcasts.getContext())) {
                                    repository.deleteCalendarEvents(t1.getId());
                                }
                            }
                        } else {
                            Timber.d("%s: API Thread : No cancelled tasks received", "ISACConnectorJob");
                        }
                        if (delete) {
                            SyncBroadcasts.requestFetchInstances();
                        }

                        SyncBroadcasts.sendStatus("SYNC_STATUS_FETCH_CANCELLED_AND_COMPLETED_INSTANCES_DONE");
                        // fetchActiveInstances repeats the network and login checks and queues its
                        // own task.
                        fetchActiveInstances();
                    }
                };
                SyncManager.getInstance().submitTask(scheduleApiRunnable);
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in CanceledOrCompletedCallback onSuccess:%s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }

        @Override
        public void onFailure(String error, @NonNull ISACAPIException error1) {
            try {
                Timber.e("%s: API Thread : Error fetching completed or canceled instance Ids: %s", "ISACConnectorJob", error1.getDisplayMessage());
                fetchActiveInstances();
            } catch (Exception e) {
                Timber.e("%s: API Thread : Exception occurred in CanceledOrCompletedCallback onError: %s", "ISACConnectorJob", e.getMessage());
            } finally {
                SyncManager.setInstanceSyncRunning(false);
            }
        }
    }
}
