package app.presenter.base

import app.ui.base.BasePresenter2

/**
 * Presenter contract that adds nothing beyond BasePresenter2.
 */
interface ViewPresenter<V> : BasePresenter2<V>
