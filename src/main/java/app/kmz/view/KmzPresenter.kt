package app.kmz.view

import android.content.Intent
import app.ui.base.BasePresenter2
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

/**
 * Contract between the route-marker screen and its view; V is bound to KmzView.
 */
interface KmzPresenter<V : KmzView?> : BasePresenter2<V> {
    fun showRouteMarkers(routeMarkers: MutableList<KmzRouteMarkerModel>)
    fun performSearch(query: CharSequence?, intent: Intent)
    fun refresh()
}
