/*
 * Contract for the video player presenter: storage check, source URI recording, temp and media
 * file lookup, download with a progress callback, and getting and setting the playback position.
 */
package app.network.switchmap

import android.net.Uri
import app.callback.ProgressCallback
import com.alrero.app.ui.base.MvpPresenter
import java.io.File

interface VideoPresenter<V : VideoPlayerView?> : MvpPresenter<V> {
    fun checkVideoSaved(videoUrl: String)
    fun setVideoSource(uri: Uri, url: String)
    fun getTempVideoFile(videoFilePathAndName: String?): File
    fun downloadFromAws(url: String?, filePathAndName: String?, mediaType: Int, progressCallback: ProgressCallback)
    fun getMediaFile(filePathAndName: String?, mediaType: Int, download: Boolean): File
    fun getPlaybackPosition(): Int
    fun setPlaybackPosition(position: Int)
}
