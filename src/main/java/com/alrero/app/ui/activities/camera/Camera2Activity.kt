/*
 * Hosts a capture screen that records a photo or video through a Camera2Fragment and returns the
 * result to the caller with RESULT_OK. Intent extras set the output file, video or photo mode,
 * duration and quality limits, and whether photos go through PhotoEditorActivity. When annotation
 * is allowed, the fragment writes to a temp file; the fragment is then detached and the editor is
 * started with request code 12. An OK result from the editor is forwarded and the temp file
 * deleted, while any other result reattaches the fragment. A Timer drives a stopwatch and a
 * blinking indicator while recording, and lifecycle callbacks stop recording on pause and reset
 * the controls on stop.
 */
package com.alrero.app.ui.activities.camera

import timber.log.Timber
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alrero.app.R
import com.alrero.app.ui.activities.photo_editor.PhotoEditorActivity
import com.alrero.app.ui.base.BaseActivity
import com.alrero.app.ui.fragments.camera2.Camera2Fragment
import com.alrero.app.utils.camera2.DeviceSpec
import com.alrero.app.utils.getTempPhotoFile
import app.ui.base.ViewCallbacks
import app.ui.photo.PhotoContract
import app.ui.photo.PhotoPresenter
import app.util2.CommonUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class Camera2Activity : BaseActivity(), View.OnClickListener, ViewCallbacks {

    /**
     * Index shared by the parallel arrays flashModeValues, flashIcons and flashTitles; it starts
     * at 0, the first entry of whichever set is active.
     */
    var flashModeIndex = 0
    var outputFile: File? = null
    var shouldPickVideo = false
    var maxVideoDurationInSec = 0
    var videoQuality: String? = null
    var isAnnotationAllowed = false
    var cameraFragment: Camera2Fragment? = null
    var tempPhotoFile: File? = null
    /**
     * Set by onPause when pausing stopped a recording, so onResume shows the recorded video once
     * and then clears it.
     */
    var wasRecordingOnPause = false
    /**
     * Flipped on every stopwatch tick to make the recording indicator blink.
     */
    var recordingIndicatorVisible = false
    var stopWatchTimer: Timer? = null
    /**
     * Wall-clock millis taken when recording starts; formatElapsedTime subtracts it from the
     * current time.
     */
    var recordingStartTime: Long = 0

    /**
     * Created lazily by getCachedView; a null lookup is stored but counts as a miss, so
     * findViewById runs again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val logTag = "Camera2Activity"
    /**
     * Values handed to setFlashMode, kept index-aligned with flashIcons and flashTitles;
     * receiveDataFromIntent swaps all three for two-entry arrays in video mode.
     */
    private var flashModeValues = intArrayOf(3, 0, 1)
    private var flashIcons = intArrayOf(R.drawable.ic_pho_flash_auto,
            R.drawable.ic_pho_flash_off, R.drawable.ic_pho_flash)
    private var flashTitles = intArrayOf(R.string.flash_auto, R.string.flash_off,
            R.string.flash_on)
    /**
     * Formats an elapsed span as a clock time; startStopWatch sets its zone to UTC so a delta of
     * 65000 ms prints 00:01:05 and is not shifted by the local offset.
     */
    private val stopWatchFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
    private lateinit var presenter: PhotoContract<Any?>

    /**
     * Recomputed on every read from the current clock, so each tick shows a fresh value.
     */
    private val formatElapsedTime: String
        get() {
            val timeDelta = System.currentTimeMillis() - recordingStartTime
            val timeToShow = Date(timeDelta)
            return stopWatchFormat.format(timeToShow)
        }

    override fun onConnectivityStateChanged(isConnected: Boolean) {}

    private fun setRecordButtonBackground(resid: Int) {
        (getCachedView(R.id.btnVideo) as ImageButton).setBackgroundResource(resid)
    }

    /**
     * Returns the controls to idle: zeroed and hidden stopwatch, hidden indicator, start icon,
     * visible cancel button and enabled photo button.
     */
    private fun resetVideoUi() {
        (getCachedView(R.id.tvVideoStopWatch) as TextView).text = "00:00:00"
        (getCachedView(R.id.tvVideoStopWatch) as TextView).visibility = View.GONE
        (getCachedView(R.id.iv_video_recording_status) as ImageView).visibility = View.GONE
        setRecordButtonBackground(R.drawable.ic_video_recording_start)
        (getCachedView(R.id.btn_cancel) as Button).visibility = View.VISIBLE
        (getCachedView(R.id.btnPicture) as ImageButton).isEnabled = true
    }

    /**
     * Chooses start or stop from the fragment's recordingVideo flag and does nothing when there is
     * no fragment; stopping passes shouldReturnUri on to stopRecordingAndShow. The menu is
     * invalidated so onPrepareOptionsMenu hides or shows the camera and flash items for the new
     * state.
     */
    private fun toggleVideoRecording(shouldReturnUri: Boolean) {
        cameraFragment?.let {
            if (it.recordingVideo) {
                cameraFragment?.stopRecordingAndShow(shouldReturnUri)
                resetVideoUi()
                (getCachedView(R.id.btnPicture) as ImageButton).isEnabled = true
                stopStopWatch()
            } else {
                (getCachedView(R.id.btnPicture) as ImageButton).isEnabled = false
                cameraFragment?.startRecordingVideo()
                setRecordButtonBackground(R.drawable.ic_video_recording_stop)
                startStopWatch()
            }
            invalidateOptionsMenu()
        }
    }

    /**
     * Without extras nothing is read and outputFile stays null, which makes onCreate show a
     * message and finish; keys that are absent leave the field defaults in place.
     */
    private fun receiveDataFromIntent() {
        if (intent.extras != null) {
            // The cast is to a non-null File, so the extras must carry "output"; a null value
            // throws here.
            outputFile = intent.extras?.getSerializable("output") as File
            val args = intent.extras
            if (args!!.containsKey("SHOULD_PICK_VIDEO"))
                shouldPickVideo = args.getBoolean("SHOULD_PICK_VIDEO")
            if (args.containsKey("MAX_VIDEO_DURATION_IN_SEC"))
                maxVideoDurationInSec = args.getInt("MAX_VIDEO_DURATION_IN_SEC")
            if (args.containsKey("VIDEO_QUALITY"))
                videoQuality = args.getString("VIDEO_QUALITY")
            if(args.containsKey("isAnnotationAllowed"))
                isAnnotationAllowed = args.getBoolean("isAnnotationAllowed")
            Timber.d(logTag + ": receiveDataFromIntent outputMediaFile " + outputFile)
            Timber.d(logTag + ": receiveDataFromIntent shouldCaptureVideo " + shouldPickVideo)
            Timber.d(logTag + ": receiveDataFromIntent maxVideoDurationInSec " + maxVideoDurationInSec)
            Timber.d(logTag + ": receiveDataFromIntent videoQuality " + videoQuality)
            Timber.d(logTag + ": receiveDataFromIntent isAnnotationAllowed " + isAnnotationAllowed)

            // video capture only offers the off and on flash modes
            if (shouldPickVideo) {
                flashModeValues = intArrayOf(0, 2)
                flashIcons = intArrayOf(R.drawable.ic_pho_flash_off, R.drawable.ic_pho_flash)
                flashTitles = intArrayOf(R.string.flash_off, R.string.flash_on)
            }
        }
    }

    /**
     * The data intent is passed through unchanged, whether it came from the fragment's capture or
     * from the editor.
     */
    private fun finishWithResult(data: Intent?) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Raises the bottom control bar by the navigation bar height; it is called only on phones,
     * where translucent navigation lets content draw beneath that bar.
     */
    private fun adjustControlsBottomMargin() {
        val deviceSpec = DeviceSpec(this)
        val navBarHeight = deviceSpec.navigationBarHeight
        val controlLayout = findViewById<RelativeLayout>(R.id.control)
        val controlLayoutParams = controlLayout.layoutParams as RelativeLayout.LayoutParams
        controlLayoutParams.bottomMargin = navBarHeight
        controlLayout.layoutParams = controlLayoutParams
    }

    private fun setFullscreenFlags() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    /**
     * Order matters: intent data is read first so later code and onCreate see it, and the
     * presenter is attached before onStringResourcesFetched asks it for the cancel label. Tablets
     * are locked to landscape; other devices go fullscreen and are locked to portrait.
     */
    private fun setupViews() {
        receiveDataFromIntent()
        presenter = PhotoPresenter()
        presenter.onAttach(this)
        onStringResourcesFetched()
        val screenOrientation: Int
        if (CommonUtils.isTabletByScreenLayout(this)) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            setFullscreenFlags()
            adjustControlsBottomMargin()
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        requestedOrientation = screenOrientation
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
    }

    /**
     * Starts the editor with request code 12, passing the URI of the final outputFile and the URI
     * of the captured file, plus the original extras and any extra bundle; a null file starts
     * nothing.
     */
    fun openPhotoEditorActivity(outputMediaFile: File?, optionsBundle: Bundle?) {
        if (outputMediaFile != null) {
            val outputFileUri = Uri.fromFile(outputFile)
            val photoUri = Uri.fromFile(outputMediaFile)
            val annotatorIntent = PhotoEditorActivity.createIntent(this@Camera2Activity, outputFileUri, photoUri, intent.extras)
            if(optionsBundle != null)
                annotatorIntent.putExtras(optionsBundle)
            startActivityForResult(annotatorIntent, 12)
        }
    }

    /**
     * Detaching tears down the fragment's view while the editor is shown; reattachCameraFragment
     * brings it back if editing is cancelled. commitAllowingStateLoss lets the commit go through
     * even after state has been saved.
     */
    fun switchToPhotoEditor(tempFile: File?, bundle: Bundle?) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, cameraFragment!!)
                .detach(cameraFragment!!)
                .commitAllowingStateLoss()
        openPhotoEditorActivity(tempFile, bundle)
    }

    /**
     * Cancels any earlier timer so only one ticks, then schedules a task every 1000 ms after a
     * 1000 ms delay. The task runs on the Timer thread, so view updates are posted through
     * runOnUiThread.
     */
    private fun startStopWatch() {
        (getCachedView(R.id.tvVideoStopWatch) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.btn_cancel) as Button).visibility = View.GONE
        stopStopWatch()
        stopWatchTimer = Timer()
        stopWatchFormat.timeZone = TimeZone.getTimeZone("UTC")
        recordingStartTime = System.currentTimeMillis()
        stopWatchTimer?.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        this@Camera2Activity.runOnUiThread {
                            (getCachedView(R.id.tvVideoStopWatch) as TextView).text = formatElapsedTime
                            tickRecordingIndicator()
                        }
                    }
                }, 1000, 1000)
    }

    /**
     * Called once per tick, so the indicator alternates each second; INVISIBLE keeps its layout
     * space, unlike GONE.
     */
    private fun tickRecordingIndicator() {
        recordingIndicatorVisible = !recordingIndicatorVisible
        (getCachedView(R.id.iv_video_recording_status) as ImageView).visibility = if (recordingIndicatorVisible)
            View.VISIBLE else View.INVISIBLE
    }

    /**
     * The cancelled Timer stays in the field; since a cancelled Timer cannot be rescheduled,
     * startStopWatch always builds a new one.
     */
    private fun stopStopWatch() {
        if (stopWatchTimer != null) {
            stopWatchTimer?.cancel()
        }
    }

    /**
     * Handles two flows: the fragment's capture request code and code 12 from the editor started
     * in openPhotoEditorActivity.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result data is passed up here.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Camera2Fragment.getRequestCode()) {
            // A result with no data URI is ignored and the camera screen stays open.
            if (data != null && data.data != null) {
                val outputMediaFileUri = data.data
                Timber.w(logTag + ": REQUEST_CODE_TO_USE_CAMERA onActivityResult uri " + outputMediaFileUri!!.path)
                // Videos and photos without annotation go straight back to the caller; otherwise
                // the temp file is handed to the editor.
                if (shouldPickVideo || !isAnnotationAllowed) {
                    finishWithResult(data)
                } else {
                    // the temp photo file is kept; it is deleted once the photo editor result comes back
                    switchToPhotoEditor(tempPhotoFile, null)
                }
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                Timber.w(logTag + ": REQUEST_CODE_TO_ANNOTATE_PHOTO onActivityResult " + data?.data?.path)
                finishWithResult(data)
            } else {
                // Any result other than OK from the editor returns to the camera by rebuilding the
                // fragment's view.
                reattachCameraFragment()
            }
            // in either case delete the temp file
            if (tempPhotoFile != null)
                tempPhotoFile!!.delete()
        }
    }

    /**
     * The type check fails only when cameraFragment is null. When stopRecordingIfNeeded returns
     * true the activity stays open with its controls reset; only a false return leaves through
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        if (cameraFragment is Camera2Fragment) {
            if (!cameraFragment!!.stopRecordingIfNeeded()) {
                super.onBackPressed()
            } else {
                resetVideoUi()
                invalidateOptionsMenu()
            }
        } else {
            resetVideoUi()
            invalidateOptionsMenu()
        }
        // The stopwatch is cancelled in every branch, including when the activity is leaving.
        stopStopWatch()
    }

    /**
     * For btnPicture, the captureReady flag is cleared and the button disabled before takePicture,
     * so a second tap cannot start another capture while one is pending.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnPicture -> {
                if (CommonUtils.isClickAllowed()) {
                    cameraFragment?.let {
                        if (it.getCaptureReady()) {
                            it.setCaptureReady(false)
                            (getCachedView(R.id.btnPicture) as ImageButton).isEnabled = false
                            it.takePicture()
                        }
                    }
                }
                (getCachedView(R.id.tvVideoStopWatch) as TextView).visibility = View.GONE
            }
            R.id.btnVideo -> {
                if (CommonUtils.isClickAllowedWithin(1000)) {
                    toggleVideoRecording(false)
                }
            }
            R.id.btn_cancel -> onBackPressed()
            else -> {
            }
        }
    }

    /**
     * A fresh start needs outputFile and picks the capture target: outputFile itself, or a temp
     * file built from it when annotation is allowed. On recreation the fragment manager has
     * already restored the fragment, so it is looked up instead of created, and tempPhotoFile
     * comes back through onRestoreInstanceState.
     */
    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_camera_2)
        setAutoSyncEnabled(false)
        setupViews()
        if (state == null) {
            if (outputFile == null) {
                showMessage("File not found ")
                finish()
                return
            }
            cameraFragment = if (!isAnnotationAllowed) {
                Camera2Fragment.newInstance(shouldPickVideo, outputFile!!, maxVideoDurationInSec, videoQuality)
            } else {
                tempPhotoFile = File(getTempPhotoFile(this, outputFile!!))
                Camera2Fragment.newInstance(shouldPickVideo, tempPhotoFile!!, maxVideoDurationInSec, videoQuality)
            }
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, cameraFragment!!)
                    .commit()
        } else {
            cameraFragment = supportFragmentManager.findFragmentById(R.id.container) as Camera2Fragment?
        }
        (getCachedView(R.id.btnPicture) as ImageButton).setOnClickListener(this)
        (getCachedView(R.id.btnVideo) as ImageButton).setOnClickListener(this)
        (getCachedView(R.id.btn_cancel) as Button).setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.camera_activity_menu, menu)
        return true
    }

    /**
     * Detaches the presenter attached in setupViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.switch_flash -> {
                // Pre-increments, then wraps: with three entries the index goes 0, 1, 2, 0; with
                // the two video entries it goes 0, 1, 0.
                flashModeIndex = ++flashModeIndex % flashModeValues.size
                item.setTitle(flashTitles[flashModeIndex])
                item.setIcon(flashIcons[flashModeIndex])
                cameraFragment!!.setFlashMode(flashModeValues[flashModeIndex])
                true
            }
            R.id.switch_camera -> {
                val facing = cameraFragment!!.getCameraFacing()
                // Back switches to front; any other facing value, front included, switches to
                // back.
                cameraFragment!!.setCameraFacing(if (facing == CameraCharacteristics.LENS_FACING_BACK) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK)
                // Lets onPrepareOptionsMenu read the fragment's flashSupported and multipleCameras
                // again after the switch.
                invalidateOptionsMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replace, detach and attach in a single transaction force the fragment's view to be rebuilt;
     * it is used after a cancelled edit and when the orientation does not match the locked one.
     */
    fun reattachCameraFragment() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, cameraFragment!!)
                .detach(cameraFragment!!)
                .attach(cameraFragment!!)
                .commitAllowingStateLoss()
    }

    /**
     * A running recording is stopped before the pause with shouldReturnUri set to true, and the
     * flag lets onResume show what was recorded.
     */
    override fun onPause() {
        if (cameraFragment != null && cameraFragment!!.recordingVideo) {
            wasRecordingOnPause = true
            toggleVideoRecording(true)
        }
        super.onPause()
    }

    /**
     * Both items are hidden while recording. Otherwise their visibility follows the fragment's
     * capabilities, and the flash item is synced again with flashModeIndex because the menu may
     * have been rebuilt.
     */
    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (cameraFragment != null) {
            if (cameraFragment!!.recordingVideo) {
                menu.findItem(R.id.switch_camera).setVisible(false)
                menu.findItem(R.id.switch_flash).setVisible(false)
            } else {
                menu.findItem(R.id.switch_camera).setVisible(cameraFragment!!.multipleCameras)
                menu.findItem(R.id.switch_flash)
                        .setTitle(flashTitles[flashModeIndex]).setIcon(flashIcons[flashModeIndex])
                        .setVisible(cameraFragment!!.flashSupported)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only the fragment's camera permission code is forwarded; other codes are dropped and super
     * is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == Camera2Fragment.CAMERA_PERMISSION_REQUEST_CODE) {
            if (cameraFragment != null) {
                cameraFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * If the current configuration disagrees with the orientation that was requested, the
     * fragment's view is rebuilt to match.
     */
    public override fun onRestart() {
        super.onRestart()
        invalidateOptionsMenu()
        val expectedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        if (resources.configuration.orientation != expectedOrientation) {
            reattachCameraFragment()
        }
    }

    /**
     * Restores the temp file saved in onSaveInstanceState, because onCreate sets it only on a
     * fresh start.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        tempPhotoFile = savedInstanceState.getSerializable("TEMP_PHOTO_URL") as File?
    }

    public override fun onResume() {
        super.onResume()
        // Applied again on every resume, as well as once in onCreate.
        setAutoSyncEnabled(false)
        if (cameraFragment != null && wasRecordingOnPause) {
            wasRecordingOnPause = false
            cameraFragment!!.showRecordedVideo()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("TEMP_PHOTO_URL", tempPhotoFile)
    }

    /**
     * The mode decides which single capture button is shown; photo mode also hides the recording
     * indicator.
     */
    override fun onStart() {
        super.onStart()
        if (shouldPickVideo) {
            (getCachedView(R.id.btnVideo) as ImageButton).visibility = View.VISIBLE
            (getCachedView(R.id.btnPicture) as ImageButton).visibility = View.GONE
        } else {
            (getCachedView(R.id.btnPicture) as ImageButton).visibility = View.VISIBLE
            (getCachedView(R.id.btnVideo) as ImageButton).visibility = View.GONE
            (getCachedView(R.id.iv_video_recording_status) as ImageView).visibility = View.GONE
        }
    }

    /**
     * Every stop cancels the stopwatch and resets the controls, so a recording interrupted in the
     * background leaves no running timer.
     */
    override fun onStop() {
        stopStopWatch()
        resetVideoUi()
        super.onStop()
    }

    override fun onStringResourcesFetched() {
        (getCachedView(R.id.btn_cancel) as Button).text = presenter.getLocalizedString("cancel")
    }

    /**
     * Looks views up in the activity layout; an id that is missing gives null, and the callers'
     * casts with as then throw.
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
