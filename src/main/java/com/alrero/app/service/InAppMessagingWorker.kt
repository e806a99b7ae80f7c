package com.alrero.app.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.security.SecureRandom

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
            // As DataDogWorker does: a fresh 16-character key (an AES-128 key) goes with the request
            // as its standardKey; the backend wraps the profile's secret key with it.
            chat.loadChatDetails(randomKey(16))
        } else {
            Timber.v("InAppMessagingWorker: user is not logged in or chat is not enabled")
        }
        return Result.success()
    }

    private fun randomKey(length: Int): String {
        val charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = SecureRandom()
        return String(CharArray(length) { charset[random.nextInt(charset.length)] })
    }
}
