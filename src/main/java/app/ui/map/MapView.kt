package app.ui.map

import app.ui.base.ViewCallbacks

interface MapView : ViewCallbacks {
    /**
     * Lets the presenter tell the view that the scan time ran out.
     */
    fun onScanTimeout()
}
