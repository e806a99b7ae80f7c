/*
 * Renders a card that shows, from a property map, an optional photo, a heading, up to two
 * label/value rows, a status text with a tinted color marker, and a progress bar. preRender builds
 * the photo's storage key. onRender inflates the layout, stores its child views in fields, wires
 * the click handler and then applies the static properties through setProps, which sends each
 * present key to its own update method. A photo comes from the local media table when present;
 * otherwise a URL that MediaUtils identifies as Amazon and whose bucket matches the app's bucket
 * is downloaded through a data manager task, and any other URL is loaded directly by Picasso.
 * Tapping the card runs a background check that the linked page exists for the current
 * organization, then opens it as a sub page on the main thread.
 */
package com.alrero.app.ui.z_components.z_components_view

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import com.alrero.app.R
import com.alrero.app.ui.activities.task_base.TaskBaseActivity
import com.alrero.app.ui.base.BaseActivity
import app.analytics.openComponent
import app.divider.ResizeTransformation
import app.divider.RoundedTransformation
import app.ui.alert.AlertDialogManager
import app.component.model.PageFragment
import app.util.ErrorReporter
import app.callback.DataSender
import app.data.manager2.AppDataManager
import app.core.data.manager.db.DatabaseTransactionCallback
import app.core.data.manager.db.DatabaseTransactionSuccessResponse
import app.instance.dao.Media
import app.model.label.LabelValueParser as DescriptionData
import app.model.label.LabelValueParser.LabelValueModel as DescriptionItem
import app.util2.CommonUtils
import app.util2.MediaUtils
import app.core.data.util.toBoolean
import app.core.data.util.toDouble
import app.core.data.util.toStringOrNull
import app.core.data.util.toStringValue
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class ZCardComponent (
    activity: Activity,
    id: String,
    delegate: ZComponent.ComponentDelegate,
    valueKey: String,
    isSubComponent: Boolean,
    index: Int,
) : ZComponent(activity, id, delegate, valueKey, isSubComponent, index) {
    /**
     * View references assigned in onRender; before that they are null, and every write through
     * them is skipped by the safe calls.
     */
    private var ll_card_comp_status: LinearLayout? = null
    private var rl_card_comp_details: RelativeLayout? = null
    private var rl_card_comp_progress: RelativeLayout? = null
    private var iv_card_comp_status_color: ImageView? = null
    private var progress_bar_card_comp: ProgressBar? = null
    private var iv_card_comp_photo: ImageView? = null
    private var tv_card_comp_heading: TextView? = null
    private var tv_card_comp_label1: TextView? = null
    private var tv_card_comp_field1: TextView? = null
    private var tv_card_comp_label2: TextView? = null
    private var tv_card_comp_field2: TextView? = null
    private var tv_card_comp_status: TextView? = null
    private var tv_card_comp_progressPercent: TextView? = null
    /**
     * Page opened on click, set only through updatePageId; a null or empty value makes a click
     * show the page-not-found alert instead.
     */
    private var pageId: String? = null
    /**
     * Keys handed to DescriptionData when "description" is parsed; setProps reads them before
     * "description", so they take effect when they arrive in the same map or an earlier one.
     */
    private var descriptionLabelKey: String? = null
    private var descriptionValueKey: String? = null
    /**
     * Root of the inflated card layout, cleared in onDestroy.
     */
    var view: View? = null
    /**
     * A new Job is made on each allowed click; onDestroy checks isInitialized because a card that
     * was never clicked has no Job.
     */
    private lateinit var backgroundJob: Job

    /**
     * Last list received under "value"; only its emptiness is used, through isCardValueEmpty for
     * the required check.
     */
    private var value: List<Map<String, Any>>? = null
    private var photoUri: Uri? = null
    /**
     * Storage key built in preRender and passed to startTask together with the URL for bucket
     * downloads.
     */
    private var photoFilePathAndName: String? = null
    private var photoTarget: Target? = null

    /**
     * Component type sent to openComponent on each card click.
     */
    private val compType = "card"
    private val logTag = "ZCardComponent"


    /**
     * Loads a local media URI into the photo view. Width comes from R.dimen.dp48 through
     * CommonUtils.dpToPx and height 0 keeps the aspect ratio; onlyScaleDown never enlarges small
     * images. NO_CACHE makes Picasso neither read nor store the bitmap in its memory cache. On
     * failure the error is reported and the photo is cleared.
     */
    internal fun displayImage(uri: Uri) {
        // Picasso keeps targets weakly, so the Target is also kept in a field to hold a strong
        // reference after this method returns.
        val target: Target = object: Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                iv_card_comp_photo?.setImageBitmap(bitmap)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                ErrorReporter(logTag, "APP_EXCEPTION", "Exception occurred loading the bitmap to the ImageView", e).handle()
                onImageDownload(false)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }
        }

        val listOfTransformations: MutableList<Transformation> = ArrayList()

        listOfTransformations.add(RoundedTransformation(8, 0))
        listOfTransformations.add(ResizeTransformation(mContext))
        val picassoInfo = Picasso.get()?.load(uri)
        picassoInfo?.resize(CommonUtils.dpToPx(mContext, mContext.resources.getDimension(R.dimen.dp48).toInt()).toInt(), 0)
        picassoInfo?.placeholder(R.drawable.progress_animation)
        picassoInfo?.onlyScaleDown()
        picassoInfo?.transform(listOfTransformations)
        // Stored before into() so the strong reference exists before Picasso can deliver a result.
        photoTarget = target
        picassoInfo?.memoryPolicy(MemoryPolicy.NO_CACHE)?.into(target)
    }

    /**
     * With no connection the photo is cleared at once and nothing is requested.
     */
    internal fun downloadImage(url: String) {
        if (!CommonUtils.isConnected(mContext)) {
            onImageDownload(false)
            return
        }
        if (MediaUtils.isAmazonUrl(url) && MediaUtils.getBucketName(url) == AppDataManager.getInstance().getBucketName(mContext)) {
            downloadImageFromAws(url)
        } else {
            downloadImageFromNonAws(url)
        }
    }

    /**
     * Queues the download on the data manager under this component's id. The callback's handling
     * is posted to the UI thread: a map with "mediaUri" is displayed, a map with "error" clears
     * the photo, and a null map or one with neither key leaves the view unchanged.
     */
    private fun downloadImageFromAws(url: String) {
        dataManager.startTask(this@ZCardComponent.id, url, photoFilePathAndName, 2, object: DataSender {
            override fun sendData(map: Map<String, Any?>?) {
                mContext?.runOnUiThread(Runnable {
                    try {
                        if (map?.containsKey("mediaUri") == true) {
                            // A value that is not a Uri fails this cast, and a null one fails the
                            // !! on the next line; both end in the catch, which clears the photo.
                            val receivedUri = map["mediaUri"] as Uri?
                            displayImage(receivedUri!!)
                            // True only logs; the bitmap itself is set by the Picasso target in
                            // displayImage.
                            onImageDownload(true)
                        } else if (map?.containsKey("error") == true) {
                            onImageDownload(false)
                            Timber.e("$logTag: error from callback of addMediaToDownloadQueue: $map.get(KEY_ERROR)")
                        }
                    } catch (e: Exception) {
                        ErrorReporter(logTag, "APP_EXCEPTION", "Update photo error", e).handle()
                        onImageDownload(false)
                    }
                })
            }
        }, false)
    }

    /**
     * Loads the remote URL straight into the photo view with the same rounding and sizing as
     * displayImage, but with Picasso's default memory caching. Success needs no handling, since
     * Picasso sets the image itself; an error clears the photo.
     */
    private fun downloadImageFromNonAws(url: String) {
        val listOfTransformations: MutableList<Transformation> = ArrayList()

        listOfTransformations.add(RoundedTransformation(8, 0))
        listOfTransformations.add(ResizeTransformation(mContext))
        val picassoInfo = Picasso.get()?.load(url)
        picassoInfo?.resize(CommonUtils.dpToPx(mContext, mContext.resources.getDimension(R.dimen.dp48).toInt()).toInt(), 0)
        picassoInfo?.onlyScaleDown()
        picassoInfo?.placeholder(R.drawable.progress_animation)?.transform(listOfTransformations)?.into(iv_card_comp_photo, object: Callback {
            override fun onSuccess() {
            }

            override fun onError(e: Exception) {
                onImageDownload(false)
            }
        })

    }

    /**
     * True when value is null or empty and false for any list with at least one entry; entries are
     * not inspected, so a list holding one empty map counts as filled.
     */
    private fun isCardValueEmpty(): Boolean {
        var ret = true
        value?.let {
            if (it.isEmpty()) {
                ret = true
            } else {
                ret = false
            }
        }
        return ret
    }

    /**
     * Only failure changes the view: a null bitmap replaces whatever is shown, including the
     * placeholder animation set in setImageInCard.
     */
    internal fun onImageDownload(status: Boolean) {
        Timber.d("$logTag: onImageDownload $status")
        if (!status) {
            iv_card_comp_photo?.setImageBitmap(null)
        }
    }

    /**
     * Builds one listener for the details area that either opens the card's sub page or shows the
     * page-not-found alert.
     */
    private fun setActionListeners() {
        val clickListener = View.OnClickListener {
            // Clicks refused by CommonUtils.isClickAllowed are ignored entirely.
            if ( CommonUtils.isClickAllowed() ) {
                var isAutoSave = false
                // True only when staticProps holds a non-null "isAutoSave" that toBoolean turns
                // into true; the flag is passed to openSubPage.
                isAutoSave = if (staticProps != null && staticProps.containsKey("isAutoSave") && staticProps["isAutoSave"] != null) {
                    toBoolean(staticProps["isAutoSave"]) == true
                } else {
                    false
                }

                // Any accepted click clears the error indicator before the page is checked.
                indicateError(false, "")

                if (!TextUtils.isEmpty(pageId)) {

                    openComponent(mContext, compType)

                    // onDestroy cancels whichever Job this field holds last.
                    backgroundJob = Job()
                    (mListener.page as PageFragment).onDataLoaded()
                    // The scope has a Job but no dispatcher, so the page count runs on
                    // Dispatchers.Default, off the main thread.
                    CoroutineScope(backgroundJob).launch {
                        val isPageAvailable = dataManager.countByPageAndOrg(pageId, dataManager.currentOrgId)

                        // Dismissing the loading state, opening the page and showing alerts all
                        // happen back on the main thread.
                        withContext(Dispatchers.Main) {
                            (mListener.page as PageFragment).dismissLoading()

                            // A count of zero means the page is not stored for the current
                            // organization.
                            if (isPageAvailable != 0) {
                                if (mContext is TaskBaseActivity) {
                                    val index = staticProps?.get("cardIndex")
                                    // With a non-null "cardIndex", the sub page is bound to an
                                    // indexed key; for example valueKey "tasks" and cardIndex "2"
                                    // give "tasks[2]". Without one, the plain valueKey is used.
                                    if (staticProps != null && staticProps!!.containsKey("cardIndex") && index != null) {
                                        val mNewValueKey = "$valueKey[${toStringValue(index)}]"
                                        (mContext as TaskBaseActivity).openSubPage(pageId, id, mNewValueKey, ZCardComponent::class.java.simpleName, isAutoSave)
                                    } else {
                                        (mContext as TaskBaseActivity).openSubPage(pageId, id, valueKey, ZCardComponent::class.java.simpleName, isAutoSave)
                                    }
                                } else {
                                    Timber.e("$logTag: can't call startSubPageDefActivity() because mContext is NOT instanceof TaskBaseActivity")
                                }
                            } else {
                                Timber.e("$logTag: can't call startSubPageDefActivity() because page:$pageId is NOT available in DB")
                                showPageNotFoundDialog()
                            }
                        }
                    }
                } else {
                    Timber.e("$logTag: can't call startSubPageDefActivity() because pageId is empty")
                    showPageNotFoundDialog()
                }

            }
        }

        // Only the details area gets the listener, and updateEnabled toggles the clickability of
        // that same view.
        rl_card_comp_details?.setOnClickListener(clickListener)
    }

    /**
     * Fills the card's own heading view from the "title" property; a null or empty title hides the
     * view.
     */
    private fun setComponentTitleAsHeadingName(componentTitle: String?) {
        if (!TextUtils.isEmpty(componentTitle)) {
            tv_card_comp_heading?.visibility = View.VISIBLE
            tv_card_comp_heading?.text = componentTitle
        } else {
            tv_card_comp_heading?.visibility = View.GONE
        }
    }

    /**
     * Shows the placeholder animation, then asks the data manager for the Media row stored for
     * this URL. A row with a URI is displayed from local storage; otherwise the image is
     * downloaded. A lookup error is only reported, so the placeholder remains. A non-String or
     * empty value hides the photo view.
     */
    private fun setImageInCard(photoUrlInAny: Any?) {
        if (photoUrlInAny is String && !TextUtils.isEmpty(photoUrlInAny)) {
            val photoUrl = photoUrlInAny
            iv_card_comp_photo?.visibility = View.VISIBLE
            iv_card_comp_photo?.setImageResource(R.drawable.progress_animation)
            dataManager.fetchInstanceDetails(photoUrl, object : DatabaseTransactionCallback<Media> {
                override fun onSuccess(databaseTransactionSuccessResponse: DatabaseTransactionSuccessResponse<Media>?) {
                    // View work from the database callback is posted to the UI thread.
                    mContext.runOnUiThread(Runnable {
                        val media: Media? = databaseTransactionSuccessResponse?.data
                        val mediaUri = media?.uri
                        if (media == null || mediaUri == null) {
                            Timber.i("$logTag: image is not available in local storage, downloading from: %s", photoUrl)
                            downloadImage(photoUrl)
                        } else {
                            Timber.i("$logTag: image is available in local storage: %s", photoUrl)
                            displayImage(mediaUri)
                        }
                    })
                }

                override fun onError(msg: String?, e: Throwable?) {
                    ErrorReporter(logTag, "APP_EXCEPTION", "Error: $msg in getMediaUriPresentInMediaTable() for photoUrl: $photoUrl", e).handle()
                }
            })
        } else {
            Timber.e("$logTag: photoUrl is NOT String or empty or mListener is refreshing")
            iv_card_comp_photo?.visibility = View.GONE
        }
    }



    /**
     * Used by both click failure paths: an empty pageId, and a page missing from the database.
     */
    internal fun showPageNotFoundDialog() {
        AlertDialogManager.getInstance().showAlert(mContext, "PAGE_NOT_FOUND", null, null, 0)
    }

    /**
     * Fills at most two rows from the parsed items: item 0 goes to the first row, item 1 to the
     * second, and further items are only logged. Each label and value is hidden on its own when
     * empty. With one item, the second row keeps its earlier visibility; with no items, or a null
     * description, all four views are hidden.
     */
    private fun updateDescription(description: DescriptionData?) {
        val labelValueJsonArrayList: List<DescriptionItem>? = description?.items
        if (description != null && labelValueJsonArrayList != null && labelValueJsonArrayList.size >= 1) {
            var index = 0
            for (each: DescriptionItem? in labelValueJsonArrayList) {
                when (index) {
                    0 -> {
                        if (!TextUtils.isEmpty(each?.label)) {
                            tv_card_comp_label1?.visibility = View.VISIBLE
                            tv_card_comp_label1?.text = each?.label
                        } else {
                            tv_card_comp_label1?.visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(each?.value)) {
                            tv_card_comp_field1?.visibility = View.VISIBLE
                            tv_card_comp_field1?.text = each?.value
                        } else {
                            tv_card_comp_field1?.visibility = View.GONE
                        }
                    }
                    1 -> {
                        if (!TextUtils.isEmpty(each?.label)) {
                            tv_card_comp_label2?.visibility = View.VISIBLE
                            tv_card_comp_label2?.text = each?.label
                        } else {
                            tv_card_comp_label2?.visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(each?.value)) {
                            tv_card_comp_field2?.visibility = View.VISIBLE
                            tv_card_comp_field2?.text = each?.value
                        } else {
                            tv_card_comp_field2?.visibility = View.GONE
                        }
                    }
                    else -> {
                        Timber.d("$logTag: Didn't display $each?.label, $each.value at $index")
                    }
                }
                index++
            }
        } else {
            tv_card_comp_label1?.visibility = View.GONE
            tv_card_comp_field1?.visibility = View.GONE
            tv_card_comp_label2?.visibility = View.GONE
            tv_card_comp_field2?.visibility = View.GONE

            Timber.v("$logTag: description?.items is NULL, hide labels and field/values")
        }
    }

    /**
     * A null flag counts as enabled; the flag sets the details view's clickability and is also
     * passed to the base enableComponent.
     */
    private fun updateEnabled(enabled: Boolean?) {
        val enabledLocal = enabled ?: true
        rl_card_comp_details?.isClickable = enabledLocal
        enableComponent(enabledLocal)
    }

    /**
     * Any value that is not a String is reported and leaves the previous pageId in place; because
     * setProps passes toStringOrNull, a null also takes that path.
     */
    private fun updatePageId(pageIdReceived: Any?) {
        if (pageIdReceived is String) {
            pageId = pageIdReceived
        } else {
            ErrorReporter(logTag, "APP_EXCEPTION", "pageIdReceived is received but NOT String", Exception()).handle()
        }
    }

    /**
     * Reads the value as a fraction, not a percentage: 0.45 fills 45 percent of the bar and shows
     * 45 in the label, and 1.3 is clamped to 1.0. A value that is not a Number, such as the string
     * "0.5", hides the progress section.
     */
    private fun updateProgressPercent(progressPercentReceived: Any?) {
        if (progressPercentReceived != null && progressPercentReceived is Number) {
            val progressPercent = toDouble(progressPercentReceived)
            progressPercent?.let {
                rl_card_comp_progress?.visibility = View.VISIBLE

                // clamp the fraction to the range 0..1
                val progressPercentLocal = when {
                    it > 1 -> {
                        1.0
                    }
                    it < 0 -> {
                        0.0
                    }
                    else -> {
                        it
                    }
                }

                // The bar uses toInt, which truncates, while the label uses roundToInt; with a max
                // of 1000 and a fraction of 0.4567, progress is 456 but the text shows 46.
                progress_bar_card_comp?.progress = (mContext.resources.getInteger(R.integer.max_value_progress_bar) * progressPercentLocal).toInt()
                progress_bar_card_comp?.visibility = View.VISIBLE
                (mContext as BaseActivity).tintProgressBar(progress_bar_card_comp)

                val progressPercentValue = (progressPercentLocal * 100).roundToInt()
                tv_card_comp_progressPercent?.text = mContext.resources.getString(R.string.numberPercentage, progressPercentValue)
            } ?: kotlin.run {
                rl_card_comp_progress?.visibility = View.GONE
                Timber.d("$logTag: progressPercentReceived is received but NOT Double")
            }
        } else {
            rl_card_comp_progress?.visibility = View.GONE
        }
    }

    /**
     * A non-empty String shows the text and the shared status row; otherwise only the text view is
     * hidden. The row is only ever made visible, here and in updateStatusColor, so once either has
     * shown it, it stays shown.
     */
    private fun updateStatus(statusReceived: Any?) {
        if (statusReceived != null && statusReceived is String && !TextUtils.isEmpty(statusReceived)) {
            tv_card_comp_status?.text = statusReceived
            tv_card_comp_status?.visibility = View.VISIBLE
            ll_card_comp_status?.visibility = View.VISIBLE
        } else {
            Timber.d("$logTag: statusReceived is received but NOT String")
            tv_card_comp_status?.visibility = View.GONE
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparsable string
     * throws, is reported, and hides the marker.
     */
    private fun updateStatusColor(statusColorReceived: Any?) {
        if (statusColorReceived != null && statusColorReceived is String && !TextUtils.isEmpty(statusColorReceived)) {
            try {
                // An empty state set matches every view state, so the single color applies in all
                // states.
                val states = arrayOf(IntArray(0))
                val colors = intArrayOf(Color.parseColor(statusColorReceived))
                val colorStateList = ColorStateList(states, colors)

                iv_card_comp_status_color?.backgroundTintList = colorStateList
                iv_card_comp_status_color?.visibility = View.VISIBLE
                ll_card_comp_status?.visibility = View.VISIBLE
            } catch (e: Exception) {
                ErrorReporter(logTag, "APP_EXCEPTION", "Error applying status color", e).handle()
                iv_card_comp_status_color?.visibility = View.GONE
            }
        } else {
            Timber.d("$logTag: statusColorReceived is received but NOT String")
            iv_card_comp_status_color?.visibility = View.GONE
        }
    }

    /**
     * Any List is stored as the card value; the generic cast does not check element types. A
     * non-empty list clears the error indicator, while an empty list leaves it unchanged. A value
     * that is not a list keeps the previous value.
     */
    private fun updateValue(valueReceived: Any?) {
        if (valueReceived is List<*>) {
            val valueInList = valueReceived as List<Map<String, Any>>
            value = valueInList
            if (value?.isNotEmpty() == true) {
                indicateError(false, "")
            }

        } else {
            Timber.d("$logTag: valueInAny is neither List nor JSONArray")
        }
    }


    /**
     * Passes unless "required" is true and the value list is null or empty; for example, required
     * true with value [] returns false. The map must not be null, since it is dereferenced with
     * !!.
     */
    override fun handleIsRequired(mapOfComp: Map<String, Any>?): Boolean {
        val required = toBoolean(mapOfComp!!["required"])
        var requiredHandled = true
        if (required == true) {
            requiredHandled = !isCardValueEmpty()
        }
        return requiredHandled
    }

    /**
     * Cancels a pending page check, so its main-thread step does not run after destruction, then
     * drops the view before the base cleanup.
     */
    override fun onDestroy() {
        descriptionLabelKey = null
        descriptionValueKey = null
        if (this::backgroundJob.isInitialized && backgroundJob.isActive) {
            backgroundJob.cancel()
        }
        view = null
        super.onDestroy()
    }

    /**
     * Only logs; a photo that failed to load while offline is not retried here.
     */
    fun onInternetConnectivityChanged(networkAvailable: Boolean) {
        Timber.v("$logTag: onInternetConnectivityChanged $networkAvailable")
    }


    /**
     * Views must be found before setProps, because each update writes through the view fields and
     * is skipped while they are null. setOnClickListener makes the details view clickable, so
     * wiring the listener first lets updateEnabled, called from setProps, override that.
     */
    override fun onRender() {
        super.onRender()
        // Inflated without a parent; the view is handed to addNewComponentBodyWithShadow at the
        // end of onRender.
        view = mContext?.layoutInflater?.inflate(R.layout.component_card, null)

        rl_card_comp_details = view?.findViewById(R.id.rl_card_comp_details)
        iv_card_comp_photo = view?.findViewById(R.id.iv_card_comp_photo)
        tv_card_comp_heading = view?.findViewById(R.id.tv_card_comp_heading)
        tv_card_comp_label1 = view?.findViewById(R.id.tv_card_comp_label1)
        tv_card_comp_field1 = view?.findViewById(R.id.tv_card_comp_field1)
        tv_card_comp_label2 = view?.findViewById(R.id.tv_card_comp_label2)
        tv_card_comp_field2 = view?.findViewById(R.id.tv_card_comp_field2)
        ll_card_comp_status = view?.findViewById(R.id.ll_card_comp_status)
        tv_card_comp_status = view?.findViewById(R.id.tv_card_comp_status)
        iv_card_comp_status_color = view?.findViewById(R.id.iv_card_comp_status_color)
        rl_card_comp_progress = view?.findViewById(R.id.rl_card_comp_progress)
        progress_bar_card_comp = view?.findViewById(R.id.progress_bar_card_comp)
        tv_card_comp_progressPercent = view?.findViewById(R.id.tv_card_comp_progressPercent)

        saveInstanceStateModelInAppDataManager()
        setActionListeners()
        setProps(staticProps)
        refreshComponent()
        addNewComponentBodyWithShadow(view)
    }

    /**
     * Calls the base first, then builds the photo storage key from the data manager's password,
     * instance id and valueKey, and looks up that key's image URI.
     */
    override fun preRender(activity: Activity, id: String, delegate: ZComponent.ComponentDelegate, columnName: String) {
        super.preRender(activity, id, delegate, columnName)
        photoFilePathAndName = MediaUtils.buildUniqueKey(dataManager.password, dataManager.instanceId, valueKey, 4)
        photoUri = dataManager.getImageUri(photoFilePathAndName)
    }

    /**
     * Applies only the keys present, so a partial map updates just those parts, and a null map
     * only logs. Most values pass through toStringOrNull, "enabled" through toBoolean, and
     * "progressPercent", "value" and "hidden" are passed raw.
     */
    override fun setProps(compMapFromPageDetail: Map<String, Any>?) {
        if (compMapFromPageDetail != null) {
            if (compMapFromPageDetail.containsKey("heading")) {
                // "heading" goes to the base setTitle, while "title" fills the card's heading
                // view.
                setTitle(toStringOrNull(compMapFromPageDetail["heading"]))
            }
            if (compMapFromPageDetail.containsKey("image")) {
                setImageInCard(toStringOrNull(compMapFromPageDetail["image"]))
            }
            if (compMapFromPageDetail.containsKey("title")) {
                setComponentTitleAsHeadingName(toStringOrNull(compMapFromPageDetail["title"]))
            }
            if (compMapFromPageDetail.containsKey("descriptionLabelKey")) {
                descriptionLabelKey = toStringOrNull(compMapFromPageDetail["descriptionLabelKey"])
            }
            if (compMapFromPageDetail.containsKey("descriptionValueKey")) {
                descriptionValueKey = toStringOrNull(compMapFromPageDetail["descriptionValueKey"])
            }
            if (compMapFromPageDetail.containsKey("description")) {
                updateDescription(DescriptionData(compMapFromPageDetail["description"], descriptionLabelKey, descriptionValueKey))
            }
            if (compMapFromPageDetail.containsKey("progressPercent")) {
                // Passed raw so numeric types reach updateProgressPercent, which accepts only
                // Numbers.
                updateProgressPercent(compMapFromPageDetail["progressPercent"])
            }
            if (compMapFromPageDetail.containsKey("status")) {
                updateStatus(toStringOrNull(compMapFromPageDetail["status"]))
            }
            if (compMapFromPageDetail.containsKey("statusColor")) {
                updateStatusColor(toStringOrNull(compMapFromPageDetail["statusColor"]))
            }
            if (compMapFromPageDetail.containsKey("pageId")) {
                updatePageId(toStringOrNull(compMapFromPageDetail["pageId"]))
            }
            if (compMapFromPageDetail.containsKey("value")) {
                updateValue(compMapFromPageDetail["value"])
            }
            if (compMapFromPageDetail.containsKey("hidden")) {
                handleHidden(compMapFromPageDetail["hidden"])
            }
            if (compMapFromPageDetail.containsKey("enabled")) {
                updateEnabled(toBoolean(compMapFromPageDetail["enabled"]))
            }
        } else {
            Timber.v("$logTag: compMap is NULL")
        }
    }


}
