/*
 * Presenter contract for the KMZ screen that shows route markers, runs a search from a query and
 * intent, and refreshes.
 */
package app.kmz.view

import android.content.Intent
import com.alrero.app.ui.base.MvpPresenter
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel

interface KmzPresenter<V : KmzView?> : MvpPresenter<V> {
    fun showRouteMarkers(routeMarkers: MutableList<KmzRouteMarkerModel>)
    fun performSearch(query: CharSequence?, intent: Intent)
    fun refresh()
}
