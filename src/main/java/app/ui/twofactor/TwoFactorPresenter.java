package app.ui.twofactor;

import androidx.annotation.NonNull;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.chat.ChatUtils;
import app.core.ApiCallback;
import app.instance.dao.UserEntity;
import app.sync2.AccountRepository;

/**
 * Presenter of the two-factor code screen: validates and resends the one-time code that login
 * sent, then finishes the login the way LoginPresenterImpl does for a user without two-factor.
 */
public class TwoFactorPresenter<V extends TwoFactorView> extends BasePresenter<V> {
    private static final String TAG = "TwoFactorPresenter";

    /** The screen reads the code's delivery mode ("email" or "sms") through this name. */
    @Override
    public String getOrgId() {
        return getDataManager().getOtpMode();
    }

    /** The email address the code was sent to. */
    public String getAuthEmail() {
        return getDataManager().getAuthEmail();
    }

    /** The phone number the code was sent to. */
    public String getAuthPhone() {
        return getDataManager().getAuthPhone();
    }

    public String getFilePath() {
        return getDataManager().getLoginId();
    }

    /** Wrong-PIN attempts the org allows; above 0 a PIN is required. */
    public int getAllowedPinAttempts() {
        return getDataManager().getAllowedLoginAttempts();
    }

    public String getUserPin() {
        return getDataManager().getEncryptedPin();
    }

    public void setUserVerified(boolean verified) {
        getDataManager().setSavePassword(verified);
    }

    /** A fresh login: the stored user of an earlier session goes. */
    public void logoutPreviousUser() {
        getDataManager().getExecutor().execute(getDataManager()::deleteAllUsers);
    }

    /** Validates the code. */
    public void enableTwoFactor(String otp) {
        if (getMvpView() != null) getMvpView().showLoading();
        AccountRepository.getInstance().validateOtp(otp, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showSuccess();
                }
            }

            @Override
            public void onFailure(String code, @NonNull ISACAPIException e) {
                if (getMvpView() != null) {
                    getMvpView().clearFields();
                    getMvpView().onApiError(TAG, code, e.getTitle(), e.getDisplayMessage());
                }
            }
        });
    }

    /** Sends a new code by the given mode. */
    public void disableTwoFactor(String mode) {
        if (getMvpView() != null) getMvpView().showLoading();
        AccountRepository.getInstance().resendOtp(mode, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showMessage(response.getSuccessMessage());
                }
            }

            @Override
            public void onFailure(String code, @NonNull ISACAPIException e) {
                if (getMvpView() != null) getMvpView().onApiError(TAG, code, e.getTitle(), e.getDisplayMessage());
            }
        });
    }

    /** After the code is accepted: a re-login goes back once the org config is read; a first login sets the user up. */
    public void onNextClicked() {
        if (getMvpView() != null && getMvpView().hasInput()) {
            getDataManager().fetchOrgConfig(new ApiCallback<OrgConfigResponse>() {
                @Override
                public void onSuccess(OrgConfigResponse response) {
                    ChatUtils.applyOrgConfig(response);
                    if (getMvpView() != null) getMvpView().navigateNext();
                }

                @Override
                public void onFailure(String code, @NonNull ISACAPIException e) {
                    if (getMvpView() != null) getMvpView().navigateNext();
                }
            });
            return;
        }
        // What login stored (AccountRepository.login): org, token, login id and name.
        UserEntity user = new UserEntity();
        user.setOrgId(getDataManager().getCurrentOrgId());
        user.setUserToken(getDataManager().getSessionToken());
        user.setLoginId(getDataManager().getCurrentUserEmail());
        user.setName(getDataManager().getCompanyName());
        setUserDataModel(user);
    }

    /** The user's data is in: a re-login goes back, a first login goes on to the projects. */
    public void fetchUserData(boolean fetched, boolean reLogin, String reLoginUserSource) {
        if (reLogin) {
            if (getMvpView() != null) getMvpView().navigateNext();
        } else if (fetched) {
            fetchProjects();
        }
    }
}
