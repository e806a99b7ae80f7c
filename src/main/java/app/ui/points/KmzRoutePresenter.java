package app.ui.points;

import android.util.SparseArray;

import com.google.android.gms.maps.model.Marker;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel;

import app.callback.DataSender;
import com.alrero.app.ui.base.MvpPresenter;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Presenter contract for drawing a KMZ route on a map and for downloading its marker icons.
 */
public interface KmzRoutePresenter<V extends KmzRouteView> extends MvpPresenter<V> {

    /**
     * When onlyInVisibleMarker is set, drawing is limited to markers that are not visible.
     */
    void drawRoute(SparseArray<Marker> markerList, String routeName, boolean onlyInVisibleMarker);

    void selectRouteMarker(String markerId, KmzRouteMarkerModel markerModel);

    void showRouteMarkers(List<KmzRouteMarkerModel> routeMarkers);

    /**
     * Downloads the media at url to filename. The result goes back through callback.
     */
    void downloadMedia(String id, String url, String filename, int mediaType, DataSender callback, boolean isCached);

    String getInstanceId();

    String getCurrentProjectId();

    void setWorkflowInstanceId(String workflowInstanceId);

    void setParentInstanceId(String parentInstanceId);

    /** Merges data into the point at index of the route list kept in the data context under valueKey. */
    void saveRoutePointData(String valueKey, Map<String, Object> data, int index);

    /** The data context, to be put back with restoreState when a sub page is cancelled. */
    Map<String, Object> getPageState();

    void restoreState(Map<String, Object> state);

    File getCachedFile(String fileName, int type, boolean download);
}
