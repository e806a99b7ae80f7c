/*
 * Wraps the data array of a reply as a list of ConfigSetting entries alongside the inherited
 * envelope fields.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.data.model.ConfigSetting;

import java.util.List;

public class UserConfigResponse extends BaseResponse {
    /**
     * Null when data is absent.
     */
    @SerializedName("data") @Expose private List<ConfigSetting> data;

    public List<ConfigSetting> getData() {
        return data;
    }

    public void setData(List<ConfigSetting> data) {
        this.data = data;
    }
}
