/*
 * Request body for changing the read status of notifications in bulk: Gson emits {"data": [...]}
 * where each element is an UpdateNotificationReadStatusDataModel, so several notifications go in
 * one call.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateNotificationReadStatusRequest {

    @SerializedName("data")
    private List<UpdateNotificationReadStatusDataModel> data;

    public UpdateNotificationReadStatusRequest() {
    }

    public List<UpdateNotificationReadStatusDataModel> getData() {
        return data;
    }

    public void setData(List<UpdateNotificationReadStatusDataModel> data) {
        this.data = data;
    }

    public UpdateNotificationReadStatusRequest(List<UpdateNotificationReadStatusDataModel> data) {
        this.data = data;
    }
}
