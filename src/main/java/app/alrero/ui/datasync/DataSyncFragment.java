/*
 * Settings screen that forces a data sync and shows its progress. A tap on the sync button calls
 * NavigationKt.openSettings, marks a fetch request and checks the network; only a GOOD result sets
 * syncInProgress, resets progress and starts the sync. Sync status broadcasts, received between
 * onStart and onStop, are acted on only while syncInProgress is true. They open a loader dialog,
 * add 10 to the progress bar per step, and on error offer a retry or report the missing network.
 * At the end the presenter calls onFlagChanged with whether nothing is pending, and 500 ms later
 * the fragment shows a synced or a sync-initiated dialog.
 */
package app.alrero.ui.datasync;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.analytics.NavigationKt;
import app.ui.binding.SettingDataSyncBinding;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.ui.alert.AlertDialogManager;
import app.util.CommonUiUtils;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.SessionManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

public class DataSyncFragment extends BaseFragment implements ViewCallbacks {

    /**
     * Created and attached in initViews, detached and cleared in onDestroy.
     */
    public DataSyncPresenter<Object> presenter;
    /**
     * Set in onAttach and cleared in onDestroy; it is held weakly, so each use checks it for null
     * except startDataSync and initViews.
     */
    public WeakReference<Activity> hostActivityRef;
    /**
     * Gate for the receiver: set true only when the network check reports GOOD, and set false on
     * ONE_CYCLE_DONE, ERROR, STOPPED and METADATA_UPDATED.
     */
    public boolean syncInProgress = false;
    public Dialog progressDialog;
    /**
     * Percent for progressBar: reset to 0 when a sync starts, raised by 10 per step and set to 100
     * on METADATA_UPDATED.
     */
    public int progress;
    /**
     * Stays null until the first STARTED status builds the loader dialog, hence the null check
     * before each update.
     */
    public ProgressBar progressBar;
    public SettingDataSyncBinding binding;
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.alrero.intent.action.SYNC_STATUS")) {
                String syncStatus = intent.getStringExtra("syncStatus");

