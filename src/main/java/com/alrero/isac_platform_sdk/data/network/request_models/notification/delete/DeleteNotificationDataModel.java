/*
 * Describes one notification to delete, serialized by Gson as {"id": ..., "recver": ...}; lists of
 * it go into DeleteNotificationRequest's "data" array.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.notification.delete;

import com.google.gson.annotations.SerializedName;

public class DeleteNotificationDataModel {

    @SerializedName("id")
    private String id;

    /**
     * Being a primitive int, this is always written, so an instance built with the no-arg
     * constructor and never set sends "recver": 0.
     */
    @SerializedName("recver")
    private int recordVersion;

    public DeleteNotificationDataModel() {
    }

    public String getId() {
        return id;
    }

    public int getRecordVersion() {
        return recordVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordVersion(int recordVersion) {
        this.recordVersion = recordVersion;
    }

    public DeleteNotificationDataModel(String id, int recordVersion) {
        this.id = id;
        this.recordVersion = recordVersion;
    }
}
