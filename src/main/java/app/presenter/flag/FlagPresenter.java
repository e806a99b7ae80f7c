package app.presenter.flag;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for views that need to read a single on/off setting through the presenter.
 */
public interface FlagPresenter<V> extends BasePresenter2<V> {

    boolean isEnabled();
}
