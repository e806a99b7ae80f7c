/*
 * Passes the video player's data work to the data manager: checking whether a video URL is stored,
 * recording a source URI, resolving temp and media files, and starting a download that reports
 * progress. The playback position lives in a companion field, so every presenter instance reads
 * and writes the same value.
 */
package app.network.switchmap

import android.net.Uri
import android.text.TextUtils
import app.callback.ProgressCallback
import app.data.callback.Callback
import app.data.callback.Result
import app.util.ErrorReporter
import com.alrero.app.ui.base.BasePresenter
import java.io.File

class VideoPlayerPresenter<V : VideoPlayerView> : BasePresenter<V>(), VideoPresenter<V> {
    override fun checkVideoSaved(videoUrl: String) {
        getDataManager().checkExists(videoUrl, object : Callback<Boolean> {
            override fun onError(message: String?, throwable: Throwable?) {
                ErrorReporter(TAG, "APP_EXCEPTION", message, throwable).handle()
            }

            override fun onSuccess(result: Result<Boolean?>?) {
                // A missing result or a missing value is reported to the view as not saved, so
                // onVideoSaved always receives a definite boolean.
                if (result != null && result.value != null) {
                    mvpView.onVideoSaved(result.value!!)
                } else {
                    mvpView.onVideoSaved(false)
                }
            }
        })
    }

    override fun setVideoSource(uri: Uri, url: String) {
        // An empty url skips the call, so the data manager gets no new avatar URI.
        if (!TextUtils.isEmpty(url)) {
            getDataManager().setAvatarUri(uri, url)
        }
    }

    override fun getTempVideoFile(videoFilePathAndName: String?): File {
        return getDataManager().getTempFile(videoFilePathAndName)
    }

    override fun downloadFromAws(url: String?, filePathAndName: String?, mediaType: Int, progressCallback: ProgressCallback) {
        getDataManager().submitForm(url, filePathAndName, mediaType, progressCallback)
    }

    override fun getMediaFile(filePathAndName: String?, mediaType: Int, download: Boolean): File =
        getDataManager().getMediaFile(filePathAndName, mediaType, download)

    /**
     * Reads the companion field rather than instance state, so a new presenter resumes where any
     * earlier one left off.
     */
    override fun getPlaybackPosition(): Int = playbackPosition

    override fun setPlaybackPosition(position: Int) {
        playbackPosition = position
    }

    companion object {
        val TAG: String = "VideoPlayerPresenter"

        /** Where the last played video stopped, shared by the screens that open the player. */
        @JvmField
        var playbackPosition = 0
    }
}
