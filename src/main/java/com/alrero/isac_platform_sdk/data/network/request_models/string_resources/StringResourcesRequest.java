/*
 * Envelope that sends a list of StringResourceDataModel entries under the JSON key data. It holds
 * the caller's list reference without copying it.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.string_resources;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StringResourcesRequest {
    @SerializedName("data")
    private List<StringResourceDataModel> data;

    public StringResourcesRequest() {
    }

    public List<StringResourceDataModel> getData() {
        return this.data;
    }

    public void setData(List<StringResourceDataModel> data) {
        this.data = data;
    }

    public StringResourcesRequest(List<StringResourceDataModel> data) {
        this.data = data;
    }
}
