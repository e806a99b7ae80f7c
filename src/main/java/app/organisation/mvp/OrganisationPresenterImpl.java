/*
 * Presenter for the organisation screen. It turns an org id into a sign-in choice, validates auth
 * and SAML tokens, unlocks the app and logs out, through AccountRepository and the data manager,
 * and reports results to the view. The usual path is fetchOrgDetail, then a network check, then
 * getOrgDetail. orgDetailCallback stores the org id, base URL and env name and calls
 * authorizeOAuth, which runs another check and fetchAuthType. authTypeCallback then picks the
 * login page or the simple login. Most state lives in the data manager, and because the view can
 * be gone when a response arrives, callbacks re-check getMvpView before touching it.
 */
package app.organisation.mvp;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.AuthTypeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ThirdPartyAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UnlockResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ValidateAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.chat.ChatUtils;
import app.core.ApiCallback;
import app.crash.CrashlyticsLogger;
import app.data.manager2.DataManager;
import app.instance.dao.UserEntity;
import app.media.upload.SyncManager;
import app.sync2.AccountRepository;
import app.util2.CommonUtils;
import app.util2.SessionManager;

import retrofit2.Response;

import timber.log.Timber;

import java.util.HashMap;

/**
 * The callbacks are public final fields created once per presenter, so every request of a kind
 * reuses the same object, and each one reads the view at the moment its response arrives, not when
 * the request was sent.
 */
public class OrganisationPresenterImpl<V extends OrganisationView> extends BasePresenter<V> implements OrganisationPresenter<V>
{
    /**
     * Used as the Timber log prefix, as the first argument of onApiError, and with a suffix such
     * as "__setOrgId" as the Crashlytics error key.
     */
    private static final String TAG = "OrganisationPresenter";

