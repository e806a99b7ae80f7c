/*
 * Presenter contract with one method that receives a list of Sendbird Member objects.
 */
package app.presenter.chatMembers;

import com.sendbird.android.Member;

import app.ui.base.BasePresenterApi;

import java.util.List;

public interface ChatMembersPresenter<V extends ChatUsersView> extends BasePresenterApi<V> {

    void showChatMembers(List<Member> data);
}
