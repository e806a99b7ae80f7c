/*
 * Envelope that places a list of FcmInfoDataModel items under the JSON key "data"; the no-argument
 * constructor leaves that list null until setData is called.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.fcm_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FcmInfoRequest {

    @SerializedName("data")
    private List<FcmInfoDataModel> data;

    public FcmInfoRequest() {
    }

    public List<FcmInfoDataModel> getData() {
        return data;
    }

    public void setData(List<FcmInfoDataModel> data) {
        this.data = data;
    }

    public FcmInfoRequest(List<FcmInfoDataModel> data) {
        this.data = data;
    }
    
}