    public OrganisationPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Only GOOD sends the auth type request. POOR and NO_INTERNET drop the loading state and show
     * a message, and both re-enable continue so the user can try again. Any other value changes
     * nothing on screen.
     */
    private void handleOAuthNetworkStatus(String envBaseUrl, String organisationId, NetworkStatusEnum nse) {
        switch (nse) {
            case GOOD:
                if (getMvpView() != null) {
                    getMvpView().showLoading();
                }
                AccountRepository.getInstance().fetchAuthType(envBaseUrl, organisationId, authTypeCallback);
                break;
            case POOR:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showPoorNetworkMessage();
                    hideProgress();
                }
                break;
            case NO_INTERNET:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showNoInternetMessage();
                    getMvpView().showContinueEnabled();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request body is a map with the single key "orgId". An org id of "acme" is sent as
     * {orgId=acme}, and the answer goes to orgDetailCallback.
     */
    private void handleOrgDetailNetworkStatus(String organisationId, NetworkStatusEnum nse) {
        switch (nse) {
            case GOOD:
                if (getMvpView() != null) {
                    getMvpView().showLoading();
                }
                HashMap<String, String> requestBody = new HashMap<>();
                requestBody.put("orgId", organisationId);
                AccountRepository.getInstance().getOrgDetail(requestBody, orgDetailCallback);
                break;
            case POOR:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showPoorNetworkMessage();
                    hideProgress();
                }
                break;
            case NO_INTERNET:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showNoInternetMessage();
                    getMvpView().showContinueEnabled();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the OAuth and org detail variants, both failure branches here also show the retry
     * button, matching what validateAuthCallback.onFailure does.
     */
    private void handleValidateNetworkStatus(NetworkStatusEnum nse) {
        switch (nse) {
            case GOOD:
                if (getMvpView() != null) {
                    getMvpView().showLoading();
                }
                AccountRepository.getInstance().validateAuth(validateAuthCallback);
                break;
            case POOR:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showPoorNetworkMessage();
                    hideProgress();
                    getMvpView().setRetryVisible(true);
                }
                break;
            case NO_INTERNET:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showNoInternetMessage();
                    getMvpView().showContinueEnabled();
                    getMvpView().setRetryVisible(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoginId(String loginId, String name)
    {
        getDataManager().setLoginId(loginId);
    }

    @Override
    public void validateAuth() {
        if (getMvpView() != null) {
            getMvpView().showLoading();
        }
        // Loading is shown before the check so the spinner covers the time spent measuring the
        // network. The validation request itself is sent from handleValidateNetworkStatus only on
        // GOOD.
        CommonUtils.checkNetworkStatus(nse -> handleValidateNetworkStatus(nse));
    }

    /**
     * Set on each successful SAML sign-in in authorizeSaml to the user built from that response,
     * before it is passed to setUserDataModel.
     */
    public UserEntity userSession;
    /**
     * The auth type is read from the data manager, not from the response, so it relies on
     * fetchAuthType storing it before success is reported.
     */
    public final ApiCallback<AuthTypeResponse> authTypeCallback = new ApiCallback<AuthTypeResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException e) {
            if(getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError(TAG, code, e.getTitle(), e.getDisplayMessage());
                hideProgress();
            }
        }

        @Override
        public void onSuccess(AuthTypeResponse authTypeResponse) {
            int loginType = getDataManager().getAuthType();
            Timber.d("%s: Auth Type : %d", TAG, loginType);
            if (getMvpView() != null) {
                getMvpView().hideLoading();
                // auth type 2 opens the login page, any other type the simple login
                if (loginType == 2) {
                    getMvpView().showLoginPage(getDataManager().getOAuthClientId(), getDataManager().getOAuthDomain());
                } else {
                    getMvpView().showSimpleLogin();
                }
            } else {
                Timber.d("%s: View is null", TAG);
            }
        }
    };
    /**
     * A valid org detail chains straight into authorizeOAuth. The org id, the base URL keyed by
     * that org id, and the env name are stored first, so the auth type request and later getters
     * see them.
     */
    public final ApiCallback<GetOrgDetailResponse> orgDetailCallback = new ApiCallback<GetOrgDetailResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException e) {
            if(getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError(TAG, code, e.getTitle(), e.getDisplayMessage());
                hideProgress();
            }
        }

        @Override
        public void onSuccess(GetOrgDetailResponse getOrgDetailResponse) {
            int loginType = getDataManager().getAuthType();
            Timber.d("%s: Auth Type : %d", TAG, loginType);
            // A null or empty org id or env URL is treated as a failure and shows the default
            // localized error.
            if (getOrgDetailResponse != null && !TextUtils.isEmpty(getOrgDetailResponse.getOrgId()) && !TextUtils.isEmpty(getOrgDetailResponse.getEnvUrl())) {
                getDataManager().setOrgId(getOrgDetailResponse.getOrgId());
                getDataManager().setOrgBaseUrl(getOrgDetailResponse.getOrgId(), getOrgDetailResponse.getEnvUrl());
                getDataManager().setEnvName(getOrgDetailResponse.getEnvName());
                authorizeOAuth(getOrgDetailResponse.getEnvUrl(), getOrgDetailResponse.getOrgId());

            }
            else{
                if(getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().onApiError(TAG, "", getDataManager().getLocalizedString("defaultErrorTitle"), getDataManager().getLocalizedString("defaultErrorMessage"));
                    hideProgress();
                }
            }

        }
    };

