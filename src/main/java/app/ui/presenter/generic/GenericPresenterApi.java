package app.ui.presenter.generic;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract with no members beyond BasePresenter2, typed by any view.
 */
public interface GenericPresenterApi<V extends Object> extends MvpPresenter<V> {
}
