/*
 * View contract told whether the video being played is already stored.
 */
package app.network.switchmap

import app.ui.base.ViewCallbacks

interface VideoPlayerView : ViewCallbacks {
    fun onVideoSaved(videoSaved: Boolean)
}
