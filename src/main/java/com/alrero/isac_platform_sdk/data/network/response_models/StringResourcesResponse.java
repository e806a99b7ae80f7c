/*
 * Wraps the data array of a reply as a list of StringResourceModel entries alongside the inherited
 * envelope fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.data.model.StringResourceModel;

import java.util.List;

public class StringResourcesResponse extends BaseResponse {

    @SerializedName("data") @Expose private List<StringResourceModel> data;

    /**
     * This is the only constructor and it takes the list, so Gson creates instances without
     * running any constructor and then sets fields from the JSON.
     */
    public StringResourcesResponse(List<StringResourceModel> data) {
        this.data = data;
    }

    public List<StringResourceModel> getData() {
        return data;
    }

    public void setData(List<StringResourceModel> data) {
        this.data = data;
    }

}
