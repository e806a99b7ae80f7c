package app.prefs.presenter;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for reading and writing long preferences and reading the signed-in chat
 * user's id.
 */
public interface PrefsContract<V> extends BasePresenter2<V> {
    long getLongPreference(String key);
    void setLongPreference(String key, long value);
    String getCurrentUserId();
}
