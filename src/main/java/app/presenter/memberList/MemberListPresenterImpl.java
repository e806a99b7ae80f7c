/*
 * Presenter that uses only inherited BasePresenter behaviour and declares no members itself.
 */
package app.presenter.memberList;

import com.alrero.app.ui.base.BasePresenter;

public class MemberListPresenterImpl<V> extends BasePresenter<V> implements MemberListPresenter<V> {



}
