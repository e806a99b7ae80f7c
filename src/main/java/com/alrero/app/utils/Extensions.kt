package com.alrero.app.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alrero.app.R
import app.util.ErrorReporter
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

private val TAG: String = "Extensions"

fun getTag(): String {
    return TAG
}

fun getTempPhotoFile(activity: AppCompatActivity, file: File?): String {
    // With a null file or no parent this yields a string containing "null" rather than failing;
    // otherwise "/a/b/c.jpg" becomes "/a/b/temp_c.jpg".
    return file?.parentFile?.absolutePath + File.separator + "temp_" + (file?.path?.substring(
        file.path.lastIndexOf("/") + 1
    ))
}

// Runs the operation with a 5 second timeout; on failure the callback gets false,
// and on success it is called with true once the job has finished.
suspend fun performViewOperationWithTimeOut(view: View, operation: () -> Unit,  onResult: (Boolean) -> Unit) {
    var completed = false;
    val job = GlobalScope.launch {
        try {
            withTimeout(5000L) {
                operation()
            }
            completed = true
        }
        catch (e: Exception)
        {
            ErrorReporter(getTag(), "APP_EXCEPTION", "Error occurred while performing background task.", e).handle()
            // Still false here, because completed is only set once the operation succeeds, so a
            // failure reports false only.
            onResult(completed)
        }
    }

    // Suspends the caller until the launched job ends, whether it succeeded, failed or timed out.
    job.join()

    if (completed) onResult(completed)
}
suspend fun performActivityOperationWithTimeOut(activity: AppCompatActivity, operation: () -> Unit,  onResult: (Boolean) -> Unit) {
    var completed = false;
    val job = GlobalScope.launch {
        try {
            withTimeout(5000L) {
                operation()
            }
            completed = true
        }
        catch (e: Exception)
        {
            ErrorReporter(getTag(), "APP_EXCEPTION", "Error occurred while performing background task.", e).handle()
            // Always false here, since completed is set only once the operation succeeds.
            onResult(completed)
        }
    }

    job.join()

    if (completed) onResult(completed)
}
suspend fun performFragmentOperationWithTimeOut(fragment: Fragment, operation: () -> Unit,  onResult: (Boolean) -> Unit) {
    var completed = false;
    val job = GlobalScope.launch {
        try {
            withTimeout(5000L) {
                operation()
            }
            completed = true
        }
        catch (e: Exception)
        {
            ErrorReporter(getTag(), "APP_EXCEPTION", "Error occurred while performing background task.", e).handle()
            // Always false here, since completed is set only once the operation succeeds.
            onResult(completed)
        }
    }

    job.join()

    if (completed) onResult(completed)
}

fun setToolbarLeftButtonIcon(activity: AppCompatActivity, icon: Int)
{
    // Throws if the current layout has no toolbarBackButton view.
    activity.findViewById<ImageView>(R.id.toolbarBackButton).setImageResource(icon)
}

fun showToast(view: View, context: Context, msg: String)
{
    Toast.makeText(context,msg, Toast.LENGTH_SHORT).show()
}
