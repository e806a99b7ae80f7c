/*
 * Drives the disclaimer screen's network steps and reports each outcome to the attached
 * DisclaimerView. Fetching the EULA shows its first content item. Submitting consent clears the
 * pending-consent flag and then fetches the user config. Verifying an activation code fetches the
 * org config and then the same user config. The user-config callback applies the config, loads
 * string resources and saves the push token, and that save's callback tells the view it was saved.
 * Each callback is one field shared by every request of this presenter, and each view call in them
 * is guarded by a check, so a response with no view attached is only logged or skipped.
 */
package app.disclaimer;

import timber.log.Timber;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.ActivationCodeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UserConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.ContentForEULAResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.eula_consent.SubmitEulaConsentResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import com.google.firebase.iid.InstanceIdResult;
import app.chat.ChatUtils;
import app.core.ApiCallback;
import app.sync2.AccountRepository;
import com.alrero.app.ui.base.MvpPresenter;

public class DisclaimerPresenter extends BasePresenter implements MvpPresenter {

    /**
     * Passed as the source tag with every onApiError and used as a prefix on log lines.
     */
    private static final String TAG = "DisclaimerPresenter";

    /**
     * Handles the EULA fetch started by fetchEula; both outcomes first hide the loading shown
     * there.
     */
    public final ApiCallback<ContentForEULAResponse> eulaCallback = new ApiCallback<ContentForEULAResponse>() {
        @Override
        public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
            if (getMvpView() != null) {
                hideProgressIfShowing(DisclaimerPresenter.this);
                ((DisclaimerView) getMvpView()).onApiError(TAG, errorMessage, e.getTitle(), e.getDisplayMessage());
            } else {
                Timber.e("%s: getMvpView() is null", TAG);
            }
        }

