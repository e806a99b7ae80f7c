package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One instance id in a failed workflow reply's "data" array.
 */
public class InstanceId {

    @SerializedName("id") @Expose private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
