package app.presenter.plain;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract that adds nothing to the base presenter contract.
 */
public interface PlainPresenter<V> extends MvpPresenter<V> {
}