    /**
     * Handles the answer to validateAuth. A signed-in view leads to sync and home, a signed-out
     * view to a new user model, and a missing token only clears the loading state.
     */
    public final ApiCallback<ValidateAuthResponse> validateAuthCallback = new ApiCallback<ValidateAuthResponse>() {
        @Override
        public void onFailure(String code, @NonNull ISACAPIException e) {
            if(getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError(TAG, code, e.getTitle(), e.getDisplayMessage());
                hideProgress();
                getMvpView().setRetryVisible(true);
            }
        }

        // On GOOD this starts a sync with false and refreshes the session with false. POOR and
        // NO_INTERNET only report the network. The org config request below is sent either way,
        // because it follows the check instead of running inside it.
        private void handlePostLoginNetworkStatus(NetworkStatusEnum nse){
            switch (nse){
                case GOOD:
                    SyncManager.startSync(false);
                    SessionManager.refreshSession(false);
                    break;
                case POOR:
                    if (getMvpView() != null) {
                        getMvpView().hideLoading();
                        getMvpView().showPoorNetworkMessage();
                        hideProgress();
                    }
                    break;
                case NO_INTERNET:
                    if (getMvpView() != null) {
                        getMvpView().hideLoading();
                        getMvpView().showNoInternetMessage();
                        hideProgress();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(ValidateAuthResponse validateAuthResponse) {
            if(getMvpView() != null) {
                // Retry is hidden as soon as any response arrives, including one without a token.
                getMvpView().setRetryVisible(false);
            }
            if(validateAuthResponse != null && validateAuthResponse.getToken() != null) {
                // An empty org id is only logged. The flow still goes on with the rest of the
                // response.
                if (TextUtils.isEmpty(validateAuthResponse.getOrgId())) {
                    CrashlyticsLogger.logError(TAG + "__authorizeOAuth", "OrgId was empty");
                }
                if (getMvpView() != null) {
                    // The view decides the branch. An already signed-in user gets sync, config and
                    // home. Anyone else gets a fresh UserEntity built from the response.
                    if (getMvpView().isLoggedIn()) {
                        CommonUtils.checkNetworkStatus(nse -> handlePostLoginNetworkStatus(nse));

                        getDataManager().fetchOrgConfig(new ApiCallback<OrgConfigResponse>() {
                            @Override
                            public void onSuccess(OrgConfigResponse orgConfigResponse) {
                                ChatUtils.applyOrgConfig(orgConfigResponse);
                                // Navigation happens whether or not the config request succeeds.
                                // The view is checked again because the request finishes later.
                                if (getMvpView() != null) {
                                    getMvpView().navigateToHome();
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, @NonNull ISACAPIException e) {
                                if (getMvpView() != null) {
                                    getMvpView().navigateToHome();
                                }
                            }
                        });
                    } else {
                        // Filled only from the response's org id, token, login id and name, then
                        // handed to setUserDataModel. Unlike the SAML path, nothing is written to
                        // the data manager here.
                        UserEntity user = new UserEntity();
                        user.setOrgId(validateAuthResponse.getOrgId());
                        user.setUserToken(validateAuthResponse.getToken());
                        user.setLoginId(validateAuthResponse.getLoginId());
                        user.setName(validateAuthResponse.getName());
                        if (getMvpView() != null) {
                            // The event uses the login id already stored in the data manager, not
                            // the one in this response, with method "Auth0" and failed set to
                            // false.
                            getMvpView().logLoginEvent(getDataManager().getLoginId(), "Auth0", false);
                        }

                        setUserDataModel(user);
                    }
                }
            } else {
                // A null response or token hides loading and re-enables continue but shows no
                // error message.
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    hideProgress();
                }
            }
        }
    };

    @Override
    public void fetchOrgDetail(String organisationId) {
        if (getMvpView() != null) {
            getMvpView().showLoading();
        }
        CommonUtils.checkNetworkStatus(nse -> handleOrgDetailNetworkStatus(organisationId, nse));
    }

    @Override
    public void loadOrgDisplayName() {
        // Returns at once when no org code is stored, so no thread is started.
        if (getDataManager().getOrgCode() == null) return;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The lookup runs on a new background thread each call. The result is posted to
                // the UI thread through the view, which therefore has to be an
                // OrganisationActivity, or the cast throws ClassCastException.
                final String organisationDisplayName = getDataManager().fetchOrgDisplayName(getDataManager().getOrgCode());
                if (getMvpView() != null) {
                    ((OrganisationActivity) getMvpView()).runOnUiThread(() -> {
                        // The view is checked again on the UI thread because it may detach between
                        // posting and running. A null or empty name leaves the shown name as it
                        // is.
                        if (getMvpView() != null && organisationDisplayName != null && organisationDisplayName.length() > 0) {
                            getMvpView().showOrgName(organisationDisplayName);
                        }
                    });
                }
            }
        };
        thread.start();
    }

    @Override
    public String getAccessToken() {
        return getDataManager().getAccessToken();
    }

    @Override
    public void setAccessToken(String accessToken) {
        getDataManager().setAccessToken(accessToken);
    }

    @Override
    public void setUserName(String name)
    {
        getDataManager().setUserName(name);
    }

    @Override
    public void authorizeSaml(String token) {
        // String.valueOf turns a null token into the text "null", so the request is still sent.
        getDataManager().postSAMLTokenAuth(String.valueOf(token),
                new ApiModule.CustomCallback<ThirdPartyAuthResponse>() {
                    @Override
                    public void onSuccess(ThirdPartyAuthResponse thirdPartyAuthResponse) {
                        // A missing response or token clears loading and shows the default error.
                        if (thirdPartyAuthResponse != null && thirdPartyAuthResponse.getToken() != null) {
                            if (TextUtils.isEmpty(thirdPartyAuthResponse.getOrgId())) {
                                CrashlyticsLogger.logError(TAG + "__authorizeSaml", "OrgId was empty");
                            }
                            // The login id from the response is written three times: as user id,
                            // as login id and as current user email. The token becomes the stored
                            // access token, which later makes setOrgId keep the saved base URL.
                            getDataManager().setAccessToken(thirdPartyAuthResponse.getToken());
                            getDataManager().setOrgId(thirdPartyAuthResponse.getOrgId());
                            getDataManager().setUserId(thirdPartyAuthResponse.getLoginId());
                            getDataManager().setRefreshKey(thirdPartyAuthResponse.getRefreshKey());
                            getDataManager().setUserName(thirdPartyAuthResponse.getName());

                            getDataManager().setLoginId(thirdPartyAuthResponse.getLoginId());
                            getDataManager().setCurrentUserEmail(thirdPartyAuthResponse.getLoginId()); // the side menu's login, as login, unlock and OAuth store it

                            userSession = new UserEntity();
                            userSession.setOrgId(thirdPartyAuthResponse.getOrgId());
                            userSession.setUserToken(thirdPartyAuthResponse.getToken());
                            userSession.setLoginId(thirdPartyAuthResponse.getLoginId());
                            userSession.setName(thirdPartyAuthResponse.getName());
                            setUserDataModel(userSession);
                        } else if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().onApiError(TAG, "", getDataManager().getLocalizedString("defaultErrorTitle"), getDataManager().getLocalizedString("defaultErrorMessage"));
                            hideProgress();
                        }
                    }

                    @Override
                    public void onError(String code, String title, String desc, ISACException e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().onApiError(TAG, code, title, desc);
                        }
                    }
                });

    }

    public final void hideProgress() {
        // There is no null check here. Every caller in this class calls it only inside a check
        // that the view is present.
        getMvpView().showContinueEnabled();
    }

    @Override
    public String getOrgId() {
        return getDataManager().getOrgId();
    }

    @Override
    public void authorizeOAuth(String envBaseUrl, String organisationId) {
        // Also called from orgDetailCallback while loading is already shown, where showing it
        // again keeps the spinner up across the second network check.
        if (getMvpView() != null) {
            getMvpView().showLoading();
        }
        CommonUtils.checkNetworkStatus(nse -> handleOAuthNetworkStatus(envBaseUrl, organisationId, nse));
    }

    @Override
    public String getLoginId() {
        return getDataManager().getLoginId();
    }

    @Override
    public String getEnvName() {
        return getDataManager().getEnvName();
    }

    @Override
    public void setOrgId(String organisationId) {
        // An empty id is logged but still stored.
        if (TextUtils.isEmpty(organisationId)) {
            CrashlyticsLogger.logError(TAG + "__setOrgId", "OrgId was empty");
        }
        getDataManager().setOrgId(organisationId);
        // A base URL is built from the org id only when no access token is stored. For a signed-in
        // user this keeps the URL saved earlier, for example the one from org detail or SAML.
        if (TextUtils.isEmpty(getDataManager().getAccessToken())) {
            getDataManager().setOrgBaseUrl(organisationId, CommonUtils.buildBaseUrl(organisationId));
        }
    }

    /**
     * Response holds the parsed body in body() and the status code in code().
     */
    public final ApiCallback<Response<UnlockResponse>> unlockCallback = new ApiCallback<Response<UnlockResponse>>() {
        @Override
        public void onFailure(String errorCode, @NonNull ISACAPIException e) {
            if (getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError(TAG, errorCode, e.getTitle(), e.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(Response<UnlockResponse> result) {
            // The body can be null, for instance on a 204, so every use below checks it or relies
            // on the status code.
            UnlockResponse unlockResponse = result.body();
            if (getMvpView() != null) {
                getMvpView().hideLoading();
            }
            // A 200 status counts as success even when the body is null; the message text is
            // compared exactly, and a null message does not match.
            if ((unlockResponse != null && "Unlock code verified successfully.".equals(unlockResponse.getSuccessMessage())) || result.code() == 200) {
                if (unlockResponse == null || TextUtils.isEmpty(unlockResponse.getOrgId())) {
                    CrashlyticsLogger.logError(TAG + "__unlockAppCallback", "OrgId was empty");
                }
                if (getMvpView() != null) {
                    getMvpView().onAppUnlocked();
                    // The stored login id is passed, not the organisation id used for the unlock.
                    getMvpView().openLoginForOrg(getDataManager().getLoginId());
                }
            } else if ((unlockResponse != null && "User is already active.".equals(unlockResponse.getSuccessMessage())) || result.code() == 204) {
                if (getMvpView() != null) {
                    getMvpView().onUnlockSuccess();
                }
            }
        }
    };

    @Override
    public void refreshStrings() {
        // Texts are read from the data manager on each getLocalizedString; the presenter's list
        // of fetched strings starts again.
        clearStringResources();
    }

    @Override
    public String getUserToken() {
        return getDataManager().getSessionToken();
    }

    @Override
    public void proceedAfterUnlock() {
        // The LOGOUT broadcast is sent after success and failure alike, so receivers see it
        // whatever the server answered.
        AccountRepository.getInstance().logout(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                onLoggedOut();
            }

            @Override
            public void onFailure(String code, @NonNull ISACAPIException e) {
                onLoggedOut();
            }
        });
    }

    private void onLoggedOut() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // exactly this action string get it.
        LocalBroadcastManager.getInstance(ZApplication.getAppContext()).sendBroadcast(new Intent("app.alrero.intent.action.LOGOUT"));
    }

    @Override
    public boolean hasReLoginUser() {
        return getDataManager().isUserReLogin();
    }

    @Override
    public int getAttemptCount() {
        return getDataManager().getAllowedLoginAttempts();
    }

    @Override
    public String getStoredSession() {
        return getDataManager().getEncryptedPin();
    }

    @Override
    public void markUnlocked(boolean unlocked) {
        getDataManager().setLoggedIn(unlocked);
    }

    @Override
    public void navigateAfterLogin(boolean fetched, boolean reLogin, String reLoginUserSource) {
        // reLogin is checked first. (fetched=true, reLogin=true) goes home, (true, false) calls
        // fetchProjects, and (false, false) does nothing.
        if (reLogin) {
            if (getMvpView() != null) getMvpView().navigateToHome();
        } else if (fetched) {
            fetchProjects();
        }
    }

    @Override
    public void openProjectList() {
        // the PIN screen marks the user signed in, then opens the projects (as an activation ends)
        if (getMvpView() != null) getMvpView().openCreatePinOnLogin();
    }

    @Override
    public void prepareLogin() {
        // Clears the flag that hasReLoginUser reads, so a following navigateAfterLogin call from
        // the view can pass reLogin as false.
        getDataManager().setUserReLogin(false);
    }

    @Override
    public void prepareDeepLinkSync() {
        // Only resets the expired flag in SessionManager. It does not refresh the session;
        // refreshSession does that.
        SessionManager.setSessionExpired(false);
    }

    @Override
    public void refreshSession() {
        SessionManager.refreshSession(false);
    }

    @Override
    public void saveBaseUrl(String orgId, String baseUrl) {
        getDataManager().setOrgBaseUrl(orgId, baseUrl);
    }

    @Override
    public void logout(){
        // A null callback means no LOGOUT broadcast and no view update follow, unlike
        // proceedAfterUnlock.
        AccountRepository.getInstance().logout(null);
    }

    @Override
    public void unlockApp(String organisationId, String unlockCode) {
        if (getMvpView() != null) {
            // No network check is made before the unlock request, unlike the org detail, auth type
            // and validation flows. The first argument is passed as null, and the result goes to
            // unlockCallback.
            getMvpView().showLoading();
        }
        AccountRepository.getInstance().unlock(null, organisationId, unlockCode, unlockCallback);
    }
}
