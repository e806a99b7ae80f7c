package app.ui.points;

import com.google.android.gms.maps.model.Marker;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel;

import app.ui.base.ViewCallbacks;

/**
 * View contract for showing route markers and task progress on the map.
 */
public interface KmzRouteView extends ViewCallbacks {

    void addRouteMarker(KmzRouteMarkerModel markerModel);

    /**
     * tasksDone is counted out of totalTasks.
     */
    void updateRouteProgress(int tasksDone, int totalTasks);

    void setMarkerSelected(Marker marker, boolean isSelected);

}
