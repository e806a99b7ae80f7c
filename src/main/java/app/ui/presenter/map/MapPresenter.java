/*
 * Presenter for a map screen that returns the checked-in latitude and longitude from the data
 * manager as strings. Its constructor builds a location callback. On success the callback would
 * report the found position and the markerDraggable field to the view. On error it would show a
 * dialog and finish a MapMarkerActivity.
 */
package app.ui.presenter.map;

import com.alrero.app.ui.activities.map_marker.MapMarkerActivity;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.GeoLocationResponse;
import com.alrero.isac_platform_sdk.exception.ISACException;

public class MapPresenter<V extends MapView> extends BasePresenter<V> implements MapPresenterApi<V> {
    private static final String TAG = "g";
    /**
     * Sent to the view along with each found location.
     */
    private boolean markerDraggable;

    public MapPresenter() {
        // The callback is built here but never passed on.
        ApiModule.CustomCallback<GeoLocationResponse> obtainCurrentLocationCallback = new ApiModule.CustomCallback<GeoLocationResponse>() {
            @Override
            public void onSuccess(GeoLocationResponse object) {
                double lat = object.getLocation().getLat();
                double lng = object.getLocation().getLng();
                // Skips the update when no view is attached.
                if (getMvpView() != null) {
                    getMvpView().onLocationFound(lat, lng, markerDraggable);
                }
            }

            @Override
            public void onError(String serverErrorCode, String errorTitle, String errorMessage, ISACException e) {
                if (getMvpView() != null) {
                    // After the dialog, the view is cast to MapMarkerActivity and finished, so on
                    // this path the view must be that activity or the cast throws.
                    getMvpView().showDialog(TAG, serverErrorCode, errorTitle, errorMessage);
                    ((MapMarkerActivity) getMvpView()).finish();
                }
            }
        };
    }

    /** The device's last known position, as the data manager keeps it (empty when none). */
    @Override
    public String getCheckedInLatitude() {
        return getDataManager().getLatitude();
    }

    @Override
    public String getCheckedInLongitude() {
        // Read from the same data manager as the latitude, and also returned as a string.
        return getDataManager().getLongitude();
    }
}
