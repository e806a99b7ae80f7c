/*
 * Wraps a response whose JSON "data" array Gson maps into a list of configuration entries, on top
 * of the fields BaseResponse carries.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.org_config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import java.util.List;

public class OrgConfigResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<OrgConfigResponseModel> data;

    public List<OrgConfigResponseModel> getData() {
        return data;
    }

    public void setData(List<OrgConfigResponseModel> data) {
        this.data = data;
    }

    public OrgConfigResponse(List<OrgConfigResponseModel> data) {
        this.data = data;
    }

    /**
     * Gson can build objects through this empty constructor; data then stays null if the JSON has
     * no "data" key.
     */
    public OrgConfigResponse() {
    }
}
