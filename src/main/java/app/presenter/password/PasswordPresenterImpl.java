/*
 * Fetches password validation rules from the account repository and, when a usable answer comes
 * back, fills the view's password fields from values held by the DataManager. validatePassword
 * shows loading and starts the request. validationCallback hides loading first, on success and on
 * failure alike. The response is used only when its status is true and its data list is non-null
 * and non-empty; every other case is only logged. The getters read the stored passwords straight
 * from the DataManager.
 */
package app.presenter.password;

import androidx.annotation.NonNull;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.password_validations.GetValidationsForPasswordResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.manager2.DataManager;
import app.sync2.AccountRepository;

import app.logging.TimberLogger;

public class PasswordPresenterImpl<V extends PasswordView> extends BasePresenter<V> implements PasswordPresenter<V> {

    public PasswordPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * One shared instance handles the reply for every validatePassword call.
     */
    public final ApiCallback<GetValidationsForPasswordResponse> validationCallback = new ApiCallback<GetValidationsForPasswordResponse>() {
        @Override
        public void onFailure(String errorCode, @NonNull ISACAPIException e) {
            // dismissLoading null-checks the view itself, so this does nothing when no view is
            // attached.
            dismissLoading();
            if(getMvpView() != null){
                getMvpView().onApiError("CreatePasswordPresenter",errorCode, e.getTitle(), e.getDisplayMessage());
            } else {
                TimberLogger.error("%s: Error occurred in saving fcm token.: %s", "CreatePasswordPresenter", e.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(GetValidationsForPasswordResponse response) {
            TimberLogger.debug("%s: getValidationsForPasswordCallback onSuccess()", "CreatePasswordPresenter");
            dismissLoading();
            // Checks run in order: status, then null data, then empty data, each with its own log
            // line. Example: status true with an empty list logs the size-is-0 message and leaves
            // the fields unchanged.
            if(response.isStatus()){
                if(response.getData() != null) {
                    if(response.getData().size() != 0){

                        if(getMvpView()!=null){
                            // The fields are filled from stored values, not from the response; the
                            // response only decides whether this happens.
                            getMvpView().setPassword(getDataManager().getPassword());
                            getMvpView().setConfirmPassword(getDataManager().getConfirmPassword());
                        }
                    } else {
                        TimberLogger.error("%s: getValidationsForPasswordCallback body.getData().size() is 0", "CreatePasswordPresenter");
                    }
                } else {
                    TimberLogger.error("%s: getValidationsForPasswordCallback body.getData().size() is null", "CreatePasswordPresenter");
                }
            } else {
                TimberLogger.error("%s: getValidationsForPasswordCallback body.getData().isStatus() returns false", "CreatePasswordPresenter");
            }
        }

        // Null-checks the view so that either callback can call it after the view is gone.
        public final void dismissLoading(){
            if(getMvpView() != null){
                getMvpView().hideLoading();
            }
        }
    };




    @Override
    public String getNewPassword() {
        // Reads a different stored value from getPassword, which is the value the view's password
        // field is filled with.
        return getDataManager().getNewPassword();
    }

    @Override
    public String getConfirmPassword() {
        return getDataManager().getConfirmPassword();
    }

    @Override
    public void validatePassword() {
        if(getMvpView() != null) {
            getMvpView().showLoading();
        }
        // The outcome arrives only through validationCallback; nothing is returned here.
        AccountRepository.getInstance().fetchPasswordValidations(validationCallback);
    }

    @Override
    public String getPassword() {
        return getDataManager().getPassword();
    }

}
