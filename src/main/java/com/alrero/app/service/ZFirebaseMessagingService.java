/*
 * Handles Firebase push messages and device-token refreshes for a user who is logged in and not
 * re-logging. Each message is read in one of three ways: a notification block gives the title and
 * body; SendBird chat data is marked delivered and broadcast to the chat screens; or an app
 * dataPayload is parsed as a TaskTarget and can fetch tasks, fetch reference data and start a
 * sync. Parsing leaves targetType, targetId and shouldDisplayNotification in fields, and the later
 * steps read them to choose the tap intent and decide whether to notify. Refreshed tokens are
 * stored and uploaded through AccountRepository.
 */
package com.alrero.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.sendbird.android.SendBird;
import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.new_task_request.NewTaskRequestActivity;
import com.alrero.app.ui.activities.notification_launcher.NotificationSpecialActivity;
import com.alrero.app.ui.activities.roll_call_decider.RollCallDeciderActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.util.ErrorReporter;
import app.core.ApiCallback;
import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.sync2.AccountRepository;
import app.sync2.RemoteSyncManager;
import app.util2.AppState;
import app.util2.ConversionUtils;
import app.util2.SessionManager;
import app.util2.CommonUtils;
import app.data.model.task.TaskTarget;
import app.media.upload.SyncBroadcasts;
import app.media.upload.SyncManager;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.TimberLogger;

