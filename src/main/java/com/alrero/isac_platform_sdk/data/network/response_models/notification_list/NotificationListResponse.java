package com.alrero.isac_platform_sdk.data.network.response_models.notification_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import java.util.List;

/**
 * Wraps the "data" array of NotificationModel.
 */
public class NotificationListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<NotificationModel> data;

    public NotificationListResponse() {
    }

    public NotificationListResponse(List<NotificationModel> data) {
        this.data = data;
    }
    public List<NotificationModel> getData() {
        return data;
    }

    public void setData(List<NotificationModel> data) {
        this.data = data;
    }
}
