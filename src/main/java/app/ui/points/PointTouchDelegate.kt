/*
 * Callback that reports which route marker was touched and its page position.
 */
package app.ui.points

import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

interface PointTouchDelegate {
    fun onPointTouched(model : KmzRouteMarkerModel, position : Int)
}
