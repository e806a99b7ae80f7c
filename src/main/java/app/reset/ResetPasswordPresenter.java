/*
 * Drives the password reset flow for a ResetViewExtended view. resetPassword stores the
 * organisation, base URL and email, then takes one of two paths. With a tenant stored, it sends
 * the reset at once. Otherwise it checks the network, and on a good connection fetches
 * organisation details whose environment URL is stored before the reset goes out. Both paths end
 * in resetCallback, and every view call is null-guarded, so callbacks arriving after the view is
 * gone do nothing.
 */
package app.reset;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.core.ApiCallback;
import app.data.manager2.DataManager;
import app.sync2.AccountRepository;
import app.util2.CommonUtils;

import java.util.HashMap;

import app.logging.TimberLogger;
import app.crash.CrashlyticsLogger;

public class ResetPasswordPresenter<V extends ResetViewExtended> extends BasePresenter<V> implements ResetView<V> {

    public ResetPasswordPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void startBackgroundLoad() {

        // loadSessionData runs on a new plain thread, so showOptions is called off the thread that
        // invoked this method.
        new Thread(this::loadSessionData).start();
    }

    @Override
    public String getLabel(String key) {
        return getLocalizedString(key);
    }

    @Override
    public String getOrgId() {
        return getDataManager().getCurrentOrgId();
    }

    @Override
    public void resetPassword(String email, String organization) {

        if (getMvpView2() != null) {
            getMvpView2().showLoading();
        }

        applyOrgId(organization);
        getDataManager().setPhone(email);

        ApiModule.resetApiClient();

        // With a non-empty tenant stored, the org detail lookup is skipped and the reset goes
        // straight out.
        if (getDataManager().getTenant() != null && !getDataManager().getTenant().isEmpty()) {
            AccountRepository.getInstance().resetPassword(email, organization, resetCallback);
            return;
        }

        // applyOrgId has just stored organization, so this passes the same value: "org1" in gives
        // "org1" here.
        checkNetwork(getDataManager().getCurrentOrgId());

    }

    /**
     * Stores the organisation as current. Only when no environment URL is stored yet does it
     * derive an org base URL with CommonUtils.buildBaseUrl.
     */
    public void applyOrgId(String organization) {

        if (TextUtils.isEmpty(organization)) {
            CrashlyticsLogger.logError("ResetPasswordPresenter__resetPassword", "OrgId was empty");
        }

        getDataManager().setCurrentOrgId(organization);
        if (TextUtils.isEmpty(getDataManager().getEnvUrl())) {
            getDataManager().setOrgBaseUrl(organization, CommonUtils.buildBaseUrl(organization));
        }
    }

    private void loadSessionData() {

        if (getMvpView2() != null) {
            getMvpView2().showOptions(getDataManager().getOrgIds());
        }
    }

    /**
     * Shared by the direct path and the org detail path so both finish the same way.
     */
    public final ApiCallback<BaseResponse> resetCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onFailure(String endpoint, @NonNull ISACAPIException apiException) {
            if (getMvpView2() != null) {
                getMvpView2().hideLoading();
                getMvpView2().onApiError("ResetPasswordPresenter", endpoint, apiException.getTitle(), apiException.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(BaseResponse response) {

            if (getMvpView2() == null) {
                return;
            }

            getMvpView2().hideLoading();

            // Loading is already hidden here, so a null response or a missing success message ends
            // quietly with no error shown.
            if (response == null || response.getSuccessMessage() == null) {
                return;
            }

            getMvpView2().onResetSuccess();
        }
    };

    public final ApiCallback<GetOrgDetailResponse> orgCallback = new ApiCallback<GetOrgDetailResponse>() {
        @Override
        public void onFailure(String url, @NonNull ISACAPIException apiException) {
            if (getMvpView2() != null) {
                getMvpView2().hideLoading();
                getMvpView2().onApiError("ResetPasswordPresenter", url, apiException.getTitle(), apiException.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(GetOrgDetailResponse response) {

            TimberLogger.log("%s: Auth Type : %d", "ResetPasswordPresenter", getDataManager().getTimeoutSeconds());

            // An incomplete org detail response stops the flow after hiding loading, with no error
            // passed to the view.
            if (response == null || response.getOrgId().isEmpty() || response.getEnvUrl().isEmpty()) {
                if (getMvpView2() != null) {
                    getMvpView2().hideLoading();
                }

                return;
            }

            // The org base URL must be set before resetPassword so the request goes to the returned
            // environment.
            getDataManager().setCurrentOrgId(response.getOrgId());
            getDataManager().setOrgBaseUrl(response.getOrgId(), response.getEnvUrl());
            getDataManager().setInternalEnvironment(response.getEnvName());

            AccountRepository.getInstance().resetPassword(getDataManager().getHost(), response.getOrgId(), resetCallback);
        }
    };

    private void handleNetworkStatus(String orgId, NetworkStatusEnum nse) {

        // POOR is handled like NO_INTERNET: loading is hidden and no request is made; only GOOD
        // continues to the org detail fetch.
        switch (nse) {

            case NO_INTERNET:
            case POOR:
                if (getMvpView2() != null) {
                    getMvpView2().hideLoading();
                }
                break;

            case GOOD:

                if (getMvpView2() != null) {
                    getMvpView2().showLoading();
                }

                HashMap<String, String> qMap = new HashMap<>();
                qMap.put("orgId", orgId);

                AccountRepository.getInstance().getOrgDetail(qMap, orgCallback);
                break;

            default:
                break;

        }
    }

    /**
     * Shows network check progress, then passes each status reported by
     * CommonUtils.checkNetworkStatus to handleNetworkStatus with the captured org id.
     */
    public final void checkNetwork(String orgId) {

        if (getMvpView2() != null
                && getMvpView2() != null) {

            getMvpView2().showNetworkCheckProgress();
        }

        CommonUtils.checkNetworkStatus(nse -> handleNetworkStatus(orgId, nse));
    }
}
