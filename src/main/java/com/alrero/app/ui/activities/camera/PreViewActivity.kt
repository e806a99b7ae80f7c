/*
 * Shows a captured photo or recorded video for the user to accept or retake, and returns the
 * accepted file to the calling activity. onCreate locks the orientation and runs setUpViews, which
 * attaches a PreviewPresenter, reads the intent extras and asks the presenter to render the
 * temporary capture. The presenter reports back through showBitmap and, after a copy, through
 * onPhotoCopied. Accepting copies tempPhotoUri into photoFile behind a non-cancelable progress
 * dialog. Only a successful copy sets RESULT_OK and finishes the activity.
 */
package com.alrero.app.ui.activities.camera

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.data.manager2.AppDataManager
import app.util2.CommonUtils
import app.ui.alert.AlertDialogManager
import app.ui.photo.CameraContract
import app.ui.photo.CameraView
import com.alrero.app.R
import com.alrero.app.ui.activities.video_player.VideoPlayerActivity
import com.alrero.app.ui.base.BaseActivity
import java.io.File
import timber.log.Timber

class PreViewActivity : BaseActivity(), CameraView {
    private val TAG = "PreViewActivity"
    private var isFrontCamera = false
    private var imageOrientation = 0

    private var isVideo = false
    private var reachMaxVideoDuration = false
    /**
     * Created once in setUpViews and shown only by the use button, so onPhotoCopied is the place
     * that dismisses it.
     */
    var mProgressDialog: ProgressDialog? = null
    /**
     * Destination file taken from the intent; its Uri, not the temporary one, is what the caller
     * receives.
     */
    private var photoFile: File? = null
    private var tempPhotoUri: String? = null
    private var presenter: CameraContract<CameraView>? = null

