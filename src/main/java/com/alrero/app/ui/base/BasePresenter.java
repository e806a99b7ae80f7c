/*
 * Base presenter that screen presenters extend: it holds the attached view, forwards many
 * preference and data calls to a DataManager, and drives the sign-in and project start-up flow.
 * After sign-in, user config is fetched, its S3 settings are applied, and initializeSession then
 * requests org config, stores the push token, refetches string resources and rewrites the stored
 * user record. A project fetch runs a network check, downloads the project list and its metadata,
 * picks a project in applyProjectList, and pages through the page list with fetchPages until an
 * empty page opens the project screen. fetchPages stores projectId, taskPageMode, pageName,
 * displayPage and pageFetchCount, and pagesCallback reads them back, so each page request carries
 * forward the settings of the first. String resources come from the database, or from bundled CSV
 * files when the database has no en-us rows, and every successful load is announced with a local
 * broadcast.
 */
package com.alrero.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.activities.splash.SplashActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.activities.two_factor_authentication.TwoFactorAuthenticationActivity;
import com.alrero.app.utils.enums.StringSourceEnum;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.S3ConfigValue;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.PageListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.StringResourcesResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UserConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import com.google.firebase.iid.InstanceIdResult;
import app.data.manager.AppDataManager;
import app.data.manager.AppDataSource;
import app.data.manager.MetadataDownloader;
import app.task.TaskBasePresenter;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.util.ErrorReporter;
import app.chat.ChatUtils;
import app.data.manager2.DataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.ProjectEntity;
import app.instance.dao.StringResourceEntity;
import shared.platform.sdk.data.db.entities.UserDataModel;
import app.data.model.ConfigSetting;
import app.data.model.StringResourceModel;
import app.data.model.branding.BrandingConfig;
import app.callback.ProgressCallback;
import app.core.ApiCallback;
import app.sync2.AccountRepository;
import app.sync2.RemoteSyncManager;
import app.util2.CommonUtils;
import app.util2.CsvResourceReader;
import app.util2.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Generic over the view type V; calls made through getViewCallbacks() assume the attached view
 * also implements ViewCallbacks, since that getter yields null for any other view.
 */
public class BasePresenter<V> implements MvpPresenter<V> {
    /**
     * Set by onAttach and cleared by onDetach; network and database callbacks that finish after a
     * detach see null here and skip their UI work.
     */
    public V mvpView;

    /**
     * Stored by registerUserConfigCallback or setUserDataModel, then stamped with a login time and
     * written to the database by initializeSession.
     */
    public UserDataModel userDataModel;
    /**
     * Project whose pages are being fetched; fetchPages overwrites it and pagesCallback uses it in
     * log lines and when it requests the next page.
     */
    public String projectId;
    /**
     * Project chosen by applyProjectList; openProjectScreen dereferences it without a null check,
     * so it must be set before that method runs.
     */
    public ProjectModel projectModel;
    /**
     * Page index sent with the string resource request in fetchStringResources; it starts at 1.
     */
    public int pageNumber = 1;
    /**
     * Index of the last page-list page requested; fetchPages(1, ...) resets it to 1 and
     * pagesCallback pre-increments it before asking for the next page.
     */
    public int pageFetchCount;
    /**
     * Page the task screen asked for; null makes the task-mode success path finish the activity
     * instead of showing a page.
     */
    public String pageName;
    public boolean displayPage;

    /**
     * True while pages are fetched for a task screen; it switches pagesCallback from opening the
     * project screen to updating or finishing TaskBaseActivity, and it makes the first fetchPages
     * call delete stored pages.
     */
    public boolean taskPageMode = false;

    /**
     * Source of nearly every preference, cache and database call made here; the default
     * constructor takes it from the manager2 AppDataManager singleton.
     */
    public final DataManager dataManager;
    /**
     * Branding store, always the app.data.manager AppDataManager singleton, a different class from
     * the one behind dataManager.
     */
    public final AppDataSource brandingRepository;
    /**
     * Working list of string resources; clearStringResources empties it before each refetch in
     * initializeSession.
     */
    public List<StringResourceModel> stringResources;


