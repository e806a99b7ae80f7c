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
}
