/*
 * Carries an OTP request body of two strings, serialized as {"mode": ..., "raw": ...}.
 */
package com.alrero.isac_platform_sdk.data.network.request_models.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpRequest {

    @Expose
    @SerializedName("mode")
    private String mode;

    @Expose
    @SerializedName("raw")
    private String raw;

    public OtpRequest() {
    }

    public String getMode() {
        return mode;
    }

    public String getRaw() {
        return raw;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public OtpRequest(String mode, String raw) {
        this.mode = mode;
        this.raw = raw;
    }
}
