/*
 * Maps a response's JSON "data" array to a list of ReferenceDataModel wrappers, each holding one
 * ReferenceData, and inherits the rest from BaseResponse.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.ref_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class ReferenceDataResponse extends BaseResponse {
    /**
     * Stays null when the JSON omits "data", so check it before looping.
     */
    @SerializedName("data")
    @Expose
    private List<ReferenceDataModel> data;

    public List<ReferenceDataModel> getData() {
        return data;
    }

    public void setData(List<ReferenceDataModel> data) {
        this.data = data;
    }

    public ReferenceDataResponse(List<ReferenceDataModel> data) {
        this.data = data;
    }

    public ReferenceDataResponse() {
    }
}
