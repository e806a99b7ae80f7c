/*
 * Request body for fetchInAppChatUsersApi, wrapping InAppMessageUserDataModel entries in a list
 * that Gson writes under the data key.
 */
package com.alrero.app.data.network.request_models.inAppMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InAppMessageUserRequest {

    /**
     * The field is public, so it can be set directly as well as through setData or the
     * constructor.
     */
    @SerializedName("data")
    public List<InAppMessageUserDataModel> data;

    public InAppMessageUserRequest() {
    }

    public List<InAppMessageUserDataModel> getData() {
        return data;
    }

    public void setData(List<InAppMessageUserDataModel> data) {
        this.data = data;
    }

    public InAppMessageUserRequest(List<InAppMessageUserDataModel> data) {
        this.data = data;
    }
}
