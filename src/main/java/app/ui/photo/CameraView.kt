package app.ui.photo

import android.graphics.Bitmap
import app.ui.base.ViewCallbacks

interface CameraView : ViewCallbacks {
    /**
     * Toggles the loading indicator while a photo is processed.
     */
    fun setLoading(boolean: Boolean)
    fun showBitmap(bitmap: Bitmap?)
}
