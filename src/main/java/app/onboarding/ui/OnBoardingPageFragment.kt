/*
 * Shows one on-boarding page: a title, an HTML description with clickable links, and either a
 * photo or a video taken from the OnBoardingHelp entry at this page's position. onCreate reads the
 * entry and position back from the arguments, and onCreateView then checks the entry, picks a
 * media branch and fills the views, falling back to error panels when content or media is missing.
 * Photos and video thumbnails go through loadMedia, which downloads URLs that
 * MediaUtils.isAmazonUrl accepts through AppDataManager before handing the result to loadImage for
 * Picasso. A video player is built only when the thumbnail is tapped, and its fullscreen button
 * opens ExoPlayerFullScreen, whose returned position is seeked to in onActivityResult.
 */
package app.onboarding.ui

import timber.log.Timber
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.alrero.app.R
import com.alrero.app.ui.activities.ExoPlayerFullScreen
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp

import app.callback.DataSender
import app.data.manager2.AppDataManager
import app.divider.ResizeTransformation
import app.divider.RoundedTransformation
import app.ui.binding.OnboardingScreenBinding
import app.util.ErrorReporter
import app.util2.CommonUtils
import app.util2.MediaUtils

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Callback

class OnBoardingPageFragment() : Fragment() {
    /**
     * Values go into the arguments Bundle rather than fields, under the keys "position" and "data"
     * that onCreate reads back, so they are kept with the fragment.
     */
    constructor(pagePosition: Int, onBoardingHelp: OnBoardingHelp) : this() {
        arguments = Bundle().apply {
            putInt("position", pagePosition)
            putSerializable("data", onBoardingHelp)
        }
    }

    /**
     * Index into onBoardingHelp.body used by every read of the page's title, description and
     * media.
     */
    private var pagePosition = 0
    private val tag = "OnBoardingPageFragment"
    /**
     * Filled in onCreateView; a media type not in this list goes to the media error panel instead
     * of being shown.
     */
    private val supportedMediaTypes = ArrayList<String>()
    private lateinit var binding: OnboardingScreenBinding
    private var onBoardingHelp: OnBoardingHelp? = null
    /**
     * Null until the thumbnail is tapped and again after releasePlayer, so every player step first
     * checks for null.
     */
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = OnboardingScreenBinding.inflate(inflater, container, false)

