package app.mvp.base;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract with no view constraint, for screens that need only the base presenter.
 */
public interface ViewContract<V extends Object> extends BasePresenter2<V> {
}
