/*
 * Loads a workflow list from local sync and, alongside it, walks the remote page list one page at
 * a time. loadWorkflowPage stores the engine signature, shows loading when online and asks
 * LocalSyncManager for workflows. loadPage asks RemoteSyncManager for page lists and keeps
 * requesting the next page until one comes back empty. Both callbacks share the finished flag, so
 * loading is hidden only when the second of them completes.
 */
package app.workflow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.PageListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.DataManager;
import app.sync2.LocalSyncManager;
import app.sync2.RemoteSyncManager;
import app.util2.CommonUtils;

import java.util.Objects;

public class WorkflowListPresenter<V extends WorkflowDataView> extends BasePresenter<V> implements WorkflowView<V> {

    // Set by whichever of the workflow load and the page list load finishes first;
    // the one finishing second hides the loading indicator.
    public boolean finished;
    /**
     * Last page requested in the current page cycle; it is advanced before each follow-up request.
     */
    public int currentPageNumber;
    /**
     * Holds the engine signature from loadWorkflowPage, not its workflowId argument, and keys
     * every page list fetch.
     */
    public String workflowId;

    public WorkflowListPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Page 1 restarts the counter so later successes go on from 2, and starts a new finished
     * handshake.
     */
    @Override
    public void loadPage(int pageNumber) {

        if (pageNumber == 1) {

            currentPageNumber = 1;
            finished = false;
        }

        RemoteSyncManager.getInstance().fetchPageList(workflowId, pageNumber, pageCallback);

    }

    @Override
    public void loadWorkflows(String tag, String workflowName, String companyCode) {
        // Always starts at page 1 and takes online state from the current connection, which
        // decides whether loading is shown.
        loadWorkflowPage(tag, 1, workflowName, companyCode, CommonUtils.isNetworkConnected());
    }

    @Override
    public void saveFilter(String query) {
        getDataManager().setCompanyCode(query);
    }

    @Override
    public void loadWorkflowPage(String engineSignature, int pageNumber, String workflowName, String workflowId, boolean isOnline) {

        getDataManager().setSignature(engineSignature);
        getDataManager().removeKey("");

        this.workflowId = engineSignature;

        // Offline loads show no loading indicator, though the workflow callback may still hide
        // one.
        if (isOnline && getMvpView() != null) {
            getMvpView().showLoading();
        }

        LocalSyncManager.getInstance().loadWorkflows(engineSignature, pageNumber, workflowCallback);
    }

    public final Callback<WorkflowListResponse> workflowCallback = new Callback<WorkflowListResponse>() {

        @Override
        public void onError(@Nullable String endpoint, @Nullable Throwable throwable) {
            if (getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().showError("WorkflowListPresenter", endpoint, throwable);
            }
        }

        @Override
        public void onSuccess(Result<WorkflowListResponse> result) {

            if (getMvpView() != null) {
                // requireNonNull throws if the result carries no value, so such a success fails
                // here before the finished handshake.
                getMvpView().showWorkflows(Objects.requireNonNull(result.getValue()).getData());
            }

            // finished is reset by loadPage(1) when a new load cycle starts; a reload without the
            // page list (resume, refresh) finds it set and hides loading at once.
            if (finished) {

                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                }

            } else {
                finished = true;
            }
        }
    };

    public final ApiCallback<PageListResponse> pageCallback = new ApiCallback<PageListResponse>() {

        @Override
        public void onFailure(String endpoint, @NonNull ISACAPIException apiException) {
            // A page list failure hides loading at once and leaves finished unchanged.
            if (getMvpView() != null) {
                getMvpView().hideLoading();
                getMvpView().onApiError("WorkflowListPresenter", endpoint, apiException.getTitle(), apiException.getDisplayMessage());
            }
        }

        @Override
        public void onSuccess(PageListResponse response) {

            // A null or empty page list marks the end of paging and joins the finished handshake.
            if (response.getPages() == null
                    || response.getPages().size() == 0) {

                if (finished) {

                    if (getMvpView() != null) {
                        getMvpView().hideLoading();
                    }

                } else {
                    finished = true;
                }

                return;
            }

            // The pre-increment advances the counter before the request. After loadPage(1)
            // succeeds with pages, currentPageNumber becomes 2 and page 2 is fetched, and so on
            // until an empty page comes back.
            loadPage(++currentPageNumber);

        }
    };

}
