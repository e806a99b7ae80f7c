/*
 * Groups UserConfigDataModel entries into one request body, which Gson writes as a list under the
 * key data.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserConfigRequest {
    @SerializedName("data")
    private List<UserConfigDataModel> data;

    public UserConfigRequest() {
    }

    public List<UserConfigDataModel> getData() {
        return this.data;
    }

    public void setData(List<UserConfigDataModel> data) {
        this.data = data;
    }

    public UserConfigRequest(List<UserConfigDataModel> data) {
        this.data = data;
    }
}
