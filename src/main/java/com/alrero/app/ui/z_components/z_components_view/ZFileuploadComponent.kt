/*
 * A form component that lets the user pick a file, copies it into app storage, checks its size and
 * extension, hands it on for upload, and then shows the file's name and size with options to open
 * or delete it. onRender inflates the row, wires the click listener and applies the static props,
 * where a "value" prop fills valueModel and the row text through extractValue. A tap opens the
 * file picker when valueModel has no fileUrl, and the options dialog otherwise. setSelectedFileUri
 * handles the picker result: it copies the file in the background, validates it on the main thread
 * and calls mListener.uploadFile. setUrlValue writes a URL back and pushes it to the data context.
 * onRender relies on preRender having set activity and valueModel; without activity the layout is
 * not inflated and every view field stays null.
 */
package com.alrero.app.ui.z_components.z_components_view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.openComponent
import app.callback.DataSender
import app.component.model.PageFragment
import app.media.upload.SyncManager
import app.ui.alert.AlertDialogManager
import app.util.ErrorReporter
import app.util.FileUtils
import app.util2.CommonUtils
import app.util2.ConversionUtils
import app.util2.MediaUtils
import com.alrero.app.R
import platform.mobile.base.component.value.model.ValueModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import timber.log.Timber

/**
 * The fixed type string "fileupload" is passed to the parent, and compType keeps the same value
 * for the analytics call in updateDataContext.
 */
