/*
 * Presenter contract that adds no methods beyond those of BasePresenterApi.
 */
package app.presenter.groupMember;

import app.ui.base.BasePresenterApi;

public interface GroupMemberPresenter<V> extends BasePresenterApi<V> {
}
