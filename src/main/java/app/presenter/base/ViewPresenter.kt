package app.presenter.base

import com.alrero.app.ui.base.MvpPresenter

/**
 * Presenter contract for taking, restoring and tracking a form's data.
 */
interface ViewPresenter<V> : MvpPresenter<V> {
    /** The form data the data manager holds now. */
    fun collectData(): Map<String, Any>?

    /** Puts back form data taken with collectData. */
    fun restoreData(data: Map<String, Any>?)

    /** The sub task being edited, or null. */
    fun setCurrentTask(task: Map<String, Any>?)
}
