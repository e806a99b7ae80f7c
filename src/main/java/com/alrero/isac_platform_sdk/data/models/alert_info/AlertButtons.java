/*
 * Holds the two button labels of an alert; Gson fills them from JSON, and Java serialization
 * carries the object between components. AlertInfoModel nests one instance under its alertButtons
 * key.
 */
package com.alrero.isac_platform_sdk.data.models.alert_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertButtons implements Serializable {
    /**
     * The JSON key differs from the field name. Renaming the field is harmless, but changing this
     * key stops Gson from filling it.
     */
    @SerializedName("primaryButton")
    @Expose
    private String positiveButtonText;

    @SerializedName("secondaryButton")
    @Expose
    private String negativeButtonText;

    public AlertButtons() {
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public AlertButtons(String positiveButtonText, String negativeButtonText) {
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
    }
}
