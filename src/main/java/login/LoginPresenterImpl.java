/*
 * Runs the login flow for the login screen. loginUser checks the network and, only on a good
 * connection, sends the credentials through AccountRepository with loginCallback as the reply
 * handler. That callback branches three ways. The first is a two-factor prompt. The second is a
 * PIN path that rechecks the network before starting sync and fetching the org config. The third
 * is a plain path that builds and stores a UserEntity session and sets up DataDog. Account
 * validation and org-name loading run on new threads. Logout ends in a local LOGOUT broadcast
 * whatever the server answers.
 */
package login;

import timber.log.Timber;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.LoginResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.chat.ChatUtils;
import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.UserEntity;
import app.media.upload.SyncManager;
import app.monitoring.datadog.DatadogManager;
import app.sync2.AccountRepository;
import app.util2.CommonUtils;
import app.util2.SessionManager;

public class LoginPresenterImpl<V extends LoginView> extends BasePresenter<V> implements LoginPresenter<V>{
    /**
     * Null until a login succeeds on the non-PIN, non-two-factor path; each such success replaces
     * it with a new UserEntity.
     */
    public UserEntity session;

    public LoginPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Handles the login response. Prompts for two-factor authentication when it is enabled; otherwise
     * either starts syncing and fetches the org config, or stores the session and initialises DataDog.
     * Shows the matching message when the login fails.
     */
    public final ApiCallback<LoginResponse> loginCallback = new ApiCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            // Two-factor is checked first. When it is enabled, nothing is stored or synced yet,
            // and the view, given its own PIN flag, takes the next step.
            if (response.isIstwoFactorAuthEnabled()) {
                if (getMvpView() != null) {
                    getMvpView().dismissLoading();
                    getMvpView().showTwoFactorPrompt(getMvpView().isPinRequired());
                }
            } else {
                if (getMvpView() != null) {
                    // On the PIN path, fetchOrgConfig runs only once the network check reports
                    // GOOD.
                    if (getMvpView().isPinRequired()) {
                        // No UserEntity is built on this path. A POOR or NO_INTERNET result ends
                        // the attempt through onLoginFailed even though the server has already
                        // accepted the credentials.
                        CommonUtils.checkNetworkStatus(networkStatus -> {
                            switch (networkStatus) {
                                case GOOD:
                                    SyncManager.startSync(false);
                                    SessionManager.setSessionExpired(false);
                                    fetchOrgConfig();
                                    break;
                                case POOR:
                                    if (getMvpView() != null) {
                                        getMvpView().hideLoading();
                                        getMvpView().showPoorNetworkMessage();
                                        onLoginFailed();
                                    }
                                    break;
                                case NO_INTERNET:
                                    if (getMvpView() != null) {
                                        getMvpView().hideLoading();
                                        getMvpView().showNoInternetMessage();
                                        onLoginFailed();
                                    }
                                    break;
                            }
                        });
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showLoading();
                        }
                        // A fresh entity replaces any earlier session and copies org id, token,
                        // login id, name and avatar URL from the response before it is handed to
                        // setUserDataModel.
                        session = new UserEntity();
                        session.setOrgId(response.getOrgId());
                        session.setUserToken(response.getToken());
                        session.setLoginId(response.getLoginId());
                        session.setName(response.getName());
                        session.setProfilePic(response.getAvatarUrl());
                        setUserDataModel(session);
                        initDataDog();
                    }
                }
            }
        }

        @Override
        public void onFailure(String message, @NonNull ISACAPIException exception) {
            // Server rejections are shown with the exception's title and display message under the
            // tag LoginPresenter; nothing happens unless the view is still attached.
            if (getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError("LoginPresenter", message, exception.getTitle(), exception.getDisplayMessage());
                onLoginFailed();
            }
        }
    };

    /**
     * Invoked on the thread that loadAccounts starts, so setOrgNames is called from that
     * background thread, not the UI thread.
     */
    private void loadOrgNames() {
        if (getMvpView() != null) {
            getMvpView().setOrgNames(getDataManager().getOrgNames());
        }
    }

    @Override
    public void checkAccount(String accountId) {
        // validateAccount runs on a new thread, and the result is posted back with runOnUiThread.
        // That needs the attached view to be a LoginActivity, or the cast fails.
        new Thread() {
            @Override
            public void run() {
                String msg = getDataManager().validateAccount(accountId);
                if (getMvpView() != null) {
                    ((LoginActivity) getMvpView()).runOnUiThread(() -> showMessage(msg));
                }
            }

            private void showMessage(String msg) {
                // A null or empty message means there is nothing to report, so no network message
                // is shown.
                if (getMvpView() != null && msg != null && msg.length() > 0) {
                    getMvpView().showNetworkMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public String getSavedEmail() {
        return getDataManager().getRememberedAccount();
    }

    @Override
    public void loginUser(String loginId, String password, String gatewayToken) {
        if (getMvpView() != null) {
            getMvpView().showLoading();
        }
        // Loading shows before the check. POOR and NO_INTERNET hide it, show their message and
        // clear the password through onLoginFailed, while GOOD keeps it up for the login call.
        CommonUtils.checkNetworkStatus(new CommonUtils.NetworkStatusListener() {
            @Override
            public void onNetworkStatus(NetworkStatusEnum networkStatus) {
                switch (networkStatus) {
                    case GOOD:
                        if (getMvpView() != null) {
                            getMvpView().onNetworkGood();
                        }
                        // Only a GOOD network reaches the server; the reply goes to loginCallback.
                        AccountRepository.getInstance().login(null, loginId, password, gatewayToken, loginCallback);
                        break;
                    case POOR:
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showPoorNetworkMessage();
                            onLoginFailed();
                        }
                        break;
                    case NO_INTERNET:
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showNoInternetMessage();
                            // NO_INTERNET calls onLoginFailed, like POOR.
                            onLoginFailed();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void loadAccounts() {
        // Each call starts its own thread, so repeated calls may deliver org names more than once.
        new Thread(() -> loadOrgNames()).start();
    }

    public final void fetchOrgConfig() {
        // Success and failure both end in onOrgConfigLoaded, so the view continues even without a
        // config; only a success first passes the response to ChatUtils.applyOrgConfig.
        getDataManager().fetchOrgConfig(new ApiCallback<OrgConfigResponse>() {
            @Override
            public void onSuccess(OrgConfigResponse response) {
                // The view is null-checked in both callbacks, since it may detach before the
                // response arrives.
                ChatUtils.applyOrgConfig(response);
                if (getMvpView() != null) {
                    getMvpView().onOrgConfigLoaded();
                }
            }

            @Override
            public void onFailure(String message, @NonNull ISACAPIException exception) {
                if (getMvpView() != null) {
                    getMvpView().onOrgConfigLoaded();
                }
            }
        });
    }

    /**
     * Hides the loading state and notifies the view that the login attempt has finished.
     */
    public final void onLoginFailed() {
        // Calls the view with no null check of its own; each caller shown checks getMvpView()
        // first. Clearing the password means a retry starts from an empty field.
        getMvpView().hideLoading();
        getMvpView().clearPassword();
    }

    /**
     * Initialise the DataDog framework using its APIs.
     */
    public final void initDataDog() {
        // A null or empty client token skips DataDog and initialises AppDataManager instead. With
        // a token, the manager is initialised once, and later calls only log at debug level.
        if (!TextUtils.isEmpty(AppDataManager.getInstance().getDatadogClientToken())) {
            if(!DatadogManager.getSharedInstance().isInitialized()) {
                DatadogManager.getSharedInstance().initialize(ZApplication.getAppContext(), AppDataManager.getInstance().getDatadogClientToken());
            } else {
                Timber.d("DataDog already initialised!!!");
            }
        } else {
            AppDataManager.getInstance().initialize(ZApplication.getAppContext());
        }
    }

    @Override
    public String getCurrentOrg() {
        return getDataManager().getOrgDisplayName();
    }

    @Override
    public String getCurrentUserEmail() {
        return getDataManager().getCurrentUserEmail();
    }

    @Override
    public void logoutCurrentUser() {
        // Both outcomes go to onLoggedOut, so the app logs out locally even when the server call
        // fails.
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
        // Sent through LocalBroadcastManager, so only receivers registered with it inside this app
        // get LOGOUT.
        LocalBroadcastManager.getInstance(ZApplication.getAppContext()).sendBroadcast(new Intent("app.alrero.intent.action.LOGOUT"));
    }

    @Override
    public int getPinRequirement() {
        return getDataManager().getAllowedLoginAttempts();
    }

    @Override
    public String getPin() {
        return getDataManager().getEncryptedPin();
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        getDataManager().setLoggedIn(loggedIn);
    }

    @Override
    public void continueLogin(boolean fetched, boolean reLogin, String reLoginUserSource) {
        // A re-login only refreshes the org config and never checks fetched. A first login goes on
        // only when fetched is true, and with both flags false the call does nothing.
        if (reLogin) {
            fetchOrgConfig();
        } else if (fetched) {
            fetchProjects();
        }
    }
}
