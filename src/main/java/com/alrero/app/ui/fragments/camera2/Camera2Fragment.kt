/*
 * Runs a Camera2 screen that takes a JPEG still or records an MP4, then hands the file to a
 * preview or editor screen. onResume starts a background HandlerThread and opens the camera once
 * the TextureView has a surface. setupCameraOutputs picks the lens and sizes, onOpened builds a
 * repeating preview session, and onPause closes everything before stopping the thread. With
 * autofocus and no tap lock, a still runs a focus and exposure state machine in captureCallback,
 * backed by an 800 ms timeout message, before the ImageReader output is saved. Recording swaps in
 * a session that feeds a MediaRecorder, and stopping reopens the preview. cameraOpenCloseLock
 * makes closing wait for a pending open.
 */
package com.alrero.app.ui.fragments.camera2

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.Image
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Size
import android.util.SparseIntArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alrero.app.R
import com.alrero.app.ui.activities.camera.Camera2Activity
import com.alrero.app.ui.activities.camera.PreViewActivity
import com.alrero.app.utils.camera2.AspectRatio
import com.alrero.app.utils.camera2.AutoFitTextureView
import com.alrero.app.utils.camera2.FocusView

import app.camera.AspectRatios
import app.camera.MeteringUtils
import app.camera.Size as Size2
import app.camera.SizeMap
import app.data.manager2.AppDataManager
import app.ui.alert.AlertDialogManager
import app.util.ErrorReporter
import app.util2.CommonUtils
import app.logging.TimberLogger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.SortedSet
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Also registers itself as the recorder's info listener, so the maximum-duration event comes back
 * through onInfo.
 */
class Camera2Fragment : Fragment(), MediaRecorder.OnInfoListener {

    val TAG = "Camera2Fragment"
    private var permissions = arrayOf<String>(Manifest.permission.CAMERA)
    /**
     * Steps of the still-capture state machine that captureCallback reads and advances.
     * STATE_PREVIEW means no capture is under way. STATE_PICTURE_TAKEN is set just before
     * captureStillPicture, so later results no longer trigger a capture.
     */
    private val STATE_WAITING_LOCK = 1
    private val STATE_WAITING_PRECAPTURE = 2
    private val STATE_WAITING_NON_PRECAPTURE = 3
    private val STATE_PICTURE_TAKEN = 4
    private val STATE_PREVIEW = 0

    /**
     * Upper bounds for preview and video sizes. setupCameraOutputs caps the display size to them,
     * and chooseVideoSize ignores recorder sizes that exceed them.
     */
    private val MAX_PREVIEW_WIDTH = 1920
    private val MAX_PREVIEW_HEIGHT = 1080
    /**
     * Degrees added to the sensor orientation for the JPEG. getCameraOrientationOffset picks them
     * from the codes below, which the orientation listener stores in displayOrientation: code 2
     * gives 90, code 1 gives 270, and any other code gives 0.
     */
    private val ORIENTATION_270: Int = 270
    private val ORIENTATION_90: Int = 90
    val ORIENTATION_90_CODE = 2
    val ORIENTATION_270_CODE = 1

    var orientationListener: OrientationEventListener? = null
    private var displayOrientation: Int = 0
    private var jpegOrientation: Int = 0

    /**
     * The background handler receives this message 800 ms after takePicture starts a focus lock,
     * and it forces the capture if the state machine has not reached it yet. MS_FOCUS_TIMEOUT is a
     * separate 3000 ms delay after a tap focus, after which continuous focus comes back.
     */
    private val MSG_FOCUS_TIMEOUT = 100
    private val MS_FOCUS_TIMEOUT = 3000

    /**
     * Orders sizes by pixel count, multiplying in Long so that large sensors cannot overflow Int.
     * For example, 1920x1080 (2073600) compared with 1280x720 (921600) gives 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size): Int {
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    /**
     * outputFile is the destination the caller passes in, and it is forwarded to the preview
     * screen. reachedMaxDuration tells that screen whether recording ended on the length limit; it
     * is cleared in each onResume.
     */
    private var outputFile: File? = null
    private var reachedMaxDuration = false

