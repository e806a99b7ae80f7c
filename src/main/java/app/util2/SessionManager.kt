package app.util2

import timber.log.Timber
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.core.SdkInitializer
import app.data.manager2.AppDataManager
import com.alrero.isac_platform_sdk.data.network.ApiModule
import com.alrero.isac_platform_sdk.data.network.response_models.RefreshTokenResponse
import com.alrero.isac_platform_sdk.exception.ISACException
import com.alrero.isac_platform_sdk.service.NotificationWorker
import com.alrero.isac_platform_sdk.service.OrgConfigWorker
import java.util.concurrent.TimeUnit

object SessionManager {
    val tag = "WorkManagerUtils"

    /**
     * Cancels the periodic notification work and the org config work scheduled by [WorkManager].
     */
    fun cancelAllWork() {
        Timber.v(tag + ": NotificationWorker : cancelling all periodic requests")
        // Both tags are cancelled: notification work uses "periodicWorkRequest" and sync work uses
        // the OrgConfigWorker class name.
        WorkManager.getInstance(SdkInitializer.getInstance().config.context)
                .cancelAllWorkByTag("periodicWorkRequest")
        WorkManager.getInstance(SdkInitializer.getInstance().config.context)
                .cancelAllWorkByTag(OrgConfigWorker::class.java.simpleName)
    }


    /**
     * Schedules the hourly [OrgConfigWorker] request when the user is logged in.
     */
    fun schedulePeriodicSync() {
        val validWorkerName = OrgConfigWorker::class.java.simpleName
        // The sync is scheduled only for a logged-in user with isEnabled() false.
        val enableRefresher = AppDataManager.getInstance().isLoggedIn2() && !AppDataManager.getInstance().isEnabled()
        if (enableRefresher) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            // Repeats every 60 minutes and runs only while a network connection is available.
            val periodicRequest = PeriodicWorkRequest.Builder(OrgConfigWorker::class.java,
                    60L, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag(validWorkerName)
                    .build()

            // KEEP leaves an already queued request with this unique name untouched, so repeat
            // calls do not reset its hourly timer.
            WorkManager.getInstance(SdkInitializer.getInstance().config.context)
                    .enqueueUniquePeriodicWork(validWorkerName, ExistingPeriodicWorkPolicy.KEEP, periodicRequest)

            Timber.d(tag + ": %s : scheduling periodic request", validWorkerName)
        } else { // do not schedule periodic request, as user is not logged in
            Timber.d(tag + ": %s : not scheduling periodic request as user is not logged in", validWorkerName)
        }
    }

    /**
     * Start periodic work to send notification
     *
     * @param uploadOnly Passed to the worker as its "uploadOnly" input.
     */
    fun enqueueNotificationWork(uploadOnly: Boolean) {
        // Cancel all pending periodic requests
        cancelAllWork()

        val inputData = Data.Builder()
                .putBoolean("uploadOnly", uploadOnly)
                .build()

        val periodicRequest = PeriodicWorkRequest.Builder(NotificationWorker::class.java,
                1L, TimeUnit.HOURS)
                .addTag("periodicWorkRequest")
                .setInputData(inputData)
                .build()

        Timber.v(tag + ": NotificationWorker : scheduling periodic request")
        // A plain enqueue is not unique. The cancelAllWork call above keeps notification requests
        // from piling up, and it also stops the org config sync.
        WorkManager.getInstance(SdkInitializer.getInstance().config.context).enqueue(periodicRequest)
    }

    /**
     * Renews the session token with the refresh key login stored (the platform's /session/refresh).
     * A renewed token replaces the stored one; a refused renewal marks the session expired, so the
     * next screen asks the user to sign in again. Without force, nothing is sent when no refresh key
     * is stored.
     */
    @JvmStatic
    fun refreshSession(force: Boolean) {
        val dataManager = AppDataManager.getInstance()
        if (!force && dataManager.refreshTokenKey.isNullOrEmpty()) return
        dataManager.refreshAccessToken(object : ApiModule.CustomCallback<RefreshTokenResponse>() {
            override fun onSuccess(apiResponse: RefreshTokenResponse?) {
                if (apiResponse?.token != null) {
                    dataManager.setSessionToken(apiResponse.token)
                    dataManager.setSessionExpired(false)
                }
            }

            override fun onError(errorCode: String?, errorTitle: String?, errorMessage: String?, error: ISACException?) {
                Timber.d(tag + ": session refresh refused: %s %s", errorCode, errorMessage)
                dataManager.setSessionExpired(true)
            }
        })
    }

    /** Marks a sync as running (it is started right after). */
    @JvmStatic
    fun setSyncActive(value: Boolean) {
        AppDataManager.getInstance().setSyncInProgress(value)
    }

    /** Lets the sync run on a screen that keeps auto sync off (the previous user's data before an unlock). */
    @JvmStatic
    fun setSyncRequired(value: Boolean) {
        AppDataManager.getInstance().setAutoSyncEnabled(value)
    }
    /** The app came to the foreground: make sure the hourly sync is scheduled. */
    @JvmStatic
    fun onAppForegrounded() = schedulePeriodicSync()

    /** Records whether the user's session has ended (a fresh login clears it). */
    @JvmStatic
    fun setSessionExpired(value: Boolean) {
        AppDataManager.getInstance().setSessionExpired(value)
    }

    // In-process state set by the login and push flows.
    @JvmStatic @Volatile var sessionActive = false
    @JvmStatic @Volatile var notificationPending = false
}