                Timber.d("%s : Force data sync : sync status received : %s ",
                        "SettingDataSyncFragment", syncStatus);
                // Statuses that arrive while this screen has no sync running are logged above and
                // otherwise ignored.
                if (syncInProgress) {
                    switch (syncStatus) {
                        case "SYNC_STATUS_STARTED":
                            // STARTED refreshes the screen and opens the loader; progress is not
                            // reset here but in the GOOD branch of onNetworkStatusChanged.
                            refreshScreen();
                            progressDialog = createProgressDialog();
                            break;
                        case "SYNC_STATUS_FETCH_WORKFLOW_DONE":
                        case "SYNC_STATUS_FETCH_REASSIGNED_INSTANCES_DONE":
                        case "SYNC_STATUS_FETCH_REF_DATA_DONE":
                        case "SYNC_STATUS_FETCH_INSTANCES_DONE":
                        case "SYNC_STATUS_FETCH_INSTANCES_WITH_DATE_FILTER_DONE":
                        case "SYNC_STATUS_FETCH_CANCELLED_AND_COMPLETED_INSTANCES_DONE":
                        case "SYNC_STATUS_UPLOAD_INSTANCES_DONE":
                        case "SYNC_STATUS_START_ONE_CYCLE":
                            // Each step adds 10, so a sync that starts at 0 and reports four of
                            // these steps shows 40.
                            progress = progress + 10;
                            break;
                        case "SYNC_STATUS_UPLOAD_AND_FETCH_NOTIFICATIONS_DONE":
                            progress = progress + 10;
                            // Besides counting as a step, this status makes the presenter
                            // broadcast a user-data fetch flag of false.
                            presenter.onSyncEnded();
                            break;
                        case "SYNC_STATUS_ONE_CYCLE_DONE":
                            progress = progress + 10;
                            Timber.d("%s : Force data sync : one cycle of sync done ",
                                    "SettingDataSyncFragment");
                            // A full cycle clears the session's active-sync mark and this screen's
                            // gate, then asks the presenter for the result, which comes back
                            // through onFlagChanged.
                            SessionManager.setSyncActive(false);
                            syncInProgress = false;
                            showSuccessMessage();
                            break;
                        case "SYNC_STATUS_ERROR":
                        case "SYNC_STATUS_STOPPED":
                            dismissProgressDialog();
                            syncInProgress = false;

                            // A retry dialog is offered only when the network is up and nothing is
                            // pending; with no network the network-unavailable handling runs, and
                            // with a connection but pending data only a log entry is written.
                            if (CommonUtils.isNetworkConnected() && !presenter.hasPendingSync()) {
                                AlertDialogManager.getInstance().showAlert(
                                        getActivity(), "SYNC_ERROR", null,
                                        DataSyncFragment.this::handleRetryResult, 0);
                            } else if (!CommonUtils.isNetworkConnected()) {
                                onNetworkUnavailable();
                            } else {
                                Timber.d("%s : Force data sync : sync error",
                                        "SettingDataSyncFragment");
                            }
                            break;
                        case "SYNC_STATUS_METADATA_UPDATED":
                            // Metadata updates jump straight to 100 and end the sync the way a
                            // completed cycle does.
                            progress = 100;
                            syncInProgress = false;
                            showSuccessMessage();
                            break;
                        default:
                            Timber.v("%s: Force data sync : default case for sync status:%s",
                                    "SettingDataSyncFragment", syncStatus);
                            break;
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                }

            }
        }
    };

    @Override
    public void onFlagChanged(Boolean flag) {
        super.onFlagChanged(flag);
        // flag is the negation of hasPendingSync(): true means nothing is pending and the success
        // dialog follows, false means data is still pending and the sync-initiated dialog follows.
        if (flag) {
            if (hostActivityRef != null && hostActivityRef.get() != null) {
                // Ensure the code runs on the UI thread
                hostActivityRef.get().runOnUiThread(this ::showSuccessMessageDelayed);
            }
        } else {
            if (hostActivityRef != null && hostActivityRef.get() != null) {
                // Ensure the code runs on the UI thread
                hostActivityRef.get().runOnUiThread(this ::showSyncInitiatedDelayed);
            }
        }
    }

    private void showSuccessMessageDelayed() {
        // new Handler() binds to the calling thread's looper, which is the UI thread here because
        // runOnUiThread invoked this; the dialog appears 500 ms later.
        new Handler().postDelayed(
                () -> showSyncSuccessToast(),
                500);
    }

    private void showSyncInitiatedDelayed() {
        new Handler().postDelayed(
                () -> showSyncInitiatedToast(),
                500);
    }

    /**
     * Shows the success message once data is synced.
     */
    private void showSyncSuccessToast() {
        dismissProgressDialog();
        // instanceof is false for a null referent, so a collected or cleared activity skips the
        // dialog.
        if (hostActivityRef != null && hostActivityRef.get() instanceof Activity) {
            CommonUiUtils.showSuccessDialog(hostActivityRef.get(),
                    presenter.getLabel("successfullySynced"),
                    R.drawable.ic_icon_success_white_big, false,
                    () -> Timber.d("%s : Force data sync : data synced successfully", "SettingDataSyncFragment"));
        }
    }

    private void showSyncInitiatedToast() {
        dismissProgressDialog();
        if (hostActivityRef != null && hostActivityRef.get() instanceof Activity) {
            CommonUiUtils.showSuccessDialog(hostActivityRef.get(),
                    presenter.getLabel("syncInitiated"),
                    R.drawable.ic_icon_success_white_big, false,
                    () -> Timber.d("%s : Force data sync : data sync initiated", "SettingDataSyncFragment"));
        }
    }

    /**
     * progressDialog can still be null here if no STARTED status arrived before an error or a
     * result.
     */
    public final void dismissProgressDialog() {
        CommonUiUtils.dismissProgressDialog(progressDialog);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.headerContainer.titleText.setText(presenter.getLabel("synchronizationTitle"));
        binding.headerContainer.descriptionText.setText(presenter.getLabel("forceSyncInfoMessage"));
        binding.btnSyncNow.setText(presenter.getLabel("syncNow"));
    }

    @Override
    public void onBrandUpdated() {
        // Called from onResume, so each return to the screen re-enables and resets the sync
        // button.
        setButtonEnabled(binding.btnSyncNow, true);
        resetButton(binding.btnSyncNow);
    }

    /**
     * Only GOOD starts a sync and sets the gate; POOR and NO_INTERNET report the problem without
     * setting syncInProgress.
     */
    private void onNetworkStatusChanged(NetworkStatusEnum networkStatusEnum) {
        switch (networkStatusEnum) {
            case GOOD:
                hideLoading();
                syncInProgress = true;
                progress = 0;
                SyncManager.startSync(false);
                break;
            case POOR:
                onPoorNetwork();
                break;
            case NO_INTERNET:
                onNetworkUnavailable();
                break;
            default:
                break;
        }
    }

    private void handleRetryResult(Map<String, Object> map) {
        // Retry restarts the whole flow only when the dialog's result map holds the retry key set
        // to true.
        if (map.containsKey("IS_RETRY_CLICKED_IN_SYNC_ERROR_DIALOG") && (boolean) map.get("IS_RETRY_CLICKED_IN_SYNC_ERROR_DIALOG")) {
            startDataSync();
        }
    }

    public final void startDataSync() {
        // Throws if the fragment was destroyed, since onDestroy sets hostActivityRef to null.
        NavigationKt.openSettings(hostActivityRef.get());
        // The fetch request is stored before the network check, so it is already set when the GOOD
        // branch starts the sync.
        presenter.onSyncRequested();
        CommonUtils.checkNetworkStatus(this::onNetworkStatusChanged);
    }

    public final Dialog createProgressDialog() {
        // progressBar is used without a null check, so the loader layout must contain
        // R.id.progressBar; the text view is optional.
        progressDialog = CommonUiUtils.createLoaderDialog(getActivity(), true);
        progressBar = progressDialog.findViewById(R.id.progressBar);
        if (progressBar.getProgressDrawable() != null) {
            // SRC_IN with white keeps the drawable's shape and replaces its colors with white.
            progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        TextView textView = progressDialog.findViewById(R.id.tv_download);
        if (textView != null) {
            textView.setText(presenter.getLabel("syncing"));
        }
        return progressDialog;
    }

    private void onSyncButtonClicked(View view) {
        // Taps go through only when CommonUtils.isClickAllowed() returns true.
        if (CommonUtils.isClickAllowed()) {
            startDataSync();
        }
    }

    public final void showSuccessMessage() {
        // The presenter replies through onFlagChanged with whether any sync is still pending.
        presenter.onSyncCompleted();
    }

    @Override
    public void initViews(View rootView) {
        // Presenter first, because onStringResourcesFetched right after reads labels through it.
        presenter = new DataSyncPresenterImpl<>();
        presenter.attachView(this);
        onStringResourcesFetched();
        binding.headerContainer.icon.setImageResource(R.drawable.ic_cloud_sync_black_64_x_64);
        binding.btnSyncNow.setOnClickListener(this::onSyncButtonClicked);
        // Uses hostActivityRef, which onAttach sets before onCreateView calls this.
        if (CommonUtils.isTabletByScreenLayout(hostActivityRef.get())) {
            binding.container.setPadding(0, 0, (int) CommonUtils.dpToPx(hostActivityRef.get(), 16), 0);

            // Set the data sync layout to 80% of parent width and center it
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Set width to 80% of parent
            params.matchConstraintPercentWidth = 0.8f;
            // Center horizontally
            params.endToEnd = binding.container.getId();
            params.startToStart = binding.container.getId();
            binding.llParentDataSync.setLayoutParams(params);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        hostActivityRef = new WeakReference<>((Activity) context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = SettingDataSyncBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {

        if (this.presenter != null) {
            this.presenter.detachView();
        }

        this.presenter = null;
        this.hostActivityRef = null;
        this.syncReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        onBrandUpdated();
    }

    @Override
    public void onStart() {
        // Registration in onStart and removal in onStop use the same check, so statuses sent while
        // the screen is stopped are not delivered to it.
        if (hostActivityRef != null && hostActivityRef.get() != null && hostActivityRef.get() instanceof Activity) {
            IntentFilter intentFilter = new IntentFilter("app.alrero.intent.action.SYNC_STATUS");
            LocalBroadcastManager.getInstance(hostActivityRef.get()).registerReceiver(syncReceiver, intentFilter);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (hostActivityRef != null && hostActivityRef.get() != null && hostActivityRef.get() instanceof Activity) {
            LocalBroadcastManager.getInstance(hostActivityRef.get()).unregisterReceiver(syncReceiver);
        }
        super.onStop();
    }

    @Override
    public void onConnectivityChanged(boolean networkAvailable) {}
}
