/*
 * Turns the SDK's reference-data answer into the app's ApiCallback. Each returned
 * ReferenceDataModel has its attributes and context data written into the stored instance through
 * AppDataManager.updateInstanceData. A ReferenceDataSaveCallback relays each save's outcome back
 * through the callback field held here.
 */
package app.sync2;

import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceData;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataModel;
import com.alrero.isac_platform_sdk.data.network.response_models.ref_data.ReferenceDataResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.ApiCallback;
import app.data.manager2.AppDataManager;

import java.util.Map;

import timber.log.Timber;

/**
 * Saves the reference data for one instance at a given position. The outer callback succeeds
 * through ReferenceDataSaveCallback, or at once when the response has no reference data to save.
 */
public class ReferenceDataCallback extends ApiModule.CustomCallback<ReferenceDataResponse> {

    public final ApiCallback<ReferenceDataResponse> callback;
    public final String instanceId;
    /**
     * instanceId and position go unchanged into every updateInstanceData call, so all items of one
     * response are written to the same instance slot.
     */
    public final int position;

    public ReferenceDataCallback(RemoteSyncManager outer, ApiCallback<ReferenceDataResponse> callback, String instanceId, int position) {
        this.callback = callback;
        this.instanceId = instanceId;
        this.position = position;
    }

    @Override
    public void onSuccess(ReferenceDataResponse body) {
        if (body.getData() != null && body.getData().size() > 0) {
            Timber.d("%s:  Reference data : body : %s ", "ISACRemoteSyncManager", body.getData());
            for (ReferenceDataModel ref : body.getData()) {
                ReferenceData rawData = ref.getReferenceData();
                Map<String, Object> attributes = rawData.getAttributes();
                Map<String, Object> contextData = rawData.getContextData();
                // One save runs per item, each with its own ReferenceDataSaveCallback, so a
                // response with three items can report to the caller three times, once per save.
                AppDataManager.getInstance().updateInstanceData(instanceId, position, attributes, contextData, new ReferenceDataSaveCallback(this));
            }
        } else {
            Timber.d("%s: Task not received from Reference data API", "ISACRemoteSyncManager");
            // Here the caller gets the untouched response, whereas after a save it receives null.
            callback.onSuccess(body);
        }
    }

    @Override
    public void onError(@Nullable String failureType, @Nullable String message, @Nullable String messageId, @Nullable ISACException ex) {
        // failureType is passed through beside an ISACAPIException that keeps message, messageId
        // and the SDK exception as its cause.
        callback.onFailure(failureType, new ISACAPIException(message, messageId, ex));
    }

}
