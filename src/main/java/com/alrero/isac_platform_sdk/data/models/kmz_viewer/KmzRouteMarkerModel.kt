/*
 * Describes one route marker parsed from JSON by Gson, each property filled from the key in its
 * SerializedName; KmzViewerModel holds a list of these markers.
 */
package com.alrero.isac_platform_sdk.data.models.kmz_viewer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KmzRouteMarkerModel : Serializable {
    @SerializedName("id")
    @Expose
    var markerId: String? = null

    @SerializedName("title")
    @Expose
    var markerTitle: String? = ""

    /**
     * Latitude and longitude arrive as strings, so any numeric use must parse them and cope with
     * null or non-numeric text.
     */
    @SerializedName("lat")
    @Expose
    var markerLatitude: String? = null

    @SerializedName("lng")
    @Expose
    var markerLongitude: String? = null

    @SerializedName("url")
    @Expose
    var markerIconUrl: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("statusColor")
    @Expose
    var statusColor: String? = null

    @SerializedName("description")
    @Expose
    var markerDescription: String? = null

    @SerializedName("required")
    @Expose
    var isRequiredToUpdate: String? = null

    /**
     * With no annotation, Gson matches this field by its own name, and it starts empty rather than
     * null.
     */
    var indexNumber: String = ""
}
