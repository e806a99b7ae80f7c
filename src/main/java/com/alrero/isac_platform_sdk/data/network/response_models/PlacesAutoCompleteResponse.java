package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Places autocomplete reply. It does not extend BaseResponse: its "status" is a text such as "OK".
 */
public class PlacesAutoCompleteResponse {

    @SerializedName("predictions") @Expose private List<Prediction> predictions;
    @SerializedName("status") @Expose private String status;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }
}
