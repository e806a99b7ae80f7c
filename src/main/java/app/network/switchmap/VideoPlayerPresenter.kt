package app.network.switchmap

import android.net.Uri
import android.text.TextUtils
import app.data.callback.Callback
import app.data.callback.Result
import com.alrero.app.ui.base.BasePresenter
import java.io.File

/**
 * Checks whether a video is stored and hands its source to the data manager.
 */
class VideoPlayerPresenter<V : VideoView2> : BasePresenter<V>(), VideoPresenter<V> {
    override fun checkVideoSaved(videoUrl: String) {
        getDataManager().checkExists(videoUrl, object : Callback<Boolean> {
            override fun onError(message: String?, throwable: Throwable?) {
                mvpView2.handleError(TAG, message, throwable)
            }

            // A null result or a null body is reported as not saved, so the view always gets an
            // answer.
            override fun onSuccess(result: Result<Boolean?>?) {
                if (result != null && result.body != null) {
                    mvpView2.onVideoSaved(result.body!!)
                } else {
                    mvpView2.onVideoSaved(false)
                }
            }
        })
    }

    override fun setVideoSource(uri: Uri, url: String) {
        // An empty url is ignored, so no source is stored for it.
        if (!TextUtils.isEmpty(url)) {
            getDataManager().setAvatarUri(uri, url)
        }
    }

    override fun getTempVideoFile(videoFilePathAndName: String?): File {
        return getDataManager().getTempVideoFile(videoFilePathAndName)
    }

    companion object {
        val TAG: String = "VideoPlayerPresenter"
    }
}
