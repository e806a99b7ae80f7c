/*
 * Pairs a processId with a LocationStatusContextVarModel, so the JSON takes the shape processId
 * plus contextVar holding a "data" list of status entries.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.location_status;

import com.google.gson.annotations.SerializedName;

public class SendLocationStatusDataModel {
    @SerializedName("processId")
    private String processId;

    /**
     * Serialized as "contextVar", the same key CancelSubTaskDataModel uses, but here it holds a
     * typed object instead of a free-form map.
     */
    @SerializedName("contextVar")
    private LocationStatusContextVarModel locationStatusContextVarModel;

    public SendLocationStatusDataModel() {
    }

    public LocationStatusContextVarModel getLocationStatusContextVarModel() {
        return locationStatusContextVarModel;
    }

    public String getProcessId() {
        return processId;
    }

    public void setLocationStatusContextVarModel(LocationStatusContextVarModel locationStatusContextVarModel) {
        this.locationStatusContextVarModel = locationStatusContextVarModel;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public SendLocationStatusDataModel(String processId, LocationStatusContextVarModel locationStatusContextVarModel) {
        this.processId = processId;
        this.locationStatusContextVarModel = locationStatusContextVarModel;
    }


}
