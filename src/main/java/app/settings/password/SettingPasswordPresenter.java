/*
 * Presenter for a password-settings screen. It shows a loading state, asks AccountRepository
 * either to fetch the password validation rules or to change the password, and passes the results
 * to the attached view through two callback fields. The view may be detached at any moment, so
 * each call on getMvpView() is guarded by a null check. The regex and requirements HTML are read
 * from the data manager. The validations response only decides whether they are pushed to the
 * view.
 */
package app.settings.password;

import androidx.annotation.NonNull;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.password_validations.GetValidationsForPasswordResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.manager2.DataManager;
import app.sync2.AccountRepository;

import timber.log.Timber;

public class SettingPasswordPresenter<V extends PasswordView> extends BasePresenter<V> implements PasswordPresenter<V> {

    public SettingPasswordPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadData() {
        if (getMvpView() != null ) {
            getMvpView().showLoading();
            getMvpView().clearErrors();
        }
        // The answer arrives in validationsCallback, which hides the loading shown above on both
        // success and failure.
        AccountRepository.getInstance().fetchPasswordValidations(validationsCallback);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        if (getMvpView() != null ) {
            getMvpView().showLoading();
            getMvpView().clearErrors();
        }
        // changePasswordCallback hides the loading on both outcomes, but the view hears of success
        // only when response.isStatus() is true.
        AccountRepository.getInstance().changePassword(oldPassword, newPassword, changePasswordCallback);
    }

    @Override
    public String getUserEmail() {
        return getDataManager().getCurrentUserEmail(); // the signed-in user's login id
    }

    @Override
    public String getPasswordRegex() {
        return getDataManager().getPasswordRegex();
    }

    @Override
    public String getRequirementsHtml() {
        return getDataManager().getRequirementsHtml();
    }

    public final ApiCallback<BaseResponse> changePasswordCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse response) {
            hideLoadingView();
            // A response whose status is false hides the loading and does nothing else: no success
            // callback and no dialog.
            if (response.isStatus() && getMvpView() != null) {
                getMvpView().onPasswordChangeSuccess();
            }
        }

        @Override
        public void onFailure(String errorCode, @NonNull ISACAPIException e) {
            hideLoadingView();
            if (getMvpView() != null) {
                // The class name goes in as the first argument, alongside the server's errorCode
                // and the exception's title and display message.
                getMvpView().showDialog("SettingPasswordPresenter", errorCode, e.getTitle(), e.getDisplayMessage());
            }
        }

        // This is a member of the anonymous callback, separate from the presenter's own
        // hideProgress. Both hide the loading only while a view is attached.
        public final void hideLoadingView() {
            if (getMvpView() != null ) {
                getMvpView().hideLoading();
            }
        }
    };

    /**
     * hides the progress dialog
     */
    public final void hideProgress() {
        if (getMvpView() != null) {
            getMvpView().hideLoading();
        }
    }

    public final ApiCallback<GetValidationsForPasswordResponse> validationsCallback = new ApiCallback<GetValidationsForPasswordResponse>() {
        /**
         * Executed when request is successful
         * @param body: response holding the password validations
         */
        @Override
        public void onSuccess(GetValidationsForPasswordResponse body) {
                hideProgress();
                // The nested checks mean the view is updated only when status is true and data is
                // non-null and non-empty. For example, status true with an empty data list only
                // logs an error and leaves the view's regex and requirements unchanged.
                if (body.isStatus()) {
                    if (body.getData() != null) {
                        if (body.getData().size() != 0) {
                            if (getMvpView() != null) {
                                // These values come from the data manager, not from body.
                                getMvpView().setPasswordRegex(getDataManager().getPasswordRegex());
                                getMvpView().setRequirementsHtml(getDataManager().getRequirementsHtml());
                            }
                        } else {
                            Timber.e("%s: getValidationsForPasswordCallback body.getData().size() is 0", "SettingPasswordPresenter");
                        }
                    } else {
                        Timber.e("%s: getValidationsForPasswordCallback body.getData().size() is null", "SettingPasswordPresenter");
                    }
                } else {
                    Timber.e("%s: getValidationsForPasswordCallback body.getData().isStatus() returns false", "SettingPasswordPresenter");
                }
            }
        /**
         * Executed when request fails
         * @param errorCode: error code of the failed request
         * @param e: error details
         */
        @Override
        public void onFailure(String errorCode, @NonNull ISACAPIException e) {
            // The error code, title and message are joined into the format string, and the single
            // "%s" takes the class name.
            Timber.e("%s: getValidationsForPasswordCallback onError errorCode:" + errorCode
                            +" errorTitle:"+ e.getTitle()+" errorMessage:"+ e.getDisplayMessage(),
                    "SettingPasswordPresenter");
            hideProgress();
        }
    };

    @Override
    public void setLoadingVisible(boolean visible) {
        if (getMvpView() != null) {
            // This lets the view show or hide the loading directly. With no view attached it does
            // nothing.
            if (visible) getMvpView().showLoading(); else getMvpView().hideLoading();
        }
    }
}
