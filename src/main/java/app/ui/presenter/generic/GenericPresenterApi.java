package app.ui.presenter.generic;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract with no members beyond BasePresenterApi, typed by any view.
 */
public interface GenericPresenterApi<V extends Object> extends MvpPresenter<V> {
}
