package com.alrero.app.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import timber.log.Timber

/**
 * Sets chat up in the background: for a signed-in user of an org with chat enabled, fetches the
 * chat profile from the backend; loadChatDetails stores it, initialises the chat SDK and logs in.
 */
class InAppMessagingWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val manager = app.data.manager2.AppDataManager.getInstance()
        val chat = app.data.manager.AppDataManager.getInstance()
        if (manager.isLoggedIn && chat.isSendbirdEnabled) {
            // The org id is the org-specific key that unwraps the per-user secret.
            chat.loadChatDetails(manager.orgId)
        } else {
            Timber.v("InAppMessagingWorker: user is not logged in or chat is not enabled")
        }
        return Result.success()
    }
}
