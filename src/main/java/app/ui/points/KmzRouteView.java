/*
 * Callbacks a KMZ route screen implements so its presenter can add route markers, report progress
 * as completed out of total points, and toggle marker selection.
 */
package app.ui.points;

import com.google.android.gms.maps.model.Marker;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel;

import app.ui.base.ViewCallbacks;

public interface KmzRouteView extends ViewCallbacks {

    void addRouteMarker(KmzRouteMarkerModel markerModel);

    /**
     * completedPoints is counted out of totalPoints.
     */
    void updateRouteProgress(int totalPoints, int completedPoints);

    void setMarkerSelected(Marker marker, boolean isSelected);

}
