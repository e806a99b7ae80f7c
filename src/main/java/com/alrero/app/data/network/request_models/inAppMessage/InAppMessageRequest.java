/*
 * Request body for fetchInAppChatDetailsApi: a list of InAppMessageDataModel entries that Gson
 * writes under the data key.
 */
package com.alrero.app.data.network.request_models.inAppMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InAppMessageRequest {
    @SerializedName("data")
    private List<InAppMessageDataModel> data;

    public InAppMessageRequest() {
    }

    public List<InAppMessageDataModel> getData() {
        return data;
    }

    public void setData(List<InAppMessageDataModel> data) {
        this.data = data;
    }


    /**
     * Keeps the caller's list itself, so later changes to that list also change this request.
     */
    public InAppMessageRequest(List<InAppMessageDataModel> data) {
        this.data = data;

    }
}
