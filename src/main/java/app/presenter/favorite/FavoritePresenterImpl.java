/*
 * Loads favourite items through the DataManager given to the constructor and hands them to a
 * FavoriteView as lists of key-value maps. fetchFavItem shows loading and asks updateFavourites
 * for a page. On either outcome it hides loading, then shows the items or reports the error.
 * searchFavItems asks fetchFavouriteItems for a numbered page and shows the result without
 * touching the loading indicator. It also updates the shared hasMore flag, which callers read
 * through isHasMore to decide whether another page exists.
 */
package app.presenter.favorite;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.FavItemResponse;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.data.manager2.DataManager;

import java.util.Map;

public class FavoritePresenterImpl<V extends FavoriteView> extends BasePresenter<V> {

    /**
     * Starts false. In this class only searchFavItems sets it, and only on a non-empty page, so an
     * empty page or an error keeps the earlier value.
     */
    public boolean hasMore;

    public FavoritePresenterImpl(DataManager dataManager) {
        super(dataManager);
    }


    public void fetchFavItem(String nearBy, Map<String, Object> postBody, int pageSize){
        // This call does not null-check the view, unlike the callbacks, so a view must be attached
        // before fetchFavItem is called.
        getMvpView().showLoading();
        getDataManager().updateFavourites(nearBy, postBody, new ApiModule.CustomCallback<FavItemResponse>() {
            @Override
            public void onSuccess(FavItemResponse favItemResponse) {
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    // A null response or null data still hides loading but shows nothing.
                    if (favItemResponse != null && favItemResponse.getData() != null) {
                        getMvpView().showFavItems(favItemResponse.getData());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String userMessage, String developerMessage, ISACException e) {
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().onApiError("SearchQueryItemPresenter", errorCode, userMessage, developerMessage);
                }
            }
        }, pageSize);
    }

    public boolean isHasMore() {
        return hasMore;
    }


    public void searchFavItems(String searchKey, String state, String type, int pageNo, int pageSize) {
        getDataManager().fetchFavouriteItems(searchKey, state, type, new ApiModule.CustomCallback<FavItemResponse>(){

            @Override
            public void onSuccess(FavItemResponse favItemResponse) {
                if (getMvpView() != null) {
                    // Data is passed to the view as it is, even when it is empty; only the hasMore
                    // update below needs a non-empty list.
                    getMvpView().showFavItems(favItemResponse.getData());
                    // Example: batch 2 of size 20 with a count of 45 gives 40 < 45, so hasMore
                    // becomes true; with a count of 40 it becomes false.
                    if (favItemResponse.getData() != null && !favItemResponse.getData().isEmpty()) {
                        // More pages remain while the batches fetched so far cover fewer items than the total count
                        hasMore = favItemResponse.getData() != null && !favItemResponse.getData().isEmpty() && ((favItemResponse.getBatchNumber() * favItemResponse.getBatchSize()) < favItemResponse.getCount());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String userMessage, String developerMessage, ISACException e) {
                if (getMvpView() != null) {
                    // Errors leave hasMore unchanged, so the previous page's value stays in
                    // effect.
                    getMvpView().onApiError("SearchQueryItemPresenter", errorCode, userMessage, developerMessage);
                }
            }
        }, pageNo, pageSize);
    }
}
