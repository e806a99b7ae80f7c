/*
 * View contract that receives the list of users found by a search, for display.
 */
package app.presenter.userSearch;

import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersData;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface UserSearchView extends ViewCallbacks {

    void showUsers(List<SearchUsersData> data);
}
