package app.core.mobile.ui.presenters.settings;

import app.alrero.ui.calendarsync.CalendarSyncPresenterImpl;

/**
 * Presenter of the settings screen: titles from the string resources, and the calendar sync set
 * up the same way as on the calendar sync page once the activity gets the calendar permission.
 */
public class SettingsPresenter<V> extends CalendarSyncPresenterImpl<V> {

    public String getStringResource(String key) {
        return getLabel(key);
    }

    public void setCalendarPermissionGranted(boolean granted) {
        setCalendarSyncEnabled(granted);
    }

    public void prepareCalendarSync() {
        beginCalendarSetup();
    }

    public void startCalendarSync() {
        completeCalendarSetup();
    }
}
