package app.presenter.authMethod;

import androidx.annotation.NonNull;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.sync2.AccountRepository;
import com.alrero.app.ui.base.MvpPresenter;

import app.logging.TimberLogger;

/**
 * Presenter for picking an authentication method and requesting a code.
 */
public class AuthMethodPresenterImpl<V extends AuthMethodView> extends BasePresenter<V> implements MvpPresenter<V> {

    public final ApiCallback<BaseResponse> sendCodeCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onFailure(String errorCode, @NonNull ISACAPIException e) {
            // With no view attached the outcome is only logged, so a late reply cannot touch a
            // closed screen.
            if(getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError("ChooseAuthenticationMethodPresenter", errorCode, e.getTitle(), e.getDisplayMessage());
            } else {
                TimberLogger.error("%s: MvpView is null", "ChooseAuthenticationMethodPresenter");
            }
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // Loading is hidden before the success callback so the next screen does not start with
            // a spinner.
            if(getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onAuthenticationSucceeded();
            } else {
                TimberLogger.error("%s: MvpView is null", "ChooseAuthenticationMethodPresenter");
            }
        }
    };

    /** The phone number login stored for the code. */
    public String getPhoneNumber() {
        return getDataManager().getAuthPhone();
    }

    public String getCountryCode() {
        return getDataManager().getCountryCode();
    }

    /** The email address login stored for the code. */
    public String getEmailId() {
        return getDataManager().getAuthEmail();
    }

    /** The chosen delivery mode ("email" or "sms"). */
    public String getAuthMethod() {
        return getDataManager().getOtpMode();
    }

    /**
     * The authMethod argument is not used; the code target always comes from getAuthMethod.
     */
    public void sendAuthCode(String authMethod) {
        // Loading is shown only when a view is attached, but the request is sent either way.
        if(getMvpView() != null) {
            getMvpView().showLoading();
        }
        AccountRepository.getInstance().resendOtp(getAuthMethod(), sendCodeCallback);
    }

    /**
     * Stores the chosen method through setOtpMode on the data manager.
     */
    public void chooseAuthMethod(String authMethod) {
        getDataManager().setOtpMode(authMethod);
    }
}
