/*
 * Presenter contract that loads media from a URI and resolves a URI to a path, which can throw
 * URISyntaxException.
 */
package app.media.view

import android.net.Uri
import com.alrero.app.ui.base.MvpPresenter
import java.net.URISyntaxException

interface MediaPresenter<V : MediaView?> : MvpPresenter<V> {
    fun loadMedia(uri: Uri, nullSourceUri: Boolean, video: Boolean, mediaType: Int)

    @Throws(URISyntaxException::class)
    fun getRealPath(uri: Uri): String?
}
