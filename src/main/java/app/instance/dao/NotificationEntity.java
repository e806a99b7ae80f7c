/*
 * Room entity for the notification table, keyed by id. Each row holds the text, the dates, an
 * optional target (id, type, action title, url) and integer flags for read, deleted and seen.
 * toNotificationModel turns a row into the network NotificationModel: it copies the text and
 * dates, attaches a payload only when a target is present, and converts the read and deleted flags
 * to booleans.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationDataPayload;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

/**
 * id is the primary key and also a unique index, so insertAll's REPLACE overwrites a stored
 * notification that has the same id.
 */
@Entity(tableName = "notification", indices = {@Index(value = {"id"}, unique = true)})
public class NotificationEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String notificationId;
    @NonNull
    @ColumnInfo(name = "title")
    public String title;
    @NonNull
    @ColumnInfo(name = "message")
    public String message;
    @NonNull
    @ColumnInfo(name = "createdDate")
    public String createdDate;
    // Set by markDeleted and updateReadStatus; getDeletedNotifications and getReadNotifications
    // only return rows where it is not null.
    @ColumnInfo(name = "modifiedDate")
    public String modifiedDate;
    @ColumnInfo(name = "targetId")
    public String targetId;
    @ColumnInfo(name = "targetType")
    public String targetType;
    @ColumnInfo(name = "actionTitle")
    public String actionTitle;
    @ColumnInfo(name = "url")
    public String url;
    // 1 means read, and toNotificationModel maps any other value to false.
    @NonNull
    @ColumnInfo(name = "isRead")
    public int isRead;
    @NonNull
    @ColumnInfo(name = "isDeleted")
    public int isDeleted;
    // Passed through unchanged to the model.
    @NonNull
    @ColumnInfo(name = "recordVersion")
    public int recordVersion;
    // A NOT NULL column that toNotificationModel does not copy; it is read and written only
    // through NotificationDao's seen queries.
    @NonNull
    @ColumnInfo(name = "isSeen")
    public Integer isSeen;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsRead() {
        return isRead;
    }

    public Integer getIsSeen() {
        return isSeen;
    }

    public String getMessage() {
        return message;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    // Builds a new model from this row, copying id, title, message, both dates and recordVersion,
    // and turning the 0/1 flags into booleans.
    public NotificationModel toNotificationModel() {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setId(this.getNotificationId());
        notificationModel.setTitle(this.getTitle());
        notificationModel.setMessage(this.getMessage());
        notificationModel.setCreatedDate(this.getCreatedDate());
        notificationModel.setModifiedDate(this.getModifiedDate());
        // The payload is built only when both targetId and targetType are present, so a row with
        // only actionTitle or url yields a model with no payload.
        if (this.getTargetId() != null && this.getTargetType() != null) {
            NotificationDataPayload dataPayload = new NotificationDataPayload();
            dataPayload.setTargetId(this.getTargetId());
            dataPayload.setTargetType(this.getTargetType());
            dataPayload.setActionTitle(this.getActionTitle());
            dataPayload.setUrl(this.getUrl());
            notificationModel.setNotificationDataPayload(dataPayload);
        }

        // Only 1 counts as true: a stored 0 gives false, and so would 2.
        notificationModel.setRead(this.getIsRead() == 1);
        notificationModel.setDeleted(this.getIsDeleted() == 1);
        notificationModel.setRecordVersion(this.getRecordVersion());
        return notificationModel;
    }

    public int getRecordVersion() {
        return recordVersion;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsSeen(Integer isSeen) {
        this.isSeen = isSeen;
    }

    @Override
    public String toString() {
        // Prints every column, including isSeen, which the model does not carry.
        return "Notification(id=" + this.getNotificationId() + ", title=" + this.getTitle() + ", message=" + this.getMessage() + ", createdDate=" + this.getCreatedDate() + ", modifiedDate=" + this.getModifiedDate() + ", targetId=" + this.getTargetId() + ", targetType=" + this.getTargetType() + ", actionTitle=" + this.getActionTitle() + ", url=" + this.getUrl() + ", isRead=" + this.getIsRead() + ", isDeleted=" + this.getIsDeleted() + ", recordVersion=" + this.getRecordVersion() + ", isSeen=" + this.getIsSeen() + ")";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setRecordVersion(int recordVersion) {
        this.recordVersion = recordVersion;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
