/*
 * Holds a location object and its accuracy as read from JSON, and prints both through toString().
 */
package com.alrero.isac_platform_sdk.data.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.data.network.model.GeoLocation;

public class GeoLocationResponse {

    @SerializedName("location") @Expose private GeoLocation location;
    /**
     * A boxed Double, so a missing accuracy stays null rather than 0.0, and unboxing it then
     * throws a NullPointerException.
     */
    @SerializedName("accuracy") @Expose private Double accuracy;

    public Double getAccuracy() {
        return accuracy;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public void setLocation(GeoLocation location) {
        this.location = location;
    }

    /**
     * Null fields print as the text null.
     */
    @Override public String toString() {
        return "GeoLocationResponse(location=" + this.getLocation() + ", accuracy=" + this.getAccuracy() + ")";
    }
}
