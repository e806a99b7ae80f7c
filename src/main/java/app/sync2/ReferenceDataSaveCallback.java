/*
 * Reports the outcome of one reference-data save to the ApiCallback held by the
 * ReferenceDataCallback it was made for.
 */
package app.sync2;

import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.data.callback.Callback;
import app.data.callback.Result;

public class ReferenceDataSaveCallback implements Callback<Object> {

    public final ReferenceDataCallback outer;

    public ReferenceDataSaveCallback(ReferenceDataCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Result<Object> successResult) {
        // Success passes null, not the reference-data response.
        outer.callback.onSuccess(null);
    }

    /**
     * Save failures are passed on to the caller as an error.
     */
    @Override
    public void onError(@Nullable String message, @Nullable Throwable throwable) {
        // String.valueOf turns a null message into the text "null", which serves as both message
        // and messageId.
        outer.callback.onFailure(message, new ISACAPIException(String.valueOf(message), String.valueOf(message), throwable));
    }

}
