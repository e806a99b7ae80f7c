/*
 * Filters route markers against a search query off the main thread and sends the result to the
 * attached view. showRouteMarkers stores the full list, and each performSearch cancels the
 * previous search, matches on a background dispatcher, then switches to the main thread to update
 * the view. All searches run in one scope tied to job, so refresh cancels any search in flight
 * and, because job is never replaced, every later search too.
 */
package com.alrero.app.ui.activities.kmz_viewer.pointlist

import android.content.Intent
import app.kmz.view.KmzPresenter
import app.kmz.view.KmzView
import com.alrero.app.ui.base.BasePresenter
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Map Point List Presenter class to filter the list of Route Points in KMZ Map Viewer.
 */
class MapPointPresenter <V : KmzView> : BasePresenter<V>() , KmzPresenter<V>{

    var job: CompletableJob = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)
    private var pointList: MutableList<KmzRouteMarkerModel> = mutableListOf()
    private var searchJob: Job? = null

    override fun showRouteMarkers(routeMarkers: MutableList<KmzRouteMarkerModel>) {
        // Keeps the caller's list itself, so an empty query later returns this same list object.
        pointList = routeMarkers
    }

    override fun performSearch(query: CharSequence?, intent: Intent) {
        // Cancelling first stops an older, slower search from publishing over a newer one.
        searchJob?.cancel()
        searchJob = scope.launch {
            withContext(Dispatchers.Default){
                // For example "  Gate " becomes "gate"; a null query turns into the text "null".
                val queryText = query?.trim().toString().lowercase(Locale.getDefault())
                var matchingPoints: MutableList<KmzRouteMarkerModel> =  mutableListOf()

                if (queryText == ""){
                    matchingPoints = pointList
                }else
                    pointList.forEach {
                        // A marker with any of these four fields null is never matched;
                        // coordinates match as plain text, so "51.2" matches latitude "51.23".
                        if (
                            (it.markerTitle != null) &&
                            (it.status != null) &&
                            (it.markerLatitude != null) &&
                            (it.markerLongitude != null) &&
                            (it.markerTitle!!.lowercase(Locale.getDefault()).contains(queryText, true) ||
                                    it.status!!.lowercase(Locale.getDefault()).contains(queryText, true) ||
                                    it.markerLatitude!!.contains(queryText, true) ||
                                    it.markerLongitude!!.contains(queryText, true))
                        )
                            matchingPoints.add(it)
                    }
                withContext(Dispatchers.Main){
                    // An empty result shows the no-results view while the empty list is still
                    // passed on.
                    if (matchingPoints.size == 0)
                        mvpView.showNoResults(true)
                    else
                        mvpView.showNoResults(false)
                    mvpView.setRouteMarkers(matchingPoints)
                }
            }
        }
    }
    override fun refresh() {
       job.cancel()
    }
}
