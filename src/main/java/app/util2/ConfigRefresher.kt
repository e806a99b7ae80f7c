package app.util2

import timber.log.Timber
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.core.SdkInitializer
import app.data.manager2.AppDataManager
import com.alrero.isac_platform_sdk.receiver.AlarmBroadcastReceiver
import java.util.Calendar

/**
 * Object that is used for managing the scheduling of alarm.
 */
object ConfigRefresher {
    val tag: String = "AlarmUtils"

    /**
     * Resolved once, on first access to this object, so the SDK config context must already be set
     * by then.
     */
    val alarmManager = SdkInitializer.getInstance().config
        .context
        .getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private val scheduler: AlarmScheduler = AlarmScheduler()

    /**
     * Cancels the location alarm.
     */
    fun cancelAlarm() {
        scheduler.cancelAlarm();
    }

    /**
     * Sets the alarm to go off immediately.
     */
    fun setAlarm() {
        scheduler.scheduleNow();
    }

    /**
     * Schedules the alarm after the current one (the receiver calls this each time it fires).
     */
    fun scheduleNextAlarm() {
        scheduler.scheduleNextAlarm()
    }

    // A refresh (app start, new user config) drops the alarm set with the old interval and sets
    // it again at once.
    @JvmStatic fun refresh() = cancelAlarm()
    @JvmStatic fun refreshConfig() = cancelAlarm()
    @JvmStatic fun scheduleRefresh() = setAlarm()
    @JvmStatic fun applyConfig() = setAlarm()

    class AlarmScheduler(){
        /**
         * Computes the time of the next alarm schedule based on the current system time and the alarm interval.
         *
         * @return The next alarm schedule time in milliseconds.
         */
        private fun computeNextAlarmTime(): Long {

            val nextAlarmTime = Calendar.getInstance();

            // The retry count is used as a delay in minutes. A count of 3 at 10:00 gives an alarm
            // at 10:03.
            nextAlarmTime.add(Calendar.MINUTE, AppDataManager.getInstance().getRetryCount());

            Timber.v(tag + ": next alarm at:%s", nextAlarmTime.time);

            return nextAlarmTime.timeInMillis;
        }


        /**
         * Schedules the next alarm without any delay.
         */
        fun scheduleNow() {
            val enableRefresher = AppDataManager
                    .getInstance()
                    .getRetryCount() > 0;

            // An alarm is set only with a positive retry count, a logged-in user and isEnabled()
            // false. Otherwise nothing is scheduled.
            if (enableRefresher && AppDataManager.getInstance().isLoggedIn2() && !AppDataManager.getInstance().isEnabled()) {
                // Fires at the current time and is allowed while the device is idle, so the
                // receiver runs right away.
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        Calendar.getInstance().timeInMillis,
                        getPendingIntent()
                );
            } else {
                Timber.v(tag + ": Unable to schedule the alarm as the location interval is 0 and/or user is not logged in and/or the user is re-logged in.");
            }
        }


        /**
         * Schedules the next alarm.
         */
        fun scheduleNextAlarm() {
            val enableRefresher = AppDataManager
                    .getInstance()
                    .getRetryCount() > 0;

            if (enableRefresher && AppDataManager.getInstance().isLoggedIn2() && !AppDataManager.getInstance().isEnabled()) {
                // Same conditions as scheduleNow, but fires retry-count minutes from now.
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        computeNextAlarmTime(),
                        getPendingIntent()
                );
            } else {
                Timber.v(tag + ": Unable to schedule the alarm as the location interval is 0 and/or user is not logged in and/or the user is re-logged in.");
            }
        }

        fun cancelAlarm() {
            alarmManager.cancel(getPendingIntent());
        }

        /**
         * Request code 5 and the same action are used on every call, so cancelAlarm matches the
         * intent the schedule methods set. FLAG_UPDATE_CURRENT reuses that existing PendingIntent.
         */
        private fun getPendingIntent(): PendingIntent {
            val context = SdkInitializer.getInstance().config.context
            val intent = Intent(context, AlarmBroadcastReceiver::class.java)
            intent.action = "com.alrero.isac_platform_sdk.ACTION_ALARM_TO_GET_CURRENT_LOCATION"
            return PendingIntent
                    .getBroadcast(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
