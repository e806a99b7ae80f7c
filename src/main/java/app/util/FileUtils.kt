/*
 * Stateless file helpers for extension parsing, size unit conversion and an extension blocklist.
 */
package app.util

import timber.log.Timber

class FileUtils {

    private val TAG: String = "FileUtils"

    fun getFileExtension(fileUrl: String): String {
        // Uses the last dot, so "a.tar.gz" gives ".gz" and the result keeps its leading dot.
        val fileExtensionPos: Int = fileUrl.lastIndexOf('.')
        // A trailing dot, as in "file.", or no dot at all gives an empty string.
        return if (fileExtensionPos > -1 && fileUrl.length > fileExtensionPos + 1) fileUrl.substring(
            fileExtensionPos
        ) else ""
    }

    /**
     * Only "MB" in any case is handled: 2 MB gives 2097152; any other unit logs and returns 0.
     */
    fun toBytes(size: Int, inputMeasureUnit: String): Long {
        var bytes: Long = 0
        if (inputMeasureUnit.equals("MB", ignoreCase = true))
            bytes = size * 1024L * 1024L
        else {
            Timber.e("$TAG: no match for inputMeasureUnit")
        }
        return bytes
    }

    /**
     * Only "Bytes" is handled; division truncates, so 1500 bytes gives 1, and other units give 0.
     */
    fun toKilobytes(size: Long, inputMeasureUnit: String): Long {
        var kilobytes: Long = 0
        if (inputMeasureUnit.equals("Bytes", ignoreCase = true))
            kilobytes = size / 1024L
        else {
            Timber.e("$TAG: no match for inputMeasureUnit")
        }
        return kilobytes
    }

    /**
     * Expects the leading dot that getFileExtension keeps; matching ignores case, so ".EXE" is
     * rejected.
     */
    fun isAllowedExtension(actualFileExtension: String): Boolean {
        var ok = true
        val forbiddenExtensions = arrayOf(
            ".exe"
            , ".dmg"
        )
        for (forbiddenExtension in forbiddenExtensions) {
            if (actualFileExtension.equals(forbiddenExtension, ignoreCase = true)) ok = false
        }

        return ok
    }
}
