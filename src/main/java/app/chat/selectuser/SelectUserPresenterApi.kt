/*
 * Extends BasePresenterApi with showing a role list under an optional title and clearing it.
 */
package app.chat.selectuser

import app.ui.base.BasePresenterApi
import com.alrero.app.data.models.UserRole

interface SelectUserPresenterApi<V : SelectUserView> : BasePresenterApi<V> {

    fun showUserRoles(title: String?, userRoles: List<UserRole>)

    fun clearUserRoles()
}
