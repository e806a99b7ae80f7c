/*
 * Models the "dataPayload" object of a notification, which Gson reads from its JSON keys as plain
 * strings plus a nested layout object carrying the button list. It is Serializable so a
 * NotificationModel holding it can be serialized along with it. That also requires the layout and
 * its buttons to be serializable, and both are declared so.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.notification_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDataPayload implements Serializable {

    @Expose
    @SerializedName("actionTitle")
    private String actionTitle;

    /**
     * Gson builds a DataPayloadLayout from the "layout" key and leaves this field null if the key
     * is missing.
     */
    @Expose
    @SerializedName("layout")
    private DataPayloadLayout layout;

    @Expose
    @SerializedName("targetId")
    private String targetId;

    @Expose
    @SerializedName("targetType")
    private String targetType;

    @Expose
    @SerializedName("url")
    private String url;

    public String getActionTitle() {
        return actionTitle;
    }

    public DataPayloadLayout getLayout() {
        return layout;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public void setLayout(DataPayloadLayout layout) {
        this.layout = layout;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
