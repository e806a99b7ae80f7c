/*
 * Presenter that searches places for a marker screen. getPlacePredictions sends the URL and a
 * language code to the data manager with predictionCallback. That callback passes a non-empty
 * prediction list to the view, or on error shows a dialog.
 */
package app.ui.presenter.markermove;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.PlacesAutoCompleteResponse;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.util2.CommonUtils;

public class MarkerMovePresenter<V extends MarkerMoveView> extends BasePresenter<V> implements MarkerMovePresenterApi<V> {
    /**
     * Public and final, so one callback object serves every search. A null or empty prediction
     * list makes no view call at all.
     */
    public final ApiModule.CustomCallback<PlacesAutoCompleteResponse> predictionCallback = new ApiModule.CustomCallback<PlacesAutoCompleteResponse>() {
        @Override
        public void onSuccess(PlacesAutoCompleteResponse response) {
            if (response.getPredictions() != null && response.getPredictions().size() > 0) {
                if (getMvpView() != null) {
                    getMvpView().showPredictions(response.getPredictions());
                }
            }
        }

        @Override
        public void onError(String statusCode, String errorTitle, String errorMessage, ISACException isacException) {
            if (getMvpView() != null) {
                getMvpView().showDialog("MarkerMovePresenter", statusCode, errorTitle, errorMessage);
            }
        }
    };

    @Override
    public void getPlacePredictions(String url) {
        String userLanguage = CommonUtils.getLanguageCode();
        // A null or empty language code falls back to "en"; a code such as "de" is passed on
        // unchanged.
        if (userLanguage == null || userLanguage.isEmpty()) {
            getDataManager().searchPlaces(url, "en", predictionCallback);
        } else {
            getDataManager().searchPlaces(url, userLanguage, predictionCallback);
        }
    }
}