    companion object {
        const val VIDEO_QUALITY = "VIDEO_QUALITY"
        const val MAX_VIDEO_DURATION_IN_SEC = "MAX_VIDEO_DURATION_IN_SEC"
        const val CHOOSE_VIDEO = "SHOULD_PICK_VIDEO"
        const val CAMERA_PERMISSION_REQUEST_CODE = 5535
        const val VIDEO_QUALITY_LOW = "low"
        const val VIDEO_QUALITY_MEDIUM = "medium"
        const val VIDEO_QUALITY_HIGH = "high"
        const val PERMISSION_DENIED_MESSAGE = "cameraPermissionMessage"

        /**
         * The preview screen is started through the activity, so the activity's result callback
         * receives this code, not this fragment's.
         */
        private val REQUEST_CODE_PREVIEW = 101
        fun getRequestCode(): Int {
            return REQUEST_CODE_PREVIEW
        }

        /**
         * Packs the launch options into fragment arguments, which onCreateView reads back.
         * maxVideoDuration is in seconds and 0 means no limit; 15, for example, becomes a recorder
         * limit of 15000 ms.
         */
        fun newInstance(shouldPickVideo: Boolean, outputMediaFile: File,maxVideoDuration:Int,videoQuality:String?): Camera2Fragment {
            val camera2Fragment = Camera2Fragment()
            val args = Bundle()
              args.putBoolean(CHOOSE_VIDEO, shouldPickVideo)
              args.putInt(MAX_VIDEO_DURATION_IN_SEC, maxVideoDuration)
             args.putSerializable("output", outputMediaFile)
              args.putString(VIDEO_QUALITY, videoQuality)
            camera2Fragment.arguments = args
            return camera2Fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TimberLogger.debug(TAG + ": onActivityResult called")
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var cameraId: String? = null
    var textureView: AutoFitTextureView? = null
    var focusView: FocusView? = null
    /**
     * These Camera2 objects live from open to close. closeCamera and the onError callback release
     * them and set them to null, and several methods use !! on them, so those methods may only run
     * while the camera is open.
     */
    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var previewRequest: CaptureRequest? = null
    private var cameraCharacteristics: CameraCharacteristics? = null
    /**
     * Index into facingToLensMap: 0 selects the back lens and 1 the front lens. setCameraFacing
     * reopens the camera when this value changes.
     */
    private var cameraFacing = 0
    private var sensorOrientation = 0
    /**
     * setupCameraOutputs sets both before any session is created. Because they are lateinit,
     * reading them earlier throws.
     */
    private lateinit var previewSize: Size
    private lateinit var videoSize: Size
    private var mediaRecorder: MediaRecorder? = null
    var recordingVideo = false
        private set
    /**
     * A tap focus sets this so that takePicture captures at once, without a new AF lock.
     * focusTimeoutRunnable clears it 3000 ms later.
     */
    private var focusLocked = false
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var imageReader: ImageReader? = null
    private var videoFilePath: String? = null
    var captureFilePath: String? = null
    private var shouldPickVideo = false
    private var maxVideoDurationMs = 0
    private var videoQuality: String? = null
    var previewSurface: Surface? = null
    private var captureReady = true
    /**
     * After one refusal, openCamera stops asking for permission and returns without opening the
     * camera.
     */
    private var permissionDenied = false
    /**
     * The active sensor area found in setupCameraOutputs. It is passed to the MeteringUtils region
     * builders when the user taps.
     */
    private var sensorRegion: Rect? = null
    private var afMeteringRegions= emptyArray<MeteringRectangle>()
    private var aeMeteringRegions = emptyArray<MeteringRectangle>()
    private var aspectRatio: AspectRatio

    /**
     * Starts with the default regions and ratio. chooseOptimalPreviewSize may replace aspectRatio,
     * and the new ratio then also steers the video and picture size choices made after it.
     */
    init {
        afMeteringRegions = MeteringUtils.getDefaultRegions()
        aeMeteringRegions = MeteringUtils.getDefaultRegions()
        aspectRatio = AspectRatios.defaultRatio
    }

    /**
     * chooseOptimalPreviewSize fills this with every preview size within the limits. It is read
     * only for that method's 4:3 fallback.
     */
    private val sizeCollector = SizeMap()
    private var captureState = STATE_PREVIEW
    /**
     * Holds a single permit. openCamera takes it and the device state callback gives it back.
     * closeCamera takes it as well, so a close waits for any open still in progress.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * This is fixed at true, so only autoFocusSupported decides whether takePicture runs the focus
     * lock.
     */
    private val focusSupported = true
    private var autoFocusSupported = true

    /**
     * Starts at 3, which setAutoFlash treats as auto flash.
     */
    private var flashMode = 3
    var flashSupported = true
        private set
    var multipleCameras = true
        private set
    /**
     * Video orientation hints looked up by display rotation: orientations for sensors mounted at
     * 90 degrees and inverseOrientations for 270. For ROTATION_0 they give 90 and 270.
     */
    private val orientations = SparseIntArray()
    private val inverseOrientations = SparseIntArray()
    private val facingToLensMap = SparseIntArray()

    init {
        facingToLensMap.put(0, CameraCharacteristics.LENS_FACING_BACK)
        facingToLensMap.put(1, CameraCharacteristics.LENS_FACING_FRONT)

        orientations.append(Surface.ROTATION_0, 90)
        orientations.append(Surface.ROTATION_90, 0)
        orientations.append(Surface.ROTATION_180, 270)
        orientations.append(Surface.ROTATION_270, 180)

        inverseOrientations.append(Surface.ROTATION_0, 270)
        inverseOrientations.append(Surface.ROTATION_90, 180)
        inverseOrientations.append(Surface.ROTATION_180, 90)
        inverseOrientations.append(Surface.ROTATION_270, 0)
    }

    /**
     * While recording, stops the video and hands the file on. The return value tells the caller
     * whether there was a recording to stop.
     */
    fun stopRecordingIfNeeded(): Boolean {
        if (recordingVideo){
            stopRecordingAndShow(false);
            return true;
        }

       return false;
    }

    /**
     * Sends a video to PreViewActivity through the activity with REQUEST_CODE_PREVIEW, and a photo
     * to the host's photo editor. The photo branch runs only when the host is Camera2Activity and
     * the file is non-null. The front-camera flag is true for any lens that is not the back one,
     * and jpegOrientation holds the value from the last still capture.
     */
    fun returnResult(context: Context, file: String?, isVideo: Boolean) {
        //open preview page
        if (isVideo) {
            val activity = activity
            if (activity != null) {
                val previewIntent = Intent(context, PreViewActivity::class.java).apply {
                    putExtra("isVideoFile", isVideo)
                    putExtra("tempPhotoUri", file)
                    putExtra("photoFilePathAndName", outputFile)
                    putExtra("isFacingFrontCamera", if(facingToLensMap.get(cameraFacing)==CameraCharacteristics.LENS_FACING_BACK) false else true)
                    putExtra("imageOrientation", jpegOrientation)
                    putExtra("reachMaxVideoDuration", reachedMaxDuration)
                }
                activity.startActivityForResult(previewIntent, REQUEST_CODE_PREVIEW)
            }
        } else {
            if(activity is Camera2Activity){
                //show editor
                val bundle = Bundle()
                bundle.putBoolean("isFacingFrontCamera", if (facingToLensMap.get(cameraFacing)==CameraCharacteristics.LENS_FACING_BACK) false else true)
                bundle.putInt("imageOrientation", jpegOrientation)
                file?.let {
                    (activity as Camera2Activity).switchToPhotoEditor(File(file), bundle)
                }
            }
        }
    }


    /**
     * Reads the launch options each time the view is created. Video mode also requests
     * RECORD_AUDIO, because the recorder uses the microphone.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        if (arguments != null) {
            shouldPickVideo = arguments.getBoolean(CHOOSE_VIDEO)
            outputFile = arguments.getSerializable("output") as File
            // Converts seconds to milliseconds for setMaxDuration, so 30 becomes 30000.
            maxVideoDurationMs = arguments.getInt(MAX_VIDEO_DURATION_IN_SEC, 0) * 1000
            videoQuality = arguments.getString(VIDEO_QUALITY)
            TimberLogger.debug(TAG + ": receiveDataFromIntent outputMediaFile " + outputFile)
            TimberLogger.debug(TAG + ": receiveDataFromIntent shouldCaptureVideo " + shouldPickVideo)
            TimberLogger.debug(TAG + ": receiveDataFromIntent maxVideoDurationInSec " + maxVideoDurationMs)
            TimberLogger.debug(TAG + ": receiveDataFromIntent videoQuality " + videoQuality)
            if (shouldPickVideo) {
                permissions = arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            }
        }
        // The listener is built here but enabled only in onResume and disabled in onPause.
        setupOrientationListener()
        return inflater.inflate(R.layout.fragment_camera2, container, false)
    }

    /**
     * Runs on every surface arrival and every reopen. Outputs and the view transform are set
     * first, so that the open callback finds previewSize and imageReader ready; the device is then
     * opened on the background handler.
     */
    private fun openCamera(width: Int, height: Int) {
        // Without permission it asks once. After a refusal it simply returns, and the camera stays
        // closed.
        if (!hasPermissions(permissions)) {
            if(!permissionDenied)
                requestCameraPermission()
            return
        }
        setupCameraOutputs(width, height)
        configureTransform(width, height)
        val activity = activity!!
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // A tryAcquire that times out only shows the error dialog and the camera is not
            // opened. onOpened, onDisconnected and onError each release the permit.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                showErrorDialog()
                return
            }

            // A new recorder is created for each open, because closeCamera releases the previous
            // one.
            mediaRecorder = MediaRecorder()
            // If setupCameraOutputs has never matched a lens, cameraId is null, nothing is opened,
            // and the permit taken above is handed back here.
            cameraId?.let {
                manager.openCamera(it, stateCallback, backgroundHandler)
            } ?: cameraOpenCloseLock.release()
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in openCamera. ", e).handle()
            showErrorDialog()
        } catch (e: InterruptedException) {
        }
    }

