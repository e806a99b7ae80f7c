/*
 * Contract between the calendar sync screen and its presenter: labels, the stored sync flag, the
 * calendar name and id, and a two-step setup.
 */
package app.alrero.ui.calendarsync;

import app.ui.base.BasePresenterApi;

public interface CalendarSyncPresenter<V extends Object> extends BasePresenterApi<V> {
    String getLabel(String key);

    boolean isCalendarSyncEnabled();

    void setCalendarSyncEnabled(boolean enabled);

    String getCalendarName();

    void setCalendarId(long calendarId);

    void beginCalendarSetup();

    void completeCalendarSetup();
}
