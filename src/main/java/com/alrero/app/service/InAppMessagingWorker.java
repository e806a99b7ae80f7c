package com.alrero.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.manager.AppDataManager;
import app.core.platform.data.PreferenceProvider;

/**
 * Sets the chat up in the background: loads the chat profile from the backend with the org's key;
 * AppDataManager.loadChatDetails then saves the chat user, starts the chat SDK and logs in.
 */
public class InAppMessagingWorker extends Worker {

    public InAppMessagingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppDataManager.getInstance().loadChatDetails(PreferenceProvider.getPreferences().getEncryptionKey(getApplicationContext()));
        return Result.success();
    }
}
