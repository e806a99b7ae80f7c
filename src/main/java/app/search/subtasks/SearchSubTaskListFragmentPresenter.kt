/*
 * Runs a paged sub-task search for an attached view and routes the reply back to it.
 * searchSubTasks shows loading, then calls fetchSubTasks with the query, keys, a fixed 50, the
 * page and the keyword. On success it hides loading and passes the data list to showSubTasks with
 * the same page number; on error handleApiError hides loading and forwards the code, title and
 * message to onApiError. If the view has gone before the reply, nothing reaches it and the case is
 * logged.
 */
package app.search.subtasks

import timber.log.Timber
import com.alrero.app.ui.base.BasePresenter
import com.alrero.isac_platform_sdk.data.network.ApiModule
import com.alrero.isac_platform_sdk.data.network.response_models.SubTaskListResponse
import com.alrero.isac_platform_sdk.exception.ISACException

class SearchSubTaskListFragmentPresenter<V : SubTaskListSearchView> : BasePresenter<V>(),
    SubTaskListSearchPresenter<V> {

    override fun searchSubTasks(
        searchListQuery: String,
        inputKeys: List<String>,
        currentPage: Int,
        searchKeyword: String
    ) {
        // mvpView!! throws if no view is attached when the search starts.
        mvpView!!.showLoading()
        getDataManager().fetchSubTasks(
            searchListQuery,
            inputKeys,
            50,  currentPage,searchKeyword,
            object : ApiModule.CustomCallback<SubTaskListResponse>() {
                override fun onError(
                    errorCode: String,
                    errorTitle: String,
                    errorMessage: String,
                    e: ISACException?
                ) {
                    val view = mvpView
                    view?.hideLoading()
                    handleApiError(errorCode, errorTitle, errorMessage)
                }

                override fun onSuccess(body: SubTaskListResponse?) {
                    val view = mvpView
                    if (view != null) {
                        view.hideLoading()
                        // A null body or data is only logged, and showSubTasks is not called.
                        if (body != null && body.data != null) {
                            Timber.v(
                                "$TAG: SubTaskListResponse onSuccess() body.getData().size():%d",
                                body.data.size
                            )
                            val outputList = body.data
                            view.showSubTasks(outputList, currentPage)
                        } else Timber.e("$TAG: body or body.getData() is null")
                    } else {
                        Timber.e("$TAG: getMvpView() is null")
                    }
                }
            })
    }

    private fun handleApiError(errorCode: String, errorTitle: String, errorMessage: String) {
        val view = mvpView
        if (view != null) {
            view.hideLoading()
            view.onApiError(TAG, errorCode, errorTitle, errorMessage)
        } else {
            Timber.e("$TAG: getMvpView() is null")
        }
    }

    companion object {
        private val TAG = "SearchSubTaskListFragmentPresenter"
    }
}
