/*
 * Bundles the settings for a route viewer page and its markers; because it is Serializable, every
 * field type, including KmzRouteMarkerModel, must stay Serializable.
 */
package com.alrero.isac_platform_sdk.data.models.kmz_viewer

import java.io.Serializable

class KmzViewerModel : Serializable {
    var title: String? = ""
    var routeColor: String? = null
    var routeThickness: Double? = 0.0
    var currentLocationIconUrl: String? = null
    /**
     * Current location is shown by default, while every other Boolean flag here defaults to false.
     */
    var shouldShowCurrentLocation: Boolean? = true
    var startProcessId: String? = null
    var dmuProcessId: String? = null
    var subPageId: String? = null
    var dmuEnabled: Boolean? = false
    var isReadOnlyPage: Boolean? = false
    var useBufferedSync: Boolean? = false
    var isHideProgress: Boolean? = false
    var routeMarkerList: List<KmzRouteMarkerModel>? = null
}
