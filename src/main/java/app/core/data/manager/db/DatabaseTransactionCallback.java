package app.core.data.manager.db;

import app.data.callback.Callback;
import app.data.callback.Result;

/**
 * A data manager Callback whose result arrives wrapped in a DatabaseTransactionSuccessResponse.
 */
public interface DatabaseTransactionCallback<T> extends Callback<T> {

    void onSuccess(DatabaseTransactionSuccessResponse<T> response);

    @Override
    default void onSuccess(Result<T> result) {
        onSuccess(new DatabaseTransactionSuccessResponse<>(result.getValue()));
    }
}
