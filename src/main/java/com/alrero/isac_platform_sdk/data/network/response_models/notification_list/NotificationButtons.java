/*
 * Describes one entry of a layout's "buttons" array as plain strings that Gson fills from the
 * matching JSON keys, and any missing key leaves its field null. Being Serializable lets it be
 * serialized inside the ArrayList that DataPayloadLayout holds.
 */
package com.alrero.isac_platform_sdk.data.network.response_models.notification_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationButtons implements Serializable {

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("targetId")
    private String targetId;

    /**
     * Kept as a raw string, and this class neither checks its values nor gives them any meaning.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("url")
    private String url;

    public String getLabel() {
        return label;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
