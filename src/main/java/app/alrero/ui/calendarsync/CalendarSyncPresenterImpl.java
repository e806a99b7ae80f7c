package app.alrero.ui.calendarsync;

import com.alrero.app.ui.base.BasePresenter;

import app.media.upload.SyncManager;

/**
 * Calendar presenter with no behaviour beyond the base presenter.
 */
public class CalendarSyncPresenterImpl<V extends Object> extends BasePresenter<V> implements CalendarSyncPresenter<V> {
    @Override
    public String getLabel(String key) {
        return getLocalizedString(key);
    }

    /** PREF_KEY_SYNC_CALENDAR, read and written through isSignedIn / setNotifyOnSave. */
    @Override
    public boolean isCalendarSyncEnabled() {
        return getDataManager().isSignedIn();
    }

    @Override
    public void setCalendarSyncEnabled(boolean enabled) {
        getDataManager().setNotifyOnSave(enabled);
    }

    /** The calendar is owned by the logged-in user's account. */
    @Override
    public String getCalendarName() {
        return getDataManager().getLoginName();
    }

    /** PREF_KEY_CALENDAR_ID, read back by CalendarHelper through getLastUpdateTime. */
    @Override
    public void setCalendarId(long calendarId) {
        getDataManager().setLastSyncTime(calendarId);
    }

    @Override
    public void beginCalendarSetup() {
        getDataManager().setNotifyOnSave(true);
    }

    /** The next sync writes the stored instances' events into the calendar. */
    @Override
    public void completeCalendarSetup() {
        SyncManager.startSync(false);
    }
}
