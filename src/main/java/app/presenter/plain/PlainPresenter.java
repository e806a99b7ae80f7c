package app.presenter.plain;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract that adds nothing to the base presenter contract.
 */
public interface PlainPresenter<V> extends BasePresenter2<V> {
}
