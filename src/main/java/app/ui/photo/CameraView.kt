package app.ui.photo

import android.graphics.Bitmap
import app.ui.base.ViewCallbacks

interface CameraView : ViewCallbacks {
    /**
     * Called when the photo copy ends; hides the loading indicator.
     */
    fun onPhotoCopied(isSuccessful: Boolean)
    fun showBitmap(bitmap: Bitmap?)
}
