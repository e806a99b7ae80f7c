package com.alrero.isac_platform_sdk.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.data.manager2.AppDataManager

import timber.log.Timber

/**
 * Scheduling sync process using WorkManager.
 *
 * @property context the application context needed for this function.
 * @see Worker
 * @see Context
 */
class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(
    context,
    workerParams
) {

    private val logTag = NotificationWorker::class.java.simpleName

    /**
     * Use this to sync notifications.
     *
     *
     * @return Returns the result of the work. This indicates whether the work
     * succeeded, or whether was a failure and if any retry needs to be
     * scheduled.
     */
    override fun doWork(): Result {
        // The sync runs only when logged in and isEnabled is false.
        if (AppDataManager.getInstance().isLoggedIn) {
            if (!AppDataManager.getInstance().isEnabled) {
                // It is getting the upload only status from work request.
                val uploadOnly = inputData.getBoolean("uploadOnly", false)
                val appDataManager = AppDataManager.getInstance()
                if (uploadOnly) {
                    Timber.v("$logTag: NotificationWorker : Syncing notification with uploadOnly $uploadOnly")
                    // uploadOnly=true maps to setOfflineMode(false), and false or absent input
                    // maps to true; the flag is inverted.
                    appDataManager.setOfflineMode(false, null)
                } else {
                    Timber.v("$logTag: NotificationWorker : Syncing notification with uploadOnly $uploadOnly")
                    appDataManager.setOfflineMode(true, null)
                }
            } else {
                Timber.v("$logTag: NotificationWorker : user is not logged in or user relogin is true")
            }
        } else {
            Timber.v("$logTag: NotificationWorker : user is not logged in or user relogin is true")
        }

        // Always reports success, so a skipped sync is never retried by WorkManager.
        return Result.success()
    }
}
