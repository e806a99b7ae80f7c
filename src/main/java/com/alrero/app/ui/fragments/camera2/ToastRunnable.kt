/*
 * Shows a short toast with the given message and, for a Camera2Activity, also clears its image
 * callback.
 */
package com.alrero.app.ui.fragments.camera2

import android.app.Activity
import android.widget.Toast
import com.alrero.app.ui.activities.camera.Camera2Activity

class ToastRunnable(
    private val activity: Activity?,
    private val message: String
) : Runnable {

    override fun run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        if (activity is Camera2Activity)
            activity.setImageCallback(null)
    }

}
