/*
 * View told of a found location and whether its marker drags.
 */
package app.ui.presenter.map;

import app.ui.base.ViewCallbacks;

public interface MapView extends ViewCallbacks {
    void onLocationFound(double lat, double lng, boolean markerDraggable);
}
