package app.settings.pin;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract for the pin settings screen: the PIN length and where the new PIN is kept.
 */
public interface SettingPinView<V> extends MvpPresenter<V> {

    int getPinLength();

    /** Keeps the new encrypted PIN (its bytes in Arrays.toString form). */
    void savePinBytes(String encryptedPin);
}
