/*
 * Searches users for an invite screen, filtered by the roles that are ticked and an optional name
 * pattern, and passes the results to the attached view. showRoles and hideRoles both go through
 * loadUsers, which builds a one-element request on the IO dispatcher and hands it to
 * requestSearchUsers. The success callback posts its view updates back through the same scope on
 * the main dispatcher. All searches share one scope and one SupervisorJob.
 */
package com.alrero.app.ui.activities.chat.InviteMember

import timber.log.Timber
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
import app.crash.CrashlyticsLogger
import app.data.manager.AppDataManager
import app.presenter.userSearch.UserRoleContract
import app.presenter.userSearch.UserSearchView

class InviteMemberPresenter<V : UserSearchView?> : BasePresenter<V?>(), UserRoleContract<V?> {
    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later searches can
     * still start.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun showRoles(searchText: String?, roles: MutableList<UserRole>) {
        // Always asks for page 1 with a batch size of 20.
        loadUsers(1, 20, roles, searchText)
    }

    private fun loadUsers(
        page: Int,
        batchSize: Int,
        roles: MutableList<UserRole>,
        searchText: String?
    ) {
        scope.launch(Dispatchers.IO) {
            val reqBody = SearchUsersRequest()
            val dataModel = SearchUsersDataModel()
            dataModel.batchSize = batchSize
            // Only roles with selected set give an id, in list order; three roles with two ticked
            // give two ids, and none ticked gives an empty list.
            dataModel.roleIds = getCheckedRoleIds(roles)
            dataModel.page = page
            dataModel.userType = "sendbird"

            // Null or empty text leaves userNamePattern unset.
            if (searchText != null && searchText.isNotEmpty()) dataModel.userNamePattern =
                searchText
            reqBody.data = mutableListOf(dataModel)
            this@InviteMemberPresenter.requestSearchUsers(reqBody)
        }
    }

    private fun getCheckedRoleIds(roles: MutableList<UserRole>): MutableList<String> {
        val checkedList: MutableList<String> = ArrayList<String>()
        for (role in roles) {
            if (role.selected) {
                checkedList.add(role.roleId)
            }
        }
        return checkedList
    }

    private suspend fun requestSearchUsers(reqBody: SearchUsersRequest) {
        AppDataManager.getInstance()
            .searchUsers(reqBody, object : ApiModule.CustomCallback<SearchUsersResponse?>() {
                override fun onSuccess(searchUsersResponse: SearchUsersResponse?) {
                    // View calls are posted to the main dispatcher instead of running on the
                    // callback's thread.
                    scope.launch(Dispatchers.Main) {
                        mvpView!!.hideLoading()
                        mvpView!!.showUsers(searchUsersResponse?.data)
                    }
                }

                override fun onError(
                    errCode: String?,
                    resCode: String?,
                    errMessage: String?,
                    exp: ISACException?
                ) {
                    Timber.d(
                        "SearchUsersResponse onError in app message:%s|%s|%s",
                        errCode,
                        resCode,
                        errMessage
                    )
                    // On error the failure is logged and loading is hidden, but showUsers is never
                    // called.
                    CrashlyticsLogger.logException(errMessage)
                    mvpView!!.hideLoading()
                }
            })
    }

    override fun hideRoles() {
        // The empty role list and null text mean the request carries no role ids and no name
        // pattern.
        loadUsers(1, 20, ArrayList<UserRole>(), null)
    }
}
