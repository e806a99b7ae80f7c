/*
 * Loads pages of a workflow's instances and cancels instances for the list screen, reporting back
 * through the attached view. Page results flow through the shared loadCallback into showInstances,
 * and loading is dismissed on both success and error. Cancellation is first tried through the data
 * manager's offline cancel. When that returns no response or fails while online, it is repeated
 * against the server through RemoteProcessManager. Every view call is guarded because the view may
 * detach before a callback arrives.
 */
package workflow.instances.list;

import timber.log.Timber;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowInstanceListResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.DataManager;
import app.sync2.RemoteProcessManager;
import app.util2.CommonUtils;

import java.util.List;
import java.util.Map;

public class WorkflowInstancePresenter<V extends WorkflowInstanceView> extends BasePresenter<V> implements WorkflowInstanceContract<V> {

    /**
     * Shared by every page request, and loading is dismissed before anything else. A null result
     * value is dropped silently, while null data is passed on and the view reads it as the end of
     * the list.
     */
    public Callback<WorkflowInstanceListResponse> loadCallback = new Callback<WorkflowInstanceListResponse>() {
        @Override
        public void onSuccess(Result<WorkflowInstanceListResponse> result) {
            hideLoading();
            if (getMvpView() == null || result.getValue() == null) {
                return;
            }
            getMvpView().showInstances(result.getValue().getData());
        }

        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            hideLoading();
            if (getMvpView() == null) {
                return;
            }
            getMvpView().showError("WorkflowInstancePresenter", message, throwable);
        }

        private void hideLoading() {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().dismissLoading();
        }
    };

    public WorkflowInstancePresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadPage(String processId, int pageNumber, boolean refresh) {
        getDataManager().removeKey(processId);
        // The refresh flag only decides whether the view gets onDataLoaded before the request; the
        // fetch itself is the same either way.
        if (refresh) {
            if (getMvpView() != null) {
                getMvpView().onDataLoaded();
            }
        }
        // Results come back through loadCallback.
        getDataManager().fetchInstanceList(processId, pageNumber, "", loadCallback);
    }

    /**
     * Server-side cancel: success only dismisses loading, while failure shows a dialog with the
     * exception's title and display message.
     */
    public final void cancelWorkflowInstanceInServer(String workflowInstanceId, String processId, String userId, List<Map<String, Object>> body) {
        ApiCallback<BaseResponse> apiCallback = new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Timber.d("%s: Delete instance data cancelWorkflowInstanceInServer %s", "WorkflowInstancePresenter", workflowInstanceId);
                if (getMvpView() == null) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onFailure(String errorResponse, @NonNull ISACAPIException exception) {
                hideLoading();
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showDialog("WorkflowInstancePresenter", errorResponse, exception.getTitle(), exception.getDisplayMessage());
            }

            private void hideLoading() {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().dismissLoading();
            }
        };
        RemoteProcessManager.getInstance().cancelWorkflow(workflowInstanceId, processId, userId, body, false, apiCallback);
    }


    @Override
    public void cancelWorkflowInstance(String processId, String workflowInstanceId, String userId, List<Map<String, Object>> body) {
        // The view is notified before the offline cancel starts.
        if (getMvpView() != null) {
            getMvpView().onDataLoaded();
        }
        Callback callback = new Callback<Object>() {
            @Override
            public void onSuccess(Result<Object> result) {
                String response = "";
                if (result != null && result.getValue() != null) {
                    response = result.getValue().toString();
                    Timber.d("%s OTC onSuccess cancel workflow:%s", "WorkflowInstancePresenter", response);
                }

                // Online with an empty response falls back to the server cancel; a null result or
                // null value leaves response empty, so the server is called. Offline, or with any
                // response text, loading is simply dismissed.
                if (CommonUtils.isNetworkConnected() && TextUtils.isEmpty(response)) {
                    retryCancelInstance(WorkflowInstancePresenter.this, workflowInstanceId, processId, userId, body);
                } else {
                    if (getMvpView() != null) {
                        getMvpView().dismissLoading();
                    }
                }
            }

            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {
                if (getMvpView() != null) {
                    getMvpView().showError("WorkflowInstancePresenter", message, throwable);
                }
                // The error is shown first, and the server cancel is still tried when the device
                // is online.
                if (CommonUtils.isNetworkConnected()) {
                    retryCancelInstance(WorkflowInstancePresenter.this, workflowInstanceId, processId, userId, body);
                } else {
                    if (getMvpView() != null) {
                        getMvpView().dismissLoading();
                    }
                }
            }
        };
        // The offline cancel takes only the instance and user; the process id and body are kept
        // for the server fallback.
        getDataManager().cancelInstanceOffline(workflowInstanceId, userId, callback);
    }

    /**
     * Takes the instance id before the process id, matching cancelWorkflowInstanceInServer rather
     * than the contract method.
     */
    public static void retryCancelInstance(WorkflowInstancePresenter workflowInstancePresenter, String workflowInstanceId, String processId, String userId, List body) {
        workflowInstancePresenter.cancelWorkflowInstanceInServer(workflowInstanceId, processId, userId, body);
    }

    @Override
    public void refreshInstances(String workflowId, boolean showLoading) {
        // Always loads page one; showLoading becomes loadPage's refresh flag.
        loadPage(workflowId, 1, showLoading);
    }
}
