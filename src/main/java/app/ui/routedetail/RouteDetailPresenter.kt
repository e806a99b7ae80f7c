/*
 * Route-detail presenter whose behaviour comes entirely from BasePresenter.
 */
package app.ui.routedetail

import com.alrero.app.ui.base.BasePresenter

class RouteDetailPresenter<V> :
        BasePresenter<V>(), RouteDetailContract<V>
