/*
 * Gson model for the left header button: an id, an image resource name read from "image", an
 * action read from "action", and an enabled flag kept as a string. The Java field names differ
 * from the JSON keys, so renaming imageResourceName or buttonAction is harmless only while their
 * @SerializedName values stay the same. The accessors only read and assign.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageHeaderLeftButtonModel implements Serializable {


    @Expose
    @SerializedName("id")
    private String id;


    @Expose
    @SerializedName("image")
    private String imageResourceName;


    @Expose
    @SerializedName("action")
    private String buttonAction;

    /**
     * A string rather than a boolean, so whatever text the JSON holds is passed through unchanged.
     */
    @Expose
    @SerializedName("enabled")
    private String enabled;


    public PageHeaderLeftButtonModel() {
    }

    public PageHeaderLeftButtonModel(String id, String imageResourceName, String buttonAction, String enabled) {
        this.id = id;
        this.imageResourceName = imageResourceName;
        this.buttonAction = buttonAction;
        this.enabled = enabled;
    }


    public String getButtonAction() {
        return this.buttonAction;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public String getId() {
        return this.id;
    }

    public String getImageResourceName() {
        return this.imageResourceName;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageResourceName(String imageResourceName) {
        this.imageResourceName = imageResourceName;
    }

}
