package com.alrero.app.ui.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.tablet_task_tab.TabletTaskTabActivity;
import com.alrero.app.ui.activities.tasks_tab.TasksTabActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;

import app.data.manager2.AppDataManager;
import app.data.model.branding.BrandingConfig;
import app.media.upload.SyncManager;
import app.sync.MetaDataSyncManager;
import app.ui.base.ViewCallbacks;
import app.util.CommonUiUtils;
import app.util.KeyboardPaddingHelper;
import app.util2.CommonUtils;
import timber.log.Timber;

/**
 * Base of the app's screens: branding (toolbar, buttons, tints), the internet banner, loading
 * dialogs, and the broadcasts every screen follows (connectivity, string resources, brand, project
 * refresh, re-login). A screen left in the background longer than the org's idle timeout is locked.
 */
public class BaseActivity extends AppCompatActivity implements ViewCallbacks {

    /** The current brand; null until a presenter has attached a view in this process. */
    public static BrandingConfig appBrand;
    /** Uptime when the app last went to the background from one of its screens; 0 while in front. */
    public static long backgroundSince;
    /** The app's screens between onStart and onStop. */
    public static int startedScreens;

    public boolean isTablet;
    public AppDataManager dataManager;
    public Dialog progressDialog;
    public Dialog syncLoader;
    public boolean autoSyncEnabled = true;

    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityStateChanged(CommonUtils.isNetworkConnected());
        }
    };

    public final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "app.alrero.intent.action.STRING_RESOURCES_FETCHED":
                    onStringResourcesFetched();
                    break;
                case "INTENT_ACTION_APP_BRAND_UPDATED":
                    setAppBrand(app.data.manager.AppDataManager.getInstance().getAppBrand());
                    applyAppBranding();
                    break;
                case "app.alrero.intent.action.META_DATA_SYNC_COMPLETED":
                    onRefreshCurrentProject();
                    break;
                case "app.alrero.intent.action.RELOGIN":
                    openReLogin(com.alrero.app.ui.activities.splash.SplashActivity.class.getSimpleName()); // the task is cleared: the re-login goes on as from the app's start
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = AppDataManager.getInstance();
        isTablet = CommonUtils.isTabletByScreenLayout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction("com.alrero.isac_platform_sdk.broadcast.WORK_OFFLINE_CHANGED");
        registerReceiver(networkReceiver, networkFilter);
        IntentFilter localFilter = new IntentFilter("app.alrero.intent.action.STRING_RESOURCES_FETCHED");
        localFilter.addAction("INTENT_ACTION_APP_BRAND_UPDATED");
        localFilter.addAction("app.alrero.intent.action.META_DATA_SYNC_COMPLETED");
        localFilter.addAction("app.alrero.intent.action.RELOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localFilter);
        checkIdleTimeout();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The last of the app's screens stopping (not for a rotation) sends the app to the background.
        if (--startedScreens == 0 && !isChangingConfigurations()) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        hideSyncLoader();
        super.onDestroy();
    }

    /**
     * The org's idle timeout (minutes, 0 = none) locks a logged-in user with a PIN who comes back
     * after that long in the background: the lock screen asks for the PIN.
     */
    public void checkIdleTimeout() {
        long since = backgroundSince;
        backgroundSince = 0;
        int timeoutMinutes = dataManager.getAppIdleTimeout();
        if (since == 0 || timeoutMinutes <= 0 || this instanceof ApplicationLockedActivity
                || !dataManager.isLoggedIn2() || dataManager.getPinCipherText() == null) {
            return;
        }
        if (SystemClock.elapsedRealtime() - since >= timeoutMinutes * 60_000L) {
            Timber.d("%s: idle for more than %d min, locking", "BaseActivity", timeoutMinutes);
            dataManager.setAppLocked(true);
            if (this instanceof TasksTabActivity) return; // the home opens the lock screen on the flag itself (its onResume)
            Intent intent = new Intent(this, ApplicationLockedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /** Sends a user whose session ended back to the organisation screen, saying where from. */
    public void openReLogin(String source) {
        Intent intent = new Intent(this, OrganisationActivity.class);
        intent.putExtra("reLoginUser", true);
        intent.putExtra("reLoginUserSource", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // ---- hooks for the screens ----

    public void onStringResourcesFetched() {
    }

    public void onConnectivityStateChanged(boolean isConnected) {
    }

    public void onProjectRefreshed() {
    }

    public void onRefreshRequested() {
        refreshCurrentProject();
    }

    public void refreshCurrentProject() {
        startMetaDataSyncCheck(true);
    }

    public void onRefreshCurrentProject() {
        onProjectRefreshed();
    }

    /** Fetches the org's string resources; the screen hears of them in onStringResourcesFetched(). */
    public void fetchStringResources() {
        new BasePresenter<ViewCallbacks>().fetchStringResources();
    }

    public void startMetaDataSyncCheck(boolean showProgress) {
        MetaDataSyncManager.getInstance().startSync(this, showProgress);
    }

    public void onTaskDeleted() {
    }

    /** Screens re-colour their views from getAppBrand() here; called when the brand changes. */
    public void applyAppBranding() {
    }

    /** Screens set their texts from the string resources here. */
    public void updateLabels() {
    }

    /** Screens with their own toolbar set its title and actions here. */
    public void updateToolbar() {
    }

    public void onLoginStateChanged(Boolean isLoggedOut) {
    }

    /**
     * The screens' common reaction to connectivity: back online, a logged-in user's pending data is
     * synced unless the screen turned auto sync off.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected && autoSyncEnabled && dataManager.isLoggedIn2() && !SyncManager.isSyncInProgress()) {
            SyncManager.startSync(false);
        }
    }

    // ---- navigation ----

    public void openTaskTab(ProjectModel projectModel) {
        Intent intent = new Intent(this, isTablet ? TabletTaskTabActivity.class : MobileTaskTabActivity.class);
        intent.putExtra("project", projectModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void openProjectList() {
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", false);
        startActivity(intent);
    }

    @Override
    public void openLoginScreen() {
        Intent intent = new Intent(this, OrganisationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // ---- branding ----

    public BrandingConfig getAppBrand() {
        BrandingConfig brand = appBrand != null ? appBrand : app.data.manager.AppDataManager.getInstance().getAppBrand();
        return brand != null ? brand : defaultAppBrand();
    }

    /** Until an organisation's brand is stored, the screens take the app's own colours. */
    private BrandingConfig defaultAppBrand() {
        BrandingConfig brand = BrandingConfig.getInstance();
        brand.setDefaultAppBrand(true);
        brand.setPrimaryColor(ContextCompat.getColor(this, R.color.primary_color));
        brand.setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_color));
        brand.setToolbarTitleColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
        brand.setPrimaryButtonColor(ContextCompat.getColor(this, R.color.primary_button_color));
        brand.setPrimaryButtonTextColor(ContextCompat.getColor(this, R.color.primary_button_text_color));
        brand.setSecondaryButtonColor(ContextCompat.getColor(this, R.color.secondary_button_color));
        brand.setSecondaryButtonTextColor(ContextCompat.getColor(this, R.color.secondary_button_text_color));
        return brand;
    }

    public void setAppBrand(BrandingConfig brand) {
        appBrand = brand;
    }

    public void setToolbarBackground(View toolbar) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(getAppBrand().getToolbarColor());
        }
        getWindow().setStatusBarColor(getAppBrand().getToolbarColor());
    }

    public void applyToolbarTitleColor(TextView title) {
        if (title != null) {
            title.setTextColor(getAppBrand().getToolbarTitleColor());
        }
    }

    public void applyHeaderStyle(View header) {
        setToolbarBackground(header);
    }

    public void applyTitleStyle(TextView title) {
        applyToolbarTitleColor(title);
    }

    public void setStatusBarForOtherBrand() {
        getWindow().setStatusBarColor(getAppBrand().getToolbarColor());
    }

    public void setStatusBarWhenToolbarAbsent() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.view_background_color_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Primary buttons take the brand colour when enabled and the disabled grey otherwise. */
    public void setPrimaryButtonBackground(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setBackgroundTintList(ColorStateList.valueOf(enabled
                ? getAppBrand().getPrimaryButtonColor() : ContextCompat.getColor(this, R.color.quantum_grey400)));
    }

    public void setButtonEnabled(Button button, boolean enable) {
        setPrimaryButtonBackground(button, enable);
        applyPrimaryButtonText(button);
    }

    public void applyPrimaryButtonText(Button button) {
        button.setTextColor(getAppBrand().getPrimaryButtonTextColor());
    }

    public void tintCheckBox(CheckBox checkBox, boolean checked) {
        checkBox.setButtonTintList(ColorStateList.valueOf(checked
                ? getAppBrand().getPrimaryColor() : ContextCompat.getColor(this, R.color.text_color_grey)));
    }

    public void tintRadioButton(RadioButton radioButton, boolean selected) {
        radioButton.setButtonTintList(ColorStateList.valueOf(selected
                ? getAppBrand().getPrimaryColor() : ContextCompat.getColor(this, R.color.text_color_grey)));
    }

    public void tintImageButton(ImageButton imageButton, boolean enable) {
        imageButton.setEnabled(enable);
        imageButton.setImageTintList(ColorStateList.valueOf(enable
                ? getAppBrand().getPrimaryColor() : ContextCompat.getColor(this, R.color.quantum_grey400)));
    }

    public void tintProgressBar(ProgressBar progressBar) {
        progressBar.setProgressTintList(ColorStateList.valueOf(getAppBrand().getPrimaryColor()));
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(getAppBrand().getPrimaryColor()));
    }

    /** Shows the banner with the "no internet" text while offline, hides it when connected. */
    public void updateInternetStatusBanner(RelativeLayout banner, TextView bannerText, boolean isConnected) {
        if (banner == null) {
            return;
        }
        banner.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        if (bannerText != null) {
            bannerText.setText(dataManager.getLocalizedString2("noInternetConnection"));
        }
    }

    public void setAutoSyncEnabled(boolean enabled) {
        autoSyncEnabled = enabled;
    }

    // ---- feedback ----

    public void hideKeyboard() {
        KeyboardPaddingHelper.hideKeyboard(this);
    }

    // Presenters call these from their callbacks' threads too, so the UI work goes to the UI thread.

    @Override
    public void showToast(String message) {
        runOnUiThread(() -> Toast.makeText(this, dataManager.getLocalizedString2(message), Toast.LENGTH_SHORT).show()); // a key shows its text
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
                progressDialog = CommonUiUtils.createProgressDialog(this);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (progressDialog != null) {
                CommonUiUtils.dismissProgressDialog(progressDialog);
                progressDialog = null;
            }
        });
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /** Ignores touches on the screen while a long operation runs; hideLoading() takes them again. */
    public void disableTouch() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    public void showSyncLoader() {
        if (syncLoader == null || !syncLoader.isShowing()) {
            syncLoader = CommonUiUtils.createLoaderDialog(this, false);
        }
    }

    public void hideSyncLoader() {
        if (syncLoader != null) {
            CommonUiUtils.dismissProgressDialog(syncLoader);
            syncLoader = null;
        }
    }

    @Override
    public void showNetworkCheckProgress() {
        showLoading();
    }

    @Override
    public void hideNetworkCheckProgress() {
        hideLoading();
    }

    @Override
    public void onNetworkGood() {
        hideLoading();
    }

    @Override
    public void showPoorNetworkMessage() {
        showToast(dataManager.getLocalizedString2("poorNetworkConnection"));
    }

    @Override
    public void showNoInternetMessage() {
        showToast(dataManager.getLocalizedString2("noInternetConnection"));
    }

    public void showNetworkUnavailableMessage() {
        showNoInternetMessage();
    }

    @Override
    public void onPoorNetwork() {
        showPoorNetworkMessage();
    }

    @Override
    public void onNetworkUnavailable() {
        showNoInternetMessage();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showError(String message, String title, Throwable t) {
        Timber.e(t, "%s: %s %s", "BaseActivity", title, message);
        showToast(message);
    }

    public void showError(String message) {
        showError(message, null, null);
    }

    @Override
    public void onApiError(String source, String code, String title, String message) {
        Timber.e("%s: API error %s from %s: %s", "BaseActivity", code, source, message);
        hideLoading();
        showToast(message != null ? message : dataManager.getLocalizedString2("somethingWentWrong"));
    }

    /** Logs the error under its tag and name and tells the user (the message when there is one). */
    public void showErrorDialog(String tag, String errorName, String title, String message) {
        logError(tag, errorName, title, message);
        hideLoading();
        showDialog(tag, errorName, TextUtils.isEmpty(title) ? dataManager.getLocalizedString2("defaultErrorTitle") : title,
                TextUtils.isEmpty(message) ? dataManager.getLocalizedString2("defaultErrorMessage") : message);
    }

    /** Only logs the error under its tag and name; the user is not told. */
    public void logError(String tag, String errorName, String title, String message) {
        Timber.e("%s: %s %s %s", tag, errorName, title, message);
    }

    @Override
    public void showError(String tag, String errorName, String title, String message) {
        showErrorDialog(tag, errorName, title, message);
    }

    public void showErrorDialog() {
        showErrorDialog("BaseActivity", "APP_EXCEPTION", null, null);
    }

    @Override
    public void onDatabaseError(String source, String message, Throwable t) {
        Timber.e(t, "%s: database error from %s: %s", "BaseActivity", source, message);
        hideLoading();
    }

    /** An error a presenter reports (its source and error code): the user sees its title and message, with one OK. */
    @Override
    public void showDialog(String source, String code, String title, String message) {
        runOnUiThread(() -> new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show());
    }

    @Override
    public void startSync(boolean needProgress, boolean doToken, String actUrl) {
        startMetaDataSyncCheck(needProgress);
    }

    @Override
    public void onTransactionDataSynced(Boolean synced) {
    }

    @Override
    public void onMetadataDownloaded(String userName) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void refreshScreen() {
    }

    @Override
    public void onDataLoaded() {
        hideLoading();
    }

    @Override
    public void showImage(String image) {
    }

    @Override
    public void onFlagChanged(Boolean showLabourServicesFlag) {
    }

    @Override
    public void updateToolbar(String functionalLocation, String brandText, boolean pushProteusEnabled) {
    }

    @Override
    public void onContentUpdated() {
    }

    @Override
    public void onNetworkStatusChanged(boolean isReachable, boolean isHighLatency, String flag) {
        onConnectivityStateChanged(isReachable);
    }

    @Override
    public void onWarning(String info) {
        showToast(info);
    }

    @Override
    public void onViewRefreshed() {
    }

    /** Clears the session and goes back to the organisation screen. */
    public void logoutUser() {
        app.sync2.AccountRepository.getInstance().logout(null);
        setAppBrand(null);
        openLoginScreen();
    }
}
