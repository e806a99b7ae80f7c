/*
 * Plays one video in three modes chosen by intent extras. A just-recorded or just-uploaded URI
 * plays at once. Otherwise a stored path and URL show a thumbnail, and the play button asks the
 * presenter whether the file is saved. The presenter answers in onVideoSaved, which either plays
 * the local file or downloads it, through the presenter for AWS URLs or PRDownloader for the rest.
 * Both download paths share downloadId, the two in-progress flags, the dialog and progressBar, and
 * both end in saveVideoToDatabase, which plays the file. The edit button opens a picker, and
 * onActivityResult chains request codes 9, 11 and 7 to return a new video to the caller.
 */
package com.alrero.app.ui.activities.video_player

import timber.log.Timber
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.alrero.app.R
import com.alrero.app.ui.activities.uploaded_media_preview.UploadedMediaPreviewActivity
import com.alrero.app.ui.base.BaseActivity
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum

import app.ui.alert.AlertDialogManager
import app.network.switchmap.VideoPlayerPresenter
import app.network.switchmap.VideoPresenter
import app.network.switchmap.VideoPlayerView
import app.util.CommonUiUtils
import app.callback.ProgressCallback
import app.util2.CommonUtils
import app.util2.MediaUtils
import app.util2.TransferHelper

import java.io.File

/**
 * Implements VideoPlayerView so the presenter can call back into onVideoSaved and updateToolbar,
 * and OnClickListener for the two toolbar buttons routed to onClick.
 */
class VideoPlayerActivity : BaseActivity(), VideoPlayerView, View.OnClickListener {

    /**
     * Rebuilt on every playVideo call and anchored to the video view.
     */
    private var mediaController: MediaController? = null
    /**
     * Set only in the stored-video mode; resolves videoFile and the temp file in onActivityResult,
     * and is forwarded to the picker.
     */
    private var videoFilePathAndName: String? = null
    private var videoUrl: String? = null
    /**
     * Download target and playback file in stored mode; its existence decides which branch
     * onVideoSaved takes, so it must be non-null before the play button is tapped.
     */
    private var videoFile: File? = null
    /**
     * The one URI that playVideo plays and returnVideoResult hands back; set from intent extras, a
     * finished download, or an activity result.
     */
    private var videoUri: Uri? = null
    private var videoQuality: String? = null
    private var isVideoCropAllowed = false
    private var thumbnailFilePathAndName: String? = null
    private var thumbnailUrl: String? = null
    private var thumbnailFile: File? = null
    private var thumbnailUri: Uri? = null
    private var isGalleryAllowed = false
    /**
     * Falls back to 60 when the intent has no maxVideoDuration extra, and is forwarded to the
     * picker.
     */
    private var maxVideoDuration = 0
    /**
     * Set while an AWS transfer runs and cleared only by its cancel or complete callbacks, not on
     * error, so retry and cancel still know which path to act on.
     */
    private var isAwsDownloading = false
    /**
     * Same rule as the AWS flag but for PRDownloader; showPlayerOrCancelDownload checks this one
     * first.
     */
    private var isNonAwsDownloading = false
    /**
     * True while a toolbar auto-hide is pending, so repeated touches do not queue more than one
     * delayed hide.
     */
    private var isControlsShown = false
    /**
     * Zero means no cancellable download; both download paths store and reset it here.
     */
    private var downloadId = 0

    /**
     * Null whenever no download dialog exists; updateProgressDialog and showDownloadError check
     * for that before touching it.
     */
    private var downloadDialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var handler: Handler? = null
    /**
     * Assigned in initViews during onCreate; any callback that runs before that would throw on
     * this lateinit.
     */
    private lateinit var presenter: VideoPresenter<VideoPlayerView>
    private var deleteAlertInfo: AlertInfoModel? = null

    private val TAG = "VideoPlayerActivity"

