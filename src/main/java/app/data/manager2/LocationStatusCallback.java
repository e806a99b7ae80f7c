/*
 * Handles the reply to sending a batch of location statuses. Success passes the same statuses list
 * to AppDataManager.deleteNotificationIds; an error only logs the server's message and leaves the
 * list untouched.
 */
package app.data.manager2;

import android.util.Log;

import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.util2.AppLogger;

import java.util.List;

import timber.log.Timber;

public class LocationStatusCallback extends ApiModule.CustomCallback<BaseResponse> {

    public final AppDataManager appDataManager;
    /**
     * Raw list kept exactly as given and handed unchanged to deleteNotificationIds on success.
     */
    public final List statuses;

    public LocationStatusCallback(AppDataManager appDataManager, List statuses) {
        this.appDataManager = appDataManager;
        this.statuses = statuses;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        Timber.d("%s: Location statuses sent to the server successfully.", "AppDataManager");
        AppDataManager.deleteNotificationIds(appDataManager, statuses);
    }

    @Override
    public void onError(String errorCode, String errorType, String errorMessage, ISACException ex) {
        AppLogger.logMessage(errorMessage, "AppDataManager", Log.ERROR);
    }

}
