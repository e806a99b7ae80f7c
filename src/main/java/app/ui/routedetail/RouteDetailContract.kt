/*
 * Route-detail presenter contract that adds nothing to MvpPresenter.
 */
package app.ui.routedetail

import com.alrero.app.ui.base.MvpPresenter

interface RouteDetailContract<V> : MvpPresenter<V>
