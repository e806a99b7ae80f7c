/*
 * View contract for the KMZ screen that receives the route markers to show and toggles a
 * no-results state.
 */
package app.kmz.view

import app.ui.base.ViewCallbacks
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

interface KmzView : ViewCallbacks {
    fun setRouteMarkers(routeMarkers: List<KmzRouteMarkerModel>)
    fun showNoResults(show: Boolean)
}
