package app.settings.pin;

import app.mobile.client.ui.base.MvpPresenter;

/**
 * Presenter contract for the pin settings screen; it adds nothing to MvpPresenter.
 */
public interface SettingPinView<V> extends MvpPresenter<V> {
}
