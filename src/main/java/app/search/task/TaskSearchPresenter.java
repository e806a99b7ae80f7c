/*
 * Searches tasks and cancels workflow instances for a task-search view. searchTasks stores the
 * signature and then, depending on a config flag from AppDataManager, asks for either a
 * configurable task page or a status-filtered list; the shared searchCallback answers both.
 * cancelWorkflow first cancels through the data manager offline. If that errors, or returns an
 * empty result while the network is up, it cancels on the server through RemoteProcessManager,
 * whose success broadcasts TASK_CANCELLED locally. Loading shown at the start of a cancel is
 * hidden on each ending path.
 */
package app.search.task;

import timber.log.Timber;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListDataResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager.AppDataManager;
import app.data.manager2.DataManager;
import app.sync2.RemoteProcessManager;
import app.util2.CommonUtils;

import java.util.List;
import java.util.Map;

public class TaskSearchPresenter<V extends TaskSearchMvpView> extends BasePresenter<V>
    implements TaskSearchView<V> {
  public TaskSearchPresenter(DataManager dataManager) {
    super(dataManager);
  }

  /**
   * Shared by both search requests: an error goes to showError, and a success with a value shows
   * its data list.
   */
  public final Callback<TaskListDataResponse> searchCallback =
      new Callback<TaskListDataResponse>() {
        @Override
        public void onError(@Nullable String s, @Nullable Throwable throwable) {
          if (getMvpView() != null) {
            getMvpView().showError("SearchTaskPresenter", s, throwable);
          }
        }

        @Override
        public void onSuccess(Result<TaskListDataResponse> value) {
          // A result without a value is ignored, so the view is left unchanged.
          if (getMvpView() != null && value.getValue() != null) {
            getMvpView().showTasks(value.getValue().getData());
          }
        }
      };

  @Override
  public void searchTasks(String signature, int type, String query) {
    // The signature is stored on the data manager before the request, whichever fetch follows.
    getDataManager().setSignature(signature);
    if (AppDataManager.getInstance().isConfigurableTaskCard()) {
      getDataManager().fetchTaskPage(signature, type, query, searchCallback);
    } else {
      getDataManager().fetchTaskListByStatus(signature, type, query, searchCallback);
    }
  }

  /**
   * Static route from cancelWorkflow's callback to the server cancel.
   */
  public static void retryCancelWorkflow(
      TaskSearchPresenter presenter,
      final String instanceId,
      final String resumeKey,
      final String cancelReason,
      List<Map<String, Object>> slaLogs) {
    presenter.cancelWorkflowInServer(instanceId, resumeKey, cancelReason, slaLogs);
  }

  /**
   * Cancels on the server with false as the fifth argument; submitCallback keeps the instance ID
   * for its log line.
   */
  public final void cancelWorkflowInServer(
      String instanceId,
      String resumeKey,
      String cancelReason,
      List<Map<String, Object>> slaLogs) {

    ApiCallback<BaseResponse> submitCallback =
        new ApiCallback<BaseResponse>() {
          @Override
          public void onFailure(String errorMessage, @NonNull ISACAPIException e) {
            hideLoading();
            if (getMvpView() != null) {
              getMvpView().onApiError(TAG, errorMessage, e.getTitle(), e.getDisplayMessage());
            }
          }

          public final void hideLoading() {
            if (getMvpView() != null) {
              getMvpView().hideLoading();
            }
          }

          @Override
          public void onSuccess(BaseResponse body) {
            Timber.d(
                "%s: Deleting instance date cancelWorkflowInstanceInServer %s",
                TAG, instanceId);
            // Sent whether or not a view is attached, unlike the loading change after it.
            LocalBroadcastManager.getInstance(ZApplication.getAppContext())
                .sendBroadcast(new Intent("TASK_CANCELLED"));
            if (getMvpView() != null) {
              hideLoading();
            }
          }
        };

    RemoteProcessManager
        .getInstance()
        .cancelWorkflow(
            instanceId, resumeKey, cancelReason, slaLogs, false, submitCallback);
  }

  @Override
  public void cancelWorkflow(
      String resumeKey,
      String instanceId,
      String cancellationReason,
      List<Map<String, Object>> slaLog) {
    if (getMvpView() != null) {
      getMvpView().showLoading();
    }
    Callback<Object> callback =
        new Callback<Object>() {
          @Override
          public void onError(@Nullable String s, @Nullable Throwable throwable) {
            if (getMvpView() != null) {
              getMvpView().showError("SearchTaskPresenter", s, throwable);
            }
            // After an offline error, the server cancel follows only when the network is
            // connected; the error is shown either way.
            if (CommonUtils.isNetworkConnected()) {
              retryCancelWorkflow(TaskSearchPresenter.this, instanceId, resumeKey, cancellationReason, slaLog);
            } else {
              if (getMvpView() != null) {
                getMvpView().hideLoading();
              }
            }
          }

          @Override
          public void onSuccess(Result<Object> value) {
            // The result stays "" when the Result or its value is null, and if connected the
            // server cancel then runs; any non-empty toString ends the cancel with loading hidden.
            String result = "";
            if (value != null && value.getValue() != null) {
              result = value.getValue().toString();
              Timber.d("%s OTC onSuccess cancel workflow:%s", TAG, result);
            }

            if (CommonUtils.isNetworkConnected() && TextUtils.isEmpty(result)) {
              retryCancelWorkflow(TaskSearchPresenter.this, instanceId, resumeKey, cancellationReason, slaLog);
            } else {
              if (getMvpView() != null) {
                getMvpView().hideLoading();
              }
            }
          }
        };

    // The offline cancel runs first; the callback above picks the next step.
    getDataManager().cancelInstanceOffline(instanceId, cancellationReason, callback);
  }

  private static final String TAG = "SearchTaskPresenter";
}
