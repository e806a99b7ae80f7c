/*
 * Implements PrefsContract by forwarding each call to the AppDataManager singleton; the
 * DataManager given to the constructor is only passed up to BasePresenter. getCurrentUserId reads
 * the id from the stored chat user.
 */
package app.prefs.presenter;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager.AppDataManager;
import app.data.manager2.DataManager;

public class PrefsPresenterImpl<V> extends BasePresenter<V> implements PrefsContract<V> {
    public PrefsPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public long getLongPreference(String key) {
        return AppDataManager.getInstance().getLongPref(key);
    }

    @Override
    public void setLongPreference(String key, long value) {
        AppDataManager.getInstance().setLongPref(key, value);
    }

    @Override
    public String getCurrentUserId() {
        return AppDataManager.getInstance().getChatUser().getUserId();
    }
}
