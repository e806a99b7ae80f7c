/*
 * One location status entry, with lastSeenTime, reason, userId and deviceOs as strings and status
 * as a boolean, each written by Gson under its field's own name.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.location_status;

import com.google.gson.annotations.SerializedName;

public class LocationStatusModel {
    /**
     * Kept as a plain String, so its time format is whatever the caller supplies; nothing here
     * parses or checks it.
     */
    @SerializedName("lastSeenTime")
    private String lastSeenTime;

    @SerializedName("reason")
    private String reason;

    @SerializedName("userId")
    private String userId;

    /**
     * A primitive boolean, so it starts as false and, unlike the String fields, can never be null.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("deviceOs")
    private String deviceOs;
    public LocationStatusModel() {
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public String getReason() {
        return reason;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }
    public void setLastSeenTime(String lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The boolean sits fourth, between userId and deviceOs, so the four String arguments around it
     * must be passed in field order or values land in the wrong keys.
     */
    public LocationStatusModel(String lastSeenTime, String reason, String userId, boolean status,String deviceOs ) {
        this.lastSeenTime = lastSeenTime;
        this.reason = reason;
        this.userId = userId;
        this.status = status;
        this.deviceOs = deviceOs;
    }

}
