/*
 * Serialisable holder for three texts, a title, a button title and an alert button title, each
 * mapped to the JSON key of the same name. @Expose only takes effect when Gson is set to skip
 * unannotated fields.
 */
package com.alrero.isac_platform_sdk.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoCheckModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("buttonTitle")
    private String buttonTitle;

    @Expose
    @SerializedName("alertButtonTitle")
    private String alertButtonTitle;

    /**
     * Leaves all three titles null.
     */
    public GeoCheckModel() {

    }

    public String getAlertButtonTitle() {
        return alertButtonTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAlertButtonTitle(String alertButtonTitle) {
        this.alertButtonTitle = alertButtonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Arguments follow field order: title, button title, then alert button title.
     */
    public GeoCheckModel(String title, String buttonTitle, String alertButtonTitle) {
        this.title = title;
        this.buttonTitle = buttonTitle;
        this.alertButtonTitle = alertButtonTitle;
    }
}
