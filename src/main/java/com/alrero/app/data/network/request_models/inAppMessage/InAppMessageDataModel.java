/*
 * Gson model for one entry in the data list of an in-app message request, carrying a single
 * standardKey string.
 */
package com.alrero.app.data.network.request_models.inAppMessage;

import com.google.gson.annotations.SerializedName;

public class InAppMessageDataModel {
    @SerializedName("standardKey")
    private String standardKey;


    public InAppMessageDataModel() {
    }

    public String getStandardKey() {
        return standardKey;
    }

    public void setStandardKey(String standardKey) {
        this.standardKey = standardKey;
    }


    public InAppMessageDataModel(String standardKey) {
        this.standardKey = standardKey;

    }
}
