package app.presenter.groupMember;

import app.ui.base.BasePresenter2;

public interface GroupMemberPresenter<V> extends BasePresenter2<V> {
}
