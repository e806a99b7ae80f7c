package com.alrero.isac_platform_sdk.data.network.response_models.canceled_or_completed_instances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One instance of the canceled or completed instances query; only its id is read.
 */
public class CanceledOrCompletedInstanceModel {

    @SerializedName("id") @Expose private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