public class ZFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Passed as the first format argument of every log call in this class.
     */
    private static final String TAG = "ZFirebaseMessagingService";

    /**
     * The fields below are reassigned on each message; targetType and targetId are cleared at
     * the start of each message.
     */
    public NotificationManager notificationManager;

    /**
     * Set only from a parsed dataPayload. Its value chooses the tap intent, and "Uberification"
     * and "rollCall" each get their own activity.
     */
    public String targetType;
    /**
     * Starts true for each message. Only the TaskUpdate path sets it false, when no notification
     * should be shown.
     */
    public boolean shouldDisplayNotification;
    public String targetId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        int apiVersion = Build.VERSION.SDK_INT;

        // Both checks must pass; otherwise the message is only logged and dropped, with no
        // notification or sync.
        if (AppDataManager.getInstance().isLoggedIn2() && !AppDataManager.getInstance().isUserReLogin()) {
            // These fields live on the service instance and outlast one message, so they are reset
            // here before parsing.
            shouldDisplayNotification = true;
            targetType = null;
            targetId = null;
            TimberLogger.debug("%s: notification message payload data: %s", TAG, remoteMessage.getData());
            TimberLogger.debug("%s: notification data from message: %s", TAG, remoteMessage.getNotification());

            String title = "";
            String message = "";
            String channelUrl = null;

            // Stored in the field because createAdminChannel reads it to register the channel.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // If Android Oreo (26) or greater
            if (apiVersion >= Build.VERSION_CODES.O) {
                // The notification below uses "ADMIN_CHANNEL_ID", so that channel must be
                // registered first on API 26+. Registering the same id again creates no duplicate.
                createAdminChannel();
            }

            // The random id in [0, 60000) keeps later notifications from usually replacing earlier
            // ones, but two messages can still draw the same id. The Uberification branch also
            // uses it as the PendingIntent request code.
            int notificationId = new Random().nextInt(60000);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            SessionManager.setNotificationPending(false);

            // A notification block takes precedence, so its title and body are used and the data
            // payload is not parsed for targets.
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
            } else if (remoteMessage.getData() != null) {
                // it is sendbird notification data.
                if (remoteMessage.getData().containsKey("sendbird")) {
                    try {
                        // A JSONException here keeps the values set so far. If it fails before
                        // channel_url is read, channelUrl stays null.
                        JSONObject sendBirdData = new JSONObject(remoteMessage.getData().get("sendbird"));
                        JSONObject channel = (JSONObject) sendBirdData.get("channel");
                        channelUrl = (String) channel.get("channel_url");
                        // The message is marked delivered before the title and text are read, so a
                        // later parse failure does not undo it.
                        SendBird.markAsDelivered(channelUrl);
                        title = sendBirdData.getJSONObject("sender").getString("name");
                        message = sendBirdData.getString("message");
                    } catch (JSONException e) {
                        TimberLogger.error(e.toString());
                    }
                    // A message for the same channel as AppState.openChannelUrl shows no notification
                    // and sends no chat broadcast.
                    if (AppState.openChannelUrl.equalsIgnoreCase(channelUrl)) {
                        return;
                    }

                    Intent updateSendBird = new Intent("UPDATE_NEW_CHAT_RECEIVED");
                    // The broadcast is sent through the context held by the SDK configuration, not
                    // through this service.
                    LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext()).sendBroadcast(updateSendBird);

                } else {
                    // Missing keys give null title or message, which the notification then shows
                    // as empty.
                    title = remoteMessage.getData().get("title");
                    message = remoteMessage.getData().get("message");
                    String dataPayload = remoteMessage.getData().get("dataPayload");

                    if (!TextUtils.isEmpty(dataPayload)) {

                        Gson gson = new Gson();
                        TaskTarget taskTarget = gson.fromJson(dataPayload, TaskTarget.class);
                        targetType = taskTarget.getTargetType();
                        targetId = taskTarget.getTargetId();
                        // Only these four types start a sync. Other types, including
                        // "Uberification", are logged as errors here, but targetType stays set and
                        // still chooses the tap intent.
                        if ("Task".equalsIgnoreCase(targetType) ||
                                "Project".equalsIgnoreCase(targetType) ||
                                "rollCall".equalsIgnoreCase(targetType) ||
                                "TaskUpdate".equalsIgnoreCase(targetType)) {

                            if ("Task".equalsIgnoreCase(targetType)) {
                                // A Task target fetches new instances, and fetchInstancesCallback
                                // then broadcasts a request for each task received.
                                fetchTaskList();
                            } else if ("TaskUpdate".equalsIgnoreCase(targetType)) {

                                // Example: if the stored instance has version 3 and the payload
                                // has 4, the data is newer. For an instance other than the open
                                // one, the notification is suppressed and the reference data is
                                // fetched. For the open instance, the task is flagged and the
                                // notification shows. A payload version of 3 or lower suppresses
                                // the notification.
                                int referenceDataVersion = taskTarget.getReferenceDataVersion();
                                TaskInstance instance = AppDataManager.getInstance().getInstanceById(targetId);
                                if (instance != null) {
                                    TimberLogger.debug("%s: Reference data : Current and New ReferenceDataVersion :%d|%d", TAG, instance.getReferenceDataVersion(), referenceDataVersion);
                                    if (referenceDataVersion > instance.getReferenceDataVersion()) {
                                        TimberLogger.debug("%s : Reference data : targetId and current instance id : %s|%s ", TAG, targetId, AppDataManager.getInstance().getCurrentInstanceId());
                                        if (!targetId.equals(AppDataManager.getInstance().getCurrentInstanceId())) {
                                            shouldDisplayNotification = false;
                                            fetchReferenceData(targetId, referenceDataVersion);
                                        } else {
                                            // For the instance that is currently open, nothing is
                                            // fetched now; the task is flagged with the new
                                            // version instead.
                                            AppDataManager.getInstance().setTaskFlag(targetId, referenceDataVersion, true);
                                        }
                                    } else {
                                        shouldDisplayNotification = false;
                                        TimberLogger.debug("%s: Reference data : The reference data version is not greater than the existing version", TAG);
                                    }

                                } else {
                                    shouldDisplayNotification = false;
                                    TimberLogger.debug("%s: Reference data : There is no instance with id %s in DB", TAG, targetId);
                                }
                            } else {
                                TimberLogger.debug("%s: targetType is not task or taskUpdate", TAG);
                            }
                            TimberLogger.debug("%s: Starting Sync Cycle after receiving notification", TAG);
                            // The sync runs for all four accepted types, after any fetch above has
                            // only been requested.
                            SyncManager.startSync(false);
                        } else {
                            TimberLogger.error("%s: No match for target type():%s", TAG, targetType);
                        }
                    } else {
                        TimberLogger.error("%s: null or empty value for:%s", TAG, "dataPayload");
                    }
                }
            }

            PendingIntent pendingIntent;
            // The targetType set by this message, if any, chooses the intent here.
            if (!TextUtils.isEmpty(targetType) && "Uberification".equalsIgnoreCase(targetType)) {
                Intent i = new Intent(this, NewTaskRequestActivity.class);
                i.putExtra("targetId", targetId);
                // PendingIntents that differ only in extras count as equal. With
                // FLAG_UPDATE_CURRENT and a shared request code, a newer notification would
                // overwrite the extras of an older one. The random request code keeps each
                // Uberification notification's targetId separate, whereas the branches that use
                // request code 0 share one PendingIntent per activity.
                pendingIntent = PendingIntent.getActivity(this, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (!TextUtils.isEmpty(targetType) && "rollCall".equalsIgnoreCase(targetType)) {
                boolean skipStartPage = false;
                Intent i;
                // skipStartPage stays false when the process is unknown, which leads to the
                // default activity.
                if (AppDataManager.getInstance().getProcessById(targetId) != null) {
                    // A value of 1 from findSkipStartPage means the start page is skipped and the
                    // decider activity opens.
                    skipStartPage = AppDataManager.getInstance().findSkipStartPage(targetId) == 1;
                }
                if (skipStartPage) {
                    i = new Intent(this, RollCallDeciderActivity.class);
                    i.putExtra("workflowId", targetId);
                    i.putExtra("skipStartPage", skipStartPage);
                    i.putExtra("isRollCall", true);
                    pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    i = new Intent(this, NotificationSpecialActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the app's existing task before the activity
                    // starts.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else if (remoteMessage.getData().containsKey("sendbird")) {
                Intent i = new Intent(this, GroupChannelActivity.class);
                i.putExtra("channelUrl", channelUrl);
                // CLEAR_TOP reuses a GroupChannelActivity already on the stack by removing the
                // activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                Intent i = new Intent(this, NotificationSpecialActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (shouldDisplayNotification) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ADMIN_CHANNEL_ID")
                        .setSmallIcon(R.drawable.ic_alrero_logo_32x32_01)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri);

                // M is API 23, so only API 24 and above get the app's primary color; older
                // versions get white.
                if (apiVersion > Build.VERSION_CODES.M) {
                    notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                } else {
                    notificationBuilder.setColor(Color.WHITE);
                }
                notificationBuilder.setContentIntent(pendingIntent);
                // This local variable shadows the field and fetches the manager again; if it is
                // null, the notification is silently not shown.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            } else {
                TimberLogger.debug("%s : Reference data : shouldDisplayNotification is false ", TAG);
            }

        } else {
            // TAG is concatenated after the value here, so TAG fills the "%s" placeholder.
            TimberLogger.debug("%s: isUserReLogin Value" + AppDataManager.getInstance().isUserReLogin(), TAG);
            TimberLogger.debug("%s: Whether App is in foreground :%s", TAG, CommonUtils.isAppInForeground());
            TimberLogger.error("%s: Unable to handle the push notification as the user is not logged in or the user is re-logging.", TAG);
        }
    }

    /**
     * Stores the refreshed token and sends it to the server when the user is logged in.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token stored and uploaded is the one read from FirebaseInstanceId.
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        TimberLogger.debug("%s: Refreshed token: %s", TAG, deviceToken);
        AppDataManager.getInstance().setDeviceToken(deviceToken);
        // When the user is not logged in or is re-logging, the token is only stored locally.
        if (AppDataManager.getInstance().isLoggedIn2() && !AppDataManager.getInstance().isUserReLogin())
            AccountRepository.getInstance().saveFcmInfo(deviceToken, saveDeviceTokenCallback);
    }

    /**
     * Kept as a field so every token upload shares one callback; failures are reported through
     * ErrorReporter.
     */
    public final ApiCallback<BaseResponse> saveDeviceTokenCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onFailure(String apiUrl, @NonNull ISACAPIException e) {
            new ErrorReporter(TAG, apiUrl, e.getTitle(), e.getDisplayMessage()).handle();
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            TimberLogger.debug("%s: On success of saving device id and token", TAG);
        }
    };

    /**
     * The fetch runs asynchronously, so onMessageReceived goes on and starts the sync before this
     * returns results.
     */
    public final void fetchTaskList() {
        RemoteSyncManager.getInstance().fetchNewInstances(fetchInstancesCallback);
    }

    public final ApiCallback<TaskListResponse> fetchInstancesCallback = new ApiCallback<TaskListResponse>() {

        @Override
        public void onFailure(String apiUrl, @NonNull ISACAPIException e) {
            TimberLogger.debug("%s: Fetch new instance failed for project with ERROR:%s", TAG, e.getDisplayMessage());
        }

        @Override
        public void onSuccess(TaskListResponse response) {
            // Null or empty data is only logged. Otherwise a fetch request is broadcast once for
            // every task received, not once per response.
            if (response.getData() != null && response.getData().size() > 0) {
                for (TaskModel task : response.getData()) {
                    TimberLogger.debug("%s: fetch_all_new_instances Task Details %s|%s|%s",
                            TAG,
                            task.getInstanceListData().getMainTitle(),
                            task.getInstanceListData().getSubTitle(),
                            task.getId());
                    SyncBroadcasts.requestFetchInstances();
                }
            } else {
                TimberLogger.debug("%s: Task not received from fetch_all_new_instances", TAG);
            }
        }
    };

    /**
     * Called only for an instance that was not open when the message arrived.
     */
    public final void fetchReferenceData(String instanceId, int referenceDataVersion) {
        RemoteSyncManager.getInstance().fetchReferenceData(instanceId, referenceDataVersion, new ApiCallback<ReferenceDataResponse>() {

            @Override
            public void onFailure(String apiUrl, @NonNull ISACAPIException e) {
                TimberLogger.debug("%s: Fetch reference instance failed with ERROR:%s", TAG, e.getDisplayMessage());
                // On failure the task is flagged with the new version, the same handling as an
                // instance that was open when the message arrived.
                AppDataManager.getInstance().setTaskFlag(instanceId, referenceDataVersion, true);
            }

            @Override
            public void onSuccess(ReferenceDataResponse response) {
                // The open instance is checked again because the user may have opened this
                // instance while the fetch was running.
                if (instanceId.equals(AppDataManager.getInstance().getCurrentInstanceId())) {
                    TimberLogger.debug("%s : Reference data : Sending broadcast to refresh page ", TAG);
                    SyncBroadcasts.sendPageRefresh();
                } else {
                    TimberLogger.debug("%s : Reference data : Sending broadcast to update list ", TAG);
                    SyncBroadcasts.requestFetchInstances();
                }
            }
        });
    }

    /*Creates the admin notification channel with high importance.*/
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createAdminChannel() {
        // This id must match the one given to NotificationCompat.Builder in onMessageReceived.
        String channelId = "ADMIN_CHANNEL_ID";
        String channelName = "CHANNEL NAME";
        String channelDescription = "notifications_admin_channel_description";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setDescription(channelDescription);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // The field is set in onMessageReceived before this call; if the manager is null, the
        // channel is not registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
