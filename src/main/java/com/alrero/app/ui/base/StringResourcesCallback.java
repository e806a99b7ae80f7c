/*
 * Pages through the string resources API for one presenter. Each page is added to
 * presenter.stringResources and the next page is requested until the total count is covered, then
 * everything is inserted through StringInsertListener. A null or empty response falls back to the
 * strings already in the database. The paging position is kept in presenter.pageNumber, which this
 * class advances and resets to 1 when the fetch ends or fails.
 */
package com.alrero.app.ui.base;

import androidx.annotation.NonNull;

import com.alrero.app.utils.enums.StringSourceEnum;
import com.alrero.isac_platform_sdk.data.network.response_models.StringResourcesResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.sync2.AccountRepository;

public class StringResourcesCallback implements ApiCallback<StringResourcesResponse> {

    public final BasePresenter presenter;

    public StringResourcesCallback(BasePresenter basePresenter) {
        this.presenter = basePresenter;
    }

    /**
     * Called on each way a fetch can complete, so the next fetch starts at page 1 and the user
     * data is fetched after the strings.
     */
    public final void finishStringFetch() {
        presenter.pageNumber = 1;
        presenter.broadcastFetchUserData();
    }

    @Override
    public void onFailure(String code, @NonNull ISACAPIException apiException) {
        // A failed page resets paging and, with a view attached, logs the user out and returns to
        // login. Pages already collected remain in the list until clearStringResources runs.
        presenter.pageNumber = 1;

        if (presenter.getMvpView() != null) {
            presenter.getViewCallbacks().hideLoading();//hide progress

            presenter.getViewCallbacks().onApiError("BasePresenter", code, apiException.getTitle(), apiException.getDisplayMessage());
            AccountRepository.getInstance().logout(null);
            presenter.getViewCallbacks().openLoginScreen();
        }
    }

    @Override
    public void onSuccess(StringResourcesResponse stringResourcesResponse) {
        // A null response uses whatever strings the database holds and ends the fetch as though it
        // had completed.
        if (stringResourcesResponse == null) {
            presenter.loadStringResourcesFromDatabase();
            finishStringFetch();
            if (presenter.getMvpView() != null) {
                presenter.getViewCallbacks().hideLoading();
            }
        } else if (!stringResourcesResponse.getData().isEmpty()) {
            // A non-null response must carry a non-null data list, since it is read without a
            // check.
            presenter.stringResources.addAll(stringResourcesResponse.getData());

            // Requests the next page while the fetched pages of 200 do not cover the total count
            if (presenter.pageNumber * 200 < stringResourcesResponse.getCount()) {
                // For example, a count of 450 fetches page 1 (200 < 450), page 2 (400 < 450) and
                // page 3 (600 >= 450), then inserts all 450 rows.
                presenter.pageNumber++;
                presenter.fetchStringResources();
            } else {
                presenter.insertStringResourcesAsync(StringSourceEnum.STRING_RESOURCE_FROM_API,
                        presenter.stringResources,
                        new StringInsertListener(this));
            }
        } else {
            // An empty page, including page 1, reloads the database strings and the defaults.
            // Pages already collected in this fetch are not inserted.
            presenter.loadStringResourcesFromDatabase();
            presenter.loadDefaultStringResources();
            finishStringFetch();
            if (presenter.getMvpView() != null) {
                presenter.getViewCallbacks().hideLoading();
            }
        }
    }
}
