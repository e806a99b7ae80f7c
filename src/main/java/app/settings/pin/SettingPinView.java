package app.settings.pin;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract for the pin settings screen; it adds nothing to MvpPresenter.
 */
public interface SettingPinView<V> extends MvpPresenter<V> {
    int getPinLength();

    /** Stores the encrypted PIN (Arrays.toString form) that the lock screen decrypts. */
    void savePinBytes(String cipherText);
}
