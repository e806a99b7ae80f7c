package com.alrero.isac_platform_sdk.exception;

import androidx.annotation.NonNull;

/**
 * Base checked exception for the SDK; subclasses add display details.
 */
public class ISACException extends Exception {
    public ISACException(@NonNull String message) {
        super(message);
    }

    public ISACException(Throwable e) {
        super(e);
    }
}
