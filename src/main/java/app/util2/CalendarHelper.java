/*
 * Manages an app-owned calendar and its events through the Android Calendar provider, always using
 * the ContentResolver of the context held by SdkInitializer's config. createCalendar inserts a
 * calendar under account type "Acme" while posing as that account's sync adapter; hasCalendar and
 * getCalendarId then find it by matching account name, account type and owner account. insertEvent
 * adds an event and returns its row ID, deleteEvent removes one event by ID, and deleteEvents
 * removes every event of a calendar. findDefaultCalendarId looks calendars up by the name "Acme
 * Calendar" instead, and clears the events of each one it finds.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;

import java.util.Date;
import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Column order matters: callers read the calendar ID with cursor index 0, so _ID must stay
     * first.
     */
    public static final String[] calendarProjection =
            new String[] { CalendarContract.Calendars._ID, // 0
                    CalendarContract.Calendars.ACCOUNT_NAME, // 1
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, // 2
                    CalendarContract.Calendars.OWNER_ACCOUNT // 3
            };

    public static void createCalendar(String accountName) {
        // Build the calendar
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "Acme");
        values.put(CalendarContract.Calendars.NAME, "Acme Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Acme Calendar");
        // Uses the same tertiary color that insertEvent gives each event.
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, AppDataManager.getInstance().getTertiaryColor());
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.CalendarEntity.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        // The provider takes each allowed-reminders, attendee-types and availability setting as
        // one comma-separated string of its integer constants.
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, CalendarContract.Reminders.METHOD_ALERT + "," + CalendarContract.Reminders.METHOD_EMAIL + "," + CalendarContract.Reminders.METHOD_ALARM);
        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, CalendarContract.Attendees.TYPE_OPTIONAL + "," + CalendarContract.Attendees.TYPE_REQUIRED + "," + CalendarContract.Attendees.TYPE_RESOURCE);
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY + "," + CalendarContract.Events.AVAILABILITY_FREE + "," + CalendarContract.Events.AVAILABILITY_TENTATIVE);
        // VISIBLE = 1 makes the calendar's events show in calendar apps.
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // Next, the URI. We cannot modify the calendar unless we are a sync adapter.
        // So we add these query parameters to the request, indicating that
        // this is the sync adapter & providing the authentication.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // The account name and type in the query must match the ACCOUNT_NAME and ACCOUNT_TYPE
        // values, otherwise the provider does not treat the insert as coming from that account's
        // sync adapter.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "Acme")
                .build();
        // Insert
        SdkInitializer.getInstance().getConfig().getContext().getContentResolver().insert(calendarUri, values);
    }

    public static long insertEvent(Date startTime, Date endTime, String eventTitle, String location) {
        // The event's calendar ID is read from AppDataManager's getLastUpdateTime value.
        long calendarId = AppDataManager.getInstance().getLastUpdateTime();
        ContentResolver cr = SdkInitializer.getInstance().getConfig().getContext().getContentResolver();
        ContentValues values = new ContentValues();
        // Start, end, title and location are each added only when present; a null date or an empty
        // string leaves that column unset.
        if (startTime != null) {
            values.put(CalendarContract.Events.DTSTART, startTime.getTime());
        }
        if (endTime != null) {
            values.put(CalendarContract.Events.DTEND, endTime.getTime());
        }
        if (!TextUtils.isEmpty(eventTitle)) {
            values.put(CalendarContract.Events.TITLE, eventTitle);
        }
        if (!TextUtils.isEmpty(location)) {
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
        }
        // Marks the event as having reminders.
        values.put(CalendarContract.Events.HAS_ALARM, true);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // The device's current time zone ID, for example "Europe/Paris", is stored so the provider
        // can interpret DTSTART and DTEND.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.EVENT_COLOR, AppDataManager.getInstance().getTertiaryColor());
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // The inserted row's URI ends with the new event ID, for example ".../events/42" gives 42;
        // a null URI from the provider yields 0.
        return uri != null ? Long.parseLong(uri.getLastPathSegment()) : 0;
    }

    /**
     * Queries only the _ID column of events in the given calendar, then deletes each event one by
     * one through its own URI.
     */
    public static void deleteEvents(long calendarId) {
        ContentResolver cr = SdkInitializer.getInstance().getConfig().getContext().getContentResolver();
        Cursor calendarCursor = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + "=" + calendarId, null, null);
        if (calendarCursor != null) {
            while (calendarCursor.moveToNext()) {
                long eventId = calendarCursor.getLong(calendarCursor.getColumnIndex(CalendarContract.Events._ID));
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                cr.delete(deleteUri, null, null);
            }
            // The cursor is closed only when it was returned, after all rows have been visited.
            if (!calendarCursor.isClosed()) {
                calendarCursor.close();
            }
        }
    }

    public static int deleteEvent(int eventId) {
        ContentResolver cr = SdkInitializer.getInstance().getConfig().getContext().getContentResolver();
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // Returns the provider's count of deleted rows, 0 when no event has that ID.
        return cr.delete(deleteUri, null, null);
    }

    /**
     * Yields 0 when no calendar matches or the query returns no cursor.
     */
    public static long getCalendarId(String ownerAccount) {
        long calID = 0;
        ContentResolver cr = SdkInitializer.getInstance().getConfig().getContext().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
                + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))";
        // Account name and owner account are both matched against ownerAccount, the same values
        // createCalendar stores.
        String[] selectionArgs = new String[] {ownerAccount, "Acme", ownerAccount};
        // Submit the query and get a Cursor object back.
        Cursor cur = cr.query(uri, calendarProjection, selection, selectionArgs, null);
        // When several calendars match, each iteration overwrites calID, so the last row's ID is
        // returned.
        while (cur != null && cur.moveToNext()) {
            calID = cur.getLong(0);
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return calID;
    }

    public static long findDefaultCalendarId() {
        long calID = 0;
        ContentResolver cr = SdkInitializer.getInstance().getConfig().getContext().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String selection = "(" + CalendarContract.Calendars.NAME + " = ?)";
        String[] selectionArgs = new String[] {"Acme Calendar"};
        // Submit the query and get a Cursor object back.
        Cursor cur = cr.query(uri, calendarProjection, selection, selectionArgs, null);
        // Each matching calendar has all its events deleted before the loop moves on; the returned
        // ID is that of the last matching row, or 0 when none match.
        while (cur != null && cur.moveToNext()) {
            calID = cur.getLong(0);
            deleteEvents(calID);
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return calID;
    }

    public static boolean hasCalendar(String ownerAccount) {
        ContentResolver cr = SdkInitializer.getInstance().getConfig().getContext().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
                + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))";
        String[] selectionArgs = new String[] {ownerAccount, "Acme", ownerAccount};
        // Submit the query and get a Cursor object back.
        Cursor cur = cr.query(uri, calendarProjection, selection, selectionArgs, null);
        // Returns true as soon as one matching row exists; the cursor is closed on both branches
        // before returning.
        if (cur != null && cur.moveToNext()) {
            if (!cur.isClosed()) {
                cur.close();
            }
            return true;
        } else {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return false;
        }
    }
}