    private fun requestCameraPermission(){
        if (shouldShowPermissionRationale(permissions)){
            activity?.requestPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE)
        } else {
            activity?.requestPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Only a refusal is acted on here. It sets permissionDenied and shows an error dialog that
     * finishes the activity when dismissed. A full grant, or a result whose length differs from
     * the requested list, does nothing in this method.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE){
            if (grantResults.size == this.permissions.size){
                for (result in grantResults){
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionDenied = true
                        showErrorDialog(PERMISSION_DENIED_MESSAGE)
                        return
                    }
                }
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Clears the max-duration flag and reopens the camera, which also starts the background
     * thread.
     */
    override fun onResume() {
        super.onResume()
        reachedMaxDuration = false
        openCameraWhenAvailable()
        orientationListener?.enable()
    }

    /**
     * Closes the camera before stopping the thread, so the camera shuts down while its handler
     * thread is still running.
     */
    override fun onPause() {
        releaseCamera()
        orientationListener?.disable()
        super.onPause()
    }

    private fun releaseCamera() {
        closeCamera()
        stopBackgroundThread()
    }

    /**
     * Used only when the TextureView had no surface yet in openCameraWhenAvailable. A size change
     * re-runs only the transform, not the size selection.
     */
    private val surfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        // Returning true lets the TextureView release the SurfaceTexture itself. The listener is
        // detached, so a later surface goes through openCameraWhenAvailable again.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            textureView?.surfaceTextureListener = null
            return true
        }

