/*
 * Carries a header for an instance list: a numeric SLA percentage plus the colours keyed to SLA
 * levels, read from JSON by Gson.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.task_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstanceListHeader implements Serializable {
    /**
     * A primitive double, so an absent or null value reads as 0.0 rather than null.
     */
    @SerializedName("slaPercentage")
    @Expose
    private double slaPercentage;

    /**
     * The JSON key "slaColor" maps to the differently named slaStatusColor field.
     */
    @SerializedName("slaColor")
    @Expose
    private SlaStatusColor slaStatusColor;

    public double getSlaPercentage() {
        return slaPercentage;
    }

    public SlaStatusColor getSlaStatusColor() {
        return slaStatusColor;
    }

    public void setSlaPercentage(double slaPercentage) {
        this.slaPercentage = slaPercentage;
    }

    public void setSlaStatusColor(SlaStatusColor slaStatusColor) {
        this.slaStatusColor = slaStatusColor;
    }

    public InstanceListHeader(double slaPercentage, SlaStatusColor slaStatusColor) {
        this.slaPercentage = slaPercentage;
        this.slaStatusColor = slaStatusColor;
    }

    public InstanceListHeader() {
    }
}
