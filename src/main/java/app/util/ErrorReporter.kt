package app.util

import android.app.Activity
import app.ui.alert.AlertDialogManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Reports an error: [report] logs it and records it in Crashlytics; [handle] also
 * shows the alert keyed by [errorName] when an activity was given.
 */
class ErrorReporter(
    private val tag: String?,
    private val errorName: String?,
    private val errorMessage: String?,
    private val exception: Throwable?,
) {
    private var activity: Activity? = null
    private var detail: String? = null

    constructor(tag: String?, errorName: String?, errorMessage: String?, detail: String?) :
            this(tag, errorName, errorMessage, null as Throwable?) {
        this.detail = detail
    }

    /** An error the user is told about: [errorName] is the key of the alert shown on [activity]. */
    constructor(activity: Activity?, tag: String?, errorName: String?) : this(tag, errorName, null, null as Throwable?) {
        this.activity = activity
    }

    fun handle() {
        report()
        val host = activity
        if (host != null && errorName != null && !host.isFinishing) {
            AlertDialogManager.getInstance().showAlert(host, errorName, null, null, 0)
        }
    }

    fun report() {
        val text = listOfNotNull(errorName, errorMessage, detail).joinToString(": ")
        val logTag = tag ?: "ErrorReporter"
        Timber.e(exception, "%s: %s", logTag, text)
        crashlytics()?.let {
            it.log("$logTag: $text")
            if (exception != null) it.recordException(exception)
        }
    }

    // Crashlytics answers only once Firebase has been set up for the app.
    private fun crashlytics(): FirebaseCrashlytics? =
        try { FirebaseCrashlytics.getInstance() } catch (e: RuntimeException) { null } // also when its component is not registered
}
