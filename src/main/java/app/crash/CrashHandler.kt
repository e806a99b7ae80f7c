/*
 * Logs each uncaught exception to Firebase Crashlytics, first as a line with the thread name and
 * message and then as the throwable itself, and after that passes it on to the handler that was
 * the default when this one was built.
 */
package app.crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * This is read at construction, so the object has to be created before it is installed as the
     * default; otherwise it would capture itself and call itself again.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()


    override fun uncaughtException(t: Thread?, e: Throwable?) {
        FirebaseCrashlytics.getInstance().log("${t?.name}: ${e?.message}")
        if(e != null){
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        previousHandler?.uncaughtException(t, e)
    }
}
