/*
 * Searches users for a chat user-selection view. A new search or a cleared filter builds a
 * one-item request for page 1 with up to 20 users and sends it through the app data manager.
 * Results or errors go back to the attached view. The request is built on the Default dispatcher,
 * and results reach the view on Main.
 */
package com.alrero.app.ui.fragments.chat.SelectUser

import app.crash.CrashlyticsLogger
import app.data.manager.AppDataManager
import app.chat.selectuser.SelectUserView
import app.chat.selectuser.SelectUserPresenterApi
import com.alrero.app.data.models.UserRole
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersDataModel
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersRequest
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersResponse
import com.alrero.app.ui.base.BasePresenter
import com.alrero.isac_platform_sdk.data.network.ApiModule
import com.alrero.isac_platform_sdk.exception.ISACException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class SelectUserPresenter<V : SelectUserView>
    : BasePresenter<V>(), SelectUserPresenterApi<V> {
    /**
     * A supervisor job keeps one failed child coroutine from cancelling the others on this scope.
     */
    val job = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.Main + job)

    override fun showUserRoles(
        searchText:String?, mFilterList: List<UserRole>
    ) {
        // Every search starts again at page 1 with a batch of 20.
        loadOnSearchPerform(1, 20, mFilterList, searchText)
    }

    fun loadOnSearchPerform(
        page: Int,
        batchSize: Int,
        selectedRoles: List<UserRole>, searchText:String?
    ) {

        // The Default dispatcher replaces the scope's Main context for building the request.
        scope.launch(Dispatchers.Default) {
            val searchUsersRequest = SearchUsersRequest()
            val dataModel = SearchUsersDataModel()
            dataModel.batchSize = batchSize
            // Only roles marked selected are sent, so no selected roles give an empty list.
            dataModel.roleIds = extractRoleIds(selectedRoles)
            dataModel.page = page
            dataModel.userType = "sendbird"
            // A null or empty text leaves the name pattern unset on the model.
            if (searchText != null && searchText.isNotEmpty()) dataModel.userNamePattern = searchText

            val dataModels: MutableList<SearchUsersDataModel?> = ArrayList<SearchUsersDataModel?>()
            dataModels.add(dataModel)
            searchUsersRequest.data = dataModels
            searchUsers(searchUsersRequest)
        }

    }

    /**
     * Keeps input order: roles A (selected), B (not), C (selected) give [A.roleId, C.roleId].
     */
    private fun extractRoleIds(roles: List<UserRole>): MutableList<String?> {
        val filterRoleIds: MutableList<String?> = ArrayList<String?>()
        for (userRole in roles) {
            if (userRole.isSelected) {
                filterRoleIds.add(userRole.roleId)
            }
        }
        return filterRoleIds
    }

   suspend fun searchUsers(searchUsersRequest: SearchUsersRequest) {
        AppDataManager.getInstance().searchUsers(
            searchUsersRequest,
            object : ApiModule.CustomCallback<SearchUsersResponse>() {
                override fun onSuccess(model: SearchUsersResponse?) {
                    val searchedUsersDataList = model?.data
                    // Moves to Main before hiding progress and passing the response data, which
                    // may be null, to the view.
                    scope.launch (Dispatchers.Main){
                        searchedUsersDataList?.forEach { }
                        mvpView!!.hideProgress()
                        mvpView!!.showSearchResults(model?.data)
                    }

                }

                override fun onError(
                    errorCode: String?,
                    errorTitle: String?,
                    errorMessage: String?,
                    exObj: ISACException?
                ) {
                    Timber.d("SearchUsersResponse onError in app message:%s|%s|%s", errorCode, errorTitle, errorMessage)
                    CrashlyticsLogger.logException(errorMessage)
                    // On error the progress indicator is hidden, but no results are shown.
                    mvpView!!.hideProgress()
                }
            })
    }

    override fun clearUserRoles() {
        // Searches again with no roles and no text, so neither filter is set.
        loadOnSearchPerform(1, 20, ArrayList(),null)
    }


}
