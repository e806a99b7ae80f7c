/*
 * Pairs two strings, read from the email and sms keys of a JSON object, which LoginResponse
 * carries under its authOptions key.
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthOptions {

    /**
     * Both stay null when their keys are absent from the JSON.
     */
    @SerializedName("email") @Expose private String email;
    @SerializedName("sms") @Expose private String sms;

    public AuthOptions() {
    }

    public String getEmail() {
        return email;
    }

    public String getSms() {
        return sms;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public AuthOptions(String email, String sms) {
        this.email = email;
        this.sms = sms;
    }
}
