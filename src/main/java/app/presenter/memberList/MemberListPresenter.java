package app.presenter.memberList;

import app.ui.base.BasePresenter2;

public interface MemberListPresenter<V> extends BasePresenter2<V> {
}
