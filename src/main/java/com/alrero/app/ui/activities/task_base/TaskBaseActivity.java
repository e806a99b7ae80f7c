/*
 * Base screen for task pages: it passes page, button, media, submit and navigation calls to a
 * TaskBasePresenter, and it implements the TaskItemView callbacks that the presenter drives.
 * onCreate builds and attaches the presenter, so almost every other method depends on onCreate
 * having run first. Results from the camera, gallery, preview, scanner, crop and KMZ viewer arrive
 * through onActivityResult. That method works out target files from the page fragment's stored
 * path names and hands the resulting URIs back to the fragment. Three local broadcast receivers
 * have different lifetimes: the KMZ one lives from create to destroy, the page-refresh one from
 * resume to pause, and the media-upload one from showUploadingState until its first broadcast.
 */
package com.alrero.app.ui.activities.task_base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.yalantis.ucrop.UCrop;
import com.alrero.app.ui.activities.kmz_viewer.KmzViewerActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.activities.uploaded_media_preview.UploadedMediaPreviewActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;
import com.alrero.app.utils.LocationListener;
import com.alrero.isac_platform_sdk.data.models.InstanceStateModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderLeftButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderRightButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzViewerModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;

import app.analytics.NavigationKt;
import app.callback.DataSender;
import app.component.model.PageFragment;
import app.data.manager2.AppDataManager;
import app.task.TaskBasePresenter;
import app.task.TaskCountViewModel;
import app.task.TaskItemView;
import app.task.TaskView;
import app.ui.alert.AlertDialogManager;
import app.util.ErrorReporter;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;
import app.util2.TransferHelper;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBaseActivity extends BaseActivity implements TaskItemView {

    /**
     * Fragment that shows the current page; most delegating methods below do nothing while it is
     * null, so calls made before setPageView take no effect.
     */
    public PageFragment pageView;
    /**
     * Returned to the presenter through getFormData; it is only replaced by setPageData.
     */
    public Map<String, Object> pageData;
    public WorkflowModel workflowModel;
    public TaskView<TaskItemView> presenter;
    public ActionOnClickOfButtonModel actionOnClickButton;
    public PageHeaderRightButtonModel rightHeaderButton;
    public PageHeaderLeftButtonModel leftHeaderButton;
    public PageHeaderChatButtonModel chatHeaderButton;
    /**
     * Chooses the back behaviour: when true, onBackPressed walks the presenter's page stack; when
     * false, the platform default runs.
     */
    public boolean pageStackEnabled;
    public BroadcastReceiver pageRefreshReceiver;
    public IntentFilter pageRefreshFilter;
    public LocationListener locationListener;
    public IntentFilter mediaUploadFilter;
    public BroadcastReceiver mediaUploadReceiver;
    /**
     * Keeps the isAutoSync flag of the last requestSubmit call so the media-upload receiver can
     * resume a submit with that same flag after an upload completes.
     */
    public boolean submitAlertPending;
    /**
     * Last project count delivered by the observer in observeReferenceData, converted to an int.
     */
    public int refDataVersion;
    /**
     * Set by the process-count observer and read again in onConnectivityStateChanged, so the
     * update state is shown again whenever connectivity flips.
     */
    public boolean isTaskUpdatePending;

    /**
     * Registered in onCreate for the "kmzOnePointSubmitSuccessful" action and removed in
     * onDestroy. A missing extra counts as false, and only a true value saves and reloads the
     * page.
     */
    public BroadcastReceiver kmzPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isKmzPointSubmitted = intent.getBooleanExtra("isKmzPointSubmitted", false);
            Timber.d("%s: received broadcast for kmz point, isPointSubmitted: " + isKmzPointSubmitted, "TaskBaseActivity");
            if (isKmzPointSubmitted) {
                refreshPageWithCallback(true, false, null);
            }

        }
    };

    /**
     * Empty here; string resources arriving from the presenter trigger nothing in this class.
     */
    @Override
    public void onStringResourcesFetched() {

    }

    /**
     * The maximum progress bar value from resources.
     */
    @Override
    public int getMaxProgress() {
        return getResources().getInteger(com.alrero.app.R.integer.max_value_progress_bar);
    }


    public PageHeaderChatButtonModel getChatHeaderButton() {
        return chatHeaderButton;
    }

    public PageHeaderRightButtonModel getRightHeaderButton() {
        return rightHeaderButton;
    }

    public PageHeaderLeftButtonModel getLeftHeaderButton() {
        return leftHeaderButton;
    }


    public boolean isPageStackEnabled() {
        return pageStackEnabled;
    }

    @Override
    public void setPageStackEnabled(boolean enabled) {
        pageStackEnabled = enabled;
    }

    /**
     * Does nothing when the presenter has no process id. Both counts are keyed by the process id.
     * The process count feeds handleTaskUpdatePending and the project count feeds
     * handleRefDataVersion, and both observers are bound to this activity's lifecycle.
     */
    public void observeReferenceData() {
        if(!TextUtils.isEmpty(presenter.getProcessId())) {
            TaskCountViewModel taskCountViewModel = ViewModelProviders.of(this).get(TaskCountViewModel.class);
            taskCountViewModel.countTasksByProcess(presenter.getProcessId()).observe(this, value -> handleTaskUpdatePending(value));
            taskCountViewModel.countTasksByProject(presenter.getProcessId()).observe(this, value -> handleRefDataVersion(value));
        }
    }

    /**
     * A null emission is ignored, so the previous version number stays in place.
     */
    public final void handleRefDataVersion(Object value) {
        if(value != null) {
            refDataVersion = ConversionUtils.toInt(value);
            Timber.d("%s : Reference data : refDataVersion : %d", "TaskBaseActivity", refDataVersion);
        }
    }

    /**
     * A null emission leaves the flag unchanged. A true value shows the update state at once, with
     * position 0 when the network is connected and 2 when it is not. A false value only clears the
     * flag and does not call showTaskUpdateState.
     */
    public final void handleTaskUpdatePending(Object value) {
        if (value != null) {
            isTaskUpdatePending = ConversionUtils.toBoolean(value);
            Timber.d("%s : Reference data : isTaskUpdatePending : %b", "TaskBaseActivity", isTaskUpdatePending);
            if(isTaskUpdatePending) {
                if(CommonUtils.isNetworkConnected()) {
                    showTaskUpdateState(true, 0);
                } else {
                    showTaskUpdateState(true, 2);
                }
            }

        }
    }

    /**
     * Auto sync is switched off before the reference-data observers are attached.
     */
    public void resetAndObserve() {
        setAutoSyncEnabled(false);
        observeReferenceData();
    }

    public void resetPresenter() {
        presenter.reset();
    }

    /** The page state is emptied, ready for a new instance. */
    public void clearPageState() {
        presenter.resetInstanceState();
    }

    /**
     * True only when a right header button exists and its action equals "openDropdown" ignoring
     * case, so "OPENDROPDOWN" matches. A null or empty action gives false without calling
     * equalsIgnoreCase.
     */
    public boolean isDropdownButton() {
        return rightHeaderButton != null && !TextUtils.isEmpty(rightHeaderButton.getButtonAction()) && rightHeaderButton.getButtonAction().equalsIgnoreCase("openDropdown");
    }

    @Override
    public Map<String, Object> getFormData() {
        return pageData;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Locks the screen through NavigationKt while a refresh is in progress and unlocks it when
        // refresh is false.
        NavigationKt.setLocked(this, refresh);
    }

    /**
     * This and the three hooks below are no-ops in this class; the presenter's page, empty, title
     * and success calls have no visible effect unless a subclass overrides them.
     */
    @Override
    public void showPage(PageModel pageModel) {
    }

    @Override
    public void showEmpty() {
    }


    @Override
    public void showTitle(String title) {
    }

    @Override
    public void showSuccessMessage(String message) {
    }


    /**
     * Only logs the index; the progress display belongs to subclasses.
     */
    @Override
    public void updateProgress(int index) {
        Timber.v("%s: updateProgress() in base progressValue %d", "TaskBaseActivity", index);
    }

    /**
     * Passes isBusy straight to refreshComponents; the page-refresh receiver calls this with true.
     */
    @Override
    public void setBusy(boolean isBusy) {
        if (pageView != null) {
            pageView.refreshComponents(isBusy);
        }
    }

    /**
     * Informs the base class first and drops any loading indicator when offline. While an update
     * is pending, it re-shows the state with the same mapping as handleTaskUpdatePending: 0 when
     * connected, 2 when not.
     */
    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
        if (!isConnected) {
            dismissLoading();
        }
        if (isTaskUpdatePending) {
            if (isConnected) {
                showTaskUpdateState(true, 0);
            } else {
                showTaskUpdateState(true, 2);
            }
        }
    }


    public void setPageView(PageFragment pageView) {
        this.pageView = pageView;
    }

    /**
     * Every result code goes through one try block, and only a NullPointerException is caught and
     * reported; any other exception propagates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //initialise values with null
        File photoFile = null;
        // The four files are resolved before the switch so every case uses the same targets. The
        // photo path gives a media file plus a cache copy, and the video path gives a thumbnail
        // file plus a temp copy; each stays null when the fragment or path is missing.
        Uri uriOfPhotoFile = null;
        File videoFile = null;
        Uri uriOfVideoFile = null;
        File cacheFile = null;
        Uri uriOfCacheFile = null;
        File tempFile = null;
        Uri uriOfTempFile = null;

        try {
            //initialize values
            if (pageView != null && pageView.getPhotoFilePathAndName() != null) {
                photoFile = presenter.getMediaFile(pageView.getPhotoFilePathAndName());
                uriOfPhotoFile = Uri.fromFile(photoFile);
                cacheFile = presenter.getCacheFile(pageView.getPhotoFilePathAndName());
                uriOfCacheFile = Uri.fromFile(cacheFile);
            }
            if (pageView != null && pageView.getVideoFilePathAndName() != null) {
                videoFile = presenter.getThumbnailFile(pageView.getVideoFilePathAndName());
                uriOfVideoFile = Uri.fromFile(videoFile);
                tempFile = presenter.getTempFile(pageView.getVideoFilePathAndName());
                uriOfTempFile = Uri.fromFile(tempFile);
            }

            // Gallery picks take two rounds. Request 8 copies the picked content into cacheFile
            // and opens the preview with request 10, passing the cache URI as input and photoFile
            // as output. Request 10 then deletes the cache copy and applies photoFile. Video
            // follows the same pattern with 9, 11, tempFile and videoFile.
            switch (requestCode) {
                case 6: // photo captured
                    // The camera writes into photoFile, so the exists and isFile checks confirm
                    // that a real file is on disk before its URI goes to the fragment and the
                    // gallery is opened.
                    if (resultCode == RESULT_OK && pageView != null && photoFile != null && photoFile.exists() && photoFile.isFile() && uriOfPhotoFile != null) {
                        //setting photo Uri in component View
                        pageView.applyPhotoUri(uriOfPhotoFile);
                        NavigationKt.openGallery(this);
                    }
                    break;
                case 8: // photo picked from gallery
                    if (resultCode == RESULT_OK && data != null && cacheFile != null && uriOfCacheFile != null && photoFile != null) {
                        // The picked content is copied into the cache file first, because the
                        // preview receives that copy, not the original URI.
                        MediaUtils.copyMedia(this, data.getData(), cacheFile);
                        Intent uploadMediaPreviewActivityIntent = new Intent(this, UploadedMediaPreviewActivity.class);
                        uploadMediaPreviewActivityIntent.putExtra("uploadedMediaUri", uriOfCacheFile);
                        uploadMediaPreviewActivityIntent.putExtra("output", photoFile);
                        uploadMediaPreviewActivityIntent.putExtra("isAnnotationAllowed", pageView.isAnnotationAllowed());
                        // The preview's outcome comes back as request 10 below.
                        startActivityForResult(uploadMediaPreviewActivityIntent, 10);
                    }
                    break;
                case 10: // photo preview closed
                    //Deleting intermediate photo file from cache directory
                    if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
                        // The cache copy is deleted before the result code is checked, so it is
                        // removed even when the preview was cancelled.
                        cacheFile.delete();
                    }
                    if (resultCode == RESULT_OK && pageView != null && photoFile != null && photoFile.exists() && photoFile.isFile() && uriOfPhotoFile != null ){
                        //setting photo Uri in component View
                        pageView.applyPhotoUri(uriOfPhotoFile);
                        NavigationKt.openGallery(this);
                    }
                    break;
                case 7: // video captured
                    if (resultCode == RESULT_OK && pageView != null && videoFile != null && videoFile.exists() && videoFile.isFile() && uriOfVideoFile != null) {
                        //setting video Uri in component View
                        pageView.applyVideoUri(uriOfVideoFile);
                    }
                    break;
                case 9: // video picked from gallery
                    if (resultCode == RESULT_OK && data != null && tempFile != null && uriOfTempFile != null && videoFile != null) {
                        // The picked video is copied into tempFile, and the preview is flagged as
                        // video and told to write into videoFile.
                        MediaUtils.copyMedia(this, data.getData(), tempFile);
                        Intent uploadMediaPreviewActivityIntent = new Intent(this, UploadedMediaPreviewActivity.class);
                        uploadMediaPreviewActivityIntent.putExtra("uploadedMediaUri", uriOfTempFile);
                        uploadMediaPreviewActivityIntent.putExtra("output", videoFile);
                        uploadMediaPreviewActivityIntent.putExtra("isVideoUploaded", true);
                        startActivityForResult(uploadMediaPreviewActivityIntent, 11);
                    }
                    break;
                case 11: // video preview closed
                    //Deleting intermediate video file from cache directory
                    if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                        // The temp copy is deleted whatever the result, mirroring the photo
                        // preview branch.
                        tempFile.delete();
                    }
                    if(resultCode == RESULT_OK && pageView != null && videoFile != null && videoFile.exists() && videoFile.isFile() && uriOfVideoFile != null) {
                        //setting video Uri in component View
                        pageView.applyVideoUri(uriOfVideoFile);
                    }
                    break;
                // With no result data the scan is only logged. When data is present but has no
                // "CODE" extra, or no fragment is attached, a localized SCAN_ERROR alert is shown
                // and its callback ignores the response.
                case IntentIntegrator.REQUEST_CODE: // barcode scanner result
                    if (data != null) {
                        String barcode_result = data.getStringExtra("CODE");
                        if (pageView != null && barcode_result != null) {
                            pageView.applyQRResult(barcode_result);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("ERROR_TITLE", AppDataManager.getInstance().getLocalizedString2("scanError"));
                            bundle.putString("ERROR_MESSAGE", AppDataManager.getInstance().getLocalizedString2("scanErrorMsg"));
                            AlertDialogManager.getInstance().showAlert(this, "SCAN_ERROR", bundle, new DataSender() {
                                @Override
                                public void sendData(Map<String, Object> map) {
                                    return;
                                }
                            }, 0);
                            Timber.e("%s: barcode_result is null in onActivityResult() REQUEST_CODE_TO_GET_BARCODE_FROM_LIB", "TaskBaseActivity");
                        }
                    } else {
                        Timber.e("%s: data is null in onActivityResult() REQUEST_CODE_TO_GET_BARCODE_FROM_LIB", "TaskBaseActivity");
                    }
                    break;
                // The returned "workflowInstance" extra is cast to TaskModel and opened through
                // loadTaskData, which passes it to presenter.openTask.
                case 1406: // task workflow changed
                    if(resultCode == RESULT_OK && data != null) {
                        TaskModel taskModel = (TaskModel) data.getSerializableExtra("workflowInstance");
                        loadTaskData(taskModel);
                    }
                    break;

                // UCrop.getOutput reads the cropped image URI from the result data. The result
                // code is not checked here, so any returned data reaches the fragment.
                case UCrop.REQUEST_CROP: // cropped photo
                    if(data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                        if (pageView != null) pageView.applyPhotoUri(resultUri);
                    } else {
                        return;
                    }
                    break;

                // Request 14 comes from openKmzViewer. A successful one-point submit saves and
                // reloads the page the same way kmzPointReceiver does.
                case 14: // KMZ viewer closed
                    if(resultCode == RESULT_OK && data.hasExtra("kmzOnePointSubmitSuccessful") && data.getBooleanExtra("kmzOnePointSubmitSuccessful", false)) {
                        refreshPageWithCallback(true, false, null);
                    }
                    break;
                // Requests 1 and 2 take the URI straight from the result data, not from the files
                // resolved above; each log message names the preview request it covers.
                case 1:
                    if (resultCode == RESULT_OK) {
                        if (pageView != null && data != null) {
                            pageView.applyPhotoUri(data.getData());
                        } else {
                            Timber.e("%s: Unable to set Photo Uri because either data or data.getData() returns null in case of REQUEST_CODE_TO_PREVIEW_PHOTO", "TaskBaseActivity");
                        }
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        if (pageView != null && data != null) {
                            pageView.applyVideoUri(data.getData());
                        } else {
                            Timber.e("%s Unable to set Video Uri because either data or data.getData() returns null in case of REQUEST_CODE_TO_PREVIEW_VIDEO", "TaskBaseActivity");
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (NullPointerException ex) {
            // Reports the exception and returns without rethrowing, so the rest of the result is
            // skipped.
            new ErrorReporter("TaskBaseActivity", "APP_EXCEPTION", "Error occurred while handling activity result.", ex).handle();
        }
    }

    @Override
    public void onBackPressed() {
        // The instance state is read before the branch, so the presenter must exist even when the
        // page stack is disabled.
        InstanceStateModel instanceState = presenter.getInstanceState();
        if (isPageStackEnabled()) {
            // go back to the previous page on the page stack
            if (instanceState.getPageStack().size() > 0 && instanceState.getPageStack().size() - 2 > -1) {
                instanceState.setCurrentPage((String) instanceState.getPageStack().get(instanceState.getPageStack().size() - 2));
                Timber.d("%s: Opening page %s from TaskBaseActivity - onBackPressed", "TaskBaseActivity", instanceState.getCurrentPage());
                // The static flag is set before openPage, the same way renderSubPage does it.
                TaskBasePresenter.openPageFlag = true;
                presenter.openPage(instanceState.getCurrentPage(), false);
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Called by submitPageData for TaskActivity instances before a multi-component screen opens.
     */
    public void saveInstanceStateModel() {
        presenter.storeInstanceState();
    }

    @Override
    public void showButtonAction(ActionOnClickOfButtonModel actionOnClickOfButtonModel) {
        // Only stores the action; nothing runs until a caller reads it back through
        // getActionOnClickButton.
        this.actionOnClickButton = actionOnClickOfButtonModel;

    }

    public ActionOnClickOfButtonModel getActionOnClickButton() {
        return actionOnClickButton;
    }

    public void handleButtonAction(ActionOnClickOfButtonModel actionOnClickOfButtonModel, String actionModelId, int version) {
        presenter.handleButtonClick(actionOnClickOfButtonModel, actionModelId, version);
    }



    /**
     * Only records the instance id on the presenter; no page is opened here.
     */
    public void navigateToPage(String instanceId) {
        presenter.setInstanceId(instanceId);
    }

    public void startNewWorkflow(String processId, String mainTitle, String subTitle, String plannedStartTime, String estimatedDurationInHours, boolean isCancelable) {
        presenter.startNewWorkflow(processId, mainTitle, subTitle, plannedStartTime, estimatedDurationInHours, isCancelable);
    }

    /**
     * Delegates to presenter.showDraft with the GPS string and the refresh flag.
     */
    public void updateLocalPage(String currentGPSLocation, boolean refreshComponent) {
        presenter.showDraft(currentGPSLocation, refreshComponent);
    }


    public void updateProgressValue(int progressValue) {
        // Fetches reference data again for the presenter's current process id, using the given
        // progress value.
        presenter.fetchReferenceData(presenter.getProcessId(), progressValue);
    }

    public void startWorkflowWithDefaults(String processId, boolean skipStartPage, boolean isRollCall) {
        presenter.startWorkflowWithDefaults(processId, skipStartPage, isRollCall);
    }

    public void saveLocationValue(String id, boolean forceSet, double doubleValue, String componentType, String label, boolean fromSelectItemsActivity) {
        // Passes every argument unchanged to presenter.openSlaPage.
        presenter.openSlaPage(id, forceSet, doubleValue, componentType, label, fromSelectItemsActivity);
    }

    public void displayMessage(String message) {
        presenter.showMessage(message);

    }

    public void displayAlert(String message) {
        // The message goes to presenter.setRemark; no dialog is shown here.
        presenter.setRemark(message);
    }

    public void setPageData(Map<String, Object> formData) {
        this.pageData = formData;
    }

    public void setChatHeaderButton(PageHeaderChatButtonModel optionsMenuDataModel) {
        this.chatHeaderButton = optionsMenuDataModel;
    }

    public void setLeftHeaderButton(PageHeaderLeftButtonModel pageHeaderLeftButtonModel) {
        this.leftHeaderButton = pageHeaderLeftButtonModel;
    }

    public void setRightHeaderButton(PageHeaderRightButtonModel rightHeaderButton) {
        this.rightHeaderButton = rightHeaderButton;
    }


    public void handleMediaSelection(Uri absolutePathOfImageFile, String taskInstanceId, int index) {
        // Looks up the stored item value for the instance id and index, then uploads the URI
        // together with that value and the index.
        presenter.uploadMedia(absolutePathOfImageFile, presenter.getItemValue(taskInstanceId,index), index);
    }

    public Location getCurrentLocation() {
        // Always returns a non-null Location with provider "zLocation". When either saved string
        // is empty, both coordinates keep the Location defaults.
        Location location = new Location("zLocation");
        try {
            // If the latitude parses but the longitude does not (say "12.5" and "x"), the latitude
            // is already set when the error is reported. The method then returns a location at
            // 12.5, 0.
            if (!TextUtils.isEmpty(presenter.getSavedLatitude()) && !TextUtils.isEmpty(presenter.getSavedLongitude())) {
                location.setLatitude(Double.parseDouble(presenter.getSavedLatitude()));
                location.setLongitude(Double.parseDouble(presenter.getSavedLongitude()));
            }
        } catch (Exception ex) {
            new ErrorReporter("TaskBaseActivity", "APP_EXCEPTION", "Error while updating location from shared preferences", ex).handle();
        }
        return location;
    }




    public void loadTaskData(TaskListData task) {
        presenter.openTask(task);
    }

    /**
     * The auto-sync flag is stored before validation, so a submit that fails validation still
     * updates submitAlertPending. The submit goes ahead only when a fragment is attached and its
     * components validate.
     */
    public void requestSubmit(AlertInfoModel submitAlertInfoModel, boolean isAutoSync, boolean isPeriodicSync) {
        submitAlertPending = isAutoSync;
        if(pageView != null && pageView.validateComponents()) {
            submitWithAlert(submitAlertInfoModel, isAutoSync, isPeriodicSync);
        }
    }

    public void submitWithAlert(AlertInfoModel submitAlertInfoModel, boolean isAutoSync, boolean isPeriodicSync) {
        // A confirmation dialog is shown only for an alert model that CommonUtils accepts as
        // having a positive button. Otherwise the workflow instance resumes at once; the
        // media-upload receiver relies on this by passing null.
        if (CommonUtils.isValidAlertWithPositiveButton(submitAlertInfoModel)) {
            showSubmitConfirmation(submitAlertInfoModel, isAutoSync, isPeriodicSync);
        } else {
            presenter.resumeWorkflowInstance(isAutoSync, isPeriodicSync);
        }
    }

    public final void showSubmitConfirmation(AlertInfoModel submitAlertInfoModel, boolean isAutoSync, boolean isPeriodicSync) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("SUBMIT_ALERT_INFO", submitAlertInfoModel);
        // The alert's response map is sent to onSubmitConfirmed together with the original sync
        // flags.
        AlertDialogManager.getInstance().showAlert(this, "SUBMIT_CONFIRMATION", bundle, map -> {
            onSubmitConfirmed(isAutoSync, isPeriodicSync, map);
        }, 0);
    }

    private void onSubmitConfirmed(boolean isAutoSync, boolean isPeriodicSync, Map<String, Object> response) {
        // Resumes only when the key is present and true; a missing key or a false value ends the
        // dialog without submitting.
        if(response.containsKey("IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG") && (boolean) response.get("IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG")){
            presenter.resumeWorkflowInstance(isAutoSync, isPeriodicSync);
        }
    }

    public final void unregisterMediaUploadReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mediaUploadReceiver);
    }


    /**
     * The upload-complete receiver is registered here, not in onResume, and it unregisters itself
     * on the first broadcast it gets.
     */
    @Override
    public void showUploadingState() {
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mediaUploadReceiver, mediaUploadFilter);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is told about the change before the framework handles the new
        // configuration.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built and attached first, because the receivers and lifecycle methods
        // below all call into it.
        presenter = new TaskBasePresenter<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        TransferHelper.getTransferUtility(this);
        locationListener = new LocationListener();

        // The media-upload and page-refresh receivers are only created here; they are registered
        // later, in showUploadingState and onResume.
        createMediaUploadReceiver();
        mediaUploadFilter = new IntentFilter();
        mediaUploadFilter.addAction("app.alrero.intent.action.INTENT_ACTION_MEDIA_UPLOAD_COMPLETE");


        IntentFilter kmzPointFilter = new IntentFilter();
        kmzPointFilter.addAction("kmzOnePointSubmitSuccessful");
        // Only the KMZ receiver is registered immediately, and it stays registered until
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(kmzPointReceiver, kmzPointFilter);

        createPageRefreshReceiver();
        pageRefreshFilter = new IntentFilter();
        pageRefreshFilter.addAction("app.alrero.intent.action.INTENT_ACTION_PAGE_REFRESH");

    }



    /**
     * On an upload-complete broadcast, the receiver unregisters itself and dismisses loading. If
     * the presenter is still submitting, it resumes without a confirmation dialog, using the
     * stored auto-sync flag and false for periodic sync.
     */
    public final void createMediaUploadReceiver() {
        mediaUploadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unregisterMediaUploadReceiver();
                dismissLoading();
                if (presenter.isSubmitting()) {
                    submitWithAlert(null, submitAlertPending, false);
                }
            }
        };
    }

    /**
     * A refresh broadcast only calls setBusy(true), which makes the fragment run
     * refreshComponents(true).
     */
    public final void createPageRefreshReceiver() {
        pageRefreshReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
             Timber.d("%s : Reference data : Broadcast to refresh page received ", "TaskBaseActivity");
             setBusy(true);
         }
     };
    }

    @Override
    public void onDestroy() {
        // Removes the KMZ and media-upload receivers; the page-refresh receiver was already
        // removed in onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(kmzPointReceiver);
        unregisterMediaUploadReceiver();
        if (presenter != null) {
            presenter.onDetach();
        }
        presenter.setResumed(false);
        // References are cleared after detaching, so any later delegating call on this activity
        // would find no presenter.
        presenter = null;
        workflowModel = null;
        pageView = null;
        rightHeaderButton = null;
        locationListener = null;
        mediaUploadReceiver = null;
        mediaUploadFilter = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the refresh receiver and location updates are active only while
        // the screen is in the foreground.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(pageRefreshReceiver);
        locationListener.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(pageRefreshReceiver, pageRefreshFilter);

        // When offline with a loaded workflow that disallows offline use, finish() is requested.
        // The rest of the method still runs, because finish does not return early.
        if (!CommonUtils.isNetworkConnected()) {
            //if we are offline, a workflow that doesn't allow offline use can't stay open
            if ((workflowModel != null) && !workflowModel.isOfflineAllowed()) {
                finish();
            }
        }
        presenter.setResumed(true);
        setAutoSyncEnabled(false);

        // start location monitoring till we are on the task screen
        locationListener.start(this);

    }



    /**
     * Saves the instance with neither reload nor force and no callback.
     */
    public void refreshPage() {
        refreshPageWithCallback(false, false, null);
    }

    /**
     * A component's refresh redraws the page's fields from the data context (values too when
     * refreshCompValues is set); saving stays with the page's own buttons.
     */
    public void refreshPage(boolean refreshCompValues) {
        if (pageView != null) pageView.refreshComponents(refreshCompValues);
    }

    /**
     * Every save-and-reload path in this class passes "same" as the second argument to
     * presenter.saveInstance; the KMZ paths pass shouldReload true.
     */
    public void refreshPageWithCallback(boolean shouldReload, boolean isForce, DataSender callback){
        presenter.saveInstance(shouldReload, "same", isForce, callback);
    }

    /**
     * This method and the hooks below have empty bodies here.
     */
    @Override
    public void showTaskUpdateState(boolean isSelected, int position) {
    }

    public void onLoadingChanged(boolean isNewTaskActivity) {
    }

    public void onMediaUriSelected(Uri imageUri, String taskFormDefLocalId, int componentIndex) {
    }

    @Override
    public void applyUrlValue(String taskFormDefLocalId,int index) {
        // Forwards to the fragment only when one is attached.
        if(pageView!= null) {
            pageView.applyUrlValue(taskFormDefLocalId,index);
        }
    }

    public void onPageLoadFailed(String taskFormDefLocalId) {
    }

    public void onFieldUpdated(String taskFormDefLocalId) {
    }


    /**
     * This method and the two open methods below do nothing without a fragment; openSubPage logs
     * that case instead.
     */
    public void openDropdownSearch(ArrayList<String> dropdownSearchData, String componentId) {
        if (pageView != null) pageView.startDropdownSearchActivity(dropdownSearchData, componentId);
    }

    public void openMapMarker(Intent mapMarkerActivityIntent, String id) {
        if(pageView != null) pageView.startMapMarkerActivity(mapMarkerActivityIntent, id);
    }


    public void openMarkerMove(final Intent markerMoveActivityIntent, String id) {
        if(pageView != null) pageView.startMarkerMoveActivity(markerMoveActivityIntent, id);
    }

    public void openSubPage(String entityPageDefName, String columnNames, String reqType, String updateKeys, boolean isRequest) {
        if (pageView != null) {
            pageView.startSubPageDefActivity(entityPageDefName, columnNames, reqType, updateKeys, isRequest);
        } else {
            Timber.e("%s: currentPage is null, can't call startSubPageDefActivity()", "TaskBaseActivity");
        }
    }

    public void setComponentList(String componentId, List<Map<String, Object>> items) {
        presenter.updateDataContextList(componentId, items);
    }

    public void openSelectDataGrid(String title, String id, List<SelectItemColumnModel> dataList, String valueProperty, int selectedIndex, String bindToInstance, boolean multiSelect, boolean searchBar, boolean isDropdown, String searchPlaceholder, AlertInfoModel validateAlertInfoModel, boolean saveOnClick) {
        // The fragment is read once into a final local so the null check and the call use the same
        // instance.
        final PageFragment pageFragment = pageView;
        if (pageFragment != null)
            pageFragment.startSelectDataGridItemActivity(title, id, dataList, valueProperty, selectedIndex, bindToInstance, multiSelect, searchBar, isDropdown, searchPlaceholder, validateAlertInfoModel, saveOnClick);
    }

    public void openSubPageWithItems(String pageTitle, String pageLocalId, int selectionId, List<SelectItemColumnModel> dataList, String valueProperty, String bindToInstance, boolean multiSelect, boolean searchBar, boolean isDropdown, String placeHolder, AlertInfoModel validateAlertInfoModel, boolean saveOnClick) {
        if (pageView != null) pageView.startSubPageDefActivity(pageTitle, pageLocalId, selectionId, dataList, valueProperty, bindToInstance, multiSelect, searchBar, isDropdown, placeHolder, validateAlertInfoModel, saveOnClick);
    }

    public void submitPageData(HashMap<String, Object> pageData, String localId, final HashMap<String, Object> componentMapToResetOnSubmit, boolean isAutoSaveComponent, boolean isComposable) {

        // Without a fragment nothing is saved or opened. The instance state is stored only for
        // TaskActivity, before the multi-component screen starts.
        if (pageView ==null) return;
        if(this instanceof TaskActivity) {
            saveInstanceStateModel();
        }
        pageView.startMultiComponentActivity(pageData, localId, componentMapToResetOnSubmit, isAutoSaveComponent, isComposable);

    }

    public InstanceStateModel getInstanceState() {
        return presenter.getInstanceState();
    }

    public void openKmzViewer(final String importLocation, final KmzViewerModel kmzViewerModel, boolean isAutoSave) {
        Intent kmzViewerIntent = new Intent(this, KmzViewerActivity.class);
        kmzViewerIntent.putExtra("componentValueKey", importLocation);
        kmzViewerIntent.putExtra("kmzViewerModel", kmzViewerModel);
        kmzViewerIntent.putExtra("isAutoSave", isAutoSave);
        // The result comes back as request 14, which onActivityResult handles.
        startActivityForResult(kmzViewerIntent, 14);
    }

    public void resetPageState() {
        presenter.clearCurrentInstanceState();
    }

    public void clearCache() {
        presenter.clearCache();
    }

    public void setWorkflow(WorkflowModel workflow) {
        // Only forwards the workflow to presenter.saveOfflineWorkflow; workflowModel, which
        // onResume checks, is not assigned here.
        presenter.saveOfflineWorkflow(workflow);
    }

    public void setComponentValue(Object value, String componentId, int index, String componentType) {
        // The value, component id, index and type go to presenter.runJsUpdate.
        presenter.runJsUpdate(value, componentId, index, componentType);
    }

    public void handleSubmitResult(boolean success, Object result) {
        // The submit outcome and its result go to presenter.runMultiActions.
        presenter.runMultiActions(success, result);
    }

    public void updateState(boolean state) {
        // Delegates to presenter.navigateBackWorkflowInstance with the given state.
        presenter.navigateBackWorkflowInstance(state);
    }

    public void updateFormData(boolean refresh, @NonNull Map<String, Object> formData) {
        // Delegates to presenter.navigateBackWithSlaLog with the refresh flag and the form data.
        presenter.navigateBackWithSlaLog(refresh, formData);
    }

    public void renderSubPage(String pageId, boolean isSubPage) {
        Timber.d("%s: Opening sub page %s from TaskBaseActivity - renderSubPage", "TaskBaseActivity", pageId);
        // Sets the static open flag before openPage, the same as the back-stack path in
        // onBackPressed.
        TaskBasePresenter.openPageFlag = true;
        presenter.openPage(pageId, isSubPage);
    }

    public void refreshTaskState() {
        // Asks the presenter to reload its instance state; nothing is redrawn here directly.
        presenter.reloadInstanceState();
    }

}
