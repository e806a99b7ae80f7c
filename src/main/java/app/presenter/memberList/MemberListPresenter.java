/*
 * Presenter contract that adds no methods beyond those of BasePresenterApi.
 */
package app.presenter.memberList;

import app.ui.base.BasePresenterApi;

public interface MemberListPresenter<V> extends BasePresenterApi<V> {
}
