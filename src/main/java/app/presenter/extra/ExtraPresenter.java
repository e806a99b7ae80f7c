/*
 * Presenter contract that adds no methods beyond those of MvpPresenter.
 */
package app.presenter.extra;

import com.alrero.app.ui.base.MvpPresenter;

public interface ExtraPresenter<V> extends MvpPresenter<V> {
}
