/*
 * Runs the fragment's three remote calls, which fetch a page of sub-tasks, fetch the cancellation
 * reasons and cancel one sub-task, and passes results back through SubTaskListView. Each call
 * first reports onDataLoaded to the view and dismisses loading on its response. Success is
 * delivered only when a view is attached and the response has data. Failures go through showError,
 * which dismisses loading and shows a dialog; a failed cancel also asks the view to put the swiped
 * task back.
 */
package app.subtasklist.ui;

import androidx.annotation.NonNull;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.CancelSubTaskResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ReasonsListToCancelSubTaskResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.SubTaskListResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.ApiCallback;
import app.sync2.RemoteProcessManager;
import com.alrero.app.ui.base.MvpPresenter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SubTaskListPresenter extends BasePresenter implements MvpPresenter {

    public SubTaskListPresenter() {
    }

    /**
     * limit and page are passed through unchanged; page is captured so showSubTasks can tell a
     * first page from later ones.
     */
    public void fetchSubTasks(String subTaskListQueryId, List<String> inputs, int limit, final int page) {
        if (getMvpView() != null) {
            ((SubTaskListView) getMvpView()).onDataLoaded();
        }
        getDataManager().fetchSubTaskPage(subTaskListQueryId, inputs, limit, page, new ApiModule.CustomCallback<SubTaskListResponse>() {
            @Override
            public void onSuccess(SubTaskListResponse body) {
                if (getMvpView() != null) {
                    ((SubTaskListView) getMvpView()).dismissLoading();
                    // A response without data dismisses loading but shows nothing new.
                    if (body != null && body.getData() != null) {
                        Timber.v("%s: SubTaskListResponse onSuccess() body.getData().size():%d", "SubTaskListFragmentPresenter", body.getData().size());
                        ((SubTaskListView) getMvpView()).showSubTasks(body.getData(), page);
                    } else {
                        Timber.e("%s: body or body.getData() is null", "SubTaskListFragmentPresenter");
                    }
                } else {
                    Timber.e("%s: getMvpView() is null", "SubTaskListFragmentPresenter");
                }
            }

            @Override
            public void onError(String errorCode, String title, String detailedMessage, ISACException isacException) {
                // Request errors skip the view's result methods and only produce the error dialog.
                showError(errorCode, title, detailedMessage);
            }
        });
    }

    public void fetchCancelReasons(String queryId) {
        if (getMvpView() != null) {
            ((SubTaskListView) getMvpView()).onDataLoaded();
        }
        getDataManager().fetchCancelReasons(queryId, new ApiModule.CustomCallback<ReasonsListToCancelSubTaskResponse>() {
            @Override
            public void onSuccess(ReasonsListToCancelSubTaskResponse body) {
                if (getMvpView() != null) {
                    ((SubTaskListView) getMvpView()).dismissLoading();
                    if (body != null && body.getData() != null) {
                        Timber.v("%s: ReasonsListToCancelSubTaskResponse onSuccess() body.getData().size():%d", "SubTaskListFragmentPresenter", body.getData().size());
                        ((SubTaskListView) getMvpView()).showCancelReasons(body.getData());
                    } else {
                        Timber.e("%s: body or body.getData() is null", "SubTaskListFragmentPresenter");
                    }
                } else {
                    Timber.e("%s: getMvpView() is null", "SubTaskListFragmentPresenter");
                }
            }

            @Override
            public void onError(String errorCode, String title, String detailedMessage, ISACException isacException) {
                showError(errorCode, title, detailedMessage);
            }
        });
    }


    /**
     * queryId here is the cancellation process id the fragment passes.
     */
    public void cancelSubTask(String queryId, Map<String, Object> taskModelToDeleteMap, Map<String, Object> selectedDeleteReasonModel) {

        if (getMvpView() != null) {
            ((SubTaskListView) getMvpView()).onDataLoaded();
        }

        if (taskModelToDeleteMap != null) {

            // Merges the reason entries into the caller's task map itself, with reason values
            // replacing any task values under the same keys; the merged map is what gets sent.
            taskModelToDeleteMap.putAll(selectedDeleteReasonModel);

            // Logs only the keys of the merged map, not its values.
            Iterator it = taskModelToDeleteMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                Timber.v("%s: taskModelToDeleteMap entry:%s", "SubTaskListFragmentPresenter", pair.getKey());
            }

            // Sent through RemoteProcessManager, not through the data manager used by the two
            // fetches.
            RemoteProcessManager.getInstance().cancelSubTask(queryId, taskModelToDeleteMap,  new ApiCallback<CancelSubTaskResponse>() {
                @Override
                public void onSuccess(CancelSubTaskResponse body) {

                    if (getMvpView() != null) {

                        ((SubTaskListView) getMvpView()).dismissLoading();

                        // The view is asked to refresh only when the response carries data.
                        if ((body != null) && (body.getData() != null)) {
                            Timber.v("%s: cancelSubTask onSuccess() body.getData().size():%d", "SubTaskListFragmentPresenter", body.getData().size());

                            ((SubTaskListView) getMvpView()).notifyActivityRefresh();
                        } else {
                            Timber.e("%s: body or body.getData() is null", "SubTaskListFragmentPresenter");
                        }

                    } else {
                        Timber.e("%s: getMvpView() is null", "SubTaskListFragmentPresenter");
                    }
                }

                @Override
                public void onFailure(String displayMessage, @NonNull ISACAPIException isacapiException) {

                    // The error is shown first; then the view puts the swiped task back at its old
                    // position.
                    showError(displayMessage, isacapiException.getTitle(), isacapiException.getDisplayMessage());

                    if (getMvpView() != null) {
                        ((SubTaskListView) getMvpView()).reinsertTask();
                    }
                }
            });

        } else {
            Timber.e("%s: taskModelToDeleteMap is null", "SubTaskListFragmentPresenter");
        }
    }


    /**
     * Every error path ends here: loading is dismissed and a dialog is shown, or the failure is
     * only logged when no view is attached.
     */
    public final void showError(String errorCode, String title, String detailedMessage) {

        if (getMvpView() != null) {
            ((SubTaskListView) getMvpView()).dismissLoading();
            ((SubTaskListView) getMvpView()).showDialog("SubTaskListFragmentPresenter", errorCode, title, detailedMessage);
        } else {
            Timber.e("%s: getMvpView() is null", "SubTaskListFragmentPresenter");
        }
    }
}
