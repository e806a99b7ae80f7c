/*
 * Loads the workflow list after a network check. loadWorkflows hides the loader and asks
 * CommonUtils for the network status. A good connection, or no connection, calls submitWorkflow,
 * which stores the button value as the signature and requests workflow 1 from LocalSyncManager. A
 * poor connection only refreshes and warns. Results arrive in the shared workflowCallback, whose
 * pending flag carries over between calls.
 */
package app.workflowlist;

import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.data.manager2.DataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.sync2.LocalSyncManager;
import app.util2.CommonUtils;

public class TaskWorkflowListPresenter<V extends WorkflowListView> extends BasePresenter<V> implements WorkflowListPresenter<V> {
    /**
     * Starts false and is set true by the first successful response; nothing here resets it, and
     * because it is public other code can change it.
     */
    public boolean pending;

    public final Callback<WorkflowListResponse> workflowCallback = new Callback<WorkflowListResponse>() {
        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showError("TaskWorkflowListPresenter", message, throwable);
            }
        }

        @Override
        public void onSuccess(Result<WorkflowListResponse> value) {
            if (getMvpView() != null) {
                getMvpView().showWorkflows(value.getValue().getData());
            }
            // The first response only sets the flag; later ones dismiss the loader
            if (pending) {
                if (getMvpView() != null) {
                    getMvpView().dismissLoading();
                }
            } else {
                pending = true;
            }
        }
    };

    public TaskWorkflowListPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadWorkflows(String buttonValue) {
        // There is no null check here, so a view must be attached when this is called.
        getMvpView().hideLoading();
        CommonUtils.checkNetworkStatus(status -> handleNetworkStatus(buttonValue, status));
    }

    @Override
    public void submitWorkflow(String buttonValue, int workflowId, Boolean isNetworkGood) {
        getDataManager().setSignature(buttonValue);
        getDataManager().removeKey("");
        // isNetworkGood is unboxed, so it must not be null; onDataLoaded fires only for true, but
        // the load below runs either way.
        if (isNetworkGood) {
            if (getMvpView() != null) {
                getMvpView().onDataLoaded();
            }
        }
        LocalSyncManager.getInstance().loadWorkflows(buttonValue, workflowId, workflowCallback);
    }

    @Override
    public void selectWorkflow(String signature) {
        getDataManager().setSelectedWorkflow(signature);
    }

    private void handleNetworkStatus(final String buttonValue, NetworkStatusEnum status) {
        switch (status) {
            case GOOD:
                if (getMvpView() != null) {
                    getMvpView().onLoadingFinished();
                }
                submitWorkflow(buttonValue, 1, true);
                break;
            case POOR:
                if (getMvpView() != null) {
                    getMvpView().refreshScreen();
                    // A poor network ends here, and nothing is loaded.
                    getMvpView().onPoorNetwork();
                }
                break;
            case NO_INTERNET:
                if (getMvpView() != null) {
                    getMvpView().refreshScreen();
                }
                // Offline still loads, but without onDataLoaded: e.g. NO_INTERNET with "X" sets
                // signature X and calls loadWorkflows("X", 1, workflowCallback).
                submitWorkflow(buttonValue, 1, false);
            default:
                break;
        }
    }

}