        @Override
        public void onSuccess(ContentForEULAResponse body) {
            if (getMvpView() != null) {
                hideProgressIfShowing(DisclaimerPresenter.this);
                // Only the first content item is shown; a null or empty list becomes a generic
                // error whose display message is the log text itself.
                if (body.getData() != null && body.getData().size() > 0) {
                    ((DisclaimerView) getMvpView()).showEulaContent(body.getData().get(0));
                } else {
                    Timber.e("body.getData() is null or .size() is 0");
                    ((DisclaimerView) getMvpView()).onApiError(TAG, "generic", null,
                            "body.getData() is null or .size() is 0");
                }
            } else {
                Timber.e("%s: getMvpView() is null", TAG);
            }
        }
    };

    /**
     * Static route to hideLoading, which casts the view without a null check, so it must only be
     * called while a view is attached, as each caller here first confirms.
     */
    public static void hideProgressIfShowing(DisclaimerPresenter disclaimerPresenter) {
        disclaimerPresenter.hideLoading();
    }

    /**
     * Result of saving the push token: success tells the view through onFcmTokenSaved, and failure
     * shows the API error or, with no view, only logs it.
     */
    public final ApiCallback<BaseResponse> fcmTokenCallback =
            new ApiCallback<BaseResponse>() {
                @Override
                public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
                    if (getMvpView() != null) {
                        ((DisclaimerView) getMvpView())
                                .onApiError(
                                        TAG,
                                        errorMessage,
                                        e.getTitle(),
                                        e.getDisplayMessage());
                    } else {
                        Timber.e(
                                TAG + ": Error occurred in saving fcm token.: %s",
                                e.getDisplayMessage());
                    }
                }

                @Override
                public void onSuccess(BaseResponse body) {
                    Timber.d("%s: On success of saving device id and token", TAG);
                    if (getMvpView() != null) {
                        ((DisclaimerView) getMvpView()).onFcmTokenSaved();
                    }
                }
            };

    /**
     * Static accessor used by both token-save paths inside userConfigCallback2.
     */
    public static ApiCallback getFcmTokenCallback(DisclaimerPresenter d) {
        return d.fcmTokenCallback;
    }

    /**
     * Shared by activation and consent: both end in fetchUserConfig with this callback, reached
     * through getUserConfigCallback.
     */
    public final ApiCallback<UserConfigResponse> userConfigCallback2 =
        new ApiCallback<UserConfigResponse>() {
            @Override
            public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
                // The detailed error is logged, while the view receives only a generic error with
                // a null title and message.
                if (getMvpView() != null) {
                    ((DisclaimerView) getMvpView()).hideLoading();
                    Timber.e(
                        TAG + ": fetchS3ConfigCallback -> onError() -> %s, %s, %s",
                        errorMessage, e.getTitle(), e.getDisplayMessage());
                    ((DisclaimerView) getMvpView())
                        .onApiError(
                            TAG,
                            "generic",
                            null,
                            null);
                }
            }

            @Override
            public void onSuccess(UserConfigResponse body) {
                // A false result from applyS3Config is treated like a failed request: loading is
                // hidden and a generic error is shown.
                if (applyS3Config(body)) {
                    fetchStringResources();
                    // A token already held by the data manager is sent directly; otherwise one is
                    // requested from Firebase and sent from saveFcmToken only when that lookup
                    // succeeds.
                    if (!TextUtils.isEmpty(getDataManager().getFcmToken())) {
                        AccountRepository.getInstance().saveFcmInfo(getDataManager().getFcmToken(), getFcmTokenCallback(DisclaimerPresenter.this));
                    } else {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this::saveFcmToken);
                    }
                    // Loading is hidden right after the token save starts, without waiting for
                    // fcmTokenCallback.
                    if (getMvpView() != null) {
                        ((DisclaimerView) getMvpView()).hideLoading();
                    }
                } else {
                    if (getMvpView() != null) {
                        ((DisclaimerView) getMvpView()).hideLoading();
                        ((DisclaimerView) getMvpView()).onApiError(TAG, "generic",
                                null, null);
                    }
                }
            }

            // Sends the token from Firebase's instance-id result through the same fcmTokenCallback
            // as the cached-token path.
            private void saveFcmToken(InstanceIdResult instanceIdResult) {
                String deviceToken = instanceIdResult.getToken();
                AccountRepository.getInstance().saveFcmInfo(deviceToken, getFcmTokenCallback(DisclaimerPresenter.this));
            }
        };

    public static ApiCallback getUserConfigCallback(DisclaimerPresenter d) {
        return d.userConfigCallback2;
    }

    /**
     * Handles the activation started by verifyActivationCode; on success, loading stays shown
     * until the user-config step hides it.
     */
    public final ApiCallback<ActivationCodeResponse> activationCallback = new ApiCallback<ActivationCodeResponse>() {
        @Override
        public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
            hideProgress();
            if (getMvpView() != null) {
                ((DisclaimerView) getMvpView()).onApiError(TAG, errorMessage, e.getTitle(), e.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(ActivationCodeResponse body) {
            // A false status hides loading and is reported as a generic error.
            if (body.isStatus()) {
                if (getMvpView() != null) {
                    ((DisclaimerView) getMvpView()).onActivated(getDataManager().getUserName());
                }
                // The org config's outcome does not block setup: success first applies it to chat,
                // and both paths go on to fetch the user config.
                getDataManager().fetchOrgConfig( new ApiCallback<OrgConfigResponse>() {
                    @Override
                    public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
                        AccountRepository.getInstance().fetchUserConfig(getUserConfigCallback(DisclaimerPresenter.this));
                    }

                    @Override
                    public void onSuccess(OrgConfigResponse body) {
                        ChatUtils.applyOrgConfig(body);
                        AccountRepository.getInstance().fetchUserConfig(getUserConfigCallback(DisclaimerPresenter.this));
                    }
                });
            } else {
                hideProgress();
                if (getMvpView() != null) {
                    ((DisclaimerView) getMvpView()).onApiError(TAG, "generic", null, null);
                }
            }
        }

        // Local helper so both outcomes can hide loading behind one null check.
        public final void hideProgress() {
            if (getMvpView() != null) {
                ((DisclaimerView) getMvpView()).hideLoading();
            }
        }

    };

    /**
     * Shows loading, then passes orgId as both of activateAccount's first two arguments;
     * activationCallback handles the reply.
     */
    public void verifyActivationCode(String orgId) {
        if (getMvpView() != null) {
            ((DisclaimerView) getMvpView()).showLoading();
        }

        AccountRepository.getInstance().activateAccount(orgId, orgId, true, activationCallback);
    }

    public final ApiCallback<SubmitEulaConsentResponse> eulaConsentCallback = new ApiCallback<SubmitEulaConsentResponse>() {
        @Override
        public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
            if (getMvpView() != null) {
                hideProgressIfShowing(DisclaimerPresenter.this);
                ((DisclaimerView) getMvpView()).onApiError(TAG, errorMessage, e.getTitle(), e.getDisplayMessage());
            } else {
                Timber.e("%s: getMvpView() is null", TAG);
            }
        }

        @Override
        public void onSuccess(SubmitEulaConsentResponse body) {
            // Consent is marked done whether or not a view is attached.
            getDataManager().setEulaConsentPending(false);
            if (getMvpView() != null) {
                ((DisclaimerView) getMvpView()).onConsentSubmitted(getDataManager().getUserName());
            } else {
                Timber.e("%s: getMvpView() is null", TAG);
            }
            // Runs even with no view attached, so the user-config step still follows consent.
            proceed();
        }
    };

    /** After consent, the session is set up as after activation: the user's config, then the rest. */
    public final void proceed() {
        AccountRepository.getInstance().fetchUserConfig(getUserConfigCallback(this));
    }

    /**
     * Picks the EULA content ID: true requests "Eula-AfterLogin" and false "Eula-SignUP";
     * eulaCallback receives the content.
     */
    public void fetchEula(boolean isAfterLoginScreen) {
        if (getMvpView() != null) {
            ((DisclaimerView) getMvpView()).showLoading();
        }
        String contentId = isAfterLoginScreen ? "Eula-AfterLogin" : "Eula-SignUP";
        AccountRepository.getInstance().fetchEulaContent(contentId, eulaCallback);
    }

    public final void hideLoading() {
        ((DisclaimerView) getMvpView()).hideLoading();
    }

    /**
     * Shows loading and submits consent as accepted (true); eulaConsentCallback hides loading on
     * failure, while on success the user-config step hides it.
     */
    public void submitEulaConsent() {
        if (getMvpView() != null) {
            ((DisclaimerView) getMvpView()).showLoading();
        }
        AccountRepository.getInstance().submitEulaConsent(true, eulaConsentCallback);
    }

}
