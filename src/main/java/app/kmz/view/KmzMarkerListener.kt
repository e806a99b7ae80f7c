/*
 * Callback through which a selected KMZ route marker, possibly null, is reported.
 */
package app.kmz.view

import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

interface KmzMarkerListener {
    fun onMarkerSelected(kmzMarker: KmzRouteMarkerModel?)
}
