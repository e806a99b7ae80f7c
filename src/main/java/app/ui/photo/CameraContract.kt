/*
 * Presenter contract for a CameraView. It copies a photo from a source path to a file, shows a
 * photo from a Uri with its request code, and sets progress visibility.
 */
package app.ui.photo

import android.net.Uri
import com.alrero.app.ui.base.MvpPresenter
import java.io.File

interface CameraContract<V : CameraView> : MvpPresenter<V> {
    fun clear()
    fun copyPhoto(src: String, dst: File)
    fun showPhoto(data: Uri, isPhoto: Boolean, isFromCamera: Boolean, requestCode: Int)
    fun showPhotoAt(data: Uri, requestCode: Int)
    fun setProgressVisibility(visibility: Int)
}
