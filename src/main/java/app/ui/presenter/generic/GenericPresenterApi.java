package app.ui.presenter.generic;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract with no members beyond BasePresenter2, typed by any view.
 */
public interface GenericPresenterApi<V extends Object> extends BasePresenter2<V> {
}
