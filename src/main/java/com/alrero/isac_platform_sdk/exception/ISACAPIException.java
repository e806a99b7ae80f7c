package com.alrero.isac_platform_sdk.exception;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.manager2.AppDataManager;

public class ISACAPIException extends ISACException {

    public String message;
    public String title;

    /**
     * The cause is accepted but not passed to the superclass, so it does not appear in the stack
     * trace.
     */
    public ISACAPIException(@NonNull String title, @NonNull String message, @Nullable Throwable cause) {
        super(message);
        this.title = title;
        this.message = message;
    }

    public ISACAPIException(@NonNull String message) {
        super(message);
        this.message = message;
    }

    /**
     * Falls back to a code message only when the title equals the localized default title, which
     * getTitle also returns for a null title.
     */
    @NonNull
    public String getDisplayMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        String errorTitle = AppDataManager.getInstance().getLocalizedString("defaultErrorTitle");
        if (errorTitle.equals(getTitle())) {
            return String.format("Received error with code %s", getTitle());
        }

        return "Failed with unknown error";
    }

    /**
     * Never null: a missing title is replaced by the localized default.
     */
    @NonNull
    public String getTitle() {
        return title == null ? AppDataManager.getInstance().getLocalizedString("defaultErrorTitle") : title;
    }
}
