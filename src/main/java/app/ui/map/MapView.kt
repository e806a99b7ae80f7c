package app.ui.map

import app.ui.base.ViewCallbacks

interface MapView : ViewCallbacks {
    /**
     * Lets the presenter ask the view to hide its map.
     */
    fun hideMap()
}
