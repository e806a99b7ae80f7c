/*
 * Loads a captured photo, turns and mirrors it from its EXIF orientation, the camera side and a
 * flip flag, and writes it back to the same file before the view shows it. It can also copy a
 * photo file in the background and show a video thumbnail. Disk and bitmap work runs on the IO
 * dispatcher or in GlobalScope. Results go back to the view on the main dispatcher. clear cancels
 * job, which stops coroutines started through scope but not those started in GlobalScope.
 */
package com.alrero.app.ui.activities.camera

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.alrero.app.ui.base.BasePresenter
import app.ui.photo.CameraContract
import app.ui.photo.CameraView
import app.util.ErrorReporter
import app.util.ImageUtils
import app.util.MediaCaptureUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class PreviewPresenter<V : CameraView> : BasePresenter<V>(), CameraContract<V> {

    private val tag = "PreviewPresenter"

    /**
     * Parent of scope, so cancelling it in clear cancels every coroutine launched through scope;
     * nothing here replaces it.
     */
    var job = Job()
    /**
     * Coroutines launched here start on the main dispatcher, unless given another, and are
     * cancelled through job.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Copies src to dst in the background, deletes src after the copy, and passes the outcome to
     * the view on the main dispatcher.
     */
    override fun copyPhoto(src: String, dst: File) {
        GlobalScope.async {
            performOperationWithTimeOut(
                operation = { copyFile(src, dst) },
                onResult = { isSuccessful ->
                    Timber.w(" $tag: File copied $isSuccessful")
                    scope.launch { mvpView.onPhotoCopied(isSuccessful) }
                })
        }
    }

    override fun showPhoto(
        imageUri: Uri, isFrontCamera: Boolean, needsFlip: Boolean, jpegOrientation: Int
    ) {
        // Decoding and rotating run on IO, and the view is touched only after switching back to
        // Main.
        scope.launch(Dispatchers.IO) {
            var bitmap = ImageUtils.loadBitmapFromUri(imageUri)
            if (bitmap != null) {
                // imageUri.path must be non-null. That file is read for EXIF and overwritten with
                // the turned image. If reading EXIF throws, bitmap becomes null and nothing is
                // shown.
                bitmap = getExifRotatedBitmap(
                    imageUri.path!!, bitmap, isFrontCamera, needsFlip, jpegOrientation
                )
            }

            withContext(Dispatchers.Main) {
                bitmap?.let { mvpView.showBitmap(it) }
            }
        }
    }

    /**
     * Copies in 1 KB chunks. If opening the destination throws, the input stream already opened is
     * closed before rethrowing. Both streams are closed in finally whether a read or write fails
     * or not.
     */
    private fun copyFile(sourceFilePath: String, desFile: File) = try {
        val sourceFile = File(sourceFilePath)
        val fin = FileInputStream(sourceFilePath)
        val fos = try {
            FileOutputStream(desFile)
        } catch (e: Exception) {
            fin.close()
            throw e
        }
        var buffer = ByteArray(1024)
        try {
            while (true) {
                // read returns -1 at end of stream; a return of 0 also ends the loop.
                val read = fin.read(buffer)
                if (read > 0)
                    fos.write(buffer, 0, read)
                else
                    break
            }
        } finally {
            fin.close()
            fos.close()
        }
        // The source file is deleted only once the copy has finished.
        Timber.w("$tag: is source file deleted  ${sourceFile.delete()}")

    } catch (e: Exception) {
        throw e
    }

    /**
     * Picks an angle from jpegOrientation, the camera side, needsFlip and the EXIF orientation tag
     * (1 when absent), then hands it to rotateAndSaveBitmap.
     */
    private fun getExifRotatedBitmap(
        imagePath: String,
        bitmap: Bitmap,
        isFrontCamera: Boolean,
        needsFlip: Boolean,
        jpegOrientation: Int
    ): Bitmap? {
        return try {
            val exif = ExifInterface(imagePath)

            var captureRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            Timber.w("$tag: jpegOrientation $jpegOrientation captureRotation $captureRotation")
            var rotation = 0

            // For example, jpegOrientation 90 on the back camera without flip and with tag 1
            // (normal) leaves rotation 0, while the same input with tag 6 (rotate 90) gives 90.
            when (jpegOrientation) {
                0, 1 -> rotation = 0

                90 -> {
                    if (isFrontCamera && ExifInterface.ORIENTATION_ROTATE_90 == captureRotation) {
                        rotation = 90
                    } else if (needsFlip || isFrontCamera ||
                        (ExifInterface.ORIENTATION_NORMAL != captureRotation &&
                                ExifInterface.ORIENTATION_UNDEFINED != captureRotation)
                    ) {
                        rotation = 90
                    }
                }

                // 180 is kept unless needsFlip and isFrontCamera both hold and the tag is not
                // ROTATE_180, which leaves 0.
                180 -> {
                    if (needsFlip && isFrontCamera &&
                        ExifInterface.ORIENTATION_ROTATE_180 == captureRotation
                    ) {
                        rotation = 180
                    } else if (!needsFlip || !isFrontCamera) {
                        rotation = 180
                    }
                }

                // With needsFlip, a normal or undefined tag gives 180 and any other tag gives 450,
                // which Matrix turns as 90 degrees. Without needsFlip the result is 270.
                270 -> {
                    if (needsFlip && (ExifInterface.ORIENTATION_NORMAL == captureRotation ||
                                ExifInterface.ORIENTATION_UNDEFINED == captureRotation)
                    ) {
                        rotation = 180
                    } else if (needsFlip) {
                        rotation = 450
                    } else {
                        rotation = 270
                    }
                }

                else -> rotation = 90
            }
            rotateAndSaveBitmap(
                rotation, imagePath, bitmap, isFrontCamera, needsFlip, captureRotation
            )
        } catch (error: Exception) {
            ErrorReporter(tag, "APP_EXCEPTION", "Error occurred while rotating image.", error).handle()
            null
        }
    }

    /**
     * Calls onResult once. It passes false from inside the catch when the timeout wrapper or the
     * operation throws. It passes true after await when the operation returned normally.
     */
    suspend fun performOperationWithTimeOut(
        operation: () -> Unit,
        onResult: (isSuccessful: Boolean) -> Unit
    ) {
        // This local job shadows the class field. It is a Deferred tied to GlobalScope, not to
        // scope.
        val job = GlobalScope.async {
            try {
                withTimeout(5000L) {
                    operation()
                }
                true
            } catch (e: Exception) {
                ErrorReporter(tag, "APP_EXCEPTION", "Error occurred while performing background task.", e).handle()
                onResult(false)
                false
            }
        }

        if (job.await()) onResult(true)
    }

    /**
     * Applies the angle, mirrored vertically when needsFlip, and overwrites imagePath with the
     * result. On any exception it reports it and returns the bitmap it has so far, possibly the
     * unturned input.
     */
    private fun rotateAndSaveBitmap(
        rotateImage: Int, imagePath: String, bitmap: Bitmap,
        isFrontCamera: Boolean, needsFlip: Boolean, captureRotation: Int
    ): Bitmap? {
        var rotatedBitmap = bitmap
        try {
            val height = bitmap.height
            val width = bitmap.width
            // Records which branch ran, for the log only; 0 means the bitmap was left unchanged.
            var ifBlock = 0
            val matrix = Matrix()
            // Both flip branches build the same matrix. A front-camera image without flip is
            // turned only when captureRotation is above 0; otherwise it is returned as is, yet
            // still rewritten below.
            if (isFrontCamera && needsFlip) {
                matrix.setRotate(rotateImage.toFloat())
                // postScale applies the vertical mirror after the rotation.
                matrix.postScale(1F, -1F)
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                ifBlock = 1
            } else if (!isFrontCamera && needsFlip) {
                matrix.setRotate(rotateImage.toFloat())
                matrix.postScale(1F, -1F)
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                ifBlock = 2
            } else if (!isFrontCamera) {
                matrix.setRotate(rotateImage.toFloat())
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                ifBlock = 3
            } else if (captureRotation > 0) {
                matrix.setRotate(rotateImage.toFloat())
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                ifBlock = 4
            }
            Timber.w("$tag: ExifInterface rotateImage: $rotateImage ifBlock $ifBlock")
            // For example, /a/b/IMG_1.JPG gives IMG_1.JPG and extension JPG, which is matched
            // ignoring case. A name without a dot yields the whole name as its extension.
            val imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1)
            val extension = imageName.substring(imageName.lastIndexOf(".") + 1)
            // Only png, jpeg and jpg are compressed, at quality 100; a file of any other
            // extension is left as it is.
            val format = when {
                extension.equals("png", true) -> //case png
                    Bitmap.CompressFormat.PNG
                extension.equals("jpeg", true) ||
                        extension.equals("jpg", true) -> //case jpeg And jpg
                    Bitmap.CompressFormat.JPEG
                else -> null
            }
            if (format != null) {
                FileOutputStream(imagePath).use { fo -> rotatedBitmap.compress(format, 100, fo) }
            }
        } catch (error: Exception) {
            ErrorReporter(tag, "APP_EXCEPTION", "Error occurred while rotating image.", error).handle()
        }
        return rotatedBitmap
    }

    override fun clear() {
        // Only coroutines started through scope stop. Work already running in GlobalScope, such as
        // a copy, goes on.
        job.cancel()
    }

    override fun showPhotoAt(uri: Uri, position: Int) {
        // Runs on the main dispatcher, the scope default, so the thumbnail is fetched on the main
        // thread.
        scope.launch {
            val bitmap = MediaCaptureUtils.getVideoThumbnail(uri, position)
            withContext(Dispatchers.Main) {
                bitmap?.let { mvpView.showBitmap(it) }
            }
        }
    }

    /** Shows the loading indicator of the screen while it hands over to another one. */
    override fun setProgressVisibility(visibility: Int) {
        // Only a view that is a BaseActivity shows the loader. Any value other than VISIBLE hides
        // it, and a null mvpView is skipped.
        if (visibility == android.view.View.VISIBLE) (mvpView as? com.alrero.app.ui.base.BaseActivity)?.showLoading()
        else mvpView?.hideLoading()
    }
}
