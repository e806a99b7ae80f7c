/*
 * Outcome listener: onSuccess receives a Result, while onError receives a message and a throwable,
 * either of which may be null.
 */
package app.data.callback;

import androidx.annotation.Nullable;

public interface Callback<T> {
    void onSuccess(Result<T> result);

    void onError(@Nullable String errorMsg, @Nullable Throwable throwable);
}
