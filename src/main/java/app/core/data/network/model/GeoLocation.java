package app.core.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A position of the geolocation reply.
 */
public class GeoLocation {

    @SerializedName("lat") @Expose private double lat;
    @SerializedName("lng") @Expose private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
