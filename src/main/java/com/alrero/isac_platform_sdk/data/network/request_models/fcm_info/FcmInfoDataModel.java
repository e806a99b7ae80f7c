/*
 * Holds a device's firebaseInstanceId, deviceId and deviceOs as strings, which Gson writes under
 * exactly those JSON keys.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.fcm_info;

import com.google.gson.annotations.SerializedName;

public class FcmInfoDataModel {

    @SerializedName("firebaseInstanceId")
    private String firebaseInstanceId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceOs")
    private String deviceOs;
    
    /**
     * Parameters follow the field order, firebaseInstanceId first and deviceOs last; all three are
     * Strings, so the compiler cannot catch a swapped argument and callers must keep this order.
     */
    public FcmInfoDataModel(String firebaseInstanceId, String deviceId, String deviceOs) {
        this.firebaseInstanceId = firebaseInstanceId;
        this.deviceId = deviceId;
        this.deviceOs = deviceOs;
    }

    public FcmInfoDataModel() {
    }
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getFirebaseInstanceId() {
        return firebaseInstanceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setFirebaseInstanceId(String firebaseInstanceId) {
        this.firebaseInstanceId = firebaseInstanceId;
    }
    
}
