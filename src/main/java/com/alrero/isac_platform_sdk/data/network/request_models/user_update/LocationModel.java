/*
 * Carries one location report as a UserDataModel, so it can go in the data list of
 * UserUpdateRequest paired with LOCATION_COLUMNS. All five values are strings, including the
 * coordinates and the time.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.user_update;

import com.google.gson.annotations.SerializedName;

public class LocationModel extends UserDataModel {
    /**
     * Coordinates are strings, so number format and precision are left to the caller.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userContextId")
    private String userContextId;
    /**
     * The Java name differs from the JSON key: createdDate is written as lastSeenTime, the name
     * listed in UserUpdateRequest.LOCATION_COLUMNS.
     */
    @SerializedName("lastSeenTime")
    private String createdDate;

    public LocationModel() {
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getUserContextId() {
        return this.userContextId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUserContextId(String userContextId) {
        this.userContextId = userContextId;
    }

    /**
     * Argument order follows LOCATION_COLUMNS: latitude, longitude, deviceId, userContextId, then
     * the time value.
     */
    public LocationModel(String latitude, String longitude, String deviceId, String userContextId, String createdDate) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceId = deviceId;
        this.userContextId = userContextId;
        this.createdDate = createdDate;
    }
}
