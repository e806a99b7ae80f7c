/*
 * Reacts to lifecycle start and stop events. On start, it stops SyncCycleService if it is running
 * and then tells SessionManager that the app is in the foreground. On stop, it checks four
 * conditions and then asks AppDataManager asynchronously whether all data is synced, starting the
 * foreground service only when the answer is false. The stored context is used for every service
 * check, start and stop.
 */
package com.alrero.app.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alrero.app.service.SyncCycleService;

import app.data.manager2.AppDataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.util2.CommonUtils;
import app.util2.SessionManager;

import timber.log.Timber;

/**
 * A {@link LifecycleObserver} that starts the {@link SyncCycleService} as a foreground service when the app
 * moves to the background while data is still waiting to be synced, and stops it when the app returns
 * to the foreground.
 */
public class AppLifeCycleListener implements LifecycleObserver {

    /**
     * Used for the running-service check and for building the service intents.
     */
    public Context context;

    public AppLifeCycleListener(Context context) {
        this.context = context;
    }

    /**
     * Static accessor that lets the anonymous callback reach the outer instance's context.
     */
    public static Context getContext(AppLifeCycleListener listener) {
        return listener.context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Timber.d("%s: App moved to Foreground", AppLifeCycleListener.class.getSimpleName());

        // Checked first, so stopService is only called while the service is running.
        if (CommonUtils.isServiceRunning(context, SyncCycleService.class)) {
            Timber.d("%s: Stopping service %s", AppLifeCycleListener.class.getSimpleName(), SyncCycleService.class.getSimpleName());

            context.stopService(new Intent(context, SyncCycleService.class));
        }

        // Runs on every start, whether or not a service was stopped.
        SessionManager.onAppForegrounded();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Timber.d("%s: App moved to Background/Killed", AppLifeCycleListener.class.getSimpleName());

        // Background sync must be enabled, the app must really be out of the foreground, the user
        // must be logged in and no sync may be running; if any check fails, nothing is started.
        if (AppDataManager.getInstance().isBackgroundSyncEnabled() &&
                !CommonUtils.isAppInForeground() &&
                AppDataManager.getInstance().isLoggedIn2() &&
                !AppDataManager.getInstance().isSyncInProgress()) {

            Timber.v("%s: App is Not Running and user is logged in", AppLifeCycleListener.class.getSimpleName());

            AppDataManager.getInstance().checkAllDataSynced(new Callback<Boolean>() {
                @Override
                public void onSuccess(@Nullable Result<Boolean> result) {
                    // A null result or value is ignored, so an unknown sync state never starts the
                    // service.
                    if (result != null && result.getValue() != null) {
                        // A false result means there is still data waiting to be synced
                        if (!result.getValue()) {
                            Timber.d("%s: Data is there to be sync. Starting %s foreground service", AppLifeCycleListener.class.getSimpleName(), SyncCycleService.class.getSimpleName());
                            ContextCompat.startForegroundService(AppLifeCycleListener.getContext(AppLifeCycleListener.this), new Intent(AppLifeCycleListener.getContext(AppLifeCycleListener.this), SyncCycleService.class));
                        }
                    }
                }

                @Override
                public void onError(@Nullable String message, @Nullable Throwable t) {
                    // Failures are only logged and the service is not started.
                    Timber.v(message);
                }
            });
        }
    }

}
