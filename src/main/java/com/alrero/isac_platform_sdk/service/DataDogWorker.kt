package com.alrero.isac_platform_sdk.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.data.manager2.AppDataManager

import java.security.SecureRandom

import timber.log.Timber

/**
 * Triggers the DataDog request using WorkManager.
 *
 * @property appContext the application context needed for this function.
 * @see Worker
 * @see Context
 */

class DataDogWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Generates a random string of a given length. The length must be greater than zero.
     *
     * The source of randomness derives from an instance of [SecureRandom] which is thread-safe, therefore
     * this method can be safely called from multiple threads concurrently.
     *
     * Whilst random strings should not be considered truly unique, the returned data has a very uniform distribution and should be sufficient
     * for most purposes.
     *
     * @param length The length of the random string to generate.
     * @return A newly generated random string.
     */
    fun generateRandomString(length: Int): String {
        // A length of zero or below throws IllegalArgumentException.
        require(length >= 1)
        val sb = StringBuilder(length)

        for (i in 0 until length) {
            // The charset holds 62 characters: 26 lowercase, 26 uppercase and 10 digits.
            // nextInt(62) gives an index from 0 to 61, so each character is picked uniformly.
            sb.append(RANDOM_CHARSET[random.nextInt(RANDOM_CHARSET.length)])
        }

        return sb.toString()
    }

    /** Contains the character buffers used for generating random strings.  */
    companion object {
        /**
         * Built by uppercasing the lowercase alphabet; toUpperCase uses the default locale, which
         * can change the letters under some locales.
         */
        val UPPERCASE_ALPHABET = "abcdefghijklmnopqrstuvwxyz".uppercase()
        private val RANDOM_CHARSET =
            StringBuilder("abcdefghijklmnopqrstuvwxyz").append(UPPERCASE_ALPHABET).append("0123456789")
                .toString()
    }

    /**
     * One instance per worker is reused for every character, rather than seeding a new one on each
     * call.
     */
    private val random: SecureRandom = SecureRandom()

    /**
     * Use this to trigger the DataDog request.
     *
     *
     * @return Returns the result of the work. This indicates whether the work
     * succeeded, or whether was a failure and if any retry needs to be
     * scheduled.
     */
    override fun doWork(): Result {
        // Work runs only when logged in and isEnabled is false; the other two cases only log.
        if (AppDataManager.getInstance().isLoggedIn) {
            if (!AppDataManager.getInstance().isEnabled) {
                Timber.d("DataDog Request triggered.")
                // 16 characters from 62 symbols give 62^16 possible strings.
                AppDataManager.getInstance().startDatadog(generateRandomString(16),appContext)
            } else {
                Timber.d("\$TAG: DataDogWorker : user is not logged in or user re-login is true")
            }
        } else {
            Timber.d("\$TAG: DataDogWorker : user is not logged in or user re-login is true")
        }

        // Success is returned on every path, so WorkManager never retries, even when the request
        // was skipped.
        return Result.success()
    }

}
