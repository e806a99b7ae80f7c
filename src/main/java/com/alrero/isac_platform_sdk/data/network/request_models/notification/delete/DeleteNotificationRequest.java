/*
 * Wraps the notifications to delete in one body, serialized as {"data": [...]} with one
 * DeleteNotificationDataModel object per entry; the list reference is stored as given, not copied.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.notification.delete;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteNotificationRequest {

    @SerializedName("data")
    private List<DeleteNotificationDataModel> data;

    public DeleteNotificationRequest() {
    }

    public List<DeleteNotificationDataModel> getData() {
        return data;
    }

    public void setData(List<DeleteNotificationDataModel> data) {
        this.data = data;
    }

    public DeleteNotificationRequest(List<DeleteNotificationDataModel> data) {
        this.data = data;
    }
}