    //----------------------------------------------------------------------------------
    // region PUBLIC METHODS
    //----------------------------------------------------------------------------------

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The presenter is told before super handles the change, so its own state is updated
        // first.
        presenter.handleConfigurationChange()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_video_player)
        // Turned off here and again in onResume so it stays off after returning from another
        // screen.
        setAutoSyncEnabled(false)
        CommonUiUtils.initHttpClient()
        // Must come after setContentView because every step in initViews looks up views.
        initViews()
    }

    override fun onDestroy() {
        stopVideo()
        // Clears the stored position so the prepared listener does not seek a later playback to
        // this one's old position.
        presenter.setPlaybackPosition(0)
        mediaController = null
        videoFilePathAndName = null
        videoUrl = null
        videoFile = null
        videoUri = null
        videoQuality = null
        thumbnailFilePathAndName = null
        thumbnailUrl = null
        thumbnailFile = null
        thumbnailUri = null
        // Cancels whichever download is active and closes its dialog before the references are
        // dropped.
        showPlayerOrCancelDownload()
        // Drops a pending toolbar-hide runnable so it cannot touch views after destroy.
        handler?.removeCallbacksAndMessages(null)
        downloadDialog = null
        progressBar = null
        handler = null
        deleteAlertInfo = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video_view).pause()
        // Saved right after pausing; setPreparedListener seeks back to it when the video is
        // prepared again.
        presenter.setPlaybackPosition(findViewById<VideoView>(R.id.video_view).currentPosition)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies toolbar background and title colour each time the screen comes back.
        onProjectRefreshed()
        setAutoSyncEnabled(false)
    }

    override fun onConnectivityStateChanged(connected: Boolean) {
        if (!connected) {
            // Losing connectivity cancels any running download; regaining it does not restart one.
            showPlayerOrCancelDownload()
        }
    }

    /**
     * Presenter's answer to checkVideoSaved. Work is posted with runOnUiThread so views are
     * touched on the main thread. Saved and present plays the file; present but not saved deletes
     * it and downloads again; missing downloads, including when bSet is true. videoFile must be
     * non-null, which holds only in stored mode.
     */
    override fun onVideoSaved(bSet : Boolean) {
        runOnUiThread {
            if ( bSet && videoFile!!.exists() )
            {
                // Valid download, play it
                videoUri = Uri.fromFile(videoFile)
                playVideo()
            }

            else if ( !bSet && videoFile!!.exists() )
            {
                // theres a bad video file we need to delete
                videoFile!!.delete()
                onDownloadRetry()
            }

            else if ( !videoFile!!.exists() )
            {
                // we have no file so just retry
                onDownloadRetry()
            }

        }
    }

    /**
     * Called from initViews, and through VideoPlayerView by the presenter.
     */
    override fun updateToolbar() {
        // Get view and set title
        setToolbarTitle()

    }

    //----------------------------------------------------------------------------------
    // region PRIVATE METHODS
    //----------------------------------------------------------------------------------

    private fun cancelAwsDownload() {
         // A zero id means no transfer was registered, so only the dialog and play button are
         // reset.
         if (downloadId != 0) {
            TransferHelper.getTransferUtility(this).cancel(downloadId)
            downloadId = 0
        }
        hideProgressDialog()
        findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
    }

    private fun cancelNonAwsDownload() {
        if (downloadId != 0) {
            PRDownloader.cancel(downloadId)
            downloadId = 0
        }
        hideProgressDialog()
        findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
    }

    private fun downloadAwsVideo() {
        // The path is handed to the presenter as the download destination, so both values are
        // required.
        if (videoUrl.isNullOrEmpty() || videoFilePathAndName.isNullOrEmpty()) {
            Timber.e("$TAG: Failed to download the video from AWS server as the video URL is null or empty and / or the video file path and name is null or empty.")
            return
        }

        // A quick local check first, so no loader is shown when there is plainly no network.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showNoInternetMessage()
            return
        }

        // The loader covers the async status check and is hidden on every result before branching.
        showLoading()
        CommonUtils.checkNetworkStatus(object : CommonUtils.NetworkStatusListener {
            override fun onNetworkStatus(nse: NetworkStatusEnum?) {
                hideLoading()
                when (nse) {
                    NetworkStatusEnum.GOOD -> {
                        // Only a GOOD status starts the transfer; NO_INTERNET shows a message and
                        // any other status, null included, goes to onNetworkUnavailable.
                        isAwsDownloading = true
                        findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                        showDownloadDialog()

                        // Download video.
                        presenter.downloadFromAws(videoUrl, videoFilePathAndName, 9, object : ProgressCallback {
                            override fun onCancel() {
                                Timber.d("$TAG: Download canceled.")
                                isAwsDownloading = false
                                hideProgressDialog()
                                findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                            }

                            override fun onComplete() {
                                Timber.d("$TAG: Download complete.")
                                // Flag cleared before saveVideoToDatabase, so a later close or
                                // disconnect takes the plain hide branch.
                                isAwsDownloading = false
                                saveVideoToDatabase()
                            }

                            override fun onError() {
                                Timber.d("$TAG: Error occurred while downloading.")
                                // Flag and dialog stay, so the retry button in showDownloadError
                                // restarts the AWS path.
                                showDownloadError()
                            }

                            override fun onProgress(bytesSoFar: Long, totalBytes: Long) {
                                onDownloadProgress(bytesSoFar, totalBytes)
                            }

                            override fun onStart(downloadId: Int) {
                                // Stores the transfer id so cancelAwsDownload can cancel it
                                // through TransferHelper.
                                setDownloadId(downloadId)
                            }
                        })
                    }
                    NetworkStatusEnum.NO_INTERNET -> showNoInternetMessage()
                    else -> onNetworkUnavailable()
                }
            }
        })
    }

    private fun downloadNonAwsVideo() {
        // The file's parent directory and name become PRDownloader's target, so the file object is
        // required.
        if (videoUrl.isNullOrEmpty() || videoFile == null) {
            Timber.e("$TAG: Failed to download the video from non AWS server as the video URL is is null or empty and / or the video file is null.")
            return
        }
        if (!CommonUtils.isNetworkAvailable(this)) {
            showNoInternetMessage()
            return
        }
        // Unlike the AWS path, no network status check runs before the dialog is shown.
        showDownloadDialog()

        // Download video.
        val request = PRDownloader.download(
            videoUrl,
            videoFile!!.parent,
            videoFile!!.name
        ).build()

        // Hide the play button whenever the download is started/resumed.
        request.setOnStartOrResumeListener {
            // The flag is only set once PRDownloader reports start or resume, not when start() is
            // called.
            isNonAwsDownloading = true
            findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        }

        // Hide the progress dialog and show the play button whenever the download is canceled.
        request.setOnCancelListener {
            Timber.d("$TAG: Download canceled.")
            isNonAwsDownloading = false
            hideProgressDialog()
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        }

        // Listener for monitoring the state of the in-progress download.
        request.setOnProgressListener { progress ->
            onDownloadProgress(progress.currentBytes, progress.totalBytes)
        }

        // Start the download request and keep its id.
        downloadId = request.start(object : OnDownloadListener {

            override fun onDownloadComplete() {
                Timber.d("$TAG: Download complete.")
                isNonAwsDownloading = false
                saveVideoToDatabase()
            }

            override fun onError(error: Error) {
                Timber.d("$TAG: Error occurred while downloading.")
                // Flag and dialog stay so retry restarts through PRDownloader.
                showDownloadError()
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun hideProgressDialog() {
        CommonUiUtils.dismissProgressDialog(downloadDialog)
        // Nulling the field makes updateProgressDialog and showDownloadError skip any late
        // callbacks.
        downloadDialog = null
    }

    private fun initViews() {
        // Set presenter
        presenter = VideoPlayerPresenter()
        presenter.onAttach(this)

        // Set title
        updateToolbar()

        // Set button click listeners
        findViewById<ImageView>(R.id.iv_left_btn).setOnClickListener(this)
        // Both toolbar buttons route to onClick, which tells them apart by view id.
        findViewById<ImageView>(R.id.iv_right_btn).setOnClickListener(this)

        // Set toolbar buttons icons
        showBackButton()
        showEditButton()

        // Set video playback prepared and completion listeners
        setPreparedListener()
        // Listeners must be in place before loadVideoFromIntent, which may call playVideo at once.
        setCompletionListener()

        // Set screen touch listener
        setTouchListener()

        // Load video to be played back
        loadVideoFromIntent()
    }

    private fun loadVideoFromIntent() {
        // Only the presence of the extra matters, not its value; both preview modes hide the edit
        // button and play immediately.
        if (intent.hasExtra("isComingFromCameraActivity")) {
            videoUri = intent.getParcelableExtra("recordedVideoUri")
            findViewById<ImageView>(R.id.iv_right_btn).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_toolbar_title).text = presenter.getLocalizedString("previewVideo")
            playVideo()
            // In preview modes the play button replays from the start instead of downloading.
            findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                // Reset back to the start time
                presenter.setPlaybackPosition(0)
                playVideo()
            }
        } else if (intent.hasExtra("isComingFromUploadedMediaPreviewActivity")) {
            videoUri = intent.getParcelableExtra("uploadedMediaUri")
            findViewById<ImageView>(R.id.iv_right_btn).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_toolbar_title).text = presenter.getLocalizedString("previewVideo")
            playVideo()
            findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                // Reset back to the start time
                presenter.setPlaybackPosition(0)
                playVideo()
            }
        } else {
            // Stored mode: reads everything the picker and download need; nothing plays until the
            // play button is tapped.
            videoFilePathAndName = intent.getStringExtra("videoFilePathAndName")
            videoUrl = intent.getStringExtra("videoUrl")
            thumbnailFilePathAndName = intent.getStringExtra("thumbnailFilePathAndName")
            thumbnailUrl = intent.getStringExtra("thumbnailUrl")
            isGalleryAllowed = intent.getBooleanExtra("isGalleryAllowed", false)
            maxVideoDuration = intent.getIntExtra("maxVideoDuration", 60)
            videoQuality = intent.getStringExtra("videoQuality")
            isVideoCropAllowed = intent.getBooleanExtra("isVideoCropAllowed", false)
            // The safe cast leaves the field null if the extra is missing or of another type.
            deleteAlertInfo = intent.getSerializableExtra("deleteAlertInfo") as? AlertInfoModel

            if (!thumbnailFilePathAndName.isNullOrEmpty()) {
                // The thumbnail is shown and the video view hidden until the prepared listener
                // swaps them back.
                thumbnailFile = presenter.getMediaFile(thumbnailFilePathAndName, 4, false)

                // Show thumbnail if the downloaded file is available in the storage folder,
                // otherwise load it from the URL.
                findViewById<ImageView>(R.id.img_thumbnail).visibility = View.VISIBLE
                findViewById<VideoView>(R.id.video_view).visibility = View.GONE
                // Assumes getMediaFile returns a non-null file; a local copy wins over the URL,
                // and with neither the image stays empty.
                if (thumbnailFile!!.exists()) {
                    thumbnailUri = Uri.fromFile(thumbnailFile)
                    // NO_CACHE skips Picasso's memory cache, so a replaced file on disk is read
                    // again.
                    Picasso.get().load(thumbnailUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(findViewById<ImageView>(R.id.img_thumbnail))
                } else if (!thumbnailUrl.isNullOrEmpty()) {
                    Picasso.get().load(thumbnailUrl).memoryPolicy(MemoryPolicy.NO_CACHE).into(findViewById<ImageView>(R.id.img_thumbnail))
                }
            }

            // Resolved even when there is no thumbnail; videoUri stays unset until a download or
            // the saved-check supplies it.
            videoFile = presenter.getMediaFile(videoFilePathAndName, 9, false)

            // Show download button
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                // The answer comes back through onVideoSaved; videoUrl must be non-null here or
                // this throws.
                presenter.checkVideoSaved(videoUrl!!)
            }
        }
    }

    /**
     * Returns early on a zero total to avoid dividing by zero. Multiplying before dividing keeps
     * integer precision: 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
     */
    private fun onDownloadProgress(currentBytes: Long, totalBytes: Long) {
        if (totalBytes == 0L) {
            return
        }
        val progress = (currentBytes * 100 / totalBytes).toInt()
        updateProgressDialog(progress, currentBytes, totalBytes)
        Timber.d("$TAG: Download progress percent: $progress")
        Timber.d("$TAG: Currently downloaded bytes: $currentBytes")
        Timber.d("$TAG: Total bytes to download: $totalBytes")
    }

    /**
     * Called by onVideoSaved; an empty URL does nothing, otherwise MediaUtils.isAwsUrl picks the
     * download path.
     */
    fun onDownloadRetry() {
        // Download from AWS or from another server, depending on the video URL
        if (!videoUrl.isNullOrEmpty()) {
            if (MediaUtils.isAwsUrl(videoUrl)) {
                downloadAwsVideo()
            } else {
                downloadNonAwsVideo()
            }
        }
    }

    /**
     * Cancels and restarts the same kind of download; if neither flag is set, nothing happens.
     */
    private fun onRetryClicked() {
        if (isNonAwsDownloading) {
            cancelNonAwsDownload()
            downloadNonAwsVideo()
        } else if (isAwsDownloading) {
            cancelAwsDownload()
            downloadAwsVideo()
        }
    }

    /**
     * Also called from onResume to reapply toolbar styling.
     */
    override fun onProjectRefreshed() {
        setToolbarBackground(findViewById(R.id.toolbar))
        applyToolbarTitleColor(findViewById(R.id.tv_toolbar_title))
    }

    /**
     * A null URI only logs; otherwise the view is shown and started, and the prepared listener
     * then hides overlays and seeks.
     */
    private fun playVideo() {
        if (videoUri != null) {
            findViewById<VideoView>(R.id.video_view).visibility = View.VISIBLE
            mediaController = MediaController(this, false)
            mediaController?.setAnchorView(findViewById<VideoView>(R.id.video_view))
            findViewById<VideoView>(R.id.video_view).setMediaController(mediaController)
            findViewById<VideoView>(R.id.video_view).setVideoURI(videoUri)
            findViewById<VideoView>(R.id.video_view).start()
        } else {
            Timber.d("$TAG: Unable to play the video as the video URI is null")
        }
    }

    /**
     * RESULT_OK is set only with a URI; the activity finishes either way, so the caller gets the
     * default cancelled result when there is none.
     */
    private fun returnVideoResult() {
        if (videoUri != null) {
            // Prepare intent
            val resultIntent: Intent? = Intent()
            resultIntent?.data = videoUri

            // Return result
            setResult(Activity.RESULT_OK, resultIntent)
        }

        // Remove activity from stack
        finish()
    }

    private fun saveVideoToDatabase() {
        // Clears the id first so a later close or disconnect has no transfer to cancel.
        downloadId = 0
        hideProgressDialog()
        findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        if (videoFile != null && !videoUrl.isNullOrEmpty()) {
            videoUri = Uri.fromFile(videoFile)
            // Records the local file against its URL through the presenter, so the next
            // saved-check can find it.
            presenter.setVideoSource(videoUri!!, videoUrl!!)
        } else {
            Timber.e("$TAG: Failed to save the video to the database as the video file is null and / or video URL is null or empty.")
        }
        // Playback is posted to the main thread since download callbacks may arrive on another
        // one.
        runOnUiThread {
            playVideo()
        }
    }

    private fun setCompletionListener() {
        // At the end of playback, toolbar and play button come back so the user can leave or
        // replay.
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        }
    }

    /**
     * Runs after each setVideoURI in playVideo; the saved position from onPause wins, else a seek
     * to 1 ms shows a frame instead of a blank view.
     */
    private fun setPreparedListener() {
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            findViewById<ImageView>(R.id.img_thumbnail).visibility = View.GONE
            // Resume from the saved position, otherwise show the first frame
            if (presenter.getPlaybackPosition() > 0) {
                findViewById<VideoView>(R.id.video_view).seekTo(presenter.getPlaybackPosition())
            } else {
                findViewById<VideoView>(R.id.video_view).seekTo(1)
            }
        }
    }

    private fun setDownloadId(downloadId: Int) {
        this.downloadId = downloadId
    }

    private fun setTouchListener() {
        // Created on the thread running onCreate, so the delayed hide runs on the main thread.
        handler = Handler()
        // The first touch shows the toolbar; after 2000 ms both toolbar and play button hide only
        // if the video is still playing. Returning false lets the VideoView handle the touch as
        // well.
        findViewById<VideoView>(R.id.video_view).setOnTouchListener { view, motionEvent ->
            if (!isControlsShown) {
                isControlsShown = true
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                handler!!.postDelayed({
                    isControlsShown = false
                    if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                    }
                }, 2000)
            }
            false
        }
    }

    @Suppress("DEPRECATION")
    private fun showDownloadDialog() {
        // Show loading progress dialog
        downloadDialog = CommonUiUtils.createLoaderDialog(this, false)
        downloadDialog!!.findViewById<ImageButton>(R.id.ibtn_close).visibility = View.VISIBLE
        downloadDialog!!.findViewById<ImageButton>(R.id.ibtn_close).setOnClickListener {
            if (CommonUtils.isClickAllowed()) {
                showPlayerOrCancelDownload()
            }
        }
        downloadDialog!!.findViewById<TextView>(R.id.tv_download).text = presenter.getLocalizedString("loading")
        // Cached for updateProgressDialog and reset to zero for the new download.
        progressBar = downloadDialog?.findViewById(R.id.progressBar)
        progressBar!!.progress = 0
    }

    private fun showDownloadError() {
        // Skipped when the dialog was already closed, for example after a cancel.
        if (downloadDialog != null && downloadDialog!!.isShowing) {
            // Show retry button
            downloadDialog!!.findViewById<ImageButton>(R.id.ibtn_retry).visibility = View.VISIBLE
            downloadDialog!!.findViewById<ImageButton>(R.id.ibtn_retry).setOnClickListener {
                if (CommonUtils.isClickAllowed()) {
                    onRetryClicked()
                }
            }

            // Show error message
            downloadDialog!!.findViewById<TextView>(R.id.tv_download).text = presenter.getLocalizedString("error")
            // White error text; the next progress update sets it back to grey.
            downloadDialog!!.findViewById<TextView>(R.id.tv_progress_status).setTextColor(ContextCompat.getColor(this, R.color.text_color_white))
            downloadDialog!!.findViewById<TextView>(R.id.tv_progress_status).text = presenter.getLocalizedString("documentDownloadErrorMessage")
        }
    }

    /**
     * Every branch ends with the dialog hidden and the play button shown, since each cancel method
     * does both too.
     */
    private fun showPlayerOrCancelDownload() {
        when {
            isNonAwsDownloading -> {
                cancelNonAwsDownload()
            }
            isAwsDownloading -> {
                cancelAwsDownload()
            }
            else                -> {
                // Hide the loader and set controls to be visible.
                hideProgressDialog()
                findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            }
        }
    }

    private fun showBackButton() {
        findViewById<ImageView>(R.id.iv_left_btn).setImageResource(R.drawable.ic_arrowback_grey)
    }

    private fun showEditButton() {
        findViewById<ImageView>(R.id.iv_right_btn).setImageResource(R.drawable.ic_des_pencil_white)
    }

    /**
     * Called from onDestroy before the view references are released.
     */
    private fun stopVideo() {
        findViewById<VideoView>(R.id.video_view).stopPlayback()
    }

    private fun setToolbarTitle() {
        // Get view
        val tvToolbar = findViewById<TextView>(R.id.tv_toolbar_title)

        // Set title text
        tvToolbar.text = presenter.getLocalizedString("previewOrEditVideo")
    }

    /**
     * For 25 percent of 10 MB the status reads 25% followed by the two sizes formatted by
     * TransferHelper.formatFileSize.
     */
    private fun updateProgressDialog(progress: Int, currentBytes: Long, totalBytes: Long) {
        if (downloadDialog != null && downloadDialog!!.isShowing) {
            if (progressBar != null) {
                progressBar!!.progress = progress
            } else {
                Timber.e("$TAG: progressBar null")
            }

            val progressStatus = "$progress% (${TransferHelper.formatFileSize(currentBytes)} of ${TransferHelper.formatFileSize(totalBytes)})"
            val tvProgressStatus = downloadDialog?.findViewById<TextView>(R.id.tv_progress_status)
            tvProgressStatus?.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey))
            tvProgressStatus?.text = progressStatus
        } else {
            Timber.e("$TAG: in updateProgressDialogOnProgress() progressDialog is null or NOT showing")
        }
    }

    //----------------------------------------------------------------------------------
    // region OVERRIDDEN METHODS
    //----------------------------------------------------------------------------------

    override fun onClick(view: View?) {
        // Back finishes with no result; the edit button opens the picker.
        when (view?.id) {
            R.id.iv_left_btn -> finish()
            R.id.iv_right_btn -> {
                // If the video is playing, pause it then proceed to the video picker.
                if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                    findViewById<VideoView>(R.id.video_view).pause()
                }

                val bundle = Bundle()
                // Forwards the stored-mode extras; delete option and video picking are always
                // requested.
                bundle.putString("MEDIA_FILE_PATH_AND_NAME", videoFilePathAndName)
                bundle.putBoolean("IS_GALLERY_ALLOWED", isGalleryAllowed)
                bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", true)
                bundle.putBoolean("SHOULD_PICK_VIDEO", true)
                bundle.putInt("MAX_VIDEO_DURATION_IN_SEC", maxVideoDuration)
                bundle.putString("VIDEO_QUALITY", videoQuality)
                bundle.putBoolean("IS_VIDEO_CROP_ALLOWED", isVideoCropAllowed)
                bundle.putString("THUMBNAIL_FILE_PATH_AND_NAME", thumbnailFilePathAndName)
                bundle.putSerializable("DELETE_ALERT_INFO", deleteAlertInfo)
                // Opens the picker dialog; its choices come back as request codes 9 or 7 in
                // onActivityResult.
                AlertDialogManager.getInstance().showAlert(this, "PICKER", bundle, null, 0)
            }
            else -> Timber.e("$TAG: no view found for click with id:%d", view?.id)
        }
    }

    /**
     * The temp file is resolved before dispatch and is null whenever videoFile is null, as in the
     * preview modes.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Initialize temp variables
        val tempVideoFile = if (videoFile === null) null else presenter.getTempVideoFile(videoFilePathAndName)
        val tempVideoUri = if (videoFile === null) null else Uri.fromFile(tempVideoFile)

        // Check which request we're responding to
        when (requestCode) {
            // A picked video is copied to the temp file and previewed at code 11, with videoFile
            // as the output target; a non-OK result restores stored-mode state.
            9 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null && data.data != null && videoFile != null && tempVideoFile != null && tempVideoUri != null) {
                        // Copy the picked video to the temporary file
                        MediaUtils.copyMedia(this, data.data, tempVideoFile)

                        // Prepare video file URI
                        videoUri = Uri.fromFile(videoFile)

                        // Show preview of picked video
                        val previewIntent = Intent(this, UploadedMediaPreviewActivity::class.java)
                        previewIntent.putExtra("uploadedMediaUri", tempVideoUri)
                        previewIntent.putExtra("output", videoFile)
                        previewIntent.putExtra("isVideoUploaded", true)
                        startActivityForResult(previewIntent, 11)
                    }
                }
                else -> loadVideoFromIntent()
            }
            // The temp copy is deleted for any result; on OK the result is returned only if the
            // preview wrote an existing videoFile.
            11 -> {
                if (tempVideoFile != null && tempVideoFile.exists() && tempVideoFile.isFile) {
                    tempVideoFile.delete()
                }
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (videoFile != null && videoFile!!.exists() && videoFile!!.isFile) {
                            videoUri = Uri.fromFile(videoFile)
                            returnVideoResult()
                        }
                    }
                    else -> loadVideoFromIntent()
                }
            }
            // The returned URI's path becomes videoFile when it has one; on OK with null data
            // nothing happens and the activity stays.
            7 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        // Use the returned video file when it has a path
                        if (data.data != null && data.data?.path != null) {
                            videoFile = File(data.data?.path!!)
                        }
                        videoUri = data.data
                        returnVideoResult()
                    }
                }
                else -> loadVideoFromIntent()
            }
            else -> Timber.e("$TAG: No match for request code in onActivityResult()")
        }
    }
}