        override fun  onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

        }
    }

    /**
     * Its callbacks run on the background handler. onOpened returns the open permit before
     * building the preview session; onDisconnected returns it and closes the device.
     */
    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice = camera
            createCameraPreviewSession()
        }

        override fun onDisconnected(camera: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice = null
            camera.close()
        }

        // Closes the session, device, reader, recorder and preview surface, in that order, and
        // quits the background thread. Any exception during this teardown is swallowed, so the
        // finally block still runs and shows the error code in a toast.
        override fun onError(camera: CameraDevice, error: Int) {
            try {
                // Takes the permit if it is free. When a pending open still holds it, finally
                // releases that permit and then ends the activity.
                cameraOpenCloseLock.tryAcquire()
                captureSession?.close()
                captureSession = null

                cameraDevice?.close()
                cameraDevice = null

                imageReader?.close()
                imageReader = null

                mediaRecorder?.release()
                mediaRecorder = null

                previewSurface?.release()
                previewSurface = null

            } catch (e: Exception) {
            } finally {
                cameraOpenCloseLock.release()
                backgroundThread?.quitSafely()
                activity?.let {
                    showToast("Error Occured: $error")
                    it.finish()
                }
            }
        }
    }

    /**
     * Returns false as soon as any permission reports DENIED. It needs an attached activity to get
     * a context.
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity?.applicationContext!!, permission) == PackageManager.PERMISSION_DENIED) return false
        }
        return true
    }

    private fun shouldShowPermissionRationale(permissions: Array<String>): Boolean{
        for (permission in permissions){
            if (shouldShowRequestPermissionRationale(permission))
                return true
        }
        return false
    }

     /**
      * Shows a localized alert whose dismissal finishes the activity. messageKey selects the
      * message text and defaults to the cantConnectToCamera key. It does nothing while the
      * fragment is detached.
      */
     private fun showErrorDialog(messageKey: String = "cantConnectToCamera"){
        val activity = activity
        if (activity != null) {
            val bundle = Bundle()
            bundle.putString("ERROR_TITLE", AppDataManager.getInstance().getLocalizedString2("cameraError"))
            bundle.putString("ERROR_MESSAGE", AppDataManager.getInstance().getLocalizedString2(messageKey))

            AlertDialogManager.getInstance().showAlert(activity, "GENERIC_ERROR", bundle, {
                activity.finish()
            }, 0)
        }
    }

    /**
     * Walks the camera list, configures the first lens whose facing matches cameraFacing, and
     * returns. If no lens matches, cameraId keeps its previous value and cameraCharacteristics
     * holds the last camera scanned.
     */
    private fun setupCameraOutputs(width: Int, height: Int) {
        val activity = activity!!
        val desiredCameraFacing = facingToLensMap[cameraFacing]
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraIds = manager.cameraIdList
            multipleCameras = cameraIds.size > 1
            for (id in cameraIds) {
                cameraCharacteristics = manager.getCameraCharacteristics(id)
                val cameraDirection = cameraCharacteristics?.get(CameraCharacteristics.LENS_FACING)
                if (cameraDirection != null && cameraDirection == desiredCameraFacing) {
                    // A camera without a stream configuration map is skipped, and the search
                    // continues.
                    val map = cameraCharacteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: continue
                    val displayRotation = activity.windowManager.defaultDisplay.rotation
                    sensorOrientation = cameraCharacteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

                    // The requested sizes are swapped when sensor and display are a quarter turn
                    // apart, because output sizes are given in sensor orientation. A portrait
                    // phone at ROTATION_0 with a 90-degree sensor therefore swaps.
                    var swappedDimensions = false
                    when (displayRotation) {
                        Surface.ROTATION_0, Surface.ROTATION_180 -> {
                            if (sensorOrientation == 90 || sensorOrientation == 270) {
                                swappedDimensions = true
                            }
                        }
                        Surface.ROTATION_90, Surface.ROTATION_270 -> {
                            if (sensorOrientation == 0 || sensorOrientation == 180) {
                                swappedDimensions = true
                            }
                        }
                        else -> {
                            TimberLogger.error(TAG + ": Display rotation is invalid: $displayRotation")
                        }
                    }

                    // The real display size, swapped in the same way, bounds the preview and is
                    // then capped at 1920x1080. For example, a 1080x2340 portrait screen becomes
                    // 2340x1080 after swapping, then 1920x1080 after the cap.
                    val displaySize = Point()
                    activity.windowManager.defaultDisplay.getRealSize(displaySize)
                    var rotatedPreviewWidth = width
                    var rotatedPreviewHeight = height
                    var maxPreviewWidth = displaySize.x
                    var maxPreviewHeight = displaySize.y
                    if (swappedDimensions) {
                        rotatedPreviewWidth = height
                        rotatedPreviewHeight = width
                        maxPreviewWidth = displaySize.y
                        maxPreviewHeight = displaySize.x
                    }

                    maxPreviewWidth = if (maxPreviewWidth > MAX_PREVIEW_WIDTH) MAX_PREVIEW_WIDTH else maxPreviewWidth
                    maxPreviewHeight = if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) MAX_PREVIEW_HEIGHT else maxPreviewHeight

                    // The preview size is chosen first because it may change aspectRatio, which
                    // the video and picture choices below then follow.
                    previewSize = chooseOptimalPreviewSize(map.getOutputSizes(SurfaceTexture::class.java), rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight)
                    videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))

                    var largest = chooseOptimalPictureSize(map.getOutputSizes(ImageFormat.JPEG))
                    // Two JPEG buffers, delivered to imageAvailableListener on the background
                    // handler.
                    imageReader = ImageReader.newInstance(largest.width, largest.height, ImageFormat.JPEG, /*maxImages*/2)
                    imageReader?.setOnImageAvailableListener(imageAvailableListener, backgroundHandler)
                    // Preview sizes are landscape, so in portrait the view receives the ratio
                    // height first.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        textureView!!.setAspectRatio(previewSize.width, previewSize.height)
                    } else {
                        textureView!!.setAspectRatio(previewSize.height, previewSize.width)
                    }

                    checkAutoFocusSupported()
                    checkFlashSupported()

                    sensorRegion = MeteringUtils.computeActiveRect(cameraCharacteristics, 1f)

                    cameraId = id
                    TimberLogger.info(TAG+ ": CameraId: "+cameraId+" ,isFlashSupported: "+flashSupported)
                    return
                }
            }
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in setupCameraOutputs. ", e).handle()
        } catch (e: NullPointerException) {
            // When a !! on a missing characteristic throws, the error lands here and the dialog is
            // shown. A CameraAccessException above is only reported.
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in setupCameraOutputs. ", e).handle()
            showErrorDialog()
        }
    }

    /**
     * True only when FLASH_INFO_AVAILABLE is present and true. When it is false, setAutoFlash
     * leaves requests untouched.
     */
    private fun checkFlashSupported() {
        flashSupported = cameraCharacteristics!![CameraCharacteristics.FLASH_INFO_AVAILABLE] == true
    }

    /**
     * Autofocus counts as missing when the lens lists no AF modes, or only CONTROL_AF_MODE_OFF.
     */
    private fun checkAutoFocusSupported() {
        val modes: IntArray = cameraCharacteristics!!.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) ?: IntArray(0)
        autoFocusSupported = !(modes == null || modes.size == 0
                || modes.size == 1 && modes[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF)
    }
    /**
     * Scans from the largest area down and returns the first size within 1920x1080 whose width
     * equals height times the ratio, in integer math. At 16:9, 1920x1080 matches because 1080*16/9
     * is 1920. Failing that, it takes the largest size within the limits, and failing that, the
     * last entry of the unsorted input.
     */
    fun chooseVideoSize(choices: Array<Size>): Size {
        val sizes = ArrayList(Arrays.asList(*choices))
        val perfectSize = ArrayList<Size>()
        Collections.sort(sizes, CompareSizesByArea())

        for (i in sizes.indices.reversed()) {
            val size = sizes[i]
            if (size.width <= MAX_PREVIEW_WIDTH) {
                if (size.height <= MAX_PREVIEW_HEIGHT) {
                    perfectSize.add(size)
                    if (size.width == size.height * aspectRatio.getRatioWidth() / aspectRatio.getRatioHeight()) {
                        return size
                    }
                }
            }
        }

        return if (perfectSize.size > 0) perfectSize[0] else choices[choices.size - 1]
    }

    /**
     * Among sizes within the max bounds that match the current ratio, returns the smallest one at
     * least as large as the request, otherwise the largest smaller one. At 16:9 with max
     * 1920x1080, a request for 1920x1080 gets 1920x1080 as big enough. A request for 2000x1125
     * finds nothing big enough and takes the largest match, 1920x1080.
     */
    fun chooseOptimalPreviewSize(choices: Array<Size>, width: Int, height: Int, maxWidth: Int, maxHeight: Int): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        sizeCollector.clear()
        val bigEnough = ArrayList<Size>()
        val notBigEnough = ArrayList<Size>()
        val w = aspectRatio.getRatioWidth()
        val h = aspectRatio.getRatioHeight()

        for (option in choices) {
            if (option.width <= maxWidth && option.height <= maxHeight) {
                sizeCollector.addSize(Size2(option.width, option.height))
                // The ratio test uses integer math: at 16:9, 1280x720 passes (1280*9/16 = 720) and
                // 1280x960 does not.
                if (option.height == option.width * h / w) {
                    if (option.width >= width && option.height >= height) {
                        bigEnough.add(option)
                    } else {
                        notBigEnough.add(option)
                    }
                }
            }
        }

        return if (bigEnough.size > 0) {
            Collections.min(bigEnough, CompareSizesByArea())
        } else if (notBigEnough.size > 0) {
            Collections.max(notBigEnough, CompareSizesByArea())
        } else {
            // With no match, aspectRatio switches to 4:3 and the last entry of the collector's 4:3
            // set is used. If that set is null, the first offered size is used and becomes the
            // ratio. Either change persists into the later size choices.
            TimberLogger.error(TAG + ": Couldn't find any suitable preview size")
            aspectRatio = AspectRatio.of(4, 3)
            val perfectSizes:SortedSet<Size2>?  = sizeCollector.getSizes(aspectRatio)
            if (perfectSizes != null) {
                var choice: Size2
                choice = perfectSizes.last()
                return Size(choice.width, choice.height)
            }
            else
            {
                aspectRatio = AspectRatio.of(choices[0].width, choices[0].height)
                choices[0]
            }
        }
    }

    /**
     * Returns the largest JPEG size that matches the ratio, otherwise the largest size of all,
     * since the list is sorted by ascending area. It sorts a copy, so the caller's array keeps its
     * order.
     */
    private fun chooseOptimalPictureSize(choices: Array<Size>): Size {
        val sizes = ArrayList(Arrays.asList(*Arrays.copyOf(choices, choices.size)))
        Collections.sort(sizes, CompareSizesByArea())

        for (i in sizes.indices.reversed()) {
            val size = sizes[i]
            if (size.width == size.height * aspectRatio.getRatioWidth() / aspectRatio.getRatioHeight()) {
                return size
            }
        }

        return sizes[sizes.size - 1]
    }

    /**
     * Camera callbacks, image saving and the focus timeout all run on this thread.
     * MSG_FOCUS_TIMEOUT forces the still capture when the focus and exposure sequence has not
     * finished within 800 ms.
     */
    private fun startBackgroundThread() {
        val bgThread = HandlerThread("CameraBackground")
        bgThread.start()
        backgroundThread = bgThread
        backgroundHandler = object : Handler(bgThread.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_FOCUS_TIMEOUT) {
                    captureState = STATE_PICTURE_TAKEN
                    captureStillPicture()
                }
            }
        }
    }

    /**
     * Needs startBackgroundThread to have run since the last stop, because of the !!. join waits
     * for queued work before the handler fields are cleared. If the join is interrupted, the
     * fields keep their old values.
     */
    private fun stopBackgroundThread() {
        val bgThread = backgroundThread
        bgThread!!.quitSafely()
        try {
            bgThread.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during stopping camera. ", e).handle()
        }
    }

    /**
     * The calls follow MediaRecorder's required order: sources, then output format, then file,
     * size, rates and encoders, and prepare last. Each call targets a new timestamped file in
     * filesDir.
     */
    private fun prepareMediaRecorder() {
        val activity = activity ?: return
        mediaRecorder!!.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            videoFilePath=createVideoFilePath(activity)
            setOutputFile(videoFilePath)
            applyVideoQuality()
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // A limit of 0 sets no maximum, so recording runs until it is stopped.
            if (maxVideoDurationMs > 0) setMaxDuration(maxVideoDurationMs)
            setOnInfoListener(this@Camera2Fragment)
        }

        val rotation = activity.windowManager.defaultDisplay.rotation

        var jpegRotation = rotation
        // On tablets, a front camera at ROTATION_90 adds ROTATION_270 to the rotation code before
        // the table lookup.
        if(CommonUtils.isTabletByScreenLayout(activity)){
            if(rotation==Surface.ROTATION_90 && facingToLensMap[cameraFacing]==CameraCharacteristics.LENS_FACING_FRONT){
                jpegRotation += Surface.ROTATION_270
            }
        }
        TimberLogger.debug(TAG + ": setupMediaRecorder rotation " + jpegRotation)
        // Only sensors at 90 or 270 degrees get an orientation hint. For ROTATION_90, the two
        // tables give 0 and 180.
        when (sensorOrientation) {
            ORIENTATION_90 -> mediaRecorder!!.setOrientationHint(orientations.get(jpegRotation))
            ORIENTATION_270 -> mediaRecorder!!.setOrientationHint(inverseOrientations.get(jpegRotation))
        }
        mediaRecorder!!.prepare()
    }

    /**
     * Must run between setOutputFormat and prepare, as it does inside prepareMediaRecorder. Bit
     * rates are in bits per second, so low means 600 kbps at 14 fps, and medium and high both use
     * 20 fps.
     */
    private fun applyVideoQuality() {
        mediaRecorder?.let {
            var videoBitRate = 0
            var videoFrameRate = 0

            // An unknown or null quality leaves the bit rate and frame rate at 0, and the
            // recorder then keeps its own defaults.
            when (videoQuality) {
                VIDEO_QUALITY_LOW -> {
                    videoBitRate = 600000
                    videoFrameRate = 14
                }
                VIDEO_QUALITY_MEDIUM -> {
                    videoBitRate = 900000
                    videoFrameRate = 20
                }
                VIDEO_QUALITY_HIGH -> {
                    videoBitRate = 1200000
                    videoFrameRate = 20
                }
            }

            TimberLogger.info(TAG + ": bitRate " + videoBitRate + " frameRate " + videoFrameRate + " " )

            if (videoBitRate > 0) it.setVideoEncodingBitRate(videoBitRate)
            if (videoFrameRate > 0) it.setVideoFrameRate(videoFrameRate)
            // The size comes from chooseVideoSize and is set for every quality, including an
            // unknown one.
            it.setVideoSize(videoSize.width, videoSize.height)



        }
    }

    /**
     * True from onOpened until a close, disconnect or error clears cameraDevice.
     */
    val isCameraOpened: Boolean
        get() { return cameraDevice != null }

    /**
     * Replaces the preview session with one that targets both the preview surface and the recorder
     * surface; the ImageReader is not part of it. recordingVideo is set first, so
     * updateAutoFocusMode picks continuous video focus.
     */
    fun startRecordingVideo() {
        if (null == cameraDevice || !textureView!!.isAvailable || null == previewSize) return
        try {
            recordingVideo = true;
            prepareMediaRecorder()
            val texture = textureView!!.surfaceTexture
            texture!!.setDefaultBufferSize(previewSize.width, previewSize.height)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            val surfaces = ArrayList<Surface>()

            // A new preview Surface is made for the new session, and the previous one is released.
            val previewSurface = Surface(texture)
            this.previewSurface?.release()
            this.previewSurface = previewSurface
            surfaces.add(previewSurface)
            previewRequestBuilder?.addTarget(previewSurface)
            val recorderSurface = mediaRecorder!!.surface
            surfaces.add(recorderSurface)
            previewRequestBuilder?.addTarget(recorderSurface)

            cameraDevice!!.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    captureSession = cameraCaptureSession
                    try {
                        updateAutoFocusMode()
                        setAutoFlash(previewRequestBuilder)
                        // Turns stabilization on only when the record template left it explicitly
                        // off.
                        if (previewRequestBuilder?.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF) {
                            previewRequestBuilder?.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON)
                        }

                        previewRequest = previewRequestBuilder?.build()
                        // No capture callback is given, so the still state machine stays idle
                        // while recording.
                        if (previewRequest != null)
                            captureSession!!.setRepeatingRequest(previewRequest!!, null, backgroundHandler)

                        val activity = activity!!
                        // The recorder starts on the UI thread once the repeating request is in
                        // place, so frames are already flowing to its surface.
                        activity.runOnUiThread(object : Runnable {
                            override fun run() {
                                try {
                                    mediaRecorder?.start()
                                } catch (ise: Exception) {
                                    ErrorReporter(TAG,"APP_EXCEPTION", "IllegalStateException occurred during accessing camera in startRecordingVideo. ", ise).handle()
                                    showErrorDialog()
                                }
                            }
                        })
                    } catch (e: CameraAccessException) {
                        ErrorReporter(TAG,"APP_EXCEPTION", "CameraAccessException occurred during accessing camera in startRecordingVideo. ", e).handle()
                    } catch (ise: IllegalStateException) {
                        ErrorReporter(TAG,"APP_EXCEPTION", "IllegalStateException occurred during accessing camera in startRecordingVideo. ", ise).handle()
                        showErrorDialog()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    showToast("Start recording video configure failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "CameraAccessException occurred during accessing camera in startRecordingVideo. ", e).handle()
        } catch (e: IOException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "IOException occurred during accessing camera in startRecordingVideo. ", e).handle()
        } catch (npe: NullPointerException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "NullPointerException occurred during accessing camera in startRecordingVideo. ", npe).handle()
            showErrorDialog()
        }
    }

    /**
     * Reacts only to the max-duration event during a recording. Clearing recordingVideo first
     * stops a repeated event from stopping twice, and the flag goes on to the preview screen.
     */
    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recordingVideo ) {
            recordingVideo = false
            TimberLogger.info(TAG + ": Maximum Duration Reached")
            reachedMaxDuration = true

            stopRecordingAndShow(false)
        }
    }

    /**
     * On the UI thread, stops the recorder, closes the camera and reopens it, which brings back
     * the plain preview session with the ImageReader. cancel true skips handing the file on. A
     * failing stop is reported, but the path is still passed on.
     */
    fun stopRecordingAndShow(cancel: Boolean) {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    recordingVideo = false
                    try {
                        mediaRecorder?.stop()
                    } catch (e: RuntimeException) {
                        ErrorReporter(TAG,"APP_EXCEPTION", "RuntimeException occurred while stopping video recording. ", e).handle()
                    }
                    TimberLogger.info(TAG + ": Video saved: " + videoFilePath)
                    closeCamera()
                    openCamera(
                        textureView!!.width,
                        textureView!!.height
                    )
                    if (!cancel) {
                        context?.let { returnResult(it, videoFilePath, true) }
                    }
                }
            })
        }
    }

    /**
     * Passes the last video path, treating it as video only when the fragment was launched for
     * video; otherwise returnResult takes its photo branch.
     */
    fun showRecordedVideo() {
        TimberLogger.verbose(TAG + ": showRecordedVideo isvideo " + shouldPickVideo + " nextfile " + videoFilePath + " outputfile " + outputFile)
        context?.let { returnResult(it, videoFilePath, shouldPickVideo) }
    }

    /**
     * With autofocus available and no tap lock, arms the 800 ms timeout and starts the AF lock;
     * the state machine or the timeout then calls captureStillPicture. After a tap focus, or
     * without autofocus, it captures at once.
     */
    fun takePicture() {
        if (!focusLocked && focusSupported && autoFocusSupported) {
            sendFocusTimeoutMessage()
            lockFocus()
        } else {
            captureStillPicture()
        }
    }

    private fun sendFocusTimeoutMessage() {
        if (backgroundHandler != null) backgroundHandler!!.sendEmptyMessageDelayed(MSG_FOCUS_TIMEOUT, 800)
    }

    private fun cancelFocusTimeout() {
        if (backgroundHandler != null) backgroundHandler!!.removeMessages(MSG_FOCUS_TIMEOUT)
    }

    /**
     * Runs 3000 ms after a tap. It clears the tap lock, restores continuous focus and the default
     * regions, and resumes the repeating request with captureCallback.
     */
    private val focusTimeoutRunnable = Runnable {
        if (previewRequestBuilder != null) {
            focusLocked = false;
            updateAutoFocusMode()
            if(captureSession != null) {
                try {
                    captureSession!!.setRepeatingRequest(previewRequestBuilder!!.build(), captureCallback, backgroundHandler)
                } catch (e: CameraAccessException) {
                    TimberLogger.error(TAG + ": Failed to set manual focus." + e);
                }
            }
        }
    }

    /**
     * Removing the pending runnable first means repeated taps restart the 3000 ms wait instead of
     * stacking several timeouts.
     */
    private fun scheduleFocusTimeout() {
        val handler = backgroundHandler ?: return
        handler.removeCallbacks(focusTimeoutRunnable)
        handler.postDelayed(focusTimeoutRunnable, MS_FOCUS_TIMEOUT.toLong())
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private fun lockFocus() {
        try {
            // The START trigger goes out in a single capture, and captureCallback watches the
            // results from STATE_WAITING_LOCK. The trigger stays in the builder until unlockFocus
            // replaces it.
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            captureState = STATE_WAITING_LOCK
            captureSession?.capture(previewRequestBuilder!!.build(), captureCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in lockFocus. ", e).handle()
        } catch (e: KotlinNullPointerException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in lockFocus. ", e).handle()
        }
    }

    /**
     * Runs on the background thread for each JPEG. It saves the image to a new timestamped file in
     * filesDir, then opens the editor on the UI thread. With no context, the image is never
     * acquired.
     */
    private val imageAvailableListener = object : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {
            val context = context ?: return
            val path = createImageFilePath(context)
            captureFilePath = path
            saveImage(reader.acquireNextImage(), File(path))
            activity?.runOnUiThread { returnResult(context, captureFilePath, false) }
        }
    }

    /**
     * Attached to the preview repeating request and to the lock and precapture captures, so
     * process sees their results. In STATE_PREVIEW and STATE_PICTURE_TAKEN it does nothing.
     */
    private val captureCallback: CameraCaptureSession.CaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        // Handles partial and total results alike. WAITING_LOCK waits for AF to lock, focused or
        // not, then captures if AE is converged or absent, and otherwise starts precapture. A
        // missing AF state captures at once. Any other AF state keeps waiting until the focus
        // timeout message fires.
        private fun process(result: CaptureResult) {
            when (captureState) {
                STATE_PREVIEW -> {
                }
                STATE_WAITING_LOCK -> {
                    val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                    if (afState == null) {
                        captureState = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                        if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            captureState = STATE_PICTURE_TAKEN
                            captureStillPicture()
                        } else {
                            runPrecaptureSequence()
                        }
                    }
                }
                // Waits for AE to enter precapture or flash-required; the next state then waits
                // for AE to leave precapture before capturing.
                STATE_WAITING_PRECAPTURE -> {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        captureState = STATE_WAITING_NON_PRECAPTURE
                    }
                }
                STATE_WAITING_NON_PRECAPTURE -> {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    }
                }
            }
        }

        override fun onCaptureProgressed(session: CameraCaptureSession,
                                         request: CaptureRequest,
                                         partialResult: CaptureResult) {
            process(partialResult)
        }

        override fun onCaptureCompleted(session: CameraCaptureSession,
                                        request: CaptureRequest,
                                        result: TotalCaptureResult) {
            process(result)
        }
    }

    /**
     * Sends the AE precapture trigger in one capture and moves to STATE_WAITING_PRECAPTURE, so the
     * next results are checked for that step.
     */
    private fun runPrecaptureSequence() {
        try {
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START)
            captureState = STATE_WAITING_PRECAPTURE
            captureSession!!.capture(previewRequestBuilder!!.build(), captureCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in PrecaptureSequence. ", e).handle()
        }
    }

    /**
     * Writes the bytes of the first plane, which for a JPEG reader hold the whole compressed
     * image. The image is closed in finally, so its buffer returns to the two-image reader even
     * when the write fails.
     */
    fun saveImage(image: Image, file: File) {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(file)
            output.write(bytes)
        } catch (e: IOException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "IOException occurred while saving file.", e).handle()
        } finally {
            image.close()
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    ErrorReporter(TAG,"APP_EXCEPTION", "IOException occurred while closing file.", e).handle()
                }
            }
            TimberLogger.debug(TAG + ": image Save finished")
        }
    }

    /**
     * Cancels the focus timeout first, so the handler cannot fire a second capture. It then stops
     * the repeating preview, sends one still request to the ImageReader, and restores the preview
     * through unlockFocus once the capture completes.
     */
    private fun captureStillPicture() {
        try {
            cancelFocusTimeout()
            val activity = activity
            if (null == activity || null == cameraDevice) return
            val captureBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureBuilder.addTarget(imageReader!!.surface)
            setAutoFlash(captureBuilder)

            // Orientation
            val rotation = activity.windowManager.defaultDisplay.rotation
            // Uses the listener's displayOrientation, not the display rotation logged below.
            // Sensor 90 with code 2 gives (90 + 90) % 360 = 180; sensor 270 with code 1 gives (270
            // + 270) % 360 = 180.
            jpegOrientation = (sensorOrientation + getCameraOrientationOffset(displayOrientation)) % 360
            TimberLogger.info(TAG+": ExifInterface rotation " + rotation + " JPEG_ORIENTATION  " + jpegOrientation)
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation)

            val captureCallback: CameraCaptureSession.CaptureCallback = object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    unlockFocus()
                }
            }

            captureSession!!.apply {
                stopRepeating()
                capture(captureBuilder.build(), captureCallback, backgroundHandler)
            }
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during  capturing Still picture. ", e).handle()
        }
    }

    /**
     * Cancels the AF trigger in one capture, then restores continuous focus, the default regions
     * and the flash, and returns the state to preview. The trigger is then set to IDLE, so the
     * repeating request does not start a new lock.
     */
    private fun unlockFocus() {
        try {
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
            captureSession?.capture(previewRequestBuilder!!.build(), captureCallback, backgroundHandler)
            updateAutoFocusMode()
            setAutoFlash(previewRequestBuilder)
            captureState = STATE_PREVIEW
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            previewRequest = previewRequestBuilder!!.build()
            if(previewRequest != null && captureSession != null)
                // Repeats the previewRequest rebuilt from the builder, so the current settings
                // reach the camera.
                captureSession?.setRepeatingRequest(previewRequest!!, captureCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in unlockFocus. ", e).handle()
        }
    }

    fun getCaptureReady(): Boolean {
        return captureReady
    }

    fun setCaptureReady(captureReady: Boolean) {
        this.captureReady = captureReady
    }

    fun getCameraFacing(): Int {
        return cameraFacing
    }

    /**
     * A change while the camera is open releases the camera and thread and reopens them, which
     * reruns lens selection with the new facing. While the camera is closed, the change takes
     * effect at the next open.
     */
    fun setCameraFacing(cameraFacing: Int) {
        if (this.cameraFacing == cameraFacing) return
        this.cameraFacing = cameraFacing
        if (isCameraOpened) {
            releaseCamera()
            openCameraWhenAvailable()
        }
    }

    /**
     * Applies the mode to the live preview at once. If the repeating request fails, the field goes
     * back to the old mode.
     */
    fun setFlashMode(flashMode: Int) {
        if (this.flashMode == flashMode) {
            return
        }

        val saved = this.flashMode
        this.flashMode = flashMode
        if (previewRequestBuilder != null) {
            setAutoFlash(previewRequestBuilder)
            captureSession?.let {
                try {
                    it.setRepeatingRequest(previewRequestBuilder!!.build(), captureCallback, backgroundHandler)
                } catch (e: CameraAccessException) {
                    this.flashMode = saved
                }
            }
        }
    }

    fun getDisplayOrientation(): Int {
        return displayOrientation
    }

    /**
     * Stores a listener code (0, 1 or 2), not degrees.
     */
    fun setDisplayOrientation(displayOrientation: Int) {
        this.displayOrientation = displayOrientation
    }

    /**
     * Centres the focus view on the tap, shrinks it to 60% in both axes, then blinks its alpha.
     * setDuration gives each part 300 ms, so the view hides after about 600 ms.
     */
    private fun showFocusIndicator(x: Float, y: Float){
        focusView!!.visibility = View.VISIBLE
        focusView!!.x = x - focusView!!.width / 2
        focusView!!.y = y - focusView!!.height / 2

        val scaleX = ObjectAnimator.ofFloat(focusView, "scaleX", 1f, 0.6f)
        val scaleY = ObjectAnimator.ofFloat(focusView, "scaleY", 1f, 0.6f)
        val alpha = ObjectAnimator.ofFloat(focusView, "alpha", 1f, 0.3f, 1f, 0.3f, 1f, 0.3f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                focusView!!.visibility = View.INVISIBLE
            }
        })

        animatorSet.play(scaleX)
                .with(scaleY)
                .before(alpha)

        animatorSet.setDuration(300)
        animatorSet.start()
    }

    /**
     * Normalises the tap to 0..1 within the view. For example, a tap at (270, 480) in a 1080x1920
     * view becomes (0.25, 0.25), and at ROTATION_90 the quarter turn about the centre gives (0.75,
     * 0.25).
     */
    fun focusOnTap(x: Int, y: Int){
        val activity = activity!!
        val display = activity.windowManager.defaultDisplay
        val orientation: Int = display.rotation

        val fx = x.toFloat() / textureView!!.width
        val fy = y.toFloat() / textureView!!.height

        val points = floatArrayOf(fx, fy)
        val matrix = Matrix()
        // Rotates the normalised tap point about the view centre, in the same way as the display.
        // The rotation code 0-3 is turned into degrees in steps of 90.
        matrix.setRotate(orientation * 90f, 0.5f, 0.5f)
        matrix.mapPoints(points)

        if (previewRequestBuilder == null) {
            return
        }

        // Set before the session check, so takePicture skips the AF lock even without a session.
        // The timeout scheduled below clears it.
        focusLocked = true

        setFocusRegions(points[0], points[1])

        //update af trigger
        if (captureSession != null) {
            try {
                val request: CaptureRequest.Builder = previewRequestBuilder!!
                // START goes out as a single capture, then the repeating request continues with
                // IDLE so the lock is not restarted on every frame.
                request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
                captureSession!!.capture(request.build(), null, backgroundHandler)
                request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
                captureSession!!.setRepeatingRequest(request.build(), null, backgroundHandler)
            } catch (e: CameraAccessException) {
                TimberLogger.error(TAG + ": Failed to set manual focus. " + e)

            } catch (e: IllegalStateException) {
                TimberLogger.error(TAG + ": Failed to set manual focus. " + e)
            }
        }

        //Always give a timeout for the auto focus lock
        scheduleFocusTimeout()
    }

    /**
     * Builds AF and AE regions from the normalised point, the sensor region and the lens's sensor
     * orientation, and switches the builder to single AUTO focus. updateAutoFocusMode later resets
     * both regions to their defaults.
     */
    private fun setFocusRegions(x: Float, y: Float) {
        val sensorOrientation = cameraCharacteristics!!.get(CameraCharacteristics.SENSOR_ORIENTATION)
        afMeteringRegions = sensorOrientation?.let { MeteringUtils.exposureRegions(x, y, sensorRegion, it) } as Array<MeteringRectangle>
        aeMeteringRegions = MeteringUtils.focusRegions(x, y, sensorRegion, sensorOrientation)

        //update the builder to use auto focus
        val request:CaptureRequest.Builder = previewRequestBuilder!!
        request.set(CaptureRequest.CONTROL_AF_REGIONS, afMeteringRegions)
        request.set(CaptureRequest.CONTROL_AE_REGIONS, aeMeteringRegions)
        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)

    }

    /**
     * Called from onOpened. The session holds both the preview and ImageReader surfaces, so stills
     * need no reconfiguration, but the repeating request targets only the preview. The buffer size
     * is set to previewSize before the Surface is made, so the preview runs at that resolution.
     */
    private fun createCameraPreviewSession() {
        try {
            val surfaceTexture = textureView!!.surfaceTexture!!
            surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height)
            previewSurface = Surface(surfaceTexture)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder?.addTarget(previewSurface!!)
            cameraDevice!!.createCaptureSession(listOf(previewSurface, imageReader!!.surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    // The device may have been closed while the session was being configured.
                    if (null == cameraDevice) return
                    captureSession = cameraCaptureSession
                    try {
                        updateAutoFocusMode()
                        setAutoFlash(previewRequestBuilder)
                        previewRequest = previewRequestBuilder?.build()
                        if (previewRequest != null)
                            captureSession?.setRepeatingRequest(previewRequest!!, captureCallback, backgroundHandler)
                    } catch (e: CameraAccessException) {
                        ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in CameraPreviewSession. ", e).handle()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    showToast("Create preview configure failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            ErrorReporter(TAG,"APP_EXCEPTION", "Error occurred during accessing camera in CameraPreviewSession. ", e).handle()
        }
    }

    /**
     * Maps the camera buffer onto the view. For ROTATION_90 and ROTATION_270, it fits the view
     * onto a buffer rectangle with swapped preview dimensions, scales by the larger ratio so the
     * view is filled, and rotates by 90 * (rotation - 2): -90 degrees for ROTATION_90 (1) and 90
     * for ROTATION_270 (3). ROTATION_180 only rotates by 180 degrees, and ROTATION_0 keeps the
     * identity matrix.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        val activity = activity
        val textureView = textureView
        if (null == textureView || null == previewSize || null == activity) return
        val rotation = activity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = Math.max(
                    viewHeight.toFloat() / previewSize.height,
                    viewWidth.toFloat() / previewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90 * (rotation - 2).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, centerX, centerY)
        }
        textureView.setTransform(matrix)
    }

    /**
     * Blocks until any open in progress has called back, then closes the session, device, recorder
     * and reader in that order and releases the preview Surface. The permit is returned in
     * finally.
     */
    fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()
            if (null != captureSession) {
                captureSession!!.close()
                captureSession = null
            }
            if (null != cameraDevice) {
                cameraDevice!!.close()
                cameraDevice = null
            }
             mediaRecorder?.let{
                 mediaRecorder?.release();
                 mediaRecorder = null;
             }

            imageReader?.let{
                imageReader?.close()
                imageReader = null
            }
            previewSurface?.release()
        } catch (e: InterruptedException) {
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Starts the background thread first, because openCamera and the surface listener post camera
     * work to its handler. If there is no surface yet, opening waits for
     * onSurfaceTextureAvailable.
     */
    private fun openCameraWhenAvailable() {
        startBackgroundThread()
        val textureView = textureView!!
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Names the file after the current time in milliseconds. With no files directory, the result
     * is a bare file name.
     */
    private fun createVideoFilePath(context: Context): String{
        val baseFolder: File? = context.filesDir
        var filePath = baseFolder?.let { "${it.absolutePath}/"}.orEmpty()
        val today = System.currentTimeMillis()
        filePath += "$today.mp4"
        return filePath
    }

    /**
     * Uses the same naming as the video path, with a .jpg suffix. captureFilePath keeps the latest
     * path.
     */
    fun createImageFilePath(context: Context): String{
        val baseFolder: File? = context.filesDir
        var filePath = baseFolder?.let { "${it.absolutePath}/"}.orEmpty()
        val today = System.currentTimeMillis()
        filePath += "$today.jpg"
        return filePath
    }

    /**
     * Turns the raw device angle into a code: 100 degrees gives ORIENTATION_90_CODE (2), 250 gives
     * ORIENTATION_270_CODE (1), and angles outside both bands, including the unknown value -1,
     * give 0. Only the stored code changes; it takes effect at the next still. The listener
     * disables itself once the fragment is detached.
     */
    private fun setupOrientationListener() {
        orientationListener = object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                if (isDetached) {
                    orientationListener!!.disable()
                    return
                }
                // 0 => not rotated
                var newOrientation = 0
                // angles close to 90 or 270 degrees count as the matching landscape orientation
                if (orientation in 75..134) {
                    newOrientation = ORIENTATION_90_CODE
                } else if (orientation in 225..289) {
                    newOrientation = ORIENTATION_270_CODE
                }
                if (newOrientation != getDisplayOrientation()) {
                    setDisplayOrientation(newOrientation)
                }
            }
        }
    }

    /**
     * A single tap first shows the indicator, then runs tap focus with the tap position in view
     * pixels.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        textureView = view.findViewById<AutoFitTextureView>(R.id.autoFitTextureView)
        focusView = view.findViewById<FocusView>(R.id.focusView)

        textureView?.setGestureListener(object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                showFocusIndicator(e!!.x, e.y)
                focusOnTap(e.x.toInt(), e.y.toInt())
                return true
            }
        })
   }

    override fun onSaveInstanceState(outState: Bundle) {
     }

     /**
      * Posts to the UI thread, because camera callbacks on the background thread call it.
      */
     private fun showToast(text: String) {
        val activity = activity
        activity?.runOnUiThread( ToastRunnable(activity, text) )
    }

    /**
     * Does nothing if no activity was attached when the toast was posted.
     */
    private class ToastRunnable(var activity: Activity?, var text: String) : Runnable {
        override fun run() {
            if (activity == null) return
            CommonUtils.showToast(activity, text)
        }
    }


    /**
     * Maps a listener code to degrees: 1 to 270, 2 to 90, anything else to 0.
     */
    private fun getCameraOrientationOffset(orientation: Int): Int {
        return if (orientation == ORIENTATION_270_CODE) {
        ORIENTATION_270
    } else if (orientation == ORIENTATION_90_CODE) {
        ORIENTATION_90
    }
        else 0
    }



    /**
     * Needs previewRequestBuilder to be set. It picks AF off when the lens cannot autofocus,
     * continuous video while recording, and continuous picture otherwise. It then writes the
     * default AF and AE regions, dropping any regions from a tap.
     */
    fun updateAutoFocusMode() {
        val request: CaptureRequest.Builder = previewRequestBuilder!!
        if (focusSupported) {
            if (!autoFocusSupported) {
                previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
            } else if (recordingVideo) {
                previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            } else {
                previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            }

        } else {
            previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
        }
        afMeteringRegions = MeteringUtils.getDefaultRegions()
        aeMeteringRegions = MeteringUtils.getDefaultRegions()
        request.set(CaptureRequest.CONTROL_AF_REGIONS, afMeteringRegions)
        request.set(CaptureRequest.CONTROL_AE_REGIONS, aeMeteringRegions)
    }

    /**
     * Does nothing without a flash unit, and a flashMode outside 0 to 4 leaves the builder
     * unchanged. Only torch sets FLASH_MODE on; in the other modes the AE mode decides when the
     * flash fires.
     */
    fun setAutoFlash(requestBuilder: CaptureRequest.Builder?) {
        if (!flashSupported) {
            return
        }

        // flash modes: 0 off, 1 always on, 2 torch, 3 auto, 4 red-eye
        when (flashMode) {
            0 -> {
                requestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                requestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }
            3 -> {
                requestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                requestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)

            }
            1 -> {
                requestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
                requestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }
            4 -> {
                requestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE)
                requestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            }
            2 -> {
                requestBuilder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                requestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            }
        }
    }
}
