/*
 * Presenter that relies wholly on inherited BasePresenter behaviour and declares no members
 * itself.
 */
package app.presenter.extra;

import com.alrero.app.ui.base.BasePresenter;

public class ExtraPresenterImpl<V> extends BasePresenter<V> implements ExtraPresenter<V> {



}