        //if the body, its title or its description is missing, just display failed to load content and return
        if (onBoardingHelp!!.body != null && !onBoardingHelp!!.body!![pagePosition].equals(null)
            && !onBoardingHelp!!.body!![pagePosition].title.equals(null)
            && !onBoardingHelp!!.body!![pagePosition].description.equals(null)
        ) {
            // The body panel is shown only once the body list, the item at pagePosition, its title
            // and its description all pass the checks above.
            binding.errorContentContainer.visibility = View.GONE
            binding.bodyContainer.visibility = View.VISIBLE
        } else {
            binding.errorContentContainer.visibility = View.VISIBLE
            binding.bodyContainer.visibility = View.GONE
            binding.errorContentTV.text =
                AppDataManager.getInstance().getTVDetails("failedToLoadContent")
            return binding.root
        }
        // Only the exact strings "photo" and "video" are accepted; a type such as "gif" reaches
        // the else branch and shows the media error.
        supportedMediaTypes.add("photo")
        supportedMediaTypes.add("video")
        val media = onBoardingHelp!!.body?.get(pagePosition)?.media
        if (media == null || media.equals(null)) {
            showMediaError()
        } else {
            val mediaType = media.type
            if (mediaType != null) {
                if (mediaType.equals(null)) {
                    showMediaError()
                } else if (mediaType.equals("")) {
                    showMediaError() //Media is set to empty string in the response
                } else if (supportedMediaTypes.contains(mediaType)) {
                    binding.mediaErrorContainer.visibility = View.GONE
                    if (mediaType.contains("photo")) {
                        binding.mediaImage.visibility = View.VISIBLE
                        binding.mediaVideo.visibility = View.GONE
                        loadMedia(media.url.toString(), binding.mediaImage)
                    } else if (mediaType.contains("video")) {
                        val videoURL = media.url
                        // A video needs a non-empty URL; only its thumbnail is loaded here, and no
                        // player is created until the user taps it.
                        if (!TextUtils.isEmpty(videoURL)) {
                            loadMedia(media.thumbnailURL.toString(), binding.ivThumbnail)
                            binding.mediaImage.visibility = View.GONE
                            binding.rlThumbnailContainer.visibility = View.VISIBLE
                            // The tap hides the thumbnail container, which also stops it taking a
                            // second tap, so each view builds at most one player.
                            binding.rlThumbnailContainer.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View) {
                                    binding.rlThumbnailContainer.visibility = View.GONE
                                    binding.mediaVideo.visibility = View.VISIBLE
                                    setupPlayer()
                                }
                            })
                        } else {
                            Timber.e("%s : OnBoardingHelp Video URL is missing", tag)
                            showMediaError()
                        }
                    } else {
                        Timber.d(
                            "%s: ## Unsupported media type : $mediaType", tag
                        )
                    }
                } else {
                    showMediaError() // Unsupported media type in the response
                }
            } else {
                showMediaError()
            }
        }

        //set title and description for On-Boarding Screen
        binding.bodyTitle.text = onBoardingHelp!!.body?.get(pagePosition)?.title
        // Flag 0 is HtmlCompat's legacy parsing mode; LinkMovementMethod makes the links in the
        // parsed text respond to taps.
        binding.bodyDesc.text =
            HtmlCompat.fromHtml("${onBoardingHelp!!.body?.get(pagePosition)?.description}", 0)
        binding.bodyDesc.movementMethod = LinkMovementMethod.getInstance()
        return binding.root
    }

    //Loads Image into Image view with Rounded Corner
    private fun loadImage(imgUrl: String, img: ImageView) {
        // An empty URL shows the media error and a placeholder drawable without starting a Picasso
        // request.
        if (TextUtils.isEmpty(imgUrl)) {
            showMediaError()
            img.setImageDrawable(activity?.getDrawable(R.drawable.ic_image_placeholder))
        } else {
            val transformations: MutableList<Transformation> = ArrayList()
            // Picasso applies the transformations in list order, rounding first and then resizing.
            transformations.add(RoundedTransformation(8, 0))
            transformations.add(ResizeTransformation(activity))
            val builder = Picasso.get().load(imgUrl)
            // A target height of 0 keeps the aspect ratio, and onlyScaleDown leaves smaller images
            // alone: a 2000-pixel-wide image on a 1080-pixel screen becomes 1080 wide, while a
            // 600-wide one stays 600.
            builder.resize(CommonUtils.getScreenWidth(activity), 0)
            builder.onlyScaleDown()
            builder.placeholder(R.drawable.ic_image_placeholder)
            builder.transform(transformations)
            builder.into(img, object : Callback {
                override fun onSuccess() {
                    binding.mediaErrorContainer.visibility = View.GONE
                }

                // The error panel is shown only for photo pages; on a video page the failed image
                // is the thumbnail, so the panel is left hidden.
                override fun onError(e: Exception) {
                    if (onBoardingHelp!!.body?.get(pagePosition)?.media?.type.equals("photo")) {
                        showMediaError()
                    }
                }
            })
        }
    }

    /**
     * Does nothing when no player exists or it is already paused.
     */
    fun pausePlayer() {
        if (player != null) {
            if (player!!.isPlaying) {
                player!!.pause()
            }
        }
    }

    /**
     * Stops and releases the player, then clears the field so later pause and seek calls skip it.
     */
    private fun releasePlayer() {
        if (player != null) {
            player!!.stop()
            player!!.release()
            player = null
        }
    }

    /**
     * Seeks first and then resumes playback; both steps are skipped if the player was released
     * meanwhile.
     */
    private fun seekPlayer(seekTo: Long?) {
        if (player != null) {
            player!!.seekTo(seekTo!!)
        }
        if (player != null) {
            player!!.play()
        }
    }

    private fun setupPlayer() {
        playerView = binding.mediaVideo
        // Built from the hosting activity, so this must run while the fragment is attached.
        player = SimpleExoPlayer.Builder(requireActivity()).build()
        playerView!!.player = player
        val url = onBoardingHelp!!.body?.get(pagePosition)?.media?.url
        val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(url))
        player!!.setMediaItem(mediaItem)
        player!!.prepare()
        // Playback starts on its own as soon as the prepared media is ready.
        player!!.setPlayWhenReady(true)
        val imageButton: ImageButton =
            binding.mediaVideo.findViewById<ImageButton>(R.id.exo_fullscreen)
        imageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sends the URL, the current position as "seek" and the page position; request
                // code 111 is the value onActivityResult matches.
                val intent = Intent(activity, ExoPlayerFullScreen::class.java)
                intent.putExtra("url", onBoardingHelp!!.body?.get(pagePosition)?.media?.url)
                intent.putExtra("seek", player?.currentPosition)
                intent.putExtra("position", pagePosition)
                startActivityForResult(intent, 111)
            }
        })
        // Any playback error replaces the image and video views with the media error panel.
        player!!.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                showMediaError()
            }
        })
    }

    /**
     * Hides the image and video views but leaves rlThumbnailContainer as it is.
     */
    private fun showMediaError() {
        binding.mediaErrorContainer.visibility = View.VISIBLE
        binding.mediaErrorTV.text = AppDataManager.getInstance().getTVDetails("failedToLoadMedia")
        binding.mediaImage.visibility = View.GONE
        binding.mediaVideo.visibility = View.GONE
    }

    // Media kept in remote storage is fetched through the data manager before it is shown
    private fun loadMedia(url: String, h: ImageView) {
        // Offline, remote media gets only the placeholder and returns without showing the error
        // panel.
        if (MediaUtils.isAmazonUrl(url)) {
            if (!CommonUtils.isNetworkConnected()) {
                h.setImageResource(R.drawable.ic_image_placeholder)
                return
            }
            // The file id is everything after the first slash: "bucket/path/img.png" gives
            // startIndex 7 and fileId "path/img.png"; with no slash indexOf gives -1, so the whole
            // URL is used.
            val startIndex = url.indexOf('/') + 1
            val fileId = url.substring(startIndex)
            if (!TextUtils.isEmpty(fileId)) {
                AppDataManager.getInstance().downloadMedia(
                    id.toString(),
                    url,
                    fileId,
                    4,
                    object : DataSender {
                        override fun sendData(responseObj: Map<String, Any>?) {
                            try {
                                // The success path requires the fragment to still have a context
                                // and posts loadImage to the UI thread.
                                if (context != null && responseObj != null && responseObj.containsKey(
                                        "mediaUri"
                                    )
                                ) {
                                    activity?.runOnUiThread(Runnable {
                                        val imgUrl =
                                            responseObj["mediaUri"] as Uri?
                                        loadImage(imgUrl.toString(), h)
                                    })
                                } else if (responseObj != null && responseObj.containsKey("error") && responseObj["error"] is String) {
                                    // Only these two error codes set the placeholder; any other
                                    // error leaves the view unchanged.
                                    if ("FILE_SIZE_TOO_LARGE" == responseObj["error"] || "FAILED_TO_DOWNLOAD_MEDIA" == responseObj["error"]) {
                                        h.setImageResource(R.drawable.ic_image_placeholder)
                                        Timber.e(
                                            tag, "Image size too large to display!!"
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // Exceptions thrown while handling the result are reported here
                                // rather than passed back to the caller of sendData.
                                ErrorReporter(tag, "APP_EXCEPTION", "set image error", e).handle()
                            }
                        }
                    },
                    false
                )
            }
        } else {
            loadImage(url, h)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK reply to the fullscreen request moves the player; a cancelled return
        // leaves it where it was, and a missing "seekTo" extra seeks to 0.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            val seekTo = data?.getLongExtra("seekTo", 0)
            seekPlayer(seekTo)
        }
    }

    /**
     * The constructor arguments are read back from the fragment's arguments here, before
     * onCreateView reads them, so a fragment the system re-creates gets them too.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was created with the no-argument constructor
        // and no arguments were set.
        this.onBoardingHelp = requireArguments().getSerializable("data") as OnBoardingHelp?
        this.pagePosition = requireArguments().getInt("position")
    }

    override fun onDestroyView() {
        // The player is bound to this view's PlayerView, so it is released whenever the view is
        // torn down.
        releasePlayer()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the view or the fragment is destroyed. onPause just pauses
        // it, so a page swiped back into view can resume.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // This also runs when the fullscreen activity starts, which stops the inline player while
        // the fullscreen one plays.
        pausePlayer()
    }
}
