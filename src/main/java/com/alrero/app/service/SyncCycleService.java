/*
 * An unbound Android service that keeps itself running in the foreground and starts a sync when
 * the app's task is swiped from recents. On Android 8.0 and above, onStartCommand builds an
 * ongoing notification through buildForegroundNotification, which first registers its channel with
 * createForegroundChannel, and then promotes the service. START_STICKY asks the system to recreate
 * the service after killing it. When the task is removed, users who are not admins trigger a
 * connection check, and a sync starts if that check reports false.
 */
package com.alrero.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alrero.app.R;

import app.data.manager2.AppDataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.media.upload.SyncManager;

import app.logging.TimberLogger;

public class SyncCycleService extends Service {

    public final String createForegroundChannel(NotificationManager notificationManager) {
        // Below API 26 the id stays empty, because channels do not exist there and
        // NotificationCompat ignores the id.
        String channelId = "";
        // Starting foreground service enabled for Android ver 8.0 (Oreo) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "NOTIFICATION_CHANNEL_ID_FOREGROUND_SERVICE";
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // The channel is built with HIGH importance, then lowered to NONE before it is
            // registered, so NONE is the importance passed to the system.
            mChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);
        }
        return channelId;
    }

    public final Notification buildForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // The channel must be registered before the builder uses its id, or the notification has
        // no valid channel on API 26+.
        String channelId = createForegroundChannel(notificationManager);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,
                channelId);

        return mBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_alrero_logo_32x32_01)
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_ALARM)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForeground needs a non-zero notification id. This one stays fixed, so each
            // restart replaces the same ongoing notification.
            startForeground(106, buildForegroundNotification());
        } else {
            TimberLogger.warn("%s: Device API lesser then Oreo.", SyncCycleService.class.getSimpleName());
        }
        // START_STICKY makes the system restart the service after it is killed. The restart
        // repeats onStartCommand and so the foreground promotion.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        TimberLogger.debug("%s: App is removed from Recent", SyncCycleService.class.getSimpleName());
        // Admin users skip the connection check and the sync entirely.
        if (!AppDataManager.getInstance().isAdminUser())
            AppDataManager.getInstance().checkConnection(new Callback<Boolean>() {
                @Override
                public void onError(@Nullable String errorMsg, @Nullable Throwable throwable) {
                    TimberLogger.warn(errorMsg);
                }

                @Override
                public void onSuccess(Result<Boolean> result) {
                    // A sync starts only when the callback gives a non-null result whose value is
                    // false. A null result, a null value or true does nothing.
                    if (result != null && result.getValue() != null && !result.getValue()) {
                        TimberLogger.debug("%s: Calling API & Media threads from %s", SyncCycleService.class.getSimpleName(), SyncCycleService.class.getSimpleName());
                        SyncManager.startSync(false);
                    }
                }
            });
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }
}
