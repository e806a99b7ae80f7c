/*
 * Formats chat timestamps, given in epoch milliseconds, with the default locale and time zone.
 * Each format chooses between a time-only form and a date form by whether the timestamp falls on
 * the current calendar day.
 */
package app.chat;

import app.data.manager2.AppDataManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    public static String formatChatTimestamp(long timestamp) {
        return isToday(timestamp) ? formatTime24(timestamp) : formatDate(timestamp);
    }

    public static String formatLastSeen(long timestamp) {
        // If the user is online, there is no last seen.
        if (timestamp == 0) {
            return AppDataManager.getInstance().getLocalizedString("online");
        }

        // Builds the localized last-seen label. It then adds either a short date and a comma, or
        // the localized today word with " at ", and ends with a 12-hour time such as 4:07 PM.
        StringBuilder lastSeen = new StringBuilder(AppDataManager.getInstance().getLocalizedString("lastSeen")+" ");

        // Append date if the last seen isn't today.
        if (!isToday(timestamp)) {
            lastSeen.append(formatMonthDay(timestamp))
                    .append(", ");
        }
        else {
            lastSeen.append(AppDataManager.getInstance().getLocalizedString("today").concat(" at "));
        }

        lastSeen.append(formatTime12(timestamp));

        return lastSeen.toString();
    }

    public static String formatDate(long timestamp) {
        String date;

        if (isToday(timestamp)) {
            date = "Today";
        } else {
            // Dates other than today get the full month name and a two-digit day, as in March 05.
            date = new SimpleDateFormat("MMMM dd", Locale.getDefault()).format(timestamp);
        }
        return date;
    }

    public static String formatMonthDay(long timestamp) {
        return new SimpleDateFormat("MMM dd", Locale.getDefault()).format(timestamp);
    }

    public static String formatTime24(long timestamp) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timestamp);
    }

    public static String formatTime12(long timestamp) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(timestamp);
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        // Compares yyyyMMdd strings, so two times on the same calendar day match whatever the
        // hour. A new formatter per call means no SimpleDateFormat instance is shared across
        // threads.
        SimpleDateFormat getter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        String date1 = getter.format(timestamp1);
        String date2 = getter.format(timestamp2);

        return date1.equals(date2);
    }

    public static boolean isToday(long timestamp) {
        return isSameDay(timestamp, System.currentTimeMillis());
    }
}
