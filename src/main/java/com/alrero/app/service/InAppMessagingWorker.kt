package com.alrero.app.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import timber.log.Timber

/**
 * Fetches the signed-in user's chat profile (/integrations/sendbird/getSendbirdProfile) and starts
 * the chat with it; queued when chat is enabled but its application id is not known yet.
 */
class InAppMessagingWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val sdkData = app.data.manager2.AppDataManager.getInstance()
        if (!sdkData.isLoggedIn) {
            Timber.v("InAppMessagingWorker: user is not logged in")
            return Result.success()
        }
        // The org's key unwraps the chat secrets in the answer (AppDataManager.loadChatDetails).
        app.data.manager.AppDataManager.getInstance().loadChatDetails(sdkData.getKey1())
        return Result.success()
    }
}
