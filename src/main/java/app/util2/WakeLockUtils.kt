package app.util2

import timber.log.Timber
import android.content.Context
import android.os.PowerManager

object WakeLockUtils {
    val tag: String = "WakeLockUtils"
    val helper = WakeLockHelper()


    /**
     * Class containing helper methods for managing wakelocks.
     */
    class WakeLockHelper() {

        /**
         * Acquires the wakeLock with a 10-minute timeout.
         *
         * @param context The [Context].
         */
        fun acquireWakeLock(context: Context?) {
            if (null != context) {
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                // Each call releases any lock still held before creating a new one, so a release
                // reaches the only lock held.
                if (wakeLock?.isHeld == true) wakeLock?.release()
                wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "com.example.isac_platform_sdk:KEY_WAKE_LOCK_TAG"
                )
                // 600000 ms is 10 minutes. The lock ends by itself after that if it has not been
                // released first.
                wakeLock?.acquire(600000L)
            } else {
                Timber.e(tag + ": context is null")
            }
        }

        /**
         * Releases the wakeLock.
         */
        fun releaseWakeLock() {
            // Releasing only while the lock is held avoids the exception PowerManager throws for
            // an unheld or timed-out lock.
            if (null != wakeLock && wakeLock!!.isHeld) {
                wakeLock?.release()
            } else {
                Timber.e(tag + ": wakeLock is null or wakeLock!!.isHeld")
            }
        }
    }

    var wakeLock: PowerManager.WakeLock? = null
    /**
     * Releases the wakeLock.
     */
    @JvmStatic
    fun releaseWakeLock() {
        helper.releaseWakeLock()
    }

}
