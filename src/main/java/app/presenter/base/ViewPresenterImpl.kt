package app.presenter.base

import com.alrero.app.ui.base.BasePresenter

/**
 * Generic presenter that only joins BasePresenter with ViewPresenter.
 */
class ViewPresenterImpl<V> : BasePresenter<V>(), ViewPresenter<V> {}
