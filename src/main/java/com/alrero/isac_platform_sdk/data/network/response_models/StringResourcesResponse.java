package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.data.model.ResourceAccessRequest;

import java.util.List;

/**
 * There is no no-arg constructor. Gson then builds the object without running any constructor, so
 * data is only what the JSON supplies.
 */
public class StringResourcesResponse extends BaseResponse {

    @SerializedName("data") @Expose private List<ResourceAccessRequest> data;

    public StringResourcesResponse(List<ResourceAccessRequest> data) {
        this.data = data;
    }

    public List<ResourceAccessRequest> getData() {
        return data;
    }

    public void setData(List<ResourceAccessRequest> data) {
        this.data = data;
    }

}
