/*
 * Base component for form fields that open a remote document. It checks the URL's extension, looks
 * up a saved Media row by URL off the main thread, and then either opens the cached file or
 * downloads it first. Downloads take one of two routes: the data manager's transfer call for URLs
 * in the app's own bucket, or PRDownloader for all others. Both routes feed the same progress,
 * completion, cancel and error handlers. Two route flags and the shared download id decide which
 * library a cancel or retry goes to. After a download, the file is recorded as a Media row and
 * then opened in a viewer or shared, depending on the media type derived from docType.
 */
package com.alrero.app.ui.z_components.z_components_view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.downloader.Error as DownloadError
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.alrero.app.R
import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity
import com.alrero.app.ui.activities.pdf_viewer.PdfViewerActivity
import app.callback.ProgressCallback
import app.data.manager2.AppDataManager
import app.instance.dao.Media
import app.util2.CommonUtils
import app.util2.MediaUtils
import app.util2.TransferHelper
import app.ui.alert.AlertDialogManager
import app.util.FileUtils
import app.util.CommonUiUtils
import timber.log.Timber
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the UI. This class owns the open and download flow and the progress dialog,
 * and passes all its constructor arguments unchanged to ZComponent.
 */
abstract class ZParentFileComponent(
    activity: Activity?,
    id: String?,
    delegate: ZComponent.ComponentDelegate?,
    valueKey: String?,
    subType: Any?,
    isSubComponent: Boolean,
    index: Int
) : ZComponent(
    activity,
    id,
    delegate,
    valueKey,
    subType,
    isSubComponent,
    index
) {
    /**
     * Remote address of the document. It picks the download route, is matched against saved Media
     * rows and is stored in the new Media row. It is lateinit, so it must be set before
     * openDocument reads it.
     */
    lateinit var documentUrl: String
    /**
     * Sent to the viewer activity as the documentName extra. openDocumentInViewer shows the
     * generic error dialog if it is empty.
     */
    lateinit var documentName: String
    /**
     * When true, progress updates are ignored and cancel callbacks leave the dialog on screen, so
     * the message set by updateProgressDialogOnInvalidFileSize stays visible. openDocument resets
     * it before each new download.
     */
    var isDownloadCanceledForInvalidFileSize = false
    /**
     * Also decides whether a file with media type -1 is shared or answered with the
     * unsupported-type alert.
     */
    var isDisableShare = false // added flag for disabling share option
    /**
     * Storage key for the document: either the last three path segments of a saved Media row or
     * the key from MediaUtils.buildKeyForUrl. The AWS route needs it to be non-empty, and the PDF
     * viewer receives it instead of an absolute path.
     */
    var documentFilePathAndName: String? = null
    /**
     * Local file the download is written to and later opened or shared. openDocument or
     * loadExistingMediaFile sets it before anything reads it.
     */
    lateinit var documentFile: File
    /**
     * Route flags are set when a download starts and cleared only by the complete and cancel
     * callbacks. They therefore stay true after an error and tell retryDownloadingDocument which
     * route to restart.
     */
    private var isDownloadingDocumentFromNonAws = false
    private var isDownloadingDocumentFromAws = false
    /**
     * Id of the running transfer, taken from onStart on the AWS route or from start() on the
     * PRDownloader route. A value of 0 means no known transfer, and the cancel methods then skip
     * the library call.
     */
    private var downloadingDocumentId = 0
    /**
     * Replaced by each showProgressDialog call. All the dialog update methods read it, so they can
     * only run after a download has shown the dialog.
     */
    private lateinit var progressDialog: Dialog
    private lateinit var progressBar: ProgressBar
    /**
     * Main-thread scope for the lookup in openDocument. onDestroy cancels this job, which stops a
     * lookup still pending when the component goes away.
     */
    private var uiScopeJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + uiScopeJob)
    var docType: String? = null
    var isDynamic = false
    val TAG: String = "ZParentFileComponent"

    /**
     * Routes the close button to whichever download is flagged. With neither flag set, it only
     * dismisses the dialog.
     */
    private fun cancelDownloadingDocument() {
        if (isDownloadingDocumentFromNonAws) {
            cancelDownloadingDocumentFromNonAws()
        } else if (isDownloadingDocumentFromAws) {
            cancelDownloadingDocumentFromAws()
        } else {
            dismissProgressDialog()
        }
    }

    /**
     * Cancels through the transfer utility only when an id is known, then closes the dialog. The
     * route flag itself is cleared only by the onCancel callback.
     */
    private fun cancelDownloadingDocumentFromAws() {
        if (downloadingDocumentId != 0) {
            val transferUtility = TransferHelper.getTransferUtility(mContext)
            transferUtility.cancel(downloadingDocumentId)
            downloadingDocumentId = 0
        }
        dismissProgressDialog()
    }

    /**
     * Same steps as the AWS variant but through PRDownloader.cancel. Resetting the id to 0 makes a
     * second close press skip the library call.
     */
    private fun cancelDownloadingDocumentFromNonAws() {
        if (downloadingDocumentId != 0) {
            PRDownloader.cancel(downloadingDocumentId)
            downloadingDocumentId = 0
        }
        dismissProgressDialog()
    }

    private fun dismissProgressDialog() {
        CommonUiUtils.dismissProgressDialog(progressDialog)
    }

    /**
     * Starts the bucket download and needs both the URL and the key. When offline, it hands off to
     * onNetworkUnavailable without showing a dialog. The route flag is set before the dialog
     * appears so that its close button can cancel this route.
     */
    fun downloadDocumentFromAws() {
        if (!TextUtils.isEmpty(documentUrl) && !TextUtils.isEmpty(documentFilePathAndName)) {
            if (!CommonUtils.isConnected(mContext)) {
                onNetworkUnavailable()
                return
            }
            isDownloadingDocumentFromAws = true
            showProgressDialog()
            getDataManager().submitForm(
                documentUrl,
                documentFilePathAndName,
                mediaTypeOfDocument,
                object : ProgressCallback {
                    // Keeps the transfer id so that the close and retry buttons can cancel this
                    // transfer.
                    override fun onStart(id: Int) {
                        downloadingDocumentId = id
                    }

                    override fun onProgress(bytesDownloaded: Long, bytesTotal: Long) {
                        if (!isDownloadCanceledForInvalidFileSize) {
                            handleDownloadProgress(bytesDownloaded, bytesTotal)
                        }
                    }

                    override fun onComplete() {
                        Timber.i("$TAG: Download complete.")
                        isDownloadingDocumentFromAws = false
                        handleDownloadComplete()
                    }

                    override fun onCancel() {
                        Timber.i("$TAG: Download canceled.")
                        isDownloadingDocumentFromAws = false
                        if (!isDownloadCanceledForInvalidFileSize) {
                            dismissProgressDialog()
                        }
                    }

                    // The route flag stays set here, so the retry button shown by
                    // updateProgressDialogOnError restarts this same route.
                    override fun onError() {
                        Timber.i("$TAG: Error occurred while downloading.")
                        updateProgressDialogOnError()
                    }
                })
        } else {
            Timber.w(
                "$TAG: Failed to download the document from AWS server as the document URL is null or empty " +
                        "and / or the document file path and name is null or empty."
            )
        }
    }

    /**
     * Starts a PRDownloader download into documentFile's folder under documentFile's name. Unlike
     * the AWS route, it does not check documentFilePathAndName.
     */
    fun downloadDocumentFromNonAws() {
        if (!TextUtils.isEmpty(documentUrl)) {
            if (!CommonUtils.isConnected(mContext)) {
                onNetworkUnavailable()
                return
            }
            CommonUiUtils.initHttpClient()
            isDownloadingDocumentFromNonAws = true
            showProgressDialog()
            val dirPath = documentFile.parent
            val downloadRequestBuilder =
                PRDownloader.download(documentUrl, dirPath, documentFile.name).build()
            downloadRequestBuilder.setOnStartOrResumeListener(object : OnStartOrResumeListener {
                override fun onStartOrResume() {
                    // Sets the route flag again each time the request starts or resumes.
                    isDownloadingDocumentFromNonAws = true
                }
            })
            downloadRequestBuilder.setOnCancelListener(object : OnCancelListener {
                override fun onCancel() {
                    Timber.i("$TAG: Download canceled.")
                    isDownloadingDocumentFromNonAws = false
                    if (!isDownloadCanceledForInvalidFileSize) {
                        dismissProgressDialog()
                    }
                }
            })
            downloadRequestBuilder.setOnProgressListener(object : OnProgressListener {
                override fun onProgress(progress: Progress) {
                    if (!isDownloadCanceledForInvalidFileSize) {
                        handleDownloadProgress(progress.currentBytes, progress.totalBytes)
                    }
                }
            })
            // start() returns the id used later by PRDownloader.cancel. The in-progress flag is
            // set before the request is started, so a cancel pressed before the start callback
            // fires still cancels the download.
            downloadingDocumentId = downloadRequestBuilder.start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    Timber.i("$TAG: Download complete.")
                    isDownloadingDocumentFromNonAws = false
                    handleDownloadComplete()
                }

                // As on the AWS route, an error leaves the route flag set so that retry restarts
                // this route.
                override fun onError(error: DownloadError) {
                    Timber.i("$TAG: Error occurred while downloading.")
                    updateProgressDialogOnError()
                }
            })
        } else {
            Timber.w(
                "$TAG: Failed to download the document from non AWS server as the document URL is " +
                        "is null or empty and / or the document file is null."
            )
        }
    }

    /**
     * Completion path shared by both routes: it clears the id, closes the dialog and hands off to
     * saveDocumentToDatabase, which then opens or shares the file.
     */
    private fun handleDownloadComplete() {
        downloadingDocumentId = 0
        dismissProgressDialog()
        saveDocumentToDatabase()
    }

    /**
     * Multiplies before dividing, in Long, so small fractions are not truncated to 0. For example,
     * 512 of 2048 bytes gives 100*512/2048 = 25. A total of 0 is skipped, which avoids a division
     * by zero and leaves the dialog unchanged.
     */
    private fun handleDownloadProgress(bytesDownloaded: Long, bytesTotal: Long) {
        if (bytesTotal != 0L) {
            val percentDownloaded = (100 * bytesDownloaded / bytesTotal).toInt()
            updateProgressDialogOnProgress(percentDownloaded, bytesDownloaded, bytesTotal)
            Timber.i("$TAG: Download progress percent: $percentDownloaded")
            Timber.i("$TAG: Currently downloaded bytes: $bytesDownloaded")
            Timber.i("$TAG: Total bytes to download: $bytesTotal")
        }
    }

    /**
     * Resolves the key to a local file and acts only if the file exists. For media type -1 it
     * shares the file or shows the unsupported alert; otherwise it opens the viewer. A missing
     * file does nothing.
     */
    fun loadExistingMediaFile(key: String?) {
        documentFile = getDataManager().getMediaFile(key, mediaTypeOfDocument, false)
        if (documentFile.exists()) {
            if (mediaTypeOfDocument == -1) {
                Timber.d("$TAG: Document type: Default")
                if (!isDisableShare) {
                    CommonUtils.shareFile(mContext, documentFile)
                } else {
                    showAlertFileNotSupported()
                }
            } else {
                openDocumentInViewer()
            }
        }
    }

    /**
     * Chooses the viewer from documentType. dae, obj and stl go to ModelViewer3dActivity with the
     * absolute path, pdf goes to PdfViewerActivity with the storage key, and any other type ends
     * in the generic error dialog.
     */
    fun openDocumentInViewer() {
        if (!TextUtils.isEmpty(documentFile.absolutePath) && !TextUtils.isEmpty(documentName)) {
            val documentType = documentType
            var activityClassToOpen: Class<*>? = null
            var localDocumentFilePathAndName: String? = null
            when (documentType) {
                "dae", "obj", "stl" -> {
                    activityClassToOpen = ModelViewer3dActivity::class.java
                    localDocumentFilePathAndName = documentFile.absolutePath
                }

                "pdf" -> {
                    activityClassToOpen = PdfViewerActivity::class.java
                    localDocumentFilePathAndName = documentFilePathAndName
                }
            }
            // Both values must be set. For example, a pdf whose documentFilePathAndName is null
            // ends in the error dialog rather than starting the viewer.
            if (activityClassToOpen != null && localDocumentFilePathAndName != null) {
                val intent = Intent(mContext, activityClassToOpen)
                intent.putExtra("documentFilePathAndName", localDocumentFilePathAndName)
                intent.putExtra("documentName", documentName)
                intent.putExtra("disableShareFlag", isDisableShare)
                mContext.startActivity(intent)
            } else {
                Timber.w("$TAG: Failed to open the document as activityClassToOpen is null")
                showDialogForGenericError()
            }
        } else {
            Timber.w(
                "$TAG: Failed to open the document in viewer as the document file path and %s",
                "name is null or empty and / or the document name is null or empty."
            )
            showDialogForGenericError()
        }
    }

    /**
     * Restarts whichever route is still flagged after an error. It first cancels by id, which
     * closes the current dialog, and then starts a fresh download that shows a new one.
     */
    private fun retryDownloadingDocument() {
        if (isDownloadingDocumentFromNonAws) {
            cancelDownloadingDocumentFromNonAws()
            downloadDocumentFromNonAws()
        } else if (isDownloadingDocumentFromAws) {
            cancelDownloadingDocumentFromAws()
            downloadDocumentFromAws()
        }
    }

    /**
     * Builds and inserts the Media row on the data manager's executor, off the main thread. It
     * then switches back with runOnUiThread to open or share the file, using the same media-type
     * rule as loadExistingMediaFile.
     */
    private fun saveDocumentToDatabase() {
        if (documentFile != null && !TextUtils.isEmpty(documentUrl)) {
            getDataManager().executor.execute {
                val fileUri = Uri.fromFile(documentFile)
                val media = Media()
                media.setFilePathFromUri(fileUri)
                media.url = documentUrl
                media.isUploaded = 1
                media.mediaType = mediaTypeOfDocument
                media.orgId = getDataManager().currentOrgId
                media.loginId = getDataManager().host
                media.projectId = getDataManager().password
                media.processId = getDataManager().language
                media.instanceId = getDataManager().instanceId
                val date = Calendar.getInstance()
                // updatedAt holds the current time in epoch milliseconds, stored as a Double.
                media.updatedAt = date.timeInMillis.toDouble()
                getDataManager().insertMedia(media)
                mContext.runOnUiThread {
                    if (mediaTypeOfDocument == -1) {
                        Timber.d("$TAG: Document type: Default")
                        if (!isDisableShare) {
                            CommonUtils.shareFile(mContext, documentFile)
                        } else {
                            showAlertFileNotSupported()
                        }
                    } else {
                        openDocumentInViewer()
                    }
                }

                Timber.i("$TAG: Media inserted document:%s", media.url)
            }
        } else {
            Timber.w(
                "$TAG: Failed to save the document to the database as the document file is null and / or " +
                        "document URL is null or empty."
            )
        }
    }

    fun showAlertFileNotSupported() {
        AlertDialogManager.getInstance()
            .showAlert(mContext, "UNSUPPORTED_FILE_TYPE", null, null, 0)
    }

    private fun showDialogForGenericError() {
        // showing error dialog with proper message and title
        AlertDialogManager.getInstance()
            .showAlert(mContext, "GENERIC_ERROR", null, null, 0)
    }

    /**
     * Creates a new dialog on every call, wires its close button to cancelDownloadingDocument and
     * resets the bar to 0, so a retried download starts from an empty bar.
     */
    private fun showProgressDialog() {
        progressDialog = CommonUiUtils.showHorizontalLoadingDialog(mContext, false)

        // showing close button at start
        val closeImageButton = progressDialog.findViewById<ImageButton>(R.id.ibtn_close)
        closeImageButton.visibility = View.VISIBLE
        closeImageButton.setOnClickListener {
            if (CommonUtils.isClickAllowed()) {
                cancelDownloadingDocument()
            }
        }
        val titleTxt = progressDialog.findViewById<TextView>(R.id.tv_download)
        titleTxt.text = getDataManager().getLocalizedString2("loading")
        progressBar = progressDialog.findViewById(R.id.progressBar)
        progressBar.progress = 0
    }

    /**
     * Does nothing when the dialog is no longer showing, for example after the user closed it.
     * Otherwise it shows the retry button and swaps the title and status to the localized error
     * strings.
     */
    private fun updateProgressDialogOnError() {
        if (!progressDialog.isShowing) {
            return
        }
        val retryImageButton = progressDialog.findViewById<ImageButton>(R.id.ibtn_retry)
        retryImageButton.visibility = View.VISIBLE
        retryImageButton.setOnClickListener {
            if (CommonUtils.isClickAllowed()) {
                retryDownloadingDocument()
            }
        }
        val titleTxt = progressDialog.findViewById<TextView>(R.id.tv_download)
        titleTxt.text = getDataManager().getLocalizedString2("error")
        val progressTxt = progressDialog.findViewById<TextView>(R.id.tv_progress_status)
        progressTxt.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.text_color_white
            )
        )
        progressTxt.text = getDataManager().getLocalizedString2("documentDownloadErrorMessage")
    }

    /**
     * Uses the same error layout as updateProgressDialogOnError, but hides retry, sets a fixed
     * message that is not localized and does not check whether the dialog is showing.
     */
    private fun updateProgressDialogOnInvalidFileSize() {
        val retryImageButton = progressDialog.findViewById<ImageButton>(R.id.ibtn_retry)
        retryImageButton.visibility = View.GONE
        val titleTxt = progressDialog.findViewById<TextView>(R.id.tv_download)
        titleTxt.text = getDataManager().getLocalizedString2("error")
        val progressTxt = progressDialog.findViewById<TextView>(R.id.tv_progress_status)
        progressTxt.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.text_color_white
            )
        )
        progressTxt.text = TAG +
                ": Unable to download the document as its size is more than the allowed file size."
    }

    /**
     * Sets the bar to the percent and writes a status of the percent followed, in brackets, by the
     * downloaded and total sizes as formatted by TransferHelper.formatFileSize. It only logs when
     * the dialog is not showing.
     */
    private fun updateProgressDialogOnProgress(
        percentDownloaded: Int,
        bytesDownloaded: Long,
        bytesTotal: Long
    ) {
        if (progressDialog.isShowing) {
            progressBar.progress = percentDownloaded
            val progressStr = percentDownloaded.toString() + "% (" +
                    TransferHelper.formatFileSize(bytesDownloaded) + " of " +
                    TransferHelper.formatFileSize(bytesTotal) + ")"
            val message = progressDialog.findViewById<TextView>(R.id.tv_progress_status)
            message.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.text_color_grey
                )
            )
            message.text = progressStr
        } else {
            Timber.w("$TAG: in updateProgressDialogOnProgress() progressDialog is null or NOT showing")
        }
    }

    /**
     * Returns docType unchanged in every case, including null or empty, since both when branches
     * yield docType.
     */
    val documentType: String?
        get() {
            var documentType: String? = docType
            if (!TextUtils.isEmpty(documentType)) {
                documentType = when (documentType) {
                    "dae", "obj", "pdf", "stl" ->
                        docType
                    else -> docType
                }
            }
            return documentType
        }

    /**
     * Maps the type to the media code used for storage and lookup: dae 8, obj 6, pdf 5, stl 7, and
     * -1 for anything else, which the open paths treat as share-only.
     */
    val mediaTypeOfDocument: Int
        get() = when (documentType) {
            "dae" -> 8
            "obj" -> 6
            "pdf" -> 5
            "stl" -> 7
            "unknown" -> -1
            else -> -1
        }

    /**
     * Cancelling the job also cancels uiScope, so a lookup launched by openDocument does not
     * deliver its result after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        uiScopeJob.cancel()
    }

    /**
     * check exists in database or not when user opens the file
     * exists then open it of download it from respective sources
     */
    fun openDocument() {
        // Only extensions accepted by FileUtils.isAllowedExtension reach the database lookup; any
        // other extension gets the unsupported alert.
        if (!TextUtils.isEmpty(documentUrl)) {
            val extension = FileUtils().getFileExtension(documentUrl)
            if(!FileUtils().isAllowedExtension(extension)){
                showAlertFileNotSupported()
                return
            }
            uiScope.launch {
                // The lookup by URL runs on the IO dispatcher, and its result is posted to the
                // main thread, where documentFile, the dialog and activities are used.
                withContext(Dispatchers.IO) {
                    val media = AppDataManager.getInstance().getByUrl(documentUrl)
                    mContext.runOnUiThread {
                        if (media != null && media.filePath != null) {
                            // Keeps the last three path segments as the key, so
                            // /data/files/a/b/c.pdf gives a/b/c.pdf. The stored path must
                            // therefore have at least three segments.
                            val strArray = media.filePath.split("/").toTypedArray()
                            val fixedSizeLastIndex = strArray.size
                            val key = strArray[fixedSizeLastIndex - 3] + "/" + strArray[fixedSizeLastIndex - 2] + "/" + strArray[fixedSizeLastIndex - 1]
                            documentFilePathAndName = key
                            loadExistingMediaFile(key)
                        } else {
                            // get media file and load it if not downloaded
                            documentFilePathAndName = MediaUtils.buildKeyForUrl(
                                documentUrl,
                                isDynamic,
                                getDataManager().password, getDataManager().instanceId,
                                valueKey, mediaTypeOfDocument
                            )
                            // The local target comes from the new key and media type before either
                            // route starts, because the PRDownloader route writes to it and
                            // saveDocumentToDatabase records it.
                            documentFile =
                                getDataManager().getMediaFile(documentFilePathAndName, mediaTypeOfDocument, false)
                            isDownloadCanceledForInvalidFileSize = false
                            // The transfer-helper route is taken only when the URL is an Amazon
                            // URL whose bucket name equals the value returned by
                            // AppDataManager.getBucketName. Every other URL, including Amazon URLs for other
                            // buckets, goes through PRDownloader.
                            if (MediaUtils.isAmazonUrl(documentUrl) &&
                                MediaUtils.getBucketName(documentUrl) ==
                                AppDataManager.getInstance().getBucketName(mContext)
                            ) {
                                downloadDocumentFromAws()
                            } else {
                                // use third-party library to download from the non-AWS servers
                                downloadDocumentFromNonAws()
                            }
                        }
                    }
                }
            }
        } else {
            Timber.w("$TAG: Failed to open the document as the corresponding URL is empty.")
        }
    }
}
