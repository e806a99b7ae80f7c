/*
 * Presenter contract for a user-search view that shows roles matching a query or hides them.
 */
package app.presenter.userSearch

import app.ui.base.BasePresenterApi
import com.alrero.app.data.models.UserRole

interface UserRoleContract<V : UserSearchView?> : BasePresenterApi<V> {
    fun showRoles(query: String?, roles: MutableList<UserRole>)
    fun hideRoles()
}
