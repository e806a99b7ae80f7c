/*
 * Presenter contract for long preferences by key and the chat user's id.
 */
package app.prefs.presenter;

import app.ui.base.BasePresenterApi;

public interface PrefsContract<V> extends BasePresenterApi<V> {
    long getLongPreference(String key);
    void setLongPreference(String key, long value);
    String getCurrentUserId();
}
