/*
 * Sends sync status and refresh signals as local in-process broadcasts, using the context held by
 * the SDK config, and answers questions about task instances through the AppDataManager singleton.
 * Every status broadcast uses the same SYNC_STATUS action and puts the status text under
 * "syncStatus". updateSyncState also stores the running flag as the notification-sound setting.
 * The count and child helpers query media and instance records, and deleteInstance clears cached
 * files and calendar events for an instance.
 */
package app.media.upload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.MediaDao;
import app.instance.dao.TaskInstance;

import java.util.List;

import timber.log.Timber;

/**
 * Sync status broadcasts and instance helpers used by the sync cycle.
 */
public class SyncBroadcasts {
    private static final String TAG = "ISACConnectorUtil";

    /**
     * Forwards to sendStatusBroadcast, so the intent has no "isSyncJobRunning" extra; receivers
     * must handle that extra being absent.
     */
    public static void sendStatus(String syncStatus) {

        sendStatusBroadcast(syncStatus);

    }

    public static void sendStatusBroadcast(String syncStatus) {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext());
        Intent intent = new Intent("app.alrero.intent.action.SYNC_STATUS");
        intent.putExtra("syncStatus", syncStatus);
        bManager.sendBroadcast(intent);
    }

    /**
     * Uses the same action as sendStatusBroadcast but adds the boolean extra, so one receiver
     * handles both kinds and tells them apart by whether the extra is present.
     */
    public static void sendStatusWithRunning(boolean isSyncJobRunning, String syncStatus) {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext());
        Intent intent = new Intent("app.alrero.intent.action.SYNC_STATUS");
        intent.putExtra("isSyncJobRunning", isSyncJobRunning);
        intent.putExtra("syncStatus", syncStatus);
        bManager.sendBroadcast(intent);
    }

    /**
     * Carries no extras; receivers get only the action as a signal.
     */
    public static void sendTransactionalDataUploaded() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext());
        Intent intent = new Intent("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");
        bManager.sendBroadcast(intent);
    }

    public static void sendPageRefresh() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext());
        Intent defaultLoginIntent = new Intent("app.alrero.intent.action.INTENT_ACTION_PAGE_REFRESH");
        bManager.sendBroadcast(defaultLoginIntent);
    }

    /**
     * The fetch-requested flag is stored before the broadcast, so a receiver that reacts at once
     * already reads true. Receivers must register for this exact action string.
     */
    public static void requestFetchInstances() {
        DataManager dataManager = AppDataManager.getInstance();
        dataManager.setFetchRequested(true);
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext());
        bManager.sendBroadcast(new Intent("SYNC_STATUS_FETCH_INSTANCES"));
    }

    /**
     * Keeps the notification-sound setting in step with the running flag; for example,
     * updateSyncState(false, "SYNC_STATUS_ERROR") turns the sound off and then broadcasts the
     * error status with isSyncJobRunning false.
     */
    public static void updateSyncState(boolean isSyncJobRunning, String syncStatusStarted) {
        AppDataManager.getInstance().setNotificationSound(isSyncJobRunning);
        sendStatusWithRunning(isSyncJobRunning, syncStatusStarted);
    }

    /**
     * Counts the media of an offline added task that is not uploaded yet.
     *
     * @return media count
     */
    public static int getPendingMediaCount(TaskInstance instance) {
        int pendingMediaCount = 0;
        MediaDao mediaDao = AppDataManager.getInstance();
        // Only offline-added tasks carry a temp task id. Their media are counted under that temp
        // id rather than the instance id, and 0 selects the records that are not uploaded.
        if (TextUtils.isEmpty(instance.getTempTaskId())) {
            Timber.d("%s:OTC Not Offline added Task so not checking media upload pending", TAG);
            return 0;
        }
        pendingMediaCount = mediaDao.countByInstanceIdAndUploaded(instance.getTempTaskId(), 0);
        Timber.d("%s:OTC Offline task pending media count is %s:", TAG, pendingMediaCount);
        return pendingMediaCount;
    }

    // start actions and dmuPending ids containing "_" count by workflow instance, all others by instance id
    public static int getPendingCount(TaskInstance instance) {
        MediaDao mediaDao = AppDataManager.getInstance();
        int count = 0;
        // Worked cases: action "dmuPending" with id "a_b" counts by workflow instance,
        // "dmuPending" with "ab" counts by instance id, and "start" counts by workflow instance
        // whatever the id. Every branch asks for uploaded = 0.
        if (instance.getAction().equals("dmuPending")) {
            if (instance.getInstanceId().contains("_")) {
                count = mediaDao.countByWorkflowInstanceAndUploaded(instance.getInstanceId(), 0);
            }else {
                count = mediaDao.countByInstanceIdAndUploaded(instance.getInstanceId(), 0);
            }
        } else if (instance.getAction().equals("start")) {
            count = mediaDao.countByWorkflowInstanceAndUploaded(instance.getInstanceId(), 0);
        } else {
            count = mediaDao.countByInstanceIdAndUploaded(instance.getInstanceId(), 0);
        }
        return count;
    }

    /**
     * A null or empty id returns true without querying, so a missing id counts as nothing pending.
     * Any non-empty list from findChildren returns false.
     */
    public static boolean isAllChildrenSynced(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            Timber.d("%s:OTC isAllChildInstancesSynced() empty instanceId", TAG);
            return true;
        }
        DataManager dataManager = AppDataManager.getInstance();
        List<TaskInstance> instances = dataManager.findChildren(instanceId);
        if (instances != null && instances.size() > 0) {
            Timber.d("%s:OTC this instance:%s has some child instance yet to be synced.", TAG, instanceId);
            return false;
        }
        Timber.d("%s:OTC isAllChildInstancesSynced() returning true", TAG);
        return true;
    }

    /**
     * Mirrors isAllChildrenSynced with the result inverted, but queries findChildInstances and has
     * no empty-id shortcut. A null or empty list gives false.
     */
    public static boolean hasUnsyncedChildren(String instanceId) {
        boolean isAnyChildInstancePending = false;
        DataManager dataManager = AppDataManager.getInstance();
        List<TaskInstance> childInstances = dataManager.findChildInstances(instanceId);
        if (childInstances != null && childInstances.size() > 0) {
            isAnyChildInstancePending = true;
            Timber.d("%s:OTC this instance:%s has a some child instance yet to be synced.", TAG, instanceId);
        }
        return isAnyChildInstancePending;
    }

    public static Context getContext() {
        return SdkInitializer.getInstance().getConfig().getContext();
    }

    /**
     * Removes only the cached file and calendar events keyed by the instance id, plus events keyed
     * by the temp task id for offline-added tasks. The instance record itself is not touched here.
     */
    public static void deleteInstance(TaskInstance dsInstance) {
        DataManager dataManager = AppDataManager.getInstance();
        Timber.d("%s:OTC deleteInstanceFromDBAndCalendar of:%s", TAG, dsInstance.getInstanceId());
        dataManager.removeCachedFile(dsInstance.getInstanceId());
        dataManager.deleteCalendarEvents(dsInstance.getInstanceId());
        if (!TextUtils.isEmpty(dsInstance.getTempTaskId())) {
            Timber.d("%s:OTC deleting record from Calender db if any:%s", TAG, dsInstance.getInstanceId());
            dataManager.deleteCalendarEvents(dsInstance.getTempTaskId());
        }
    }
}
