package com.alrero.isac_platform_sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner

import app.data.manager2.AppDataManager
import app.data.callback.Callback
import app.data.callback.Result
import app.util2.CommonUtils
import app.util2.ConfigRefresher
import app.util2.PermissionUtils
import app.util2.WakeLockUtils

import com.alrero.isac_platform_sdk.service.LastSeenLocationUpdateService

import timber.log.Timber

/**
 * This is the BroadcastReceiver to handle incoming intents from Alarm
 * or from system.
 *
 * @see BroadcastReceiver
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {

    /**
     * Prefix for every log line from this receiver, so all of its messages share one tag.
     */
    private val logTag = AlarmBroadcastReceiver::class.java.simpleName

    /**
     * Use this to get the message from resource.
     *
     * @param key localize key
     * @return string value
     */
    private fun getStringResource(key: String): String {
        val appDataManager = AppDataManager.getInstance()
        return appDataManager.getLocalizedString2(key)
    }

    /**
     * Use this to show the given message; the wake lock is released once it is handled.
     *
     * @param key message to show
     */
    private fun showMessage(key: String, isInforo: Boolean) {
        // Each message path hands over this callback, so the wake lock taken in onReceive is
        // released only once updateFlag reports success or error.
        val callback = ReleaseWakeLockCallback()
        val appDataManager = AppDataManager.getInstance()
        appDataManager.updateFlag(key, isInforo, callback)
    }

    /**
     * Callback that releases the wake lock when the result arrives.
     *
     */
    class ReleaseWakeLockCallback : Callback<Any> {

        /*
            The method which wraps up the code to release the wakelock
         */
        fun releaseWakeLock() {
            // Both callback outcomes end here, so the wake lock is never left held after
            // updateFlag answers.
            WakeLockUtils.releaseWakeLock()
        }

        /**
         * Releases the wake lock on success.
         *
         * @param databaseTransactionSuccessResponse the result of the transaction
         */
        override fun onSuccess(databaseTransactionSuccessResponse: Result<Any>) {
            releaseWakeLock()
        }

        /**
         * Releases the wake lock on error.
         *
         * @param label the label of the error
         * @param e the Throwable object that will contain the actual Exception that raised the issue
         * @see Throwable
         */
        override fun onError(label: String?, e: Throwable?) {
            releaseWakeLock()
        }
    }

    /**
     * Handles the incoming intent
     *
     * @param context app context
     * @param intent Intent info from system or from AlarmManager
     * @see Context
     * @see Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.v(
            "$logTag: onReceive() app's current state:%s, scheduling next alarm.",
            ProcessLifecycleOwner.get().lifecycle.currentState)
        // The next alarm is scheduled before the intent is checked, so a null or unknown intent
        // still keeps the alarm chain going.
        ConfigRefresher.scheduleNextAlarm()
        // The wake lock is acquired only for a non-null intent; every branch below must end in a
        // release, either directly or through showMessage.
        if (intent != null) {
            // Acquiring the wakelock to handle this alarm intent.
            WakeLockUtils.helper.acquireWakeLock(context)
            // Do different thing according to the action from the Intent.
            when (intent.action) {
                "com.alrero.isac_platform_sdk.ACTION_ALARM_TO_GET_CURRENT_LOCATION" -> {
                    Timber.v("$logTag: Alarm to get current location received.")
                    val appDataManager = AppDataManager.getInstance()
                    if (!appDataManager.isEnabled()) {
                        // With tracking off and the app in the background, nothing is shown or
                        // started and the lock is released at once.
                        if (!appDataManager.isBackgroundTrackingEnabled() && !CommonUtils.isAppInForeground()) {
                            WakeLockUtils.releaseWakeLock()
                        } else if (context == null || !PermissionUtils.hasAllLocationPermissions(context)) {
                            // check location permission is granted or not
                            Timber.v("$logTag: Location permission is denied.")
                            // show message that location permission is denied.
                            showMessage(getStringResource("locationPermissionDenied"), false)
                        } else if (!PermissionUtils.isLocationEnabled(context)) {
                            Timber.v("$logTag: Location is disabled.")
                            // show message to enable location.
                            showMessage(getStringResource("mobileGpsOff"), false)
                        } else {
                            // This is the only branch that neither releases the lock nor calls
                            // showMessage, so the release is left to what runs after the service
                            // starts.
                            val lastLocationUpdateServiceIntent =
                                Intent(context, LastSeenLocationUpdateService::class.java)
                            // startForegroundService is used because this can run while the app is
                            // in the background.
                            ContextCompat.startForegroundService(context, lastLocationUpdateServiceIntent)
                        }
                    } else {
                        // When isEnabled() is true, the repeating alarm is cancelled so it stops
                        // firing, then the lock is released.
                        Timber.v("i$logTag: sUserReLogin is true, cancel alarm.")
                        ConfigRefresher.cancelAlarm()
                        WakeLockUtils.releaseWakeLock()
                    }
                }
                // Boot only needs the alarm rescheduling done above, so the lock taken earlier is
                // released straight away.
                Intent.ACTION_BOOT_COMPLETED -> {
                    Timber.v("$logTag: Boot complete received, releasing wake lock now.")
                    // Release the wake lock since we acquired it in the beginning of the method
                    WakeLockUtils.releaseWakeLock()
                }
                else -> {
                    // Any other action is logged and reported, and showMessage releases the wake
                    // lock.
                    Timber.e("$logTag: No match for intent.action:%s", intent.action)
                    showMessage(getStringResource("genericErrorMessage"), false)
                }
            }
        } else {
            // No wake lock was acquired on this path, so releasing it through showMessage follows
            // the same route as the other errors.
            Timber.e("$logTag: Intent is null")
            showMessage(getStringResource("genericErrorMessage"), false)
        }
    }
}
