/*
 * Implements FlagPresenter by reading and writing lock, PIN and session state on the DataManager
 * given to the constructor. setAppUnlocked and isBackNavigationAllowed both use the same
 * app-locked flag, each inverting it, so unlocking the app allows back navigation. performLogout
 * calls the account repository and, on success or failure alike, tells the view
 * onFlagChanged(true). getSessionStatus turns the stored session token into 1 when it is non-empty
 * and 0 otherwise.
 */
package app.presenter.flag;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.instance.dao.UserEntity;
import app.sync2.AccountRepository;
import app.util2.SessionManager;
import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;

public class FlagPresenterImpl<V> extends BasePresenter<V> implements FlagPresenter<V> {

    public FlagPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }


    @Override
    public boolean isEnabled() {
        return getDataManager().isEnabled();
    }

    @Override
    public String getLabel(String key) {
        return getLocalizedString(key);
    }

    @Override
    public int getPinLength() {
        return getDataManager().getAppPinLength();
    }

    @Override
    public void setAppUnlocked(boolean unlocked) {
        // The stored flag means locked, so passing true here stores false.
        getDataManager().setAppLocked(!unlocked);
    }

    @Override
    public int getFailedAttemptCount() {
        return getDataManager().getFailedLoginAttempts();
    }

    @Override
    public void setFailedAttemptCount(int count) {
        getDataManager().setFailedLoginAttempts(count);
    }

    @Override
    public int getMaxAttempts() {
        return getDataManager().getAllowedLoginAttempts();
    }

    @Override
    public void performLogout() {
        AccountRepository.getInstance().logout(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loggedOut();
            }

            @Override
            public void onFailure(String code, @NonNull ISACAPIException e) {
                // Failure is handled the same way as success, so the view hears that logout
                // finished in both cases.
                loggedOut();
            }
        });
    }

    private void loggedOut() {
        // getViewCallbacks is null-checked because no view may be attached when the logout reply
        // comes back.
        if (getViewCallbacks() != null) getViewCallbacks().onFlagChanged(true);
    }

    @Override
    public boolean isBackNavigationAllowed() {
        return !getDataManager().isAppLocked();
    }

    @Override
    public void updateSession(UserEntity user) {
        // A non-null user leaves the stored session as it is.
        if (user == null) getDataManager().clearSession();
    }

    @Override
    public void refreshSession() {
        SessionManager.refreshSession(false);
    }

    @Override
    public int getSessionStatus() {
        // A null token and an empty one both give 0, because TextUtils.isEmpty treats them the
        // same way.
        return TextUtils.isEmpty(getDataManager().getSessionToken()) ? 0 : 1;
    }

}
