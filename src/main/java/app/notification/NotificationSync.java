package app.notification;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.delete.DeleteNotificationDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.delete.DeleteNotificationRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status.UpdateNotificationReadStatusDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status.UpdateNotificationReadStatusRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;
import com.alrero.isac_platform_sdk.exception.ISACException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.instance.dao.NotificationEntity;
import app.callback.DataSender;
import timber.log.Timber;

/**
 * Syncs the notification table with the platform (NotificationWorker and logout reach it through
 * AppDataManager.setOfflineMode(fetch, sender)): read marks and deletions made on the device (rows
 * with a modifiedDate) go up through /admin/PushNotification/update and /delete; then, unless only
 * uploading, the user's notifications come down through /query/read into the table. Each step goes
 * on whether or not the one before succeeded. The screens hear of it by the
 * SYNC_NOTIFICATION_LIST_WITH_APP broadcast, and the sender gets {"fetched": fetch}.
 */
public final class NotificationSync {
    private static final String TAG = "NotificationSync";

    private NotificationSync() {
    }

    public static void run(boolean fetch, @Nullable DataSender done) {
        AppDataManager dm = AppDataManager.getInstance();
        dm.getExecutor().execute(() -> {
            List<UpdateNotificationReadStatusDataModel> read = new ArrayList<>();
            for (NotificationEntity n : dm.getReadNotifications())
                read.add(new UpdateNotificationReadStatusDataModel(n.getNotificationId(), true, n.getRecordVersion()));
            List<DeleteNotificationDataModel> deleted = new ArrayList<>();
            for (NotificationEntity n : dm.getDeletedNotifications())
                deleted.add(new DeleteNotificationDataModel(n.getNotificationId(), n.getRecordVersion()));
            Runnable finish = () -> {
                LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext())
                        .sendBroadcast(new Intent("app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP"));
                if (done != null) done.sendData(Collections.<String, Object>singletonMap("fetched", fetch));
            };
            Runnable download = fetch ? () -> download(dm, finish) : finish;
            Runnable removals = deleted.isEmpty() ? download : () -> dm.deleteNotificationForSync(new DeleteNotificationRequest(deleted),
                    step(download, () -> { for (DeleteNotificationDataModel d : deleted) dm.markDeleted(d.getId(), true, null); }));
            if (read.isEmpty()) removals.run();
            else dm.updateNotificationReadStatusForSync(new UpdateNotificationReadStatusRequest(read),
                    step(removals, () -> { for (UpdateNotificationReadStatusDataModel r : read) dm.updateReadStatus(r.getId(), true, null); }));
        });
    }

    /** On success the rows are marked as synced (off the main thread); either way the next step runs. */
    private static <T> ApiModule.CustomCallback<T> step(Runnable next, Runnable onSynced) {
        return new ApiModule.CustomCallback<T>() {
            @Override
            public void onSuccess(T response) {
                AppDataManager.getInstance().getExecutor().execute(() -> {
                    onSynced.run();
                    next.run();
                });
            }

            @Override
            public void onError(String errorCode, String errorTitle, String errorMessage, @Nullable ISACException error) {
                Timber.e("%s: notification upload failed: %s %s", TAG, errorCode, errorMessage);
                next.run();
            }
        };
    }

    private static void download(AppDataManager dm, Runnable finish) {
        Map<String, Object> inputs = new HashMap<>();
        inputs.put("userIdFilter", "{@userId}");
        QueryDataModel query = new QueryDataModel();
        query.setQueryId("fetch_notifications");
        query.setInputs(inputs);
        query.setBatchSize(100);
        query.setBatchNumber(1);
        QueryRequest request = new QueryRequest();
        request.setData(Collections.singletonList(query));
        dm.fetchNotificationListForSync(request, new ApiModule.CustomCallback<NotificationListResponse>() {
            @Override
            public void onSuccess(NotificationListResponse response) {
                dm.getExecutor().execute(() -> {
                    List<String> seen = dm.getSeenIds();
                    List<NotificationEntity> rows = new ArrayList<>();
                    if (response.getData() != null) for (NotificationModel m : response.getData()) {
                        NotificationEntity e = new NotificationEntity();
                        e.setNotificationId(m.getId());
                        e.setTitle(m.getTitle());
                        e.setMessage(m.getMessage());
                        e.setCreatedDate(m.getCreatedDate());
                        e.setIsRead(m.isRead() ? 1 : 0);
                        e.setIsDeleted(m.isDeleted() ? 1 : 0);
                        e.setRecordVersion(m.getRecordVersion());
                        e.setIsSeen(seen.contains(m.getId()) ? 1 : 0);
                        if (m.getNotificationDataPayload() != null) {
                            e.setTargetId(m.getNotificationDataPayload().getTargetId());
                            e.setTargetType(m.getNotificationDataPayload().getTargetType());
                        }
                        rows.add(e);
                    }
                    dm.insertAll(rows);
                    finish.run();
                });
            }

            @Override
            public void onError(String errorCode, String errorTitle, String errorMessage, @Nullable ISACException error) {
                Timber.e("%s: notification fetch failed: %s %s", TAG, errorCode, errorMessage);
                finish.run();
            }
        });
    }
}
