package com.alrero.isac_platform_sdk.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.data.manager2.AppDataManager

import timber.log.Timber

/**
 * Scheduling clean up process using WorkManager.
 *
 * @property context the application context needed for this function.
 * @see Worker
 * @see Context
 */
class OrgConfigWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * This tag comes from NotificationWorker, so this worker's log lines carry that class name.
     */
    private val logTag = NotificationWorker::class.java.simpleName

    /**
     * Use this to run the clean up when the user is logged in and no re-login is needed.
     *
     *
     * @return Returns the result of the work. This indicates whether the work
     * succeeded, or whether was a failure and if any retry needs to be
     * scheduled.
     */
    override fun doWork(): Result {
        if (AppDataManager.getInstance().isLoggedIn) {
            if (!AppDataManager.getInstance().isEnabled) {
                // cleanUp runs only for a logged-in user with isEnabled false; the other cases
                // only log.
                AppDataManager.getInstance().cleanUp()
            } else {
                Timber.v("$logTag: OrgConfigWorker : user is not logged in or user re-login is true")
            }
        } else {
            Timber.v("$logTag: OrgConfigWorker : user is not logged in or user re-login is true")
        }
        // Always reports success, so WorkManager does not retry skipped runs.
        return Result.success()
    }
}
