/*
 * View contract that receives the loaded bitmap, which may be null.
 */
package app.media.view

import android.graphics.Bitmap
import app.ui.base.ViewCallbacks

interface MediaView : ViewCallbacks {
    fun showBitmap(bitmap: Bitmap?)
}
