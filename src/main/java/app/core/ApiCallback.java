/*
 * API result callback: a typed value on success, or a message and exception on failure.
 */
package app.core;

import androidx.annotation.NonNull;

import com.alrero.isac_platform_sdk.exception.ISACAPIException;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(String message, @NonNull ISACAPIException exception);
}
