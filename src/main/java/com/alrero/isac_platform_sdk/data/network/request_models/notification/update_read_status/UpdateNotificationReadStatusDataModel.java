/*
 * Describes one notification whose read flag should change, serialized by Gson under the keys
 * "id", "readByUser" and "recver" and collected into UpdateNotificationReadStatusRequest's "data"
 * list.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status;

import com.google.gson.annotations.SerializedName;

public class UpdateNotificationReadStatusDataModel {

    @SerializedName("id")
    private String id;
    /**
     * Gson maps the field, not the isRead()/setRead() accessors, to "readByUser", so the field can
     * be renamed without changing the JSON as long as this annotation stays.
     */
    @SerializedName("readByUser")
    private boolean isRead;
    @SerializedName("recver")
    private int recordVersion;

    public UpdateNotificationReadStatusDataModel() {
    }

    public String getId() {
        return id;
    }

    public int getRecordVersion() {
        return recordVersion;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRecordVersion(int recordVersion) {
        this.recordVersion = recordVersion;
    }

    /**
     * Arguments follow the order id, read flag, record version; the no-arg constructor instead
     * leaves the flag false and the version 0, and both are still sent.
     */
    public UpdateNotificationReadStatusDataModel(String id, boolean isRead, int recordVersion) {
        this.id = id;
        this.isRead = isRead;
        this.recordVersion = recordVersion;
    }
}
