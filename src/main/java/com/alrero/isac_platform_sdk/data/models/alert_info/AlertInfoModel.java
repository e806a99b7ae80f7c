/*
 * Describes an alert as a title, a message and an optional set of button labels. Gson reads it
 * from JSON, and it is passed between components as a Serializable object.
 */
package com.alrero.isac_platform_sdk.data.models.alert_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertInfoModel implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Gson reads the JSON key description into message, so code calling getMessage sees the
     * description text.
     */
    @SerializedName("description")
    @Expose
    private String message;

    /**
     * A nested object that stays null when the JSON lacks this key, so callers must check it
     * before reading button labels.
     */
    @SerializedName("alertButtons")
    @Expose
    private AlertButtons alertButtons;

    public AlertInfoModel() {
    }

    public AlertButtons getAlertButtons() {
        return alertButtons;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setAlertButtons(AlertButtons alertButtons) {
        this.alertButtons = alertButtons;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AlertInfoModel(String title, String message, AlertButtons alertButtons) {
        this.title = title;
        this.message = message;
        this.alertButtons = alertButtons;
    }
}
