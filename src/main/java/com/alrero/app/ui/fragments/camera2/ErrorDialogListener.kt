/*
 * Reacts to data sent back from an error prompt by shutting the camera screen down.
 */
package com.alrero.app.ui.fragments.camera2

import androidx.fragment.app.FragmentActivity
import app.callback.DataSender

class ErrorDialogListener(
    private val activity: FragmentActivity,
    private val fragment: Camera2Fragment,
    message: String
) : DataSender {

    /**
     * Ignores the contents of data; the camera is closed before the activity finishes.
     */
    override fun sendData(data: Map<String, Any>) {
        fragment.closeCamera()
        activity.finish()
    }

}
