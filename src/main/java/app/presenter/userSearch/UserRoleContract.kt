package app.presenter.userSearch

import app.ui.base.BasePresenter2
import com.alrero.app.data.models.UserRole

/**
 * The query is passed with the roles so the view can relate results to the search text.
 */
interface UserRoleContract<V : UserSearchView?> : BasePresenter2<V> {
    fun showRoles(query: String?, roles: MutableList<UserRole>)
    fun hideRoles()
}
