package app.presenter.base

import com.alrero.app.ui.base.BasePresenter

/**
 * Generic presenter that keeps form data in the data manager's params.
 */
class ViewPresenterImpl<V> : BasePresenter<V>(), ViewPresenter<V> {
    private var task: Map<String, Any>? = null

    override fun collectData(): Map<String, Any>? = HashMap(dataManager.params)

    override fun restoreData(data: Map<String, Any>?) {
        if (data != null) dataManager.saveParams(data)
    }

    override fun setCurrentTask(task: Map<String, Any>?) {
        this.task = task
    }
}
