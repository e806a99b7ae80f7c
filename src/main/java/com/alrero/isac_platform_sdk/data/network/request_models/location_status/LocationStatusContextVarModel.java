/*
 * Wraps a list of LocationStatusModel entries so that it nests as a single object inside the
 * contextVar of SendLocationStatusDataModel.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.location_status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationStatusContextVarModel {
    /**
     * The Java field name differs from its JSON key, so Gson reads and writes this list as "data".
     */
    @SerializedName("data")
    private List<LocationStatusModel> locationStatusModels;

    public LocationStatusContextVarModel() {
    }

    public List<LocationStatusModel> getLocationStatusModels() {
        return locationStatusModels;
    }

    public void setLocationStatusModels(List<LocationStatusModel> locationStatusModels) {
        this.locationStatusModels = locationStatusModels;
    }

    public LocationStatusContextVarModel(List<LocationStatusModel> locationStatusModels) {
        this.locationStatusModels = locationStatusModels;
    }
    
    
    
}
