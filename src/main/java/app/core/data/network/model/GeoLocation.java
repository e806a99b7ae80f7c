package app.core.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A position in a location reply: latitude and longitude in degrees. */
public class GeoLocation {

    @SerializedName("lat") @Expose private double lat;
    @SerializedName("lng") @Expose private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override public String toString() {
        return "GeoLocation(lat=" + lat + ", lng=" + lng + ")";
    }
}
