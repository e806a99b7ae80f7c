/*
 * Handles a still image that is ready in the reader. It stores a new file path on the fragment,
 * then saves the image away from the calling thread through a timed fragment operation. On success
 * it hands the path back as a non-video result. Capture is marked ready again whether saving
 * succeeded or not.
 */
package com.alrero.app.ui.fragments.camera2

import android.media.ImageReader
import com.alrero.app.utils.performFragmentOperationWithTimeOut
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import timber.log.Timber

class ImageAvailableListener(
    private val fragment: Camera2Fragment
) : ImageReader.OnImageAvailableListener {

    /**
     * This a callback object for the [ImageReader]. "onImageAvailable" will be called when a
     * still image is ready to be saved.
     */
    override fun onImageAvailable(reader: ImageReader?) {

        val context = fragment.context ?: return
        fragment.captureFilePath = fragment.createImageFilePath(context)
        // Stops before any saving if no path could be made for this capture.
        val filePath = fragment.captureFilePath ?: return
        GlobalScope.launch {
            performFragmentOperationWithTimeOut(fragment, {
                val image = reader?.acquireNextImage()!!
                fragment.saveImage(image, File(filePath))
            }, { success ->
                if (success) {
                    Timber.i("${fragment.TAG}: Picture saved: $filePath")
                    fragment.returnResult(
                        context,
                        filePath,
                        isVideo = false
                    )
                } else Timber.i("${fragment.TAG}: could not copy")
                // Runs after both outcomes, so another capture can begin.
                fragment.setCaptureReady(true)
            })
        }
    }

}
