/*
 * Presenter for a KMZ route viewer that reads and writes route data held in the data manager's
 * params map and pushes results to the attached view. Marker selection, progress counting and
 * marker highlighting each run in a coroutine, and they call mvpView on the Main dispatcher.
 * mvpView may be null once the view detaches. The id setters, saveRoutePointData and restoreState
 * write the shared params map, and getPageState returns a copy of it.
 */
package com.alrero.app.ui.activities.kmz_viewer

import android.util.SparseArray
import com.google.android.gms.maps.model.Marker
import app.callback.DataSender
import app.data.manager2.AppDataManager
import com.alrero.app.ui.base.BasePresenter
import app.ui.points.KmzRoutePresenter
import app.ui.points.KmzRouteView
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KmzViewerPresenter<V : KmzRouteView> : BasePresenter<V>(), KmzRoutePresenter<V> {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun downloadMedia(id: String, url: String, filename: String, mediaType: Int, callback: DataSender, isCached: Boolean) {
        dataManager.startTask(id, url, filename, mediaType, callback, isCached)
    }

    override fun getInstanceId(): String = dataManager.instanceId

    // Refreshes the marker's status and icon from the stored values under the given key
    override fun selectRouteMarker(valueKey: String, kmzRouteMarkerModel: KmzRouteMarkerModel) {
        scope.launch {
            withContext(Dispatchers.Default) {
                // The lookup stops quietly if the key is absent, its value is not a list, or the
                // marker has no id.
                AppDataManager.getInstance().params[valueKey] ?: return@withContext
                if (AppDataManager.getInstance().params[valueKey] !is ArrayList<*>) return@withContext
                kmzRouteMarkerModel.markerId ?: return@withContext
                (AppDataManager.getInstance().params[valueKey] as ArrayList<Map<String, Any?>>).forEach {
                    // Every entry with a matching id updates the model and re-adds the marker, so
                    // duplicate ids cause repeated addRouteMarker calls.
                    if (it.containsKey("id") && it["id"] == kmzRouteMarkerModel.markerId) {
                        // The check "is String?" also accepts null, so a stored null status clears
                        // the model's status.
                        if (it.containsKey("status") && it["status"] is String?)
                            kmzRouteMarkerModel.status = it["status"] as String?
                        if (it.containsKey("url") && it["url"] is String?)
                            kmzRouteMarkerModel.markerIconUrl = it["url"] as String?
                        withContext(Dispatchers.Main) {
                            mvpView?.addRouteMarker(kmzRouteMarkerModel)
                        }
                    }
                }
            }
        }
    }

    override fun showRouteMarkers(routeMarkers: List<KmzRouteMarkerModel>?) {
        scope.launch {
            withContext(Dispatchers.Default) {
                // Completed markers are counted off the main thread. For five markers with two
                // completed, the view receives updateRouteProgress(5, 2).
                var finishCount = 0
                routeMarkers?.let {
                    for (marker in it) {
                        if (KmzViewerActivity.isRouteMarkerCompleted(marker))
                            finishCount += 1
                    }
                }

                withContext(Dispatchers.Main) {
                    // A null list produces no progress update at all.
                    routeMarkers?.let {
                        mvpView?.updateRouteProgress(it.size, finishCount)
                    }
                }
            }
        }
    }

    override fun drawRoute(arrayOfMarkers: SparseArray<Marker>, markerTag: String?, selected: Boolean) {
        scope.launch {
            // The loop runs on Main because that is the scope's dispatcher. The indexing call
            // looks up by key i, not by position.
            for (i in 0 until arrayOfMarkers.size()) {
                arrayOfMarkers[i]?.let {
                    // Tags match without regard to case. Only the first match is passed to the
                    // view, because return@launch ends the search.
                    if (it.tag != null && it.tag.toString().equals(markerTag, ignoreCase = true)) {
                        withContext(Dispatchers.Main) {
                            mvpView?.setMarkerSelected(it, selected)
                        }
                        return@launch
                    }
                }
            }
        }
    }

    override fun getCurrentProjectId(): String = dataManager.currentProjectId

    override fun setWorkflowInstanceId(workflowInstanceId: String?) {
        // A null id removes the key rather than storing a null value.
        if (workflowInstanceId == null) dataManager.params.remove("workflowInstanceId") else dataManager.params["workflowInstanceId"] = workflowInstanceId
    }

    override fun setParentInstanceId(parentInstanceId: String?) {
        if (parentInstanceId == null) dataManager.params.remove("parentInstanceId") else dataManager.params["parentInstanceId"] = parentInstanceId
    }

    override fun saveRoutePointData(valueKey: String?, data: Map<String, Any?>?, index: Int) {
        // Nothing is saved unless the value under valueKey casts to a list of maps.
        val points = dataManager.params[valueKey] as? ArrayList<MutableMap<String, Any?>> ?: return
        // The new fields are merged into the existing point, and matching keys are overwritten. A
        // null map or an out-of-range index is ignored.
        if (data != null && index in points.indices) points[index].putAll(data)
    }

    /**
     * The returned snapshot is a shallow copy, so the list values inside are shared with params.
     */
    override fun getPageState(): Map<String, Any?> = HashMap(dataManager.params)

    override fun restoreState(state: Map<String, Any?>?) {
        // A null state leaves params unchanged.
        dataManager.saveParams(state ?: return)
    }

    override fun getCachedFile(fileName: String?, type: Int, download: Boolean): java.io.File =
        dataManager.getMediaFile(fileName, type, download)
}