    /**
     * Builds an indeterminate dialog with a transparent window whose content is swapped for
     * R.layout.progress_dialog each time it is shown. Back and outside touches cannot cancel it,
     * so it stays up until onPhotoCopied dismisses it.
     */
    fun createProgressDialog(context: Context?): ProgressDialog {
        mProgressDialog = ProgressDialog(context)
        if (mProgressDialog!!.window != null) {
            mProgressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        mProgressDialog!!.setOnShowListener { (it as ProgressDialog).setContentView(R.layout.progress_dialog) }
        mProgressDialog!!.isIndeterminate = true
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setCanceledOnTouchOutside(false)
        return mProgressDialog!!
    }

    /**
     * The extra keys here are the same keys onSaveInstanceState writes. Missing boolean and int
     * extras fall back to false and 0.
     */
    private fun readIntentExtras() {
        isVideo = intent.getBooleanExtra("isVideoFile", false)
        photoFile = intent.getSerializableExtra("photoFilePathAndName") as File
        isFrontCamera = intent.getBooleanExtra("isFacingFrontCamera", false)
        tempPhotoUri = intent.getStringExtra("tempPhotoUri")
        imageOrientation = intent.getIntExtra("imageOrientation", 0)
        reachMaxVideoDuration = intent.getBooleanExtra("reachMaxVideoDuration", false)
        Timber.e(TAG + ": intent extra " + "isVideo " + isVideo + " isVideoReachMaxDuration " + reachMaxVideoDuration + " jpegOrientation " + imageOrientation + " outputMediaFile " + photoFile + "  isFrontCamera " + isFrontCamera)
    }


    /**
     * Hands the temporary recording to VideoPlayerActivity as a file Uri and marks the launch as
     * coming from this screen. It does nothing when tempPhotoUri is null or isClickAllowed returns
     * false.
     */
    private fun openVideoPlayer() {
        if (CommonUtils.isClickAllowed() && tempPhotoUri != null) {
            if (presenter != null) presenter!!.setProgressVisibility(View.VISIBLE)
            val intent = Intent(this, VideoPlayerActivity::class.java)
            intent.putExtra("isComingFromCameraActivity", true)
            intent.putExtra("recordedVideoUri", Uri.fromFile(File(tempPhotoUri!!)))
            startActivity(intent)
        }
    }

    /**
     * With a null photoFile no result is set and the activity stays open.
     */
    private fun returnResult() {
        if (photoFile != null) {
            val data = Intent()
            data.data = Uri.fromFile(photoFile)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Order matters here. The presenter must exist before onStringResourcesFetched, because button
     * labels come from presenter?.getLocalizedString, and the extras must be read first because
     * the use label depends on isVideo. Without a tempPhotoUri nothing is rendered, but the
     * listeners are still attached.
     */
    private fun setUpViews() {
        presenter = PreviewPresenter()
        presenter?.onAttach(this)
        createProgressDialog(this)
        readIntentExtras()
        onStringResourcesFetched()
        if (tempPhotoUri != null) {
            // Videos go through showPhotoAt and show the play icon; photos go through showPhoto
            // with the tablet, front-camera and orientation values so the presenter can orient the
            // image.
            if (isVideo) {
                val ivPlayVideo = findViewById<ImageView>(R.id.iv_play_video)
                ivPlayVideo.visibility = View.VISIBLE
                if (presenter != null)
                    presenter!!.showPhotoAt(Uri.fromFile(File(tempPhotoUri!!)), 2)
            } else {
                val ivPlayVideo = findViewById<ImageView>(R.id.iv_play_video)
                ivPlayVideo.visibility = View.GONE
                if (presenter != null)
                    presenter!!.showPhoto(
                        Uri.fromFile(File(tempPhotoUri!!)),
                        CommonUtils.isTabletByScreenLayout(this),
                        isFrontCamera,
                        imageOrientation
                    )
            }
        }
        findViewById<View>(R.id.iv_play_video).setOnClickListener { openVideoPlayer() }
        findViewById<View>(R.id.btn_use).setOnClickListener {
            // Copying needs both the temporary source and the destination; if either is null the
            // tap is ignored and no dialog appears.
            if (CommonUtils.isClickAllowed() && tempPhotoUri != null && photoFile != null) {
                mProgressDialog?.show()
                if (presenter != null)
                    presenter!!.copyPhoto(tempPhotoUri!!, photoFile!!)
            }
        }
        findViewById<View>(R.id.btn_retake).setOnClickListener { onBackPressed() }
    }

    /**
     * Shows a localized generic error alert; NoOpCallback discards whatever the alert reports
     * back.
     */
    private fun showMaxDurationError() {
        val alertArguments = Bundle()
        alertArguments.putString(
            "ERROR_TITLE",
            AppDataManager.getInstance().getLocalizedString2("maxVideoRecordingDurationReachedTitle")
        )
        alertArguments.putString(
            "ERROR_MESSAGE",
            AppDataManager.getInstance().getLocalizedString2("maxVideoRecordingDurationReachedMessage")
        )
        AlertDialogManager.getInstance().showAlert(
            this,
            "GENERIC_ERROR",
            alertArguments,
            NoOpCallback(),
            0
        )
    }

    /**
     * Called by the presenter once the preview is ready. Clearing the image Uri first drops any
     * earlier image before the bitmap is set. A null bitmap leaves the view as it was, but the
     * max-duration alert can still show.
     */
    override fun showBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val ivPreviewView = findViewById<ImageView>(R.id.iv_preview)
            ivPreviewView.setImageURI(null)
            ivPreviewView.setImageBitmap(bitmap)
        }
        if (reachMaxVideoDuration)
            showMaxDurationError()
    }

    /**
     * The dialog is dismissed in both cases; on failure the screen stays open so the user can
     * retry or retake.
     */
    override fun onPhotoCopied(success: Boolean) {
        mProgressDialog?.dismiss()
        if (success) returnResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_view)
        setAutoSyncEnabled(false)
        // Phones are fixed to portrait and tablets to landscape.
        this.requestedOrientation =
            if (!CommonUtils.isTabletByScreenLayout(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Initialize Activity here
        setUpViews()
    }

    override fun onDestroy() {
        // The presenter is cleared before it is detached from this view.
        super.onDestroy()
        presenter?.clear()
        presenter?.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Auto sync is switched off again on every resume, not only in onCreate.
        this.setAutoSyncEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("imageOrientation", imageOrientation)
        outState.putString("tempPhotoUri", tempPhotoUri)
        outState.putBoolean("isFacingFrontCamera", isFrontCamera)
        outState.putSerializable("photoFilePathAndName", photoFile)
        outState.putBoolean("isVideoFile", isVideo)
        outState.putBoolean("reachMaxVideoDuration", reachMaxVideoDuration)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onConnectivityStateChanged(isInternetConnected: Boolean) {
        onInternetConnectivityChanged(isInternetConnected)
    }

    /**
     * Sets the retake label and picks "useVideo" or "usePhoto" for the use button from isVideo. If
     * the presenter is null, both buttons get null text.
     */
    override fun onStringResourcesFetched() {

        (findViewById<View>(R.id.btn_retake) as Button).text =
            presenter?.getLocalizedString("retake")

        if (isVideo) {
            (findViewById<View>(R.id.btn_use) as Button).text =
                presenter?.getLocalizedString("useVideo")
        } else {
            (findViewById<View>(R.id.btn_use) as Button).text =
                presenter?.getLocalizedString("usePhoto")
        }
    }
}
