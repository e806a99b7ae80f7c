package com.alrero.isac_platform_sdk.data.network.response_models.reassigned_instances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One instance of the reassigned instances query; only its id is read.
 */
public class ReassignedInstanceModel {

    @SerializedName("id") @Expose private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
