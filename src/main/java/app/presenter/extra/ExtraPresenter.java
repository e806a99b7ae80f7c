package app.presenter.extra;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract that adds nothing to the base presenter contract.
 */
public interface ExtraPresenter<V> extends BasePresenter2<V> {
}
