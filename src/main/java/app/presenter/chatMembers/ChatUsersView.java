/*
 * View contract for showing the chat user records that ChatMembersPresenterImpl fetches for a
 * member list.
 */
package app.presenter.chatMembers;

import com.alrero.app.data.network.response_models.inappmessaging.ChatUserData;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface ChatUsersView extends ViewCallbacks {
    void showChatUsers(List<ChatUserData> data);
}
