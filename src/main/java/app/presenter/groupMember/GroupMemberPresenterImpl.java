/*
 * Presenter that uses only inherited BasePresenter behaviour and declares no members itself.
 */
package app.presenter.groupMember;

import com.alrero.app.ui.base.BasePresenter;

public class GroupMemberPresenterImpl<V> extends BasePresenter<V> implements GroupMemberPresenter<V> {



}
