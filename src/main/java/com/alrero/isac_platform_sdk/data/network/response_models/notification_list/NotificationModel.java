/*
 * Represents one notification as Gson reads it from JSON, together with fields that the JSON
 * mapping does not fill. Several exposed fields come from keys whose names differ from the field
 * names, so renaming a field must keep its @SerializedName value. When Gson is set to skip
 * unexposed fields, the unannotated fields (modified date, selected and seen) are filled only
 * through setters or the full constructor. Serializable lets the whole object, including its
 * nested payload, be passed with Java serialization.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.notification_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    private String modifiedDate;

    @Expose
    @SerializedName("dataPayload")
    private NotificationDataPayload notificationDataPayload;

    /**
     * The "readByUser" key feeds isRead and the "archived" key feeds isDeleted, and a missing key
     * leaves either one false.
     */
    @Expose
    @SerializedName("readByUser")
    private boolean isRead;

    @Expose
    @SerializedName("archived")
    private boolean isDeleted;

    /**
     * Taken from the "recver" key, and it stays at 0 when that key is missing.
     */
    @Expose
    @SerializedName("recver")
    private int recordVersion;

    /**
     * These fields are not annotated, so a Gson set to skip unexposed fields never fills them.
     * They start false and change only through their setters or the constructor.
     */
    private boolean isSelected, isSeen;

    public NotificationModel() {
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public NotificationDataPayload getNotificationDataPayload() {
        return notificationDataPayload;
    }

    public int getRecordVersion()
    {
        return recordVersion;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isSeen()
    {
        return isSeen;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNotificationDataPayload(NotificationDataPayload notificationDataPayload) {
        this.notificationDataPayload = notificationDataPayload;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRecordVersion(int recordVersion)
    {
        this.recordVersion = recordVersion;
    }

    public void setSeen(boolean seen)
    {
        isSeen = seen;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NotificationModel(String id, String title, String message, String createdDate,
                             String modifiedDate, NotificationDataPayload notificationDataPayload,
                             boolean isRead, boolean isDeleted, int recordVersion, boolean isSelected, boolean isSeen)
    {
        this.id = id;
        this.title = title;
        this.message = message;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.notificationDataPayload = notificationDataPayload;
        this.isRead = isRead;
        this.isDeleted = isDeleted;
        this.recordVersion = recordVersion;
        this.isSelected = isSelected;
        this.isSeen = isSeen;
    }
}
