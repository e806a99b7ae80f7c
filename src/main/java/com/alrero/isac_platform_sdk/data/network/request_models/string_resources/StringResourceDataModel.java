/*
 * Describes one entry of a string-resources request: a modified-date string and a target, both
 * written by Gson, plus the members inherited from PaginationModel.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.string_resources;

import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.request_models.base.PaginationModel;

public class StringResourceDataModel extends PaginationModel {
    /**
     * Stored as a plain string, so its format is whatever the caller supplies; nothing here parses
     * or checks it.
     */
    @SerializedName("modifiedDate")
    private String modifiedDate;
    @SerializedName("target")
    private String target;

    public StringResourceDataModel(String modifiedDate, String target) {
        this.modifiedDate = modifiedDate;
        this.target = target;
    }

    public String getModifiedDate() {
        return this.modifiedDate;
    }

    public String getTarget() {
        return this.target;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * No-argument constructor for Gson and for building the object through setters.
     */
    public StringResourceDataModel() {
    }
}
