/*
 * Loads a photo from a Uri on the IO dispatcher, corrects its rotation and mirroring, writes the
 * corrected bitmap back over the source file, then shows it through mvpView on the main thread.
 * The data path is loadMedia, then ImageUtils.loadBitmapFromUri, then fixOrientation, which picks
 * an angle from capture rotation, camera facing, flip state and EXIF orientation, then
 * rotateAndSave, which builds a Matrix, makes a new bitmap and compresses it to the path. Every
 * coroutine launched through scope shares one SupervisorJob. A file-copy helper runs under a
 * 5-second timeout wrapper, and a video thumbnail loader feeds the same showBitmap call.
 */
package com.alrero.app.ui.activities.photo_editor

import timber.log.Timber
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.media.view.MediaPresenter
import app.media.view.MediaView
import app.util.ErrorReporter
import app.util.ImageUtils
import app.util.MediaCaptureUtils
import com.alrero.app.ui.base.BasePresenter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class PhotoEditorPresenter<V : MediaView> :
        BasePresenter<V>(), MediaPresenter<V> {

    /**
     * Prefix used in every log line and passed to ErrorReporter.
     */
    private val tag = "PhotoEditorPresenter"

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings, and cancelling this job
     * cancels everything launched through scope.
     */
    private var job: Job = SupervisorJob()
    /**
     * Coroutines launched here run on the main dispatcher unless a launch names another one.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun loadMedia(
            uri: Uri,
            isFrontCamera: Boolean,
            isFlipped: Boolean,
            captureRotation: Int
    ) {
        // Decoding, the EXIF read and the file write all run off the main thread, and only
        // showBitmap switches back to Main.
        scope.launch(Dispatchers.IO) {
                var bitmap = ImageUtils.loadBitmapFromUri(uri)
                // Runs only when decoding succeeded, and replaces bitmap with fixOrientation's
                // result, which is null if that step threw.
                bitmap?.let { bmp ->
                    bitmap =
                            fixOrientation(
                                    uri.path!!,
                                    bmp,
                                    isFrontCamera,
                                    isFlipped,
                                    captureRotation
                            )
                }

                // A null bitmap, from a failed decode or a failed orientation step, means the view
                // is not updated.
                withContext(Dispatchers.Main) { bitmap?.let { mvpView.showBitmap(it) } }
        }
    }

    @Throws(URISyntaxException::class)
    override fun getRealPath(uri: Uri): String {
        // Delegates to dataManager and lets URISyntaxException propagate to the caller.
        return dataManager.getRealPathFromUri(uri)
    }

    /**
     * Streams source into destination in 1024-byte chunks. The source file is deleted only
     * after the copy finishes.
     */
    private fun copyFile(source:String,destination:File) {
        val input:FileInputStream
        val output: FileOutputStream?

        input =  FileInputStream(source)
        // If the destination cannot be opened, the input stream is closed before the exception is
        // rethrown to the caller.
        output = try {
            FileOutputStream(destination)
        } catch (e: Exception) {
            input.close()
            throw e
        }
        val buffer = ByteArray(1024)

        try {
            var len: Int = input.read(buffer)
            // read returns -1 at end of stream, so the loop ends there or on a zero-length read.
            while (len > 0) {
                output.write(buffer, 0, len)
                len = input.read(buffer)
            }
        }finally {
            // Both streams are closed even when a write throws, but the exception still
            // propagates, so the delete below is skipped.
            input.close()
            output.close()
        }
        // The source is deleted only after a copy with no exception, and the result of delete is
        // logged, not checked.
        Timber.w("$tag: is source file deleted  ${File(source).delete()}")
    }

    private fun fixOrientation(
            path: String,
            bitmap: Bitmap,
            isFrontCamera: Boolean,
            isFlipped: Boolean,
            captureRotation: Int
    ): Bitmap? {
        var result: Bitmap? = null
        try {
            // EXIF is read from the file path, so the Uri's path must name a readable file,
            // otherwise the catch below makes the method return null.
            val exif = ExifInterface(path)
            // A file without an orientation tag is treated as ORIENTATION_NORMAL.
            val orientation: Int =
                    exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                    )
            var jpegOrientation: Int

            Timber.w("$tag: jpegOrientation $captureRotation captureRotation $orientation")

            // Rotation angle depends on the capture rotation, camera facing, flip state and EXIF orientation
            when (captureRotation) {
                // Capture rotations 0 and 1 both mean no rotation.
                0, 1 -> jpegOrientation = 0
                // For example, a back camera that is not flipped, with EXIF NORMAL, gives 0, a
                // front camera with EXIF ROTATE_90 gives 90, and every other case gives 90.
                90 -> {
                    jpegOrientation =
                            when {
                                isFrontCamera &&
                                        (ExifInterface.ORIENTATION_ROTATE_90 == orientation) ->
                                        90
                                !isFlipped &&
                                        !isFrontCamera &&
                                        (ExifInterface.ORIENTATION_NORMAL == orientation ||
                                                ExifInterface.ORIENTATION_UNDEFINED == orientation)
                                -> 0
                                else -> 90
                            }
                }
                // Only the flipped front camera differs here: 180 if EXIF says ROTATE_180,
                // otherwise 0.
                180 -> {
                    jpegOrientation =
                            when {
                                isFlipped &&
                                        isFrontCamera &&
                                        ExifInterface.ORIENTATION_ROTATE_180 == orientation -> 180
                                isFlipped && isFrontCamera -> 0
                                else -> 180
                            }
                }
                // For a flipped capture with EXIF NORMAL or UNDEFINED the angle is 180, otherwise
                // a flipped capture gets 450, which the Matrix applies as a 90-degree turn.
                270 -> {
                    jpegOrientation =
                            when {
                                isFlipped &&
                                        (ExifInterface.ORIENTATION_NORMAL == orientation ||
                                                ExifInterface.ORIENTATION_UNDEFINED == orientation) ->
                                        180
                                isFlipped -> 450
                                else -> 270
                            }
                }
                else -> jpegOrientation = 90
            }
            // The returned bitmap is the rotated one, or the input bitmap if no transform branch
            // matched.
            result =
                    rotateAndSave(
                            jpegOrientation,
                            path,
                            bitmap,
                            isFrontCamera,
                            isFlipped,
                            orientation
                    )
        } catch (e: Exception) {
            // Any failure is reported and result stays null.
            ErrorReporter(tag, "APP_EXCEPTION", "Error occurred while rotating image.", e)
                    .handle()
        }

        return result
    }

    private fun rotateAndSave(
            rotateImage: Int,
            path: String,
            bitmap: Bitmap,
            isFrontCamera: Boolean,
            isFlipped: Boolean,
            orientation: Int
    ): Bitmap? {
        // Starts as the input, so a front-camera, unflipped image with EXIF orientation 0 or below
        // comes back unchanged and is still saved.
        var rotatedBitmap: Bitmap? = bitmap
        try {
            val matrix = Matrix()
            var ifBlockNumber = 0
            // The two flipped branches apply the same transform: the rotation, then postScale(1f,
            // -1f), which mirrors vertically after rotating.
            if (isFrontCamera && isFlipped) {
                ifBlockNumber = 1
                matrix.setRotate(rotateImage.toFloat())
                matrix.postScale(1f, -1f)
                // filter = true asks for bilinear filtering when the rotated bitmap is sampled.
                rotatedBitmap =
                        Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true
                        )
            } else if (!isFrontCamera && isFlipped) {
                ifBlockNumber = 2
                matrix.setRotate(rotateImage.toFloat())
                matrix.postScale(1f, -1f)
                rotatedBitmap =
                        Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true
                        )
            } else if (!isFrontCamera) {
                // Back camera, not flipped: rotation only, no mirroring.
                ifBlockNumber = 3
                matrix.setRotate(rotateImage.toFloat())
                rotatedBitmap =
                        Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true
                        )
            } else if (orientation > 0) {
                // Front camera, not flipped, with a positive EXIF orientation, so
                // ORIENTATION_UNDEFINED (0) skips this branch.
                ifBlockNumber = 4
                matrix.setRotate(rotateImage.toFloat())
                rotatedBitmap =
                        Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true
                        )
            }
            // ifBlockNumber exists only for this log line, and 0 means no branch ran.
            Timber.w(
                    "$tag: ExifInterface rotateImage: $rotateImage ifBlock $ifBlockNumber"
            )
            // The extension is taken after the last "." of the file name: "/data/img.jpg" gives "jpg".
            val extension: String = File(path).extension

            // Any other extension gives null, so the file is left untouched but the bitmap is
            // still returned.
            val format: Bitmap.CompressFormat? = if (extension.equals("png", true)) {
                Bitmap.CompressFormat.PNG
            } else if (extension.equals("jpeg", true) || extension.equals("jpg", true)) {
                Bitmap.CompressFormat.JPEG
            } else null
            if (format != null) {
                // Overwrites the source file at quality 100, a value that PNG compression ignores.
                FileOutputStream(path).use { bos ->
                    rotatedBitmap!!.compress(format, 100, bos)
                    bos.flush()
                }
            }
        } catch (e: Exception) {
            // If only the write fails, the rotated bitmap already assigned is still returned.
            ErrorReporter(tag, "APP_EXCEPTION", "Error occurred while rotating image.", e)
                    .handle()
        }
        return rotatedBitmap
    }

    /**
     * Suspends the caller until the operation finishes, and passes true on success or false on any
     * exception, including the timeout's cancellation.
     */
    suspend fun performOperationWithTimeOut(
            operation: () -> Unit,
            callback: (Boolean) -> Unit
    ) {
        // Runs in GlobalScope, not as a child of scope, so cancelling the presenter's job does not
        // cancel it.
        val job =
                GlobalScope.async {
                    try {
                        // withTimeout cancels only at suspension points after 5000 ms.
                        withTimeout(5000) { operation() }
                        true
                    } catch (e: Exception) {
                        ErrorReporter(
                                tag,
                                "APP_EXCEPTION",
                                "Error occurred while performing background task.",
                                e
                        )
                                .handle()
                        false
                    }
                }
        // callback runs in the caller's coroutine context after the result is ready.
        callback(job.await())
    }



    private fun getBitmapFromFile(uri: Uri, orientation: Int) {
        // Runs on the main dispatcher from scope, so the thumbnail is fetched there, and the
        // switch to Main below does not change threads.
        scope.launch {
            var bitmap = MediaCaptureUtils.getVideoThumbnail(uri, orientation)
            withContext(Dispatchers.Main) { bitmap?.let { mvpView.showBitmap(it) } }
        }
    }

    /**
     * The copy runs under the timeout wrapper, and its true or false outcome is only logged.
     */
    private fun useMedia(string: String,file: File){
        scope.launch {
            performOperationWithTimeOut({
                copyFile(string,file)
            },
            {
                Timber.w(" $tag: File copied $it")
            }
            )
        }
    }
}
