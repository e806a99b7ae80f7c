package app.ui.routedetail

import app.ui.base.BasePresenter2

/**
 * Marker contract with no members for the route detail screen.
 */
interface RouteDetailContract<V> : BasePresenter2<V>
