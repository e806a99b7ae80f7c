package app.ui.map

import app.ui.base.BasePresenter2

/**
 * Bound views must implement MapView.
 */
interface MapContract<V : MapView> : BasePresenter2<V> {
    fun clear()
    fun startScanTimeout()
}
