package app.core.mobile.ui.presenters.settings;

import com.alrero.app.ui.base.BasePresenter;

import app.media.upload.SyncManager;

/**
 * Presenter of the settings screen: titles from the string resources and the calendar sync set up
 * once the calendar permission is granted. The calendar flag and id live in the preferences under
 * PREF_KEY_SYNC_CALENDAR (setNotifyOnSave) and PREF_KEY_CALENDAR_ID (setLastSyncTime).
 */
public class SettingsPresenter<V> extends BasePresenter<V> {

    public String getStringResource(String key) {
        return getLocalizedString(key);
    }

    public void setCalendarPermissionGranted(boolean granted) {
        getDataManager().setNotifyOnSave(granted);
    }

    /** The calendar is owned by the logged-in user's account. */
    public String getCalendarName() {
        return getDataManager().getLoginName();
    }

    public void setCalendarId(long calendarId) {
        getDataManager().setLastSyncTime(calendarId);
    }

    /** Calendar events of the stored instances are written by the next sync. */
    public void prepareCalendarSync() {
        getDataManager().setNotifyOnSave(true);
    }

    public void startCalendarSync() {
        SyncManager.startSync(false);
    }
}
