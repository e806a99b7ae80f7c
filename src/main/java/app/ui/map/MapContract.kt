/*
 * Presenter contract for a MapView that can clear its state and start the scan timeout.
 */
package app.ui.map

import com.alrero.app.ui.base.MvpPresenter

interface MapContract<V : MapView> : MvpPresenter<V> {
    fun clear()
    fun startScanTimeout()
}
