/*
 * View contract through which the select-user presenter hands back matching users.
 */
package app.chat.selectuser;

import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersData;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface SelectUserView extends ViewCallbacks {
    void showSearchResults(List<SearchUsersData> list);
}