    /**
     * Page list paging: each non-empty page causes a request for the next page number, and an
     * empty or null page ends the chain. Example outside task mode: pages 1 and 2 hold data and
     * page 3 is empty, so requests go 1, 2, 3, and the empty page 3 hides loading and opens the
     * project screen.
     */
    public ApiCallback<PageListResponse> pagesCallback = new ApiCallback<PageListResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException apiException) {
           // Loading is hidden before any other failure handling, so the spinner goes away in task
           // mode and outside it.
           dismissLoading();
            Timber.e("%s: Page download failed for project: %s ERROR: %s", "BasePresenter", projectId, apiException.getDisplayMessage());
            // In task mode a failed page fetch resets TaskBasePresenter.openPageFlag, shows the
            // localized "pageNotFound" text and closes the task activity.
            if (taskPageMode && getMvpView() != null && getMvpView() instanceof TaskBaseActivity) {
                TaskBasePresenter.openPageFlag = false;
                getViewCallbacks().showToast(getDataManager().getLocalizedString("pageNotFound"));
                ((TaskBaseActivity) getMvpView()).finish();
            }
            // Outside task mode the failure goes to the view's generic API error handling.
            if (!taskPageMode && getMvpView() != null) {
                getViewCallbacks().onApiError("BasePresenter", code, apiException.getTitle(), apiException.getDisplayMessage());
            }
        }

        // Hides loading only while a view is attached.
        public final void dismissLoading() {
            if (getMvpView() != null) {
                getViewCallbacks().hideLoading();
            }
        }

        @Override
        public void onSuccess(PageListResponse response) {
            Timber.d(response.toString());
            // A null or empty page list marks the end of paging.
            if (response.getPages() == null || response.getPages().size() == 0) {
                if (getMvpView() != null) {
                    getViewCallbacks().hideLoading();
                    if (!taskPageMode) {
                        // Outside task mode the end of paging opens the project screen, which
                        // relies on projectModel having been set by applyProjectList.
                        openProjectScreen();
                    }
                }
            } else {
                // Pre-incrementing means that after page 1 (count 1) the next request is page 2;
                // because that number is not 1, fetchPages neither shows loading again nor deletes
                // pages, and it resends the stored project, mode, page name and display flag.
                TaskBasePresenter.openPageFlag = false;
                fetchPages(++pageFetchCount, projectId, taskPageMode, pageName, displayPage);
            }

            // This block runs after both branches above, so in task mode every response, empty or
            // not, hides loading and then either refreshes the named page or finishes the
            // activity.
            if (taskPageMode && getMvpView() != null && getMvpView() instanceof TaskBaseActivity) {
                dismissLoading();
                // An empty string still counts as a page name here; only null finishes the
                // activity.
                if (pageName != null) {
                    Timber.d("%s: Page %s not found, hence fetched and displaying", "BasePresenter", pageName);
                    ((TaskBaseActivity) getMvpView()).updateLocalPage(pageName, displayPage);
                } else {
                    ((TaskBaseActivity) getMvpView()).finish();
                }
            }
        }
    };

    /**
     * Project list result: on failure the view hides loading, shows the error and returns to
     * login; on success the list, or an empty list in its place, goes to downloadProjectMetadata.
     */
    public ApiCallback<ProjectListResponse> projectsCallback = new ApiCallback<ProjectListResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException apiException) {
            if (getMvpView() != null) {
                getViewCallbacks().hideLoading();
                getViewCallbacks().onApiError("BasePresenter", code, apiException.getTitle(), apiException.getDisplayMessage());
                getViewCallbacks().openLoginScreen();
            }
        }

        @Override
        public void onSuccess(ProjectListResponse projectListResponse) {
            if (getMvpView() != null) {
                getViewCallbacks().hideLoading();
            }
            // A null response, null data or zero projects still starts a metadata download with an
            // empty list, and applyProjectList then takes the branch that opens the project list.
            if (projectListResponse != null && projectListResponse.getData() != null && projectListResponse.getData().size() != 0) {
                downloadProjectMetadata(projectListResponse.getData());
            } else {
                downloadProjectMetadata(new ArrayList<>());
            }
        }
    };

    /**
     * Handled by StringResourcesCallback, which receives this presenter; fetchStringResources
     * passes it along with pageNumber.
     */
    public final ApiCallback<StringResourcesResponse> stringResourcesCallback = new StringResourcesCallback(this);

    /**
     * Push-token upload result: a failure is shown through the view, and success is only logged.
     */
    public final ApiCallback<BaseResponse> deviceTokenCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException apiException) {
            if (getMvpView() != null) {
                getViewCallbacks().onApiError("BasePresenter", code, apiException.getTitle(), apiException.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            Timber.d("%s: On success of saving device id and token", "BasePresenter");
        }
    };

    /**
     * Result of fetchUserConfig: success with usable S3 settings continues into initializeSession;
     * anything else ends the sign-in.
     */
    public final ApiCallback<UserConfigResponse> userConfigCallback = new ApiCallback<UserConfigResponse>() {

        @Override
        public void onFailure(String code, @NonNull ISACAPIException apiException) {
            // The detailed code, title and message go only to the log; the view gets a generic
            // error with null title and message.
            if (getMvpView() != null) {
                getViewCallbacks().hideLoading();//hide progress
                Timber.e("%s: fetchS3ConfigCallback -> onError() -> " +
                        code + "," + apiException.getTitle() + "," + apiException.getDisplayMessage(), "BasePresenter");
                getViewCallbacks().onApiError("BasePresenter", "generic", null, null);
            }
        }

        @Override
        public void onSuccess(UserConfigResponse response) {
            // applyS3Config returns false both when the settings are unusable and when no view is
            // attached.
            boolean s3ConfigExists = applyS3Config(response);
            if (s3ConfigExists) {
                initializeSession();
            } else {
                // With a view attached, bad S3 settings log the account out and reopen the login
                // screen; with none attached nothing further happens.
                if (getMvpView() != null) {
                    getViewCallbacks().hideLoading();
                    getViewCallbacks().onApiError("BasePresenter", "generic", null, null);
                    AccountRepository.getInstance().logout(null);
                    getViewCallbacks().openLoginScreen();
                }
            }
        }
    };

    /**
     * Org config is passed to ChatUtils on success.
     */
    public final ApiCallback<OrgConfigResponse> orgConfigCallback = new ApiCallback<OrgConfigResponse>() {

        @Override
        public void onSuccess(OrgConfigResponse orgConfigResponse) {
            ChatUtils.applyOrgConfig(orgConfigResponse);
        }

        @Override
        public void onFailure(String code, @NonNull ISACAPIException apiException) {
            // A failed org config fetch is ignored.
        }
    };

    /**
     * Result of updateUserLocale, sent after a metadata download; both outcomes are only logged.
     */
    public final ApiCallback<BaseResponse> localeCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException apiException) {
            Timber.d("%s: User locale update failed with error: %s", "BasePresenter", apiException.getDisplayMessage());
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            Timber.d("%s: Successfully updated user locale", "BasePresenter");
        }
    };

    /**
     * Constructor for an injected DataManager; branding still comes from the app.data.manager
     * singleton.
     */
    public BasePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
        this.brandingRepository = AppDataManager.getInstance();
        this.stringResources = new ArrayList<>();
    }

    /**
     * Constructor that uses the app.data.manager2 AppDataManager singleton for data and the
     * app.data.manager one for branding.
     */
    public BasePresenter() {
        this.dataManager = app.data.manager2.AppDataManager.getInstance();
        this.brandingRepository = AppDataManager.getInstance();
        this.stringResources = new ArrayList<>();
    }

    @Override
    public void clearRelaunchFlag() {
        // Writes the flag only when it is set, so an unset flag causes no preference write.
        if (getDataManager().isRelaunchRequired()) {
            getDataManager().setRelaunchRequired(false);
        }
    }

    @Override
    public void submitForm(String name, String jsonData, int cmdType, ProgressCallback progressCallback){
        // Forwards to DataManager with the form name, JSON payload, command type and progress
        // callback unchanged.
        getDataManager().submitForm(name, jsonData, cmdType, progressCallback);
    }

    @Override
    public int getUnreadCount(){
        return getDataManager().countUnread();
    }

    @Override
    public File getCommandFile(String name, int cmdType, boolean modified){
        return getDataManager().getCommandFile(name, cmdType, modified);
    }

    @Override
    public void setFirstLaunch(boolean value) {
        getDataManager().setFirstLaunch(value);
    }

    @Override
    public boolean isOnboardingDone() {
        return getDataManager().isOnboardingDone();
    }

    @Override
    public void setOnboardingDone(boolean value) {
        getDataManager().setOnboardingDone(value);
    }

    @Override
    public boolean isLoggedIn() {
        return getDataManager().isLoggedIn();
    }

    @Override
    public String getLocalizedString(String key) {
        return getDataManager().getLocalizedString(key);
    }

    /**
     * Second lookup variant, forwarded to DataManager's getLocalizedString2.
     */
    public String getLocalizedString2(String key) {
        return getDataManager().getLocalizedString2(key);
    }

    public String getLabel(String key) {
        return getDataManager().getLabel(key);
    }

    @Override
    public String getOrgId() {
        return getDataManager().getOrgId();
    }

    @Override
    public void onDetach() {
        // Only drops the reference; requests already in flight still call back and then find no
        // view.
        mvpView = null;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
        // Branding and string setup run only for BaseActivity or BaseFragment views; any other
        // view is stored without them.
        if (this.mvpView instanceof BaseActivity || this.mvpView instanceof BaseFragment) {
            handleViewAttached();
        }
    }

    @Override
    public void applyCurrentProjectBranding(Callback<Void> listener) {
        // The current project id is read on the calling thread, while the database lookup and
        // branding run on the data manager's executor.
        final String currentProjectId = getDataManager().getCurrentProjectId();

        // The listener is called on the executor thread, and only after branding is applied; a
        // missing entity, model or device params is only logged, and the listener is not called.
        getDataManager().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ProjectEntity entity = getDataManager().getProjectEntity(currentProjectId);

                if(entity != null) {
                    ProjectModel projectModel;
                    projectModel = entity.toProjectModel();

                    if(projectModel != null) {
                        if(projectModel.getDeviceParams() != null) {
                            applyBranding(projectModel.getDeviceParams().getBranding());

                            listener.onSuccess(null);

                        }
                        else {
                            Timber.v("%s: Device params is null", "BasePresenter");
                        }
                    }
                    else {
                        Timber.v("%s: ProjectModel is null", "BasePresenter");
                    }
                }
                else {
                    Timber.v("%s: Current project is null", "BasePresenter");
                }
            }
        });
    }

    /**
     * Runs on each attach of an activity or fragment view: it sets the brand, fills the string
     * cache from the database when it is empty, and then checks the app locale.
     */
    public final void handleViewAttached() {
        if (getMvpView() != null && getMvpView() instanceof BaseActivity) {
            ((BaseActivity) getMvpView()).setAppBrand(getAppBrand());
        }

        // An empty string cache triggers a database load, which broadcasts when it completes.
        if (getDataManager().getStrings().isEmpty()) {
            loadStringResourcesFromDatabase();
        }

        // With no stored app locale neither branch runs. Example: app locale "en-us" and system
        // tag "fr-FR" clears the cache through handleConfigurationChange, while matching tags in
        // any letter case only load default strings that are missing.
        if (getDataManager().getAppLocale() != null) {
            if (!getDataManager().getAppLocale().equalsIgnoreCase(CommonUtils.getLocaleTag())) {
                Timber.d("%s: Inside onAttach() -> current app locale is not same as system locale -> calling handleConfigurationChange().",
                        "BasePresenter");
                handleConfigurationChange();
            } else {
                if (getDataManager().getDefaultStrings().isEmpty()) {
                    loadDefaultStringResources();
                }
            }
        }
    }

    @Override
    public BrandingConfig getAppBrand() {
        return getBrandingRepository().getAppBrand();
    }

    @Override
    public void clearAppBrand() {
        // Clears the stored brand and also removes it from an attached BaseActivity, so the screen
        // and the store agree.
        getDataManager().clearAppBrand();
        if (getMvpView() != null && getMvpView() instanceof BaseActivity) {
            ((BaseActivity) getMvpView()).setAppBrand(null);
        }
    }

    @Override
    public int getPageSize() {
        return getDataManager().getAllowedLoginAttempts();
    }

    @Override
    public void setComponentAlias(String compAlias) {
        getDataManager().setComponentAlias(compAlias);
    }

    @Override
    public void sendCommand(String resource, Map<String, Object> value, int accessType) {
        getDataManager().sendCommand(resource, value, accessType);
    }

    @Override
    public boolean isFirstLaunch() {
        return getDataManager().isFirstLaunch();
    }

    /**
     * Keeps the model for initializeSession and requests user config; the answer goes to
     * userConfigCallback.
     */
    public void registerUserConfigCallback(UserDataModel userDataModel) {
        this.userDataModel = userDataModel;
        AccountRepository.getInstance().fetchUserConfig(userConfigCallback);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public AppDataSource getBrandingRepository() {
        return brandingRepository;
    }

    public V getMvpView() {
        return mvpView;
    }

    /** The view as the sign-in presenters read it (DisclaimerPresenter, PasswordPresenterImpl, AuthMethodPresenterImpl). */
    public V getMvpView2() {
        return mvpView;
    }

    /** The attached view as the callbacks every screen implements; null when none is attached. */
    public ViewCallbacks getViewCallbacks() {
        // Null when no view is attached or when the view does not implement ViewCallbacks.
        return mvpView instanceof ViewCallbacks ? (ViewCallbacks) mvpView : null;
    }

    @Override
    public int getSyncInterval() {
        return getDataManager().getSyncInterval();
    }

    @Override
    public void setBiometricEnabled(boolean value) {
        getDataManager().setBiometricEnabled(value);
    }

    @Override
    public void setLastSyncTime(long time){
        getDataManager().setLastSyncTime(time);
    }

    @Override
    public boolean isBiometricEnabled(){
        return getDataManager().isBiometricEnabled();
    }

    @Override
    public void applySettings(Map<String, Object> params){
        // Disconnects before saving, so the new settings take effect on the next connection.
        getDataManager().disconnect();
        getDataManager().saveSettings(params);
    }

    @Override
    public void setCurrentComponentAlias(String compAlias){
        getDataManager().setCurrentComponentAlias(compAlias);
    }

    @Override
    public Map<String, Object> getParams(){
        return getDataManager().getParams();
    }

    @Override
    public int getSelectedTab() {
        return getDataManager().getSelectedTab();
    }

    @Override
    public void setEventInterval(int interval){
        getDataManager().setEventInterval(interval);
    }

    @Override
    public void setUnits(String units){
        getDataManager().setUnits(units);
    }

    @Override
    public String getUserName(){
        return getDataManager().getUserName();
    }

    @Override
    public int getDbVersion(){
        return getDataManager().getDbVersion();
    }

    @Override
    public void setAppVersion(String version){
        getDataManager().setAppVersion(version);
    }

    @Override
    public String getUserId(){
        return getDataManager().getUserId();
    }

    @Override
    public void setNotificationsEnabled(boolean value){
        getDataManager().setNotificationsEnabled(value);
    }

    @Override
    public String getLastName(){
        return getDataManager().getLastName();
    }

    @Override
    public String getFirstName() {
        return getDataManager().getFirstName();
    }

    @Override
    public void checkTransactionDataSynced() {
        // Database errors are ignored; a success result goes to the view only when both the view
        // and the result are non-null.
        Callback listener = new Callback<Boolean>() {
            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {
            }

            @Override
            public void onSuccess(Result<Boolean> databaseTransactionSuccessResponse) {
                if (getMvpView() != null && databaseTransactionSuccessResponse != null) {
                    getViewCallbacks().onTransactionDataSynced(databaseTransactionSuccessResponse.getValue());
                } else {
                    Timber.w("%s: Either getMvpView() or databaseTransactionSuccessResponse is %s", "BasePresenter", " null in isTransacDataSyncedDBListener");
                }
            }
        };

        getDataManager().isTransactionDataSynced(listener);
    }

    @Override
    public boolean isLocationEnabled() {
        return getDataManager().isLocationEnabled();
    }

    @Override
    public void setBackgroundSyncEnabled(boolean value) {
        getDataManager().setBackgroundSyncEnabled(value);
    }

    @Override
    public String getAccessToken() {
        return getDataManager().getAccessToken();
    }

    @Override
    public String getDeviceId() {
        return getDataManager().getEncryptedPin();
    }

    @Override
    public String getServerUrl() {
        return getDataManager().getServerUrl();
    }

    @Override
    public void setDarkMode(boolean value) {
        getDataManager().setDarkMode(value);
    }

    @Override
    public String getTimeZone() {
        return getDataManager().getTimeZone();
    }

    @Override
    public int getPendingTransactionCount() {
        return getDataManager().countPendingTransactions();
    }

    @Override
    public void setGatewayId(String gatewayId) {
        getDataManager().setGatewayId(gatewayId);
    }

    @Override
    public void stopSync(){
        getDataManager().stopSync();
    }

    /**
     * Only a BaseActivity view can start this, because the CSV files are read through it as a
     * Context; English rows are added first, then the mobile file.
     */
    @Override
    public void loadStringResourcesFromCsv() {
        if (getMvpView() != null && getMvpView() instanceof BaseActivity) {
            getViewCallbacks().showLoading();
            List<StringResourceModel> combinedList = new ArrayList<>();

            List<StringResourceModel> englishMobileRes = CsvResourceReader
                    .readResourcesFromCsv(((BaseActivity) getMvpView()), "string_resources/englishMobileRes.csv");
            List<StringResourceModel> mobileRes = CsvResourceReader
                    .readResourcesFromCsv(((BaseActivity) getMvpView()), "string_resources/mobileres.csv");
            combinedList.addAll(englishMobileRes);
            combinedList.addAll(mobileRes);
            // Rows from both files are saved together and marked as CSV-sourced.
            if (!combinedList.isEmpty()) {
                saveCsvStringResources(combinedList, new Callback<Object>() {
                    @Override
                    public void onError(@Nullable String message, @Nullable Throwable throwable) {
                        if (getMvpView() != null) {
                            // A database error is reported to the view when one is attached.
                            getViewCallbacks().onDatabaseError("BasePresenter", message, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(Result<Object> databaseTransactionSuccessResponse) {
                        // The success callback arrives on the executor thread, so the broadcast,
                        // the saved flag, hiding loading and the splash step are posted to the UI
                        // thread in that order.
                        if (getMvpView() != null && getMvpView() instanceof BaseActivity) {
                            ((BaseActivity) getMvpView()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyStringResourcesFetched();
                                    getDataManager().setCsvStringResourcesSaved(true);
                                    if (getMvpView() != null) {
                                        getViewCallbacks().hideLoading();
                                        // Only the splash screen moves on from here; other
                                        // activities just hide loading.
                                        if (getMvpView() instanceof SplashActivity) {
                                            ((SplashActivity) getMvpView()).proceedAfterSplash();
                                        }
                                    }

                                }
                            });
                        } else {
                            if (getMvpView() != null) {
                                getViewCallbacks().hideLoading();
                            }
                        }
                    }
                });
            } else {
                // With no CSV rows nothing is saved, and the splash screen still proceeds.
                Timber.d("%s: List of string resources is empty. Hence, unable to load string resources to the database.",
                        "BasePresenter");
                getViewCallbacks().hideLoading();
                if (getMvpView() instanceof SplashActivity) {
                    ((SplashActivity) getMvpView()).proceedAfterSplash();
                }
            }
        }
    }

    /**
     * Does nothing when default strings are already cached; otherwise DataManager loads them and
     * success is broadcast.
     */
    public final void loadDefaultStringResources() {
        if (getDataManager().getDefaultStrings().isEmpty()) {
            getDataManager().loadDefaultStrings(new Callback<Object>() {
                @Override
                public void onError(@Nullable String message, @Nullable Throwable throwable) {
                    if (getMvpView() != null) {
                        getViewCallbacks().onDatabaseError("BasePresenter", message, throwable);
                    }
                }

                @Override
                public void onSuccess(Result<Object> objectDatabaseTransactionSuccessResponse) {
                    notifyStringResourcesFetched();
                }
            });
        }
    }

    @Override
    public void requestSync(boolean needProgress, boolean doToken, String actUrl) {
        // With a project selected, a BaseActivity view runs the sync with the given arguments;
        // with no project selected, the project list is fetched first.
        if (getDataManager().isProjectSelected()) {
            if (getMvpView() != null && getMvpView() instanceof BaseActivity) {
                getViewCallbacks().startSync(needProgress, doToken, actUrl);
            } else {
                Timber.e("%s: getMvpView() is null or NOT instanceof BaseActivity", "BasePresenter");
            }
        } else {
            fetchProjects();
        }
    }

    @Override
    public void setInstanceList(InstanceListData instanceListData) {
        getDataManager().setInstanceList(instanceListData);
    }

    @Override
    public InstanceListData getInstanceList() {
       return getDataManager().getInstanceList();
    }

    @Override
    public void resetPreferences() {
        getDataManager().resetPreferences();
    }

    @Override
    public void applyBranding(BrandingModel brand) {
        getBrandingRepository().applyBranding(brand);

    }

    @Override
    public void setApiType(int apiType) {
        getDataManager().setApiType(apiType);
    }

    /**
     * Shows a network-check indicator, then only a GOOD result downloads page 1 of the project
     * list into projectsCallback.
     */
    @Override
    public void fetchProjects() {
        if (getMvpView() != null) {
            getViewCallbacks().showNetworkCheckProgress();
        }
        CommonUtils.checkNetworkStatus(new CommonUtils.NetworkStatusListener() {
            @Override
            public void onNetworkStatus(NetworkStatusEnum nse) {
                switch (nse) {
                    case GOOD: {
                        if(getMvpView() != null){
                            getViewCallbacks().onNetworkGood();
                        }
                        RemoteSyncManager.getInstance().fetchAndSaveProjectList(1,projectsCallback);
                        break;
                    }

                    // A poor or missing connection ends the check and shows a message; nothing is
                    // downloaded.
                    case POOR: {
                        if(getMvpView() != null){
                            getViewCallbacks().hideNetworkCheckProgress();
                        }
                        if (getMvpView() != null) {
                            getViewCallbacks().showPoorNetworkMessage();
                        }
                        break;
                    }

                    // Last case in the switch, so it needs no break.
                    case NO_INTERNET:{
                        if(getMvpView() != null){
                            getViewCallbacks().hideNetworkCheckProgress();
                        }
                        if (getMvpView() != null) {
                            getViewCallbacks().showNoInternetMessage();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void refreshAll(){
        getDataManager().refreshAll();
    }

    @Override
    public void handleConfigurationChange() {
        // Same effect as clearCache(); handleViewAttached calls this when the app and system
        // locales differ.
        getDataManager().clearCache();
    }

    @Override
    public boolean isSyncRequired() {
        return getDataManager().isSyncRequired();
    }

    @Override
    public void setLocationEnabled(boolean value) {
        getDataManager().setLocationEnabled(value);
    }

    @Override
    public void clearNotifications() {
        getDataManager().clearNotifications();
    }

    @Override
    public void putPreference(String key, String value) {
        getDataManager().putPreference(key, value);
    }

    @Override
    public void setLanguage(String language) {
        getDataManager().setLanguage(language);
    }

    /**
     * Loads the default (en-us) string resources from the database.
     */
    public final void queryDefaultStringResources(Callback<Object> callback) {
        // The try covers only handing the task to the executor; an exception thrown inside run()
        // on the worker thread is not caught by these catch blocks.
        try {
            dataManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The locale value is passed in lowercase, the same way saveStringResources
                    // stores locales.
                    List<StringResourceEntity> stringResourcesEntitiesDefault = getDataManager().getStringResourcesByLocale("en-us");

                    if (!stringResourcesEntitiesDefault.isEmpty()) {
                        Map<String, String> englishMap = new HashMap<>();

                        // Rows are filtered by locale again, ignoring case; for duplicate ids the
                        // later row's text wins in the map.
                        for (StringResourceEntity stringResourceEntity : stringResourcesEntitiesDefault) {
                            if (stringResourceEntity.getLocale().equalsIgnoreCase("en-us")) {
                                englishMap.put(stringResourceEntity.getId(), stringResourceEntity.getResource());
                            }
                        }

                        // Default strings are replaced only when at least one en-us row exists.
                        getDataManager().setDefaultStrings(englishMap);

                        // Runs on the executor thread; with a null callback the exception is
                        // thrown there, after the defaults are already set.
                        if (callback != null) {
                            callback.onSuccess(Result.of(null));
                        } else {
                            throw new IllegalArgumentException("DatabaseTransactionListener is null.");
                        }
                    } else {
                        // With no en-us rows the callback is not called; instead a BaseActivity
                        // view starts the CSV load on its UI thread.
                        Timber.d("%s: String resources CSV file is not saved in the database getMapOfDefaultStringResourcesFromDatabase",
                                "BasePresenter");

                        V view = getMvpView();
                        if (view instanceof BaseActivity) {
                            ((BaseActivity) view).runOnUiThread(() -> loadStringResourcesFromCsv());
                        }
                    }
                }
            });
        } catch (SQLiteConstraintException e) {
            // Reached when the executor refuses the task; the error is reported, then passed to
            // the callback.
            new ErrorReporter(
                    "BasePresenter", "APP_EXCEPTION",
                    "Error occurred while getting map of default string resources from the database."
                    , e).handle();
            if (callback != null) {
                callback.onError("SQLiteConstraintException occurred: " + e.getMessage(), e);
            } else {
                throw new IllegalArgumentException("DatabaseTransactionListener is null.");
            }
        } catch (Exception e) {
            new ErrorReporter(
                    "BasePresenter", "APP_EXCEPTION",
                    "Error occurred while getting map of default string resources from the database."
                    , e).handle();
            if (callback != null) {
                callback.onError("Exception occurred: " + e.getMessage(), e);
            } else {
                throw new IllegalArgumentException("DatabaseTransactionListener is null.");
            }
        }
    }

    /**
     * Database load whose success broadcasts that strings were fetched and whose failure goes to
     * the view's database error handler.
     */
    public final void loadStringResourcesFromDatabase() {
        queryDefaultStringResources(new Callback<Object>() {
            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {
                if (getMvpView() != null) {
                    getViewCallbacks().onDatabaseError("BasePresenter", message, throwable);
                }
            }

            @Override
            public void onSuccess(Result<Object> databaseTransactionSuccessResponse) {
                notifyStringResourcesFetched();
            }
        });
    }

    /**
     * Inserts a list of string resources into the database asynchronously.
     *
     * @param list     The list of string resources to be inserted into the database.
     * @param callback The listener for the result of the database transaction. It will be notified upon the completion of the transaction.
     */
    public final void insertStringResourcesAsync(
            StringSourceEnum sourceEnum,
            List<StringResourceModel> list,
            Callback<Object> callback) {
        // Saving runs on the executor; as in queryDefaultStringResources, the catch blocks handle
        // only failures of submitting the task, not failures inside saveStringResources.
        try {
            dataManager.getExecutor().execute(() -> saveStringResources(list, sourceEnum, callback));
        } catch (SQLiteConstraintException e) {
            new ErrorReporter(
                    "BasePresenter",
                    "APP_EXCEPTION",
                    "Error occurred while inserting all string resources to the database.",
                    e).handle();
            if (callback != null) {
                callback.onError("SQLiteConstraintException occurred: " + e.getMessage(), e);
            } else {
                throw new IllegalArgumentException("DatabaseTransactionListener is null.");
            }
        } catch (Exception e) {
            new ErrorReporter(
                    "BasePresenter",
                    "APP_EXCEPTION",
                    "Error occurred while inserting all string resources to the database.",
                    e).handle();
            if (callback != null) {
                callback.onError("Exception occurred: " + e.getMessage(), e);
            } else {
                throw new IllegalArgumentException("DatabaseTransactionListener is null.");
            }
        }
    }

    /**
     * Filters and saves each row, then rebuilds the in-memory maps from the rows saved in this
     * call. Example with system tag "fr-FR": rows (greet, en-us, "Hi") and (greet, fr-fr, "Salut")
     * give enUsMap {greet=Hi} and localeTagMap {greet=Salut}.
     */
    private void saveStringResources(List<StringResourceModel> list, StringSourceEnum sourceEnum, Callback<Object> callback) {
        Map<String, String> localeTagMap = new HashMap<>();
        Map<String, String> enUsMap = new HashMap<>();

        for (StringResourceModel stringResourceModel : list) {
            // Null rows, empty ids and null locales are skipped before any locale method is called
            // on them.
            if (stringResourceModel == null
                    || TextUtils.isEmpty(stringResourceModel.getId())
                    || stringResourceModel.getLocale() == null
            ) {
                Timber.d("%s: StringResourceModel and/or Id and/or locale of StringResourceModel is empty." +
                                "Hence, unable to insert the data in the database.",
                        "BasePresenter");
                continue;
            }
            // Skips the CSV header row
            if (stringResourceModel.getLocale().equalsIgnoreCase("locale")) {
                continue;
            }

            // Rows with an empty locale or empty text are skipped as well, so a stored row always
            // has an id, a locale and text.
            if (TextUtils.isEmpty(stringResourceModel.getId())
                    || TextUtils.isEmpty(stringResourceModel.getLocale())
                    || TextUtils.isEmpty(stringResourceModel.getResource())
            ) {
                Timber.d("%s: Id and / or locale and / or resource in StringResourceModel is null or empty. Hence, unable to insert the data in the database.",
                        "BasePresenter");
                continue;
            }

            StringResourceEntity stringResourceEntity = new StringResourceEntity();
            stringResourceEntity.setId(stringResourceModel.getId());
            // Locales are stored in lowercase so that lookups such as
            // getStringResourcesByLocale("en-us") match rows whatever their case in the source.
            stringResourceEntity.setLocale(stringResourceModel.getLocale().toLowerCase());
            stringResourceEntity.setSystem(stringResourceModel.getSystem());
            stringResourceEntity.setTarget(stringResourceModel.getTarget());
            stringResourceEntity.setScope(stringResourceModel.getScope());
            // The text is stored after CommonUtils.unescapeNewlines converts it.
            stringResourceEntity.setResource(CommonUtils.unescapeNewlines(stringResourceModel.getResource()));
            try {
                // The source enum picks the DataManager save method; every value other than
                // STRING_RESOURCE_FROM_API is saved as CSV.
                if (StringSourceEnum.STRING_RESOURCE_FROM_API == sourceEnum) {
                    getDataManager().saveApiStringResource(stringResourceEntity);
                } else {
                    getDataManager().saveCsvStringResource(stringResourceEntity);
                }
            } catch (Exception ex) {
                // Insert failures are ignored
            }
            // en-us is checked first, so when the system tag is also en-us those rows go only to
            // enUsMap and localeTagMap stays empty.
            if (stringResourceModel.getLocale().equalsIgnoreCase("en-us")) {
                enUsMap.put(stringResourceEntity.getId(), stringResourceEntity.getResource());
            } else if (stringResourceModel.getLocale().equalsIgnoreCase(CommonUtils.getLocaleTag())) {
                localeTagMap.put(stringResourceEntity.getId(), stringResourceEntity.getResource());
            }
        }

        // Default strings are replaced only when the app locale is en-us in any case; in every
        // case the locale strings are replaced, possibly with an empty map, and a null app locale
        // takes the else branch.
        if ("en-us".equalsIgnoreCase(getDataManager().getAppLocale())) {
            getDataManager().setDefaultStrings(enUsMap);
            getDataManager().setLocaleStrings(localeTagMap);
        } else {
            getDataManager().setLocaleStrings(localeTagMap);
        }

        // Runs on the executor thread; a null callback raises the exception there.
        if (callback != null) {
            callback.onSuccess(Result.of(null));
        } else {
            throw new IllegalArgumentException("DatabaseTransactionListener is null.");
        }
    }

    public final void saveCsvStringResources(List<StringResourceModel> stringResourceModelList, Callback<Object> callback) {
        // Saves only a non-empty list, and only when CSV strings are not yet marked saved; in both
        // other cases the callback is not called.
        if (!(stringResourceModelList == null || stringResourceModelList.isEmpty())) {
            if (!getDataManager().isCsvStringResourcesSaved()) {
                insertStringResourcesAsync(StringSourceEnum.STRING_RESOURCE_FROM_CSV, stringResourceModelList, callback);
            } else {
                Timber.d("%s: String resources CSV file is already saved in the database", "BasePresenter");
            }
        } else {
            Timber.d("%s: List of string resources is empty. Hence, unable to save string resources in the database.", "BasePresenter");
        }
    }

    public void fetchStringResources() {
        // Uses the pageNumber field, which starts at 1, and sends the result to
        // stringResourcesCallback.
        AccountRepository.getInstance().fetchStringResources(pageNumber, stringResourcesCallback);
    }

    /**
     * Announce to the app (locally) that all the string resources has been (re)fetched
     */
    public final void notifyStringResourcesFetched() {
        // Sent through LocalBroadcastManager with the application context, so it works without an
        // attached view; receivers registered for this action reload their text.
        Intent stringFetchIntent = new Intent("app.alrero.intent.action.STRING_RESOURCES_FETCHED");
        LocalBroadcastManager.getInstance(ZApplication.getAppContext()).sendBroadcast(stringFetchIntent);
    }

    /**
     * Announce to the app (locally) that the user data should be fetched.
     */
    public final void broadcastFetchUserData() {
        // Local broadcast asking receivers for this action to fetch user data.
        Intent userProfileFetch = new Intent("app.alrero.intent.action.FETCH_USER_DATA");
        LocalBroadcastManager.getInstance(ZApplication.getAppContext()).sendBroadcast(userProfileFetch);
    }

    /**
     * Clears the string resource list.
     */
    public final void clearStringResources() {
        // Clears in place so other holders of the same list see it emptied; a null list is
        // replaced with a new empty one.
        if (stringResources != null) {
            stringResources.clear();
        } else {
            stringResources = new ArrayList<>();
        }
    }

    /**
     * Stores its arguments in fields that pagesCallback reads to request the next page, so every
     * page in one chain uses the same project, mode, page name and display flag.
     */
    public void fetchPages(int pageNumber, String projectId, boolean taskMode, String pageName, boolean displayPage) {
        this.projectId = projectId;
        this.taskPageMode = taskMode;
        this.pageName = pageName;
        this.displayPage = displayPage;

        // Only the first page shows loading and resets the counter; later pages come from
        // pagesCallback with numbers 2, 3, and so on.
        if (pageNumber == 1) {
            if (getMvpView() != null) {
                getViewCallbacks().showLoading();
            }
            this.pageFetchCount = 1;
        }

        // In task mode the stored pages for this project are deleted before page 1 is requested,
        // with an empty string as the first argument.
        if (this.taskPageMode && pageNumber == 1) {
            getDataManager().deletePages("", this.projectId);
        }

        RemoteSyncManager.getInstance().fetchPageList(projectId, pageNumber, pagesCallback);
    }

    /**
     * Applies the project's branding when its device params carry one, then opens the task tab
     * through the attached view, which is cast to BaseActivity.
     */
    public final void openProjectScreen() {
        if (projectModel.getDeviceParams() != null && projectModel.getDeviceParams().getBranding() != null) {
            applyBranding(projectModel.getDeviceParams().getBranding());
        }
        if (getMvpView() != null) {
            ((BaseActivity) getMvpView()).openTaskTab(this.projectModel);

            // A login or two-factor screen is finished after the task tab opens, so going back
            // does not return to it.
            if (getMvpView() instanceof LoginActivity) {
                ((LoginActivity) getMvpView()).finish();
            }

            if (getMvpView() instanceof TwoFactorAuthenticationActivity) {
                ((TwoFactorAuthenticationActivity) getMvpView()).finish();
            }
        }
    }

    public final void applyProjectList(List<ProjectModel> response) {
        // The previously selected project is kept if it is still in the list; a single project is
        // taken as it is.
        String previousProjectId = dataManager.getCurrentProjectId();
        for (ProjectModel model : response) {
            // Example: the current id "p2" with [p1, p2, p3] selects p2; [p1] selects p1 whatever
            // the current id is; [p1, p3] with current "p2" selects none.
            if (model.getProjectId().equals(previousProjectId) || response.size() == 1) {
                this.projectModel = model;
                break;
            }
        }
        // No projects, or several and none current, opens the project list (where the user picks
        // one) and closes the login or two-factor screen.
        if (this.projectModel == null) {
            if (getMvpView() != null) {
                ((BaseActivity) getMvpView()).openProjectList();
                if (getMvpView() instanceof LoginActivity) {
                    ((LoginActivity) getMvpView()).finish();
                }
                if (getMvpView() instanceof TwoFactorAuthenticationActivity)
                    ((TwoFactorAuthenticationActivity) getMvpView()).finish();
            }
        } else {
            // Before loading pages, the session is marked not expired, the old brand is cleared,
            // and the chosen project becomes the current one.
            SessionManager.setSessionExpired(false);
            clearAppBrand();
            dataManager.setCurrentProjectId(projectModel.getProjectId());
            dataManager.setCurrentProjectName(projectModel.getProjectName());
            getMvpView();
            projectId = projectModel.getProjectId();
            // Online, the page fetch starts a paging chain whose empty final page opens the
            // project screen; offline, the screen opens at once with the pages already stored.
            if (CommonUtils.isNetworkConnected()) {
                fetchPages(1, projectModel.getProjectId(), false, "", false);
            } else {
                openProjectScreen();
            }
        }
    }

    public void setUserDataModel(UserDataModel userDataModel) {
        // Stores the model and starts the user config request, which also stores it again.
        this.userDataModel = userDataModel;
        registerUserConfigCallback(userDataModel);
    }

    public void saveSettings(Map<String, Object> map) {
        getDataManager().saveSettings(map);
    }

    /**
     * Get/apply S3 access configuration.
     * <p>
     * Stores the S3 configuration in the data manager.
     *
     * @param userConfigResponse the user configuration response containing s3 configurations.
     * @return true, if the s3 configurations were found and a view is attached.
     */
    public boolean applyS3Config(UserConfigResponse userConfigResponse) {
        // Only the first config setting is read; its value is JSON parsed into S3ConfigValue.
        boolean status = false;

        if ((null != userConfigResponse) && (null != userConfigResponse.getData()) && userConfigResponse.getData().size() > 0) {
            try {
                ConfigSetting s3ConfigSetting = userConfigResponse.getData().get(0);

                Gson gson = new Gson();
                S3ConfigValue value = gson.fromJson(s3ConfigSetting.getConfigValue(), S3ConfigValue.class);

                // Bucket name and bucket region must both be non-empty; pool id and pool region
                // are written without being checked.
                boolean is_error = value == null || TextUtils.isEmpty(value.getBucketName()) ||
                        TextUtils.isEmpty(value.getBucketRegion());

                if (!is_error) {
                    // The attached view is cast to Context for three of the setters, so nothing is
                    // stored and false is returned when no view is attached.
                    if (getMvpView() != null) {
                        status = true;

                        getDataManager().setPoolId((Context) getMvpView(), value.getPoolId());
                        getDataManager().setBucketName(value.getBucketName());
                        getDataManager().setPoolRegion((Context) getMvpView(), value.getPoolRegion());
                        getDataManager().setBucketRegion((Context) getMvpView(), value.getBucketRegion());
                    }
                }
            } catch (JsonParseException jpe) {
                // Malformed JSON is reported and the method returns false, which ends the sign-in
                // in userConfigCallback.
                new ErrorReporter("BasePresenter", "APP_EXCEPTION",
                        "Error parsing S3ConfigValue.", jpe).handle();
            }
        }

        return status;
    }

    /**
     * Runs once S3 settings are applied: org config is fetched, the push token is sent, string
     * resources are cleared and refetched, and the user record is replaced.
     */
    public final void initializeSession() {
        getDataManager().fetchOrgConfig(orgConfigCallback);
        // A stored push token is sent at once; without one, a Firebase instance id is requested
        // and its token is sent when it arrives.
        if (!TextUtils.isEmpty(dataManager.getPushToken())) {
            AccountRepository.getInstance().saveFcmInfo(dataManager.getPushToken(), deviceTokenCallback);
        } else {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> saveDeviceToken(result));
        }
        clearStringResources();
        fetchStringResources();
        UserDataModel userDataModel = this.userDataModel;
        if (userDataModel != null) {
            // Login time is the current epoch time in milliseconds, as a string.
            userDataModel.setLoginTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
            // On the executor the stored user data is cleared before the insert, so the table ends
            // up holding this user only; the runnable reads the field when it runs, not the local
            // copy.
            getDataManager().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    getDataManager().clearUserData();
                    getDataManager().insertUserData(BasePresenter.this.userDataModel);
                }
            });
        }
    }

    private void saveDeviceToken(InstanceIdResult result) {
        // Sends the Firebase token with the same callback as the stored-token path.
        AccountRepository.getInstance().saveFcmInfo(result.getToken(), deviceTokenCallback);
    }

    /**
     * Builds a new model from the values DataManager holds now; changes to it are not written
     * back.
     */
    public UserDataModel createUserDataModel() {
        UserDataModel userDataModel = new UserDataModel();
        userDataModel.setUserName(getDataManager().getUserName());
        userDataModel.setUserId(getDataManager().getUserId());
        userDataModel.setEmail(getDataManager().getEmail());
        userDataModel.setTenantId(getDataManager().getTenantId());
        userDataModel.setLoginType(getDataManager().getLoginType());
        return userDataModel;
    }

    private void handleDownloadResult(List<ProjectModel> projectModels, Map<String, Object> result) {
        // Only results carrying the KEY_DOWNLOAD_TERMINATED flag are acted on; true continues to
        // project selection, and false only logs.
        if (result.containsKey("KEY_DOWNLOAD_TERMINATED")) {
            if ((Boolean) result.get("KEY_DOWNLOAD_TERMINATED")) {
                if (getMvpView() != null) {
                    // After a finished download the view is told with the user name, the user
                    // locale is sent to the server, and a project is chosen.
                    getViewCallbacks().onMetadataDownloaded(getDataManager().getUserName());
                }
                AccountRepository.getInstance().updateUserLocale(localeCallback);
                applyProjectList(projectModels);
            } else {
                Timber.e("%s: Unable to go to the task list screen as it failed to fetch the project data.", "BasePresenter");
            }
        }
    }

    /**
     * Each call replaces the listener on the shared MetadataDownloader before any download starts,
     * so the latest project list is the one handled.
     */
    public final void downloadProjectMetadata(List<ProjectModel> projectModels) {
        //Fetch resource data
        MetadataDownloader metadataDownloader = MetadataDownloader.getInstance();
        metadataDownloader.setListener(result -> handleDownloadResult(projectModels, result));

        // A single project that is not already current gets its own download; every other case,
        // including an empty list, runs the full metadata download.
        if (getMvpView() != null && projectModels.size() == 1
                && !projectModels.get(0).getProjectId().equals(dataManager.getCurrentProjectId())) {
            // A single project not yet current is downloaded as the project list's Continue does.
            metadataDownloader.fetchProjectData((Activity) getMvpView(), projectModels.get(0), true);
        } else if (getMvpView() != null) {
            // The view is cast to Activity, and nothing is downloaded when no view is attached.
            metadataDownloader.startMetadataDownload((Activity) getMvpView());
        }
    }

    // ---- the rest of app.ui.base.BasePresenterApi, the contract the screens' presenters extend

    private int selectedPosition;
    private int progress;
    /**
     * Set through setCheckFailed; getCheckMessage returns localized text only while it is true.
     */
    private boolean checkFailed;
    private String onSiteSdkProgress;
    private long scheduleDuration;
    private String functionalLocation;
    private String instanceLabel;
    private String instanceScheme;
    private String selectedTaskId;
    /**
     * Tracking data merged by saveTrackingData; a key saved twice keeps the later value.
     */
    private final Map<String, Object> trackingMap = new HashMap<>();

    /**
     * Same as onAttach, including branding and string setup for activity and fragment views.
     */
    public void attachView(V view) {
        onAttach(view);
    }

    public void detachView() {
        onDetach();
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    /**
     * Same as detachView: only the view reference is dropped.
     */
    public void release() {
        onDetach();
    }

    public void refreshSession() {
        // Calls SessionManager.refreshSession with false.
        SessionManager.refreshSession(false);
    }

    public void clearSession() {
        getDataManager().clearSession();
    }

    public String getBaseUrl() {
        return getDataManager().getBaseUrl();
    }

    public File getFile(String filename, int dirType, boolean autoDownload) {
        return getDataManager().getFile(filename, dirType, autoDownload);
    }

    public int getRetryCount() {
        return getDataManager().getRetryCount();
    }

    public boolean isSyncInProgress() {
        return getDataManager().isSyncInProgress();
    }

    public boolean isOfflineMode() {
        return getDataManager().isOfflineMode();
    }

    public void syncData() {
        getDataManager().syncData();
    }

    public void setShowHints(boolean show) {
        getDataManager().setShowHints(show);
    }

    public InstanceListData getInstanceListData() {
        return getDataManager().getInstanceList();
    }

    public void setInstanceListData(InstanceListData instance) {
        getDataManager().setInstanceListData(instance);
    }

    public int getTaskCount() {
        InstanceListData data = getInstanceListData();
        // Returns 0 when there is no instance list or it has no task card list.
        return data == null || data.getTaskCardDataList() == null ? 0 : data.getTaskCardDataList().size();
    }

    public String getAppLocale() {
        return getDataManager().getAppLocale();
    }

    /**
     * Same value as getAppLocale.
     */
    public String getLocale() {
        return getDataManager().getAppLocale();
    }

    public void setLocale(String locale) {
        // Writes the locale as a language tag; setAppLocale and setDeviceLocale both come here.
        getDataManager().setLanguageTag(locale);
    }

    public void logout() {
        getDataManager().logout();
    }

    public boolean hasPendingSync() {
        // True when DataManager counts at least one pending transaction.
        return getPendingTransactionCount() > 0;
    }

    public boolean isLoggedIn2() {
        return getDataManager().isLoggedIn2();
    }

    public String getKey() {
        return getDataManager().getKey();
    }

    public String getEndpoint() {
        return getDataManager().getEndpoint();
    }

    public void clearCache() {
        getDataManager().clearCache();
    }

    public void startSync() {
        // Same call as syncData.
        getDataManager().syncData();
    }

    public void setAppLocale(String locale) {
        setLocale(locale);
    }

    public void setDeviceLocale(String locale) {
        setLocale(locale);
    }

    public void refreshConfig() {
        app.util2.ConfigRefresher.refresh();
    }

    public void saveBrandingModel(BrandingModel brandingModel) {
        // Same effect as applyBranding.
        getBrandingRepository().applyBranding(brandingModel);
    }

    public void setSelectedTaskId(String value) {
        selectedTaskId = value;
    }

    public void checkAvailability(Callback<Void> available) {
        // Answers once the network check finds the platform reachable.
        CommonUtils.checkNetworkStatus(nse -> {
            if (nse == NetworkStatusEnum.GOOD) {
                available.onSuccess(Result.of(null));
            } else {
                // Errors carry the enum name, such as "POOR" or "NO_INTERNET", with a null
                // throwable.
                available.onError(nse.name(), null);
            }
        });
    }

    public void downloadFile(String subTaskId, String url, int maxCurrentAttempt, ProgressCallback progressCallback) {
        // Goes through submitForm with the URL as the name, the sub-task id as the data and
        // command type 0.
        getDataManager().submitForm(url, subTaskId, 0, progressCallback); // downloads into getFile(subTaskId, 0, false)
    }

    public String getCheckMessage(String checkMessage) {
        // Returns null unless a check has failed; the argument is used as the localization key.
        return checkFailed ? getDataManager().getLocalizedString(checkMessage) : null;
    }

    public void setCheckFailed(boolean checkFailed) {
        this.checkFailed = checkFailed;
    }

    public void updateNetworkStatus(boolean isConnected, boolean isSlowNetwork, String referrer) {
        // Only BaseActivity views are told, and only whether the device is connected.
        if (getMvpView() instanceof BaseActivity) {
            ((BaseActivity) getMvpView()).onConnectivityStateChanged(isConnected);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void resetProgress() {
        // Sets progress back to 0, the value a new presenter starts with.
        progress = 0;
    }

    public void setOnSiteSdkProgress(String onSiteSdkProgress) {
        this.onSiteSdkProgress = onSiteSdkProgress;
    }

    public void setScheduleDuration(long scheduleDurationSpecificTimes) {
        scheduleDuration = scheduleDurationSpecificTimes;
    }

    public String getFunctionalLocation() {
        return functionalLocation;
    }

    public void setFunctionalLocation(String functionalLocation) {
        this.functionalLocation = functionalLocation;
    }

    public void setInstanceInfo(String instanceLabel, String instanceScheme) {
        this.instanceLabel = instanceLabel;
        this.instanceScheme = instanceScheme;
    }

    public String getInstanceLabel() {
        return instanceLabel;
    }

    public String getInstanceScheme() {
        return instanceScheme;
    }

    public boolean isTrackingEnabled() {
        // True as soon as any tracking entry has been saved.
        return !trackingMap.isEmpty();
    }

    public Map<String, Object> getTrackingMap() {
        // Returns the live map, so changes made through it affect isTrackingEnabled.
        return trackingMap;
    }

    public void saveTrackingData(Map<String, Object> trackingMap) {
        // Merges into the existing map instead of replacing it.
        this.trackingMap.putAll(trackingMap);
    }

    public int getTaskIndex() {
        // Same value as getSelectedPosition.
        return selectedPosition;
    }

    public void trackEvent(String trackingType, Map<String, Object> trackingMap, int taskIndex) {
        // Only logs the event type, index and map.
        Timber.d("%s: %s at %d: %s", "BasePresenter", trackingType, taskIndex, trackingMap);
    }

    public void setShowOfflineBanner(boolean show) {
        // Each setShow method writes a DataManager setting: offline banner to offline mode, sync
        // status to auto sync, welcome to first launch, notifications to notifications, labour
        // services to show hints.
        getDataManager().setOfflineMode(show);
    }

    public void setShowSyncStatus(boolean show) {
        getDataManager().setAutoSyncEnabled(show);
    }

    public void setShowWelcome(boolean show) {
        getDataManager().setFirstLaunch(show);
    }

    public void setShowNotifications(boolean show) {
        getDataManager().setNotificationsEnabled(show);
    }

    public void setShowLabourServices(boolean show) {
        getDataManager().setShowHints(show);
    }

    /**
     * Unchecked exception whose message asks the caller to attach a view with onAttach before
     * requesting data.
     */
    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.onAttach(MvpView) before requesting data to the Presenter");
        }
    }
}
