package app.settings.pin;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;

/**
 * Adds no behaviour; the fragment reads pin length and localized strings through inherited
 * methods.
 */
public class SettingPinPresenter<V> extends BasePresenter<V>  implements SettingPinView<V> {

    public SettingPinPresenter(DataManager dataManager ) {
        super(dataManager);
    }

    @Override
    public int getPinLength() {
        return getDataManager().getAppPinLength();
    }

    @Override
    public void savePinBytes(String encryptedPin) {
        // Where the lock screen reads the PIN's cipher text (getEncryptedPin), as CreatePinActivity stores it.
        getDataManager().setEncryptedPin(encryptedPin);
    }
}
