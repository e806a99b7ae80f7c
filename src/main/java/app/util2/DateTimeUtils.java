package app.util2;

import android.text.TextUtils;

import app.core.SdkInitializer;
import app.logging.TimberLogger;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    public static String logTag = "ZDateTimeUtils";

    /**
     * Converts {@code date} into a string representation using {@code format}.
     *
     * @param date   The date.
     * @param format The format string for the resulting string.
     * @return The string representation of {@code date}.
     */
    static public String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /**
     * Returns the date as string in yyyy-MM-dd HH:mm:ss format
     */
    static public String toUtcDateTimeString(Date date) {
        return formatUtcDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    static public String epochSecondsToUtcString(long epochSecondstamp) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. For example, 1 becomes
        // 1000 ms.
        return formatUtcDate(new Date(epochSecondstamp * 1000), "yyyy-MM-dd HH:mm:ss");
    }

    static public String epochSecondsToString(long epochSecondstamp, boolean isGMT) {
        String dateString;
        Date date = new Date(epochSecondstamp * 1000);

        if (isGMT) {
            // The ", z" suffix prints the zone name: UTC here, and the device zone in the other
            // branch.
            dateString = formatUtcDate(date, "yyyy-MM-dd HH:mm:ss, z");
        } else {
            dateString = formatDate(date, "yyyy-MM-dd HH:mm:ss, z");
        }

        return dateString;
    }


    /**
     * Returns the locale from the device
     *
     * @return Locale
     */
    public static Locale getDeviceLocale() {
        // From API 24 (N) on, the configuration holds a locale list, and the first entry is the
        // primary one. Older APIs expose only the single locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return SdkInitializer.getInstance().getConfig().getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            return SdkInitializer.getInstance().getConfig().getContext().getResources().getConfiguration().locale;
        }
    }


    /* To get the current date */

    /**
     * Formats current Date using pattern in {@code format}.
     *
     * @param format The format string for the current date.
     * @return The string representation of current date.
     */
    static public String formatNow(String format) {
        return formatLocalDate(new Date(), format);
    }


    /**
     * Only the last journey entry counts. After "resume", the result is its stored pauseTime.
     * After "pause", it is the stored pauseTime plus the time elapsed since that entry's
     * timeStamp. Any other action, or no slaAction, gives 0. A null or empty journey also gives 0.
     */
    static public long calculatePauseTimeMillis(List<Map<String, Object>> slaJourney) {
        Double d = null;
        long previousPauseTime = 0, additionalPauseTime;
        String slaAction;

        if (slaJourney == null) {
            return previousPauseTime;
        }

        if (slaJourney.isEmpty()) {
            return previousPauseTime;
        }

        Map<String, Object> lastAction = slaJourney.get(slaJourney.size() - 1);
        if (lastAction != null && lastAction.containsKey("slaAction")) {
            slaAction = ConversionUtils.toStringValue(lastAction.get("slaAction"));
            //Previous Paused Time
            if (lastAction.containsKey("pauseTime")) {
                // pauseTime is stored in hours. For example, 0.25 becomes 900,000 ms.
                d = ConversionUtils.toDouble(lastAction.get("pauseTime"));
                if (d != null) {
                    previousPauseTime = hoursToMillis(d);
                }

            }

            if (slaAction != null && slaAction.equalsIgnoreCase("resume")) {
                return previousPauseTime;
            } else if (slaAction != null && slaAction.equalsIgnoreCase("pause") && lastAction.containsKey("timeStamp")) {
                // Current time
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeZone(TimeZone.getDefault());
                long now = nowCalendar.getTimeInMillis();

                String pausedTimestamp = ConversionUtils.toStringValue(lastAction.get("timeStamp"));
                // timeStamp is treated as UTC "yyyy-MM-dd HH:mm:ss" and turned into an instant, as
                // in remainingHours.
                Date pausedTimeInDate = parseLocalDate(pausedTimestamp, "yyyy-MM-dd HH:mm:ss");
                if (pausedTimeInDate == null) {
                    return previousPauseTime;
                }
                Calendar pausedTimeCalendar = Calendar.getInstance();
                pausedTimeCalendar.setTime(pausedTimeInDate);

                additionalPauseTime = now - pausedTimeCalendar.getTimeInMillis();

                return previousPauseTime + additionalPauseTime;
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Formats GMT Date using pattern in {@code format}.
     *
     * @param date   The date to format.
     * @param format The format string for the date.
     * @return The string representation of the date in UTC.
     */
    static public String formatUtcDate(Date date, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        // The output is in UTC regardless of the device zone. Locale.ENGLISH keeps the digits and
        // names ASCII.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(date);
    }

    /**
     * It is a date validator function
     * <p>
     * Returns true if the given date is in the current year.
     * <p>
     * {@code isSameYear(new Date())}
     */
    static public boolean isSameYear(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null.");
        }

        // Year comparison in the default zone. ERA is compared as well so that years BC and AD are
        // not mixed up.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar today = Calendar.getInstance();
        today.setTimeZone(TimeZone.getDefault());
        today.setTime(today.getTime());

        return cal.get(Calendar.ERA) == today.get(Calendar.ERA) &&
                cal.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    /**
     * This is a date check function
     *
     * @param date input date will be Today's date or not.
     * @return isToday ? true : false based on calculation
     * Example : isToday( "your date will go here")
     */
    public static boolean isToday(Date date) {
        // A null date is logged and returns false rather than throwing, unlike isSameYear and
        // isSameDay.
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar today = Calendar.getInstance();
            today.setTimeZone(TimeZone.getDefault());
            today.setTime(today.getTime());
            return cal.get(Calendar.ERA) == today.get(Calendar.ERA) &&
                    cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        } else {
            TimberLogger.debug("%s: Date is null", logTag);
        }

        return false;
    }

    /**
     * The function returns true if the given date is after the point
     * {@code days} days before now and before now
     *
     * @param date date to check
     * @param days number of days to look back
     * @return true/false based on calculation
     */

    public static boolean isWithinLastDays(Date date, int days) {

        if (date == null) {
            throw new IllegalArgumentException("The date must not be null.");
        }

        Calendar dateToCheck = Calendar.getInstance();
        dateToCheck.setTime(date);
        Calendar today = Calendar.getInstance();
        today.setTimeZone(TimeZone.getDefault());
        today.setTime(today.getTime());
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeZone(TimeZone.getDefault());
        startCal.setTime(startCal.getTime());
        // Goes back days × 24 h from now, not to the start of that day.
        startCal.add(Calendar.DAY_OF_YEAR, -days);

        // The start point itself is excluded. The date must also be before now, so future dates
        // give false.
        return dateToCheck.after(startCal) && (dateToCheck.before(today) || startCal.equals(today));
    }

    /**
     * Returns the given date with its seconds part set to 0
     *
     * @param date date
     * @return result
     */

    public static Date truncateSeconds(Date date) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Milliseconds are left as they are, so the result may still be a fraction of a second
        // past the minute.
        cal.set(Calendar.SECOND, 0);
        date = cal.getTime();
        return date;
    }

    /**
     * Return date after adding or subtracting given minutes
     *
     * @param date1       date1
     * @param minsToAddOrSubtract minutes to be added or subtracted. Use negative value
     *                            for subtract. Positive value for addition.
     * @return result
     */
    public static Date addMinutes(Date date1, int minsToAddOrSubtract) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        // Calendar.add rolls over into hours and days. For example, adding -90 minutes at 01:00
        // gives 23:30 the previous day.
        cal.add(Calendar.MINUTE, minsToAddOrSubtract);
        date1 = cal.getTime();
        return date1;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null.");
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }


    /**
     *
     * @param dateString date-time string
     * @return true if it contains dot(.) in it else false
     */
    public static boolean hasMillisecondsPart(String dateString) {
        if (dateString != null) {
            return dateString.contains(".");
        }

        TimberLogger.error("%s: utcDateInString is null in doesUTCDateTimeContainDotForMilliSeconds()", logTag);
        return false;
    }

    /**
     * Returns the difference in days, hours, minutes, seconds
     *
     * @param difference duration in milliseconds
     * @return Map containing split duration
     */
    public static Map<String, Object> splitDuration(long difference) {
        // Each unit is the remainder after the next larger unit, so the four values add back up to
        // the input. For example, 90,061,000 ms gives 1 day, 1 h, 1 min, 1 s. Milliseconds are
        // dropped.
        Map<String, Object> durationMap = new HashMap<>();

        long days = TimeUnit.MILLISECONDS.toDays(difference);
        long hours = TimeUnit.MILLISECONDS.toHours(difference) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(difference));


        long min = TimeUnit.MILLISECONDS.toMinutes(difference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference));

        long sec = TimeUnit.MILLISECONDS.toSeconds(difference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(difference));

        durationMap.put("timeDifferenceInMinutes", min);
        durationMap.put("timeDifferenceInHours", hours);
        durationMap.put("timeDifferenceInDays", days);
        durationMap.put("timeDifferenceInSeconds", sec);

        return durationMap;
    }

    /**
     * {@code dateString} will be returned if it contains valid date parts
     * else ".000" will be appended to {@code dateString}
     *
     * @param dateString CRM String date
     * @return date string with milliseconds part
     */
    public static String padMillis(String dateString) {
        // Null and empty input are returned unchanged, without the suffix.
        if (!TextUtils.isEmpty(dateString)) {
            String dateTimeWithMillis = dateString;
            boolean doesContainMilliSeconds = DateTimeUtils.hasMillisecondsPart(dateString);
            if (!doesContainMilliSeconds)
                dateTimeWithMillis = dateTimeWithMillis + ".000";
            return dateTimeWithMillis;
        } else {
            return dateString;
        }
    }

    /**
     * Formats the date relative to current time using day of week, month abbreviation
     * according to {@code locale}
     *
     * @param dbDateString date string in yyyy-MM-dd HH:mm:ss format
     * @param locale       locale for day of week and month abbreviation
     * @return formatted date string
     */
    public static String formatRelativeTime(String dbDateString, Locale locale) {
        // The branch order matters. Today is checked first, so the six-day branch only covers
        // earlier days, and the year branch only covers older dates.
        SimpleDateFormat sdf;
        Date dbDate = parseLocalDate(dbDateString, "yyyy-MM-dd HH:mm:ss");
        if (isToday(dbDate)) {
            sdf = new SimpleDateFormat("hh:mm a", locale);
        } else if (isWithinLastDays(dbDate, 6)) {
            sdf = new SimpleDateFormat("EEE hh:mm a", locale);
        } else if (isSameYear(dbDate)) {
            sdf = new SimpleDateFormat("dd MMM hh:mm a", locale);
        } else {
            sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", locale);
        }
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(dbDate);
    }

    /**
     * Formats date to "dd MMM yyyy hh:mm a" and localizes month according to {@code locale}
     *
     * @param dbDateString date string in yyyy-MM-dd HH:mm:ss format
     * @param locale       locale for day of week and month abbreviation
     * @return formatted date string
     */
    public static String formatDateTimeLocale(String dbDateString, Locale locale) {
        SimpleDateFormat sdf;
        Date dbDate = parseLocalDate(dbDateString, "yyyy-MM-dd HH:mm:ss");
        sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", locale);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(dbDate);
    }

    /**
     * Returns the current date in UTC as string in yyyy-MM-dd HH:mm:ss.SSS format
     */

    static public String nowUtcWithMillis() {
        // nowUtcWithMillis and nowUtcString differ only in the ".SSS" milliseconds part.
        Calendar cal = Calendar.getInstance();
        String dateWithMillis = formatUtcDate(cal.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
        return dateWithMillis;
    }

    /**
     * Returns the current date in UTC as string in yyyy-MM-dd HH:mm:ss format
     */
    static public String nowUtcString() {
        Calendar cal = Calendar.getInstance();
        String dateWithMillis = formatUtcDate(cal.getTime(), "yyyy-MM-dd HH:mm:ss");
        return dateWithMillis;
    }

    /**
     * Parses {@code dateString} according to format {@code inputFormat}
     * in {@code inputTz} using the locale given by {@link CommonUtils#getLocaleTag()}
     *
     * @param dateString  date in string format
     * @param inputFormat The format string of {@code dateString}.
     * @param inputTz     {@link TimeZone} for parsing date
     * @return parsed date, or null if parsing fails
     */
    static public Date parseDate(String dateString, String inputFormat, TimeZone inputTz) {
        // The parse locale comes from CommonUtils.getLocaleTag, not from the device.
        String localeTag = CommonUtils.getLocaleTag();
        return parseDateWithLocale(dateString, inputFormat, inputTz, Locale.forLanguageTag(localeTag));
    }

    /**
     * Parses {@code dateString} according to format {@code inputFormat}
     *
     * @param dateString  date in string format
     * @param inputFormat The format string of {@code dateString}.
     * @param inputTz     {@link TimeZone} for parsing date
     * @param locale      {@link Locale} for parsing date
     * @return parsed date, or null if parsing fails
     */
    public static Date parseDateWithLocale(String dateString, String inputFormat, TimeZone inputTz, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, locale);
        sdf.setTimeZone(inputTz);

        Date date;

        // A null dateString makes parse throw NullPointerException. That case and unparseable text
        // both return null, so callers must handle null.
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            TimberLogger.info("Crash : parse exception ");
            return null;
        } catch (NullPointerException e) {
            return null;
        }

        return date;
    }

    /**
     * Returns the date string formatted with the best pattern for the default locale
     * matching the skeleton given in {@code format}
     * <p>
     * Sample Formats:
     * 1. dd MMM, yyyy
     * 2. dd MMM, yyyy hh:mm a
     * 3. hh:mm a
     *
     * @param date   input date
     * @param format The skeleton for the resulting string.
     * @return date string
     */
    public static String formatLocalDate(Date date, String format) {
        String dateString = "";
        String skeleton = format;
        if (date == null) {
            TimberLogger.error("%s: date is null in getLocalStringFormatDate()", logTag);
            return dateString;
        }
        // Both callers return "" for a null date, which prevents formatting "null".
        if (TextUtils.isEmpty(date.toString())) {
            TimberLogger.error("%s: date is null or empty in getDateTimeInDefaultLocaleStringFormatForDisplaying()", logTag);
            return dateString;
        }

        // format is a skeleton, not a fixed pattern. The platform reorders its fields and adds
        // separators to suit the default locale.
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
        dateString = android.text.format.DateFormat.format(pattern, date).toString();

        return dateString;
    }

    /**
     * Returns Default Time Zone Id
     *
     * @return Default Time Zone Id
     */
    static public String getDefaultTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();

        String timezoneId = timeZone.getID();
        return timezoneId;
    }

    /**
     * Returns the date in ex. (09/04/18) format from input date
     *
     * @param stringDate input date in string
     * @return date
     */
    static public String toShortDate(String stringDate) {
        // The input must be a UTC "yyyy-MM-dd HH:mm:ss.SSS" string. If parsing fails, the result
        // is "".
        return formatDateEnglish(parseDate(stringDate, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC")), "dd/MM/yy");
    }

    /**
     * Returns the time in ex.(10:04) format from input date
     *
     * @param stringDate input date in string
     * @return Time
     */
    static public String toTimeOfDay(String stringDate) {
        return formatDateEnglish(parseDate(stringDate, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC")), "HH:mm");
    }


    /**
     * Returns Date according to the data-type passed
     *
     * @param valueToBeFormatted String param
     * @param dataTypeToFormat   String param
     * @return value
     */
    public static String formatByDataType(String valueToBeFormatted, String dataTypeToFormat) {

        // Values without a "." get ".000" appended so that they match the "yyyy-MM-dd
        // HH:mm:ss.SSS" UTC pattern below. Any dot counts as a milliseconds part.
        try {
            if (null != dataTypeToFormat) {
                if (!TextUtils.isEmpty(valueToBeFormatted)) {
                    boolean hasMilliSeconds = hasMillisecondsPart(valueToBeFormatted);
                    if (!hasMilliSeconds) {
                        if (valueToBeFormatted != null) {
                            valueToBeFormatted += ".000";
                        } else {
                            TimberLogger.error("%s: valueToBeFormatted null while accessing date time", logTag);
                        }
                    }
                }

                // An unknown data type returns the padded value unchanged. If parsing fails, the
                // formatters return "".
                switch (dataTypeToFormat) {
                    case "date":
                        valueToBeFormatted = formatLocalDate(parseDate(valueToBeFormatted, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC")), "dd MMM, yyyy");
                        break;
                    case "time":
                        // "time" uses a fixed pattern in the device locale. "date" and "datetime"
                        // use the best pattern for the default locale.
                        valueToBeFormatted = formatDateLocale(parseDate(valueToBeFormatted, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC")), "hh:mm a", getDeviceLocale());
                        break;
                    case "datetime":
                        valueToBeFormatted = formatLocalDate(parseDate(valueToBeFormatted, "yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC")), "dd MMM, yyyy hh:mm a");
                        break;
                }
            } else {
                TimberLogger.info("%s: dataType is null or empty, not formatting the valueToBeFormatted as date or time", logTag);
            }
        } catch (Exception e) {
            AppLogger.logError("Error while formatting valueToBeFormatted into local string date-time format.", logTag, e);
        }
        return valueToBeFormatted;
    }

    /**
     * Returns the timestamp in milliseconds 36500 days from now
     *
     * @return timestamp
     */
    public static String futureExpiryTimestamp() {
        Calendar hundredYearsFromNow = Calendar.getInstance();
        // 36,500 days is about 100 years. The result is epoch milliseconds as a decimal string.
        hundredYearsFromNow.add(Calendar.DATE, 36500);
        long timestamp = hundredYearsFromNow.getTimeInMillis();
        return String.valueOf(timestamp);
    }


    /**
     * Returns the start of today, or of the next day when {@code add} is 2.
     *
     * @param add 2 to move one day ahead
     * @return calendar at the start of the day
     */
    public static Calendar startOfDay(int add) {
        // The time fields are cleared to midnight in the default zone.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);//sets calender instance to 0 minute
        cal.set(Calendar.SECOND, 0);// sets calender instance to 0 seconds
        cal.set(Calendar.HOUR_OF_DAY, 0);// will set calender instance time to 00:00:00, milliseconds are left unchanged.
        // Only the value 2 moves the result one day ahead. Every other value gives today.
        if (add == 2) {
            cal.add(Calendar.DATE, 1);

        }

        return cal;
    }

    /**
     * Same UTC-to-instant conversion as parseLocalDate, with the pattern fixed to "yyyy-MM-dd
     * HH:mm:ss".
     */
    public static Date parseDefaultZoneDate(String dateString) {
        dateString = normalizeDate(dateString, "yyyy-MM-dd HH:mm:ss");
        return parseDate(dateString, "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault());
    }

    /**
     * Return date according to the local zone with formatting and
     * change to default local for number parse issues
     *
     * @param dateString string having UTC date time
     * @param pattern    format of {@code dateString}
     * @return corresponding date for default timezone
     */
    public static Date parseLocalDate(String dateString, String pattern) {
        // normalizeDate parses the string as UTC and reprints it in the default zone. The
        // fixed-pattern parse below, in the default zone, then returns the original UTC instant.
        // For example, "… 10:00:00" in a UTC+2 zone is reprinted as "… 12:00:00" and parsed back
        // to 10:00 UTC. If the UTC parse fails, the raw string is parsed as local time. The second
        // parse always uses "yyyy-MM-dd HH:mm:ss", so pattern must produce text that this parse
        // accepts.
        dateString = normalizeDate(dateString, pattern);
        return parseDate(dateString, "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault());
    }

    /**
     * Function to make dateString by default english locale
     *
     * @param dateString function to parse date string and return it again after modifying it by default english locale
     * @return modified date string into english locale
     */
    public static String normalizeDate(String dateString, String pattern) {
        // Reformatting with Locale.ENGLISH gives later parses ASCII digits and English names,
        // whatever the parse locale.
        Date date = parseDate(dateString, pattern, TimeZone.getTimeZone("UTC"));
        if (date != null) {
            dateString = formatDateEnglish(date, pattern);
        }
        return dateString;
    }

    public static String formatDateEnglish(Date date, String format) {
        return formatDateLocale(date, format, Locale.ENGLISH);
    }

    public static String formatDateLocale(Date date, String format, Locale locale) {
        String dateString = "";
        if (date == null) {
            TimberLogger.error("%s: date is null in getLocalStringFormatDate()", logTag);
            return dateString;
        }

        if (TextUtils.isEmpty(date.toString())) {
            TimberLogger.error("%s: date is empty in getLocalStringFormatDate()", logTag);
            return dateString;
        }

        // A missing format or locale falls back to Date.toString() instead of "".
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(locale.toString())) {
            TimberLogger.error("%s: format or locale is null or empty in getLocalStringFormatDate()", logTag);
            return date.toString();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        // The output is always in the device's default zone, whatever the zone used for parsing.
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(date);
    }


    // SLA related

    /**
     * @param hours hours to convert
     * @return equivalent milli seconds
     */


    public static long hoursToMillis(double hours) {
        // The value is split into whole hours and the fractional rest, and each part is scaled by
        // 3,600,000 ms. For example, 2.5 becomes 2 × 3,600,000 + 0.5 × 3,600,000 = 9,000,000 ms.
        // intValue truncates toward zero, so -1.5 becomes -1 h plus -0.5 h, which is -5,400,000
        // ms.
        BigDecimal slaTimeHourMulBig = new BigDecimal(hours);
        BigDecimal slaTimeHourMulAndMinutes = slaTimeHourMulBig.subtract(new BigDecimal(slaTimeHourMulBig.intValue()));

        return (long) (slaTimeHourMulBig.intValue() * 60.0 * 60.0 * 1000.0 + slaTimeHourMulAndMinutes.doubleValue() * 60.0 * 60.0 * 1000.0);
    }


    /**
     * Returns the SLA hours still left: the target, minus the time since creation, plus the paused
     * time. The result is negative once the target has passed. For example, a 10 h target with
     * creation 3 h ago and 1 h paused gives 8.0.
     */
    public static double remainingHours(double slaTargetHours, String createdTimeStamp, List<Map<String, Object>> slaJourney) {
        long slaTargetMillis;
        long txState = 0;
        double timeDiffrenceInHours;
        long now, createdSince;
        long leftFromSla;

        // Convert hours (double) to milli seconds (long)
        slaTargetMillis = hoursToMillis(slaTargetHours);

        // Current time
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeZone(TimeZone.getDefault());
        now = nowCalendar.getTimeInMillis();

        // Created time
        Date dateCreated = parseLocalDate(createdTimeStamp, "yyyy-MM-dd HH:mm:ss");
        Calendar createdCalendar = Calendar.getInstance();
        if (dateCreated != null) {
            createdCalendar.setTime(dateCreated);
        }
        createdSince = now - createdCalendar.getTimeInMillis();

        //Calculate remaining time
        txState = slaTargetMillis - createdSince;
        // Pauses add time back, because paused periods must not count against the target.
        long pauseTimeInMillis = calculatePauseTimeMillis(slaJourney);
        leftFromSla = txState + pauseTimeInMillis;

        long min = TimeUnit.MILLISECONDS.toMinutes(leftFromSla);
        long hour = TimeUnit.MILLISECONDS.toHours(leftFromSla);

        // The result is whole hours plus the leftover minutes as a fraction. Seconds are dropped.
        // For example, 8 h 30 min 59 s gives 8 + 30/60 = 8.5. TimeUnit truncates toward zero, so a
        // negative remainder keeps its sign in both parts.
        timeDiffrenceInHours = hour + ((min - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(leftFromSla))) * 1.0 / 60);

        return timeDiffrenceInHours;
    }

    /**
     * Builds the summary map: a status, the remaining time split into days, hours and minutes, and
     * the percentage of the target used.
     */
    public static Map<String, Object> buildSlaSummary(double slaTargetHours, double remainingHours) {
        Map<String, Object> slaDifferenceDetails = new HashMap<>();
        slaDifferenceDetails.put("slaTimeStatus", "slaTimeYetToReachTarget");

        double actualPercentage;
        // An overrun reports 100% with the status "slaTimeExceededTarget". The sign is flipped so
        // that the split below shows how far over the target it is.
        if (remainingHours < 0) {
            actualPercentage = 100;
            slaDifferenceDetails.put("slaTimeStatus", "slaTimeExceededTarget");
            remainingHours = remainingHours * -1;
        } else {
            // For example, a 10 h target with 2.5 h remaining gives 100 × 7.5 / 10 = 75. This is
            // double division, so a zero target yields NaN or Infinity rather than an exception.
            actualPercentage = 100 * ((slaTargetHours - remainingHours) / slaTargetHours);
        }

        long millis = DateTimeUtils.hoursToMillis(remainingHours);
        long min = TimeUnit.MILLISECONDS.toMinutes(millis);
        // Hours are the remainder after whole days, and minutes the remainder after whole hours.
        // For example, 26.5 h gives 1 day, 2 h, 30 min.
        long hour = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));

        long remMin = min - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        slaDifferenceDetails.put("timeDifferenceInMinutes", remMin);
        slaDifferenceDetails.put("timeDifferenceInHours", hour);
        slaDifferenceDetails.put("timeDifferenceInDays", TimeUnit.MILLISECONDS.toDays(millis));

        slaDifferenceDetails.put("slaTimeSpentPercentage", actualPercentage);


        return slaDifferenceDetails;
    }
}
