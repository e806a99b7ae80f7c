package app.core.platform.data;

import app.data.manager2.AppDataManager;
import app.preferences.AppPreferences;

/**
 * Hands the app side the SDK's stored settings: the preferences helper the SDK data manager reads
 * and writes.
 */
public final class PreferenceProvider {

    private PreferenceProvider() {
    }

    public static AppPreferences getPreferences() {
        return AppDataManager.getInstance().prefs;
    }
}
