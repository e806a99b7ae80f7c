/*
 * Finishes an API string fetch once the collected resources have been written. On success it
 * stamps the update time for the app locale, broadcasts the refresh, empties the presenter's list
 * and ends the fetch. On failure it ends the fetch and reports a database error. In both cases
 * finishStringFetch resets paging and triggers the user data fetch, and the loading indicator is
 * hidden if a view is attached.
 */
package com.alrero.app.ui.base;

import androidx.annotation.Nullable;

import app.data.callback.Callback;
import app.data.callback.Result;
import app.util2.DateTimeUtils;

public class StringInsertListener implements Callback<Object> {
    public final StringResourcesCallback callback;

    public StringInsertListener(final StringResourcesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(@Nullable String message, @Nullable Throwable throwable) {

        // just finish and continue further operation
        callback.finishStringFetch();

        if (callback.presenter.getMvpView() != null) {
            callback.presenter.getViewCallbacks().hideLoading();//hide progress

            callback.presenter.getViewCallbacks().onDatabaseError("BasePresenter", message, throwable);
        }
    }

    @Override
    public void onSuccess(Result<Object> databaseTransactionSuccessResponse) {
        callback.presenter.getDataManager().setStringResourcesUpdatedAt(callback.presenter.getDataManager().getAppLocale(), DateTimeUtils.nowUtcWithMillis());

        callback.presenter.notifyStringResourcesFetched();
        // Cleared only after the insert has finished, because saveStringResources reads this same
        // list.
        callback.presenter.clearStringResources();
        callback.finishStringFetch();
        if (callback.presenter.getMvpView() != null) {
            callback.presenter.getViewCallbacks().hideLoading();//hide progress
        }
    }
}
