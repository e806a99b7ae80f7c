/*
 * Submits a workflow action from a sub page along one of two paths. With offline mode on, a
 * submit-instance, cancel-instance or cancel-task case is queued by the data manager, and
 * queueCallback reports success or a database error. Otherwise the data manager first checks for
 * pending uploads. If any remain, the view shows the upload state and pending is set. If none
 * remain, the network is checked and RemoteProcessManager starts the workflow, whose first output
 * entry goes to the view. The pending flag is shared across these callbacks and read through
 * isPending.
 */
package workflow.subpage;

import timber.log.Timber;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.core.ApiCallback;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.sync2.RemoteProcessManager;
import app.util2.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class SubPageDefPresenter<V extends WorkflowActionsView> extends BasePresenter<V> implements WorkflowActionsPresenter<V> {
    private static final String TAG = "SubPageDefPresenter";

    /**
     * Set true only when the pending-upload check reports uploads still waiting. It is reset when
     * the next check result arrives, when a remote submit fails, or when a submit returns
     * non-empty data.
     */
    public boolean pending;
    /**
     * Reports the queued path: success shows the localized async-submitted message, and an error
     * goes to the view's database-error handler under TAG.
     */
    public final Callback<Object> queueCallback = new Callback<Object>() {
        @Override
        public void onSuccess(Result<Object> result) {
            showSubmittedMessage();
        }

        @Override
        public void onError(@Nullable String message, @Nullable Throwable error) {
            if (getMvpView() != null) {
                getMvpView().onDatabaseError(TAG, message, error);
            }
        }
    };

    @Override
    public void submitWorkflowAction(WorkflowActionsMenuModel actionsMenuModel, String processId, String taskId,
                                     String clazz, String method, int taskIndex, boolean turnOnOfflineModel,
                                     String userId, String query, boolean canNoIssue, String subQuery) {
        // Runs first on both paths, before deciding whether to queue.
        getDataManager().removeItem(userId);
        // All three checks test taskId against cancelTask. For example, offline on, taskId
        // cancelTask and canNoIssue true queue the action as a cancel task. Offline on, taskId t1
        // and subQuery SUBMITINSTANCE queue it too, since matching ignores case. With offline on
        // and taskId not cancelTask, subQuery must be non-null.
        if (isQueuedSubmitInstance(turnOnOfflineModel, taskId, subQuery) ||
                isQueuedCancelInstance(turnOnOfflineModel, taskId, subQuery, canNoIssue) ||
                isQueuedCancelTask(turnOnOfflineModel, taskId, canNoIssue)) {
            if (actionsMenuModel != null) {
                Timber.d("%s: Queuing Up WFA ProcessId : %s | %s", TAG, actionsMenuModel.getName(), actionsMenuModel.getStartProcessId());
            }
            getDataManager().submitWorkflowAction(actionsMenuModel, userId, query, clazz, method, taskIndex, queueCallback);
        } else {
            if (actionsMenuModel != null) {
                Timber.d("%s: Submitting WFA ProcessId : %s | %s", TAG, actionsMenuModel.getName(), actionsMenuModel.getStartProcessId());
            }
            checkPendingAndSubmit(taskId, processId, clazz, method, taskIndex, userId, query);
        }
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    /**
     * Ignores the sub query: a cancel task is queued whenever offline mode and canNoIssue are both
     * set.
     */
    public final boolean isQueuedCancelTask(boolean queued, String clazz, boolean canNoIssue) {
        return queued && isCancelTask(clazz) && canNoIssue;
    }

    public final boolean isQueuedCancelInstance(boolean queued, String clazz, String subQuery, boolean canNoIssue) {
        return queued && !isCancelTask(clazz) && subQuery.equalsIgnoreCase("cancelInstance") && canNoIssue;
    }

    public final boolean isQueuedSubmitInstance(boolean queued, String clazz, String subQuery) {
        return queued && !isCancelTask(clazz) && subQuery.equalsIgnoreCase("submitInstance");
    }

    /**
     * Null-safe and case-insensitive, so CANCELTASK also matches.
     */
    public final boolean isCancelTask(String clazz) {
        return clazz != null && clazz.equalsIgnoreCase("cancelTask");
    }

    public final void showSubmittedMessage() {
        if (getMvpView() != null) {
            getMvpView().dismissLoading();
            getMvpView().showSuccessMessage(getDataManager().getLocalizedString2("submittedSuccessfullyInAsync"));
        }
    }

    public final void checkPendingAndSubmit(String taskId, String processId, String clazz, String method, int taskIndex,
                                            String userId, String query) {
        // The reply map goes to onPendingStatus together with the original arguments captured by
        // the lambda.
        getDataManager().sendAction(query, userId, map -> onPendingStatus(processId, clazz, method, taskIndex, query, taskId, map));
    }

    private void onPendingStatus(String processId, String clazz, String method, int taskIndex, String query, String taskId, Map map) {
        // is_pending must be a Boolean or absent; a missing key yields null, which counts as not
        // pending. The attached view must be an Activity for the cast that moves work to the UI
        // thread.
        Boolean pendingCheck = (Boolean) map.get("is_pending");
        pending = false;
        if (getMvpView() != null) {
            ((Activity) getMvpView()).runOnUiThread(() -> onPendingChecked(pendingCheck, processId, clazz, method, taskIndex, query, taskId));
        }
    }

    private void onPendingChecked(Boolean pendingCheck, String processId, String clazz, String method, int taskIndex,
                                  String query, String taskId) {
        // Earlier uploads are still pending: report the upload state instead of submitting
        if (pendingCheck != null && pendingCheck) {
            if (getMvpView() != null) {
                // With a connection, the view shows the upload state and a toast; without one,
                // only the no-internet message appears. pending becomes true either way.
                if (CommonUtils.isNetworkConnected()) {
                    getMvpView().showUploadingState();
                    getMvpView().hideNetworkCheckProgress();
                    getMvpView().showToast(getDataManager().getLocalizedString2("uploadingMedia"));
                } else {
                    getMvpView().showNoInternetMessage();
                }
            }
            pending = true;
        } else {
            if (getMvpView() != null) {
                getMvpView().showLoading();
            }
            // Loading stays up through the network check, whose result decides in submitTask
            // whether the workflow starts.
            CommonUtils.checkNetworkStatus(networkStatus -> submitTask(processId, clazz, method, taskIndex, query, taskId, networkStatus));
        }
    }

    private void submitTask(String processId, String clazz, String method, int taskIndex, String query, String taskId,
                            NetworkStatusEnum networkStatus) {
        // POOR and NO_INTERNET only hide loading and show a message. Nothing is retried, and
        // pending keeps the false value set in onPendingStatus.
        switch (networkStatus) {
            case GOOD:
                if (getMvpView() != null) {
                    getMvpView().hideNetworkCheckProgress();
                }
                RemoteProcessManager.getInstance().startWorkflowWithInput(processId, clazz, method, taskIndex, query, new ApiCallback<TaskStateResponse>() {
                    @Override
                    public void onSuccess(TaskStateResponse response) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            // Only the first entry of the response data is read. An empty data
                            // list is skipped.
                            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                                if (getMvpView() != null) {
                                    // Output variables of the first data entry are copied into a
                                    // new HashMap for the view.
                                    getMvpView().showTaskOutput(taskId, new HashMap<>(response.getData().get(0).getOutputVar()));
                                }
                                pending = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, @NonNull ISACAPIException exception) {
                        // Failure clears pending and goes through showErrorMessage, which also
                        // hides loading.
                        pending = false;
                        showErrorMessage(message, exception.getTitle(), exception.getDisplayMessage());
                    }
                });
                break;
            case POOR:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showPoorNetworkMessage();
                }
                break;
            case NO_INTERNET:
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showNoInternetMessage();
                }
                break;
        }
    }

    public final void showErrorMessage(String message, String title, String displayMsg) {
        if (getMvpView() != null) {
            getMvpView().hideLoading();
            getMvpView().onApiError(TAG, message, title, displayMsg);
        } else {
            // With the view detached, the error is only logged.
            Timber.e("%s: getMvpView() is null", TAG);
        }
    }
}