class ZFileuploadComponent(
    activity: Activity,
    id: String,
    listener: ZComponent.ComponentDelegate,
    col: String,
    isSubComponent: Boolean,
    position: Int
) : ZParentFileComponent(
    activity, id, listener, col, "fileupload", isSubComponent, position
) {
    val logTag = "ZFileuploadComponent"
    var activity: Activity? = null
    var rl_file_upload_details: RelativeLayout? = null
    var iv_file_upload_icon: ImageView? = null
    var tv_file_upload_heading_name: TextView? = null
    var tv_file_upload_size: TextView? = null
    var iv_file_upload_options_dots: ImageView? = null
    var view: View? = null
    /**
     * The limit is in megabytes, because isFileSizeInLimit converts it with the "MB" unit. It
     * starts from dataManager.getMaxFileSize() in preRender and is replaced only by a "maxSize"
     * prop that converts to an Int.
     */
    private var maxSize = 0
    var valueModel: ValueModel? = null
    /**
     * This is set only by the "title" prop, so setComponentTitleAsHeadingName checks isInitialized
     * before reading it.
     */
    private lateinit var componentTitle: String
    /**
     * The extension includes its leading dot, for example ".pdf". saveMedia overwrites it only
     * when the picked name has at least one character after its last dot; otherwise the previous
     * value stays.
     */
    private var fileExtension: String = ""
    private var compType: String = "fileupload"
    /**
     * This is the in-app copy made by saveMedia. Its length gives the size sent by
     * updateDataContext, and deleteSelectedFile removes it.
     */
    private var selectedFile: File? = null
    private var selectedFileUri: Uri? = null
    /**
     * A new Job is assigned on every pick in setSelectedFileUri. Reading this lateinit before the
     * first pick would throw, hence the isInitialized check in onDestroy.
     */
    private lateinit var backgroundJob: Job


    override fun onDestroy() {
        // The check avoids an UninitializedPropertyAccessException when the user never picked a
        // file. Cancelling stops a copy that is still running from touching views that are nulled
        // below.
        if (this::backgroundJob.isInitialized) {
            if (backgroundJob.isActive) {
                backgroundJob.cancel()
            }
        }

        rl_file_upload_details = null
        tv_file_upload_heading_name = null
        tv_file_upload_size = null
        view = null
        activity = null
        valueModel = null
        maxSize = dataManager.getMaxFileSize()
        super.onDestroy()
    }

    override fun preRender(
        activity: Activity,
        id: String,
        listener: ZComponent.ComponentDelegate,
        col: String
    ) {
        super.preRender(activity, id, listener, col)
        this.activity = activity
        // A fresh ValueModel is created on each preRender, so any URL or size from an earlier
        // render is dropped.
        valueModel = ValueModel()
        maxSize = dataManager.getMaxFileSize()
        compType = "fileupload"
    }

    override fun onRender() {
        super.onRender()
        // The view is inflated without a parent; addNewComponentBodyWithShadow attaches it at the
        // end of this method.
        view = activity?.layoutInflater?.inflate(R.layout.component_file_upload, null)
        rl_file_upload_details = view?.findViewById(R.id.rl_file_upload_details)
        iv_file_upload_icon = view?.findViewById(R.id.iv_file_upload_icon)
        tv_file_upload_heading_name = view?.findViewById(R.id.tv_file_upload_heading_name)
        tv_file_upload_size = view?.findViewById(R.id.tv_file_upload_size)
        iv_file_upload_options_dots = view?.findViewById(R.id.iv_file_upload_options_dots)
        setActionListeners()
        // Props are applied after the view lookups because "title" and "value" write straight into
        // the text views.
        setProps(staticProps)
        refreshComponent()
        addNewComponentBodyWithShadow(view)
    }

    override fun setProps(props: Map<String, Any?>?) {
        // Keys are handled in the map's iteration order. "title" and a Map "value" with a URL both
        // set the heading text, so whichever comes later wins. A null map throws a
        // NullPointerException here.
        for (key in props!!.keys) {
            when (key) {
                "maxSize" -> {
                    // If the value does not convert to an Int, the limit taken from the data
                    // manager in preRender stays.
                    val maxSize = ConversionUtils.getInteger(props[key])
                    if (maxSize is Int) {
                        this.maxSize = maxSize
                    } else {
                        Timber.e("$logTag: maxSizeReceived is NOT Int, default value will be used")
                    }
                }

                "heading" -> setTitle(ConversionUtils.getString(props[key]))

                "title" -> {
                    componentTitle = ConversionUtils.getString(props[key])
                    setComponentTitleAsHeadingName()
                }

                "hidden" -> handleHidden(props[key])

                "enabled" -> {
                    // Enabled unless explicitly set to false
                    val enabled = ConversionUtils.getBoolean(props[key]) != false
                    view?.isEnabled = enabled
                    enableComponent(enabled)
                }

                "value" -> extractValue(props[key])
            }
        }
    }


    private fun setComponentTitleAsHeadingName() {
        if (this::componentTitle.isInitialized) {
            tv_file_upload_heading_name?.text = componentTitle
        }
    }


    private fun setActionListeners() {
        val onClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Taps are ignored unless CommonUtils.isClickAllowed() returns true. Any shown
                // error is cleared before the dialog or picker opens.
                if (CommonUtils.isClickAllowed()) {
                    indicateError(false, "")
                    if (!TextUtils.isEmpty(valueModel?.fileUrl)) {
                        showAlertUploadedFileOptions()
                    } else {
                        mListener.showFilePickerDialog(id, null)
                    }
                }
            }
        }

        // The row and the dots icon share one listener, so both follow the same branch.
        rl_file_upload_details?.setOnClickListener(onClickListener)
        iv_file_upload_options_dots?.setOnClickListener(onClickListener)
    }


    private fun showAlertUploadedFileOptions() {

        // The options dialog reports the choice under "CLICKED_AT". "openFile" and "delete" are
        // matched exactly, because ignoreCase is false; any other value is only logged.
        AlertDialogManager.getInstance().showAlert(
            mContext,
            "UPLOADED_FILE_OPTIONS",
            null,
            object : DataSender {
                override fun sendData(dataMap: Map<String, Any>?) {
                    if (dataMap != null && dataMap.containsKey("CLICKED_AT")) {
                        val clickedAt = dataMap["CLICKED_AT"] as String
                        if (clickedAt.equals("openFile", false)) {
                            downloadAndOpenFile()
                        } else if (clickedAt.equals("delete", false)) {
                            // The confirmation result goes through onDeleteFileClicked, which acts
                            // only on "yes".
                            AlertDialogManager.getInstance().showAlert(
                                mContext,
                                "DELETE_FILE_CONFIRMATION",
                                null,
                                object : DataSender {
                                    override fun sendData(dataMap: Map<String, Any>) {
                                        onDeleteFileClicked(dataMap)
                                    }
                                },
                                0
                            )
                        } else {
                            Timber.e(
                                "$logTag: value for key:CLICKED_AT in it is:%s",
                                dataMap["CLICKED_AT"]
                            )
                        }
                    } else {
                        Timber.e("$logTag: it doesn't contain key:CLICKED_AT")
                    }
                }
            },
            0
        )
    }

    /**
     * The options dialog opens only when fileUrl is non-empty, so the URL is present here. The
     * parent's openDocument then reads documentUrl and isDisableShare.
     */
    private fun downloadAndOpenFile() {
        isDisableShare = false
        documentUrl = valueModel?.fileUrl!!
        openDocument()
    }

    private fun deleteSelectedFile() {
        // delete() is evaluated inside the log call. When there is no copy, the logged result is
        // null and nothing is deleted.
        Timber.v("$logTag: Deleting $selectedFile result:%b", selectedFile?.delete())
        selectedFile = null
        selectedFileUri = null
    }

    private fun onDeleteFileClicked(dataMap: Map<String, Any>) {

        if (dataMap.containsKey("CLICKED_AT") && dataMap["CLICKED_AT"] is String) {
            val clickedAt = dataMap["CLICKED_AT"] as String
            if (clickedAt.equals("yes", false)) {
                yesClickedInDeleteFileConfirmationDialog()
            }
        }
    }

    private fun yesClickedInDeleteFileConfirmationDialog() {
        // This runs in its own scope on Dispatchers.Default, not under backgroundJob, so onDestroy
        // does not cancel it. The server-side delete uses the old URL before setUrlValue("")
        // clears it.
        CoroutineScope(Job()).launch {
            SyncManager.getInstance().logMessage(valueModel?.fileUrl)
            dataManager.deleteByUrl(valueModel?.fileUrl)

            deleteSelectedFile()
            selectedFile = null
            selectedFileUri = null
            // This runs after deleteSelectedFile, so updateDataContext finds selectedFile null and
            // sends a size of 0 with the empty URL.
            setUrlValue("")
        }
    }

    private fun updateUiWhenFileIsAvailable() {
        iv_file_upload_options_dots?.visibility = View.VISIBLE
        iv_file_upload_icon?.setImageResource(R.drawable.file_icon_dp)
    }

    private fun setTapToBrowseInsteadOfFileSizeText() {
        tv_file_upload_size?.text = dataManager.getLocalizedString("tapToBrowseYourFiles")
    }


    /**
     * A Double is truncated, for example 12.9 becomes 12, and an Int is used as it is. Anything
     * else, null included, raises the NumberFormatException that is caught below, which reports it
     * and shows the localized "attached" text instead of a size.
     */
    private fun setUploadedFileSizeText(fileSizeInAny: Any?) {
        try {
            var fileSize = 0
            when (fileSizeInAny) {
                is Double -> fileSize = fileSizeInAny.toInt()
                is Int -> fileSize = fileSizeInAny
                else -> {
                    throw NumberFormatException("fileSizeInAny is neither a Double not Int")
                }
            }
            valueModel?.size = fileSize
            tv_file_upload_size?.text = CommonUtils.formatFileSize(fileSize)
        } catch (e: NumberFormatException) {

            ErrorReporter(logTag,
                "APP_EXCEPTION",
                "NumberFormatException occurred while parsing file size.",
                e)
                .handle()
            tv_file_upload_size?.text = dataManager.getLocalizedString("attached")
        }

    }

    private fun updateUiWhenFileIsNotAvailable() {
        setComponentTitleAsHeadingName()
        iv_file_upload_options_dots?.visibility = View.GONE
        iv_file_upload_icon?.setImageResource(R.drawable.ic_icon_actions_export_24_dp)
        setTapToBrowseInsteadOfFileSizeText()
    }

    private fun extractValue(valueObject: Any?) {
        // In the JSONObject form, only the URL, valueKey and size text are updated; the icon and
        // heading are not. valueKey is later part of the file name built in saveMedia.
        if (valueObject is JSONObject) {

            if (valueObject.opt("fileUrl") is String) {
                valueModel?.fileUrl = valueObject.opt("fileUrl") as String
                valueKey = valueModel?.fileUrl
            } else {
                Timber.e("$logTag: Can't extract fileUrl in value as it is NOT a String")
            }

            // The converted value is stored, so a Double or String size that converts cleanly is
            // accepted as well as an Int.
            val size = ConversionUtils.getInteger(valueObject.opt("size"))
            // After conversion, a Double or String size is accepted as well as an Int.
            // setUploadedFileSizeText then receives an Int and does not hit its error branch.
            if (size is Int) {
                valueModel?.size = size
                setUploadedFileSizeText(valueModel?.size)
            } else {
                Timber.e("$logTag: Can't extract size in value as it is NOT an Int")
            }
        } else if (valueObject is Map<*, *>) {
            val map = valueObject as MutableMap<*, *>
            val fileUrl = map["fileUrl"]
            // Only a non-empty String URL counts as an uploaded file; a blank, missing or
            // non-String URL resets the row to the browse state.
            if (fileUrl is String && !TextUtils.isEmpty(fileUrl)) {
                //file is already uploaded and exists
                valueModel?.fileUrl = fileUrl
                //Set only file name instead of completeUrl in textView
                tv_file_upload_heading_name?.text = getFileNameFromS3Url(fileUrl)
                updateUiWhenFileIsAvailable()
                setUploadedFileSizeText(map["size"])
            } else {
                // file is not uploaded
                updateUiWhenFileIsNotAvailable()
            }

        } else {
            // This covers null as well as unexpected types; both reset the row to the empty state.
            Timber.e(
                "$logTag: Can't extract valueObject as it is NOT a JSONObject or Map but:%s",
                valueObject?.javaClass?.name
            )
            updateUiWhenFileIsNotAvailable()
        }
    }

    /**
     * The result is the part after the last slash, for example "bucket/folder/report.pdf" gives
     * "report.pdf". When there is no slash, or nothing follows it, the result falls back to
     * valueModel.fileUrl, which extractValue has just set to the same string.
     */
    private fun getFileNameFromS3Url(fileUrl: String): String? {
        val indexOfLastSlash = fileUrl.lastIndexOf('/')
        var fileName: String? = null
        if (indexOfLastSlash != -1 && fileUrl.length > indexOfLastSlash + 1) {
            fileName = fileUrl.substring(indexOfLastSlash + 1)
        } else {
            fileName = valueModel?.fileUrl
        }
        return fileName
    }

    /**
     * This returns whether the component is valid. When "required" is not true (including null),
     * the component always passes; otherwise it passes only when a fileUrl is present.
     */
    override fun handleIsRequired(props: Map<String, Any?>?): Boolean {
        val isRequired = ConversionUtils.getBoolean(props!!["required"])
        return if (isRequired == true) {
            !isFileUrlEmpty()
        } else {
            true
        }
    }

    private fun isFileUrlEmpty(): Boolean {
        if (valueModel?.fileUrl.isNullOrEmpty()) {
            Timber.v("$logTag: either of valueModel or fileUrl is null or isEmpty")
            return true
        } else {
            Timber.v("$logTag: valueModel?.fileUrl is NOT empty.")
            return false
        }
    }


    private fun saveMedia(mediaUri: Uri?): Boolean {
        // A null URI or a null cursor gives an empty display name. That leaves fileExtension as it
        // was, and the copy is still attempted.
        val cursor = mediaUri?.let { mContext.contentResolver.query(it, null, null, null, null) }
        val fileName = cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()
            it.getString(nameIndex)
        } ?: ""
        // Example: "scan.final.PDF" gives ".PDF"; "README" and "notes." leave the previous
        // extension in place.
        val lastIndexOfDot = fileName.lastIndexOf('.')
        if (lastIndexOfDot > -1 && fileName.length > lastIndexOfDot + 1) {
            fileExtension = fileName.substring(lastIndexOfDot)
        }

        val fileFinalName = MediaUtils.buildMediaFileName(
            dataManager.getOrgId(),
            dataManager.getUserId(), valueKey, fileExtension
        )


        // The Uri is taken from the same final name, so isFileSizeInLimit later measures this
        // copy, not the picked source.
        selectedFile = dataManager.getMediaFile(fileFinalName, 0, false)
        selectedFileUri = dataManager.getMediaFileUri(fileFinalName)
        return MediaUtils.copyToFile(mContext, mediaUri, selectedFile)
    }

    fun setSelectedFileUri(data: Intent) {
        // Copy the picked file into in-app storage in the background, then upload the copy
        backgroundJob = Job()
        (mListener.page as PageFragment).onDataLoaded()

        // No dispatcher is given, so the copy runs on Dispatchers.Default. Results are checked on
        // Main in this order: copy succeeded, size within limit, extension allowed.
        CoroutineScope(backgroundJob).launch {
            val copied: Boolean = saveMedia(data.data)
            withContext(Dispatchers.Main) {
                (mListener.page as PageFragment).dismissLoading()
                if (copied) {
                    val fileSizeInLimit = isFileSizeInLimit(selectedFileUri)
                    if (fileSizeInLimit) {
                        if (FileUtils().isAllowedExtension(fileExtension)) {
                            // Only this success path returns early, skipping the page refresh
                            // below; the copy is kept for the upload.
                            mListener.uploadFile(selectedFileUri)
                            return@withContext
                        } else {
                            Timber.e("$logTag: File extension not supported for upload!")
                            AlertDialogManager.getInstance().showAlert(mContext, "UNSUPPORTED_FILE_TYPE", null, null, 0)
                            deleteSelectedFile()
                        }
                    } else {
                        Timber.e("$logTag: File size larger than maxSize!")
                        AlertDialogManager.getInstance().showAlert(mContext, "FILE_SIZE_EXCEEDS_LIMIT", null, null, 0)
                        deleteSelectedFile()
                    }
                } else {
                    Timber.e("$logTag: Error while copying file to in-app storage!")
                    AlertDialogManager.getInstance().showAlert(mContext, "MEDIA_INSERT_FAILED", null, null, 0)
                }
                // Every failure path reaches this point. A failed copy shows its alert but does
                // not delete anything; a size or extension failure deletes the copy first.
                allowRefreshPageInOnResumeOfZPageFragment()
                callPageRefresh()
            }
        }

    }

    private fun allowRefreshPageInOnResumeOfZPageFragment() {
        (mListener.page as PageFragment).setResumeAllowed(true)
    }

    /**
     * valueModel.size is set in kilobytes here, while the limit check compares raw bytes against
     * maxSize converted from megabytes.
     */
    private fun isFileSizeInLimit(fileUri: Uri?): Boolean {
        val file = File(fileUri?.path)
        val fileSizeInBytes = file.length() //bytes
        val fileSizeInKiloBytes: Long = FileUtils().toKilobytes(fileSizeInBytes,"Bytes")
        valueModel?.size = fileSizeInKiloBytes.toInt()
        val fileMaxSizeInBytes : Long = FileUtils().toBytes(maxSize,"MB")
        return fileSizeInBytes <= fileMaxSizeInBytes
    }

    /**
     * This can be called off the main thread, as the delete coroutine does, because
     * updateDataContext posts its UI work to the UI thread.
     */
    fun setUrlValue(urlValue: String) {
        valueModel?.fileUrl = urlValue
        updateDataContext()
    }

    private fun updateDataContext() {
        val map: MutableMap<String, Any?> = HashMap()

        if (valueModel?.fileUrl != null) {
            map["fileUrl"] = valueModel?.fileUrl
        }

        // The size is the copy's length divided by 1024 with integer division, for example
        // 1,500,000 bytes gives 1464. It is 0 when there is no copy.
        map["size"] = selectedFile?.let { it.length() / 1024 }?.toInt() ?: 0

        mContext.runOnUiThread(Runnable {
            openComponent(mContext, compType)
            putValueToDataContext(map, true)
            allowRefreshPageInOnResumeOfZPageFragment()
            // Capture time and location are cleared on the IO dispatcher only when the URL is
            // exactly empty, as after a confirmed delete.
            if (valueModel?.fileUrl != null && valueModel?.fileUrl.equals("")) {

                CoroutineScope(Dispatchers.IO).launch {
                    removeCaptureTimeAndLocationForValue()
                }
            }
        })
    }
}
