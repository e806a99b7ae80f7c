/*
 * Handles the server's answer to sending one stored location. On success the row is deleted on the
 * database executor and the manager moves on to the next location. On failure only the error
 * message is logged, so the row stays and nothing advances.
 */
package app.data.manager2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.instance.dao.LocationEntity;
import app.util2.AppLogger;

import timber.log.Timber;

public class LocationSendCallback implements ApiCallback<BaseResponse> {

    public final AppDataManager appDataManager;
    public final LocationEntity location;

    public LocationSendCallback(AppDataManager appDataManager, LocationEntity location) {
        this.appDataManager = appDataManager;
        this.location = location;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        Timber.d("%s: Location sent to the server successfully.", "AppDataManager");
        // The delete is queued rather than run here, and processNextLocation is called right after
        // the queuing, not after the delete finishes.
        AppDataManager.getDbExecutor(appDataManager).execute(() -> sendLocation(location));
        appDataManager.processNextLocation();
    }

    @Override
    public void onFailure(String errorCode, @NonNull ISACAPIException ex) {
        AppLogger.logMessage(ex.getDisplayMessage(), "AppDataManager", Log.ERROR);
    }

    // the location was delivered, so it is removed from local storage
    private void sendLocation(LocationEntity location) {
        appDataManager.deleteLocation(location.getId());
    }

}
