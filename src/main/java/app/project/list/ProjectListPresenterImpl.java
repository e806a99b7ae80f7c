/*
 * Fetches the project list one page at a time through LocalSyncManager and hands it to the view in
 * one of two ways chosen by isRefreshing. In navigation-menu mode each page goes straight to
 * showProjectPage. Otherwise pages of 20 are merged into allProjects and handed over once through
 * showDefaultProject. Whenever the first page or the whole result is empty, the stored project
 * count, signature, name and saved project are cleared. The other methods pass project selection,
 * sync and branding requests on to the DataManager or SyncManager.
 */
package app.project.list;

import androidx.annotation.Nullable;

import app.data.manager2.DataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.sync2.LocalSyncManager;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProjectListPresenterImpl<V extends ProjectListView> extends BasePresenter<V> implements ProjectListPresenter<V> {

    /**
     * Page last requested; handleRefreshResponse resets the view only on page 1, and the merge
     * path uses it to decide whether pages remain.
     */
    public int currentPage;
    /**
     * Mirrors the fragment's navigation-menu flag and is overwritten by each loadProjectPage, so a
     * response is routed by the mode of the last request.
     */
    public boolean isRefreshing;
    /**
     * Accumulates pages in the merge path; cleared on page 1 and after delivery.
     */
    public List<ProjectModel> allProjects = new ArrayList<>();

    public Callback<ProjectListResponse> projectListCallback = new Callback<ProjectListResponse>() {

        @Override
        public void onSuccess(Result<ProjectListResponse> data) {
            if (isRefreshing) {
                handleRefreshResponse(data);
            } else {
                handleSuccessWhenComingFromProjectListActivity(data);
            }
        }

        public final void handleRefreshResponse(Result<ProjectListResponse> data) {
            hideLoading();
            // On page 1 the view is reset first, so its list holds only its fixed entries before
            // the page is added.
            if (currentPage == 1) {
                if (getMvpView() != null) {
                    getMvpView().showLoading();
                }
                if (data.getValue() != null && data.getValue().getData() != null && !data.getValue().getData().isEmpty()) {
                    getDataManager().setProjectCount(data.getValue().getCount());
                } else {
                    // An empty first page means no projects are assigned, so the stored project
                    // details are cleared.
                    getDataManager().setProjectCount(0);
                    getDataManager().setSignature("");
                    getDataManager().setProjectName("");
                    getDataManager().saveProject(null);
                }
            }
            if (data.getValue() != null && data.getValue().getData() != null) {
                if (getMvpView() != null) {
                    getMvpView().showProjectPage(data.getValue().getData());
                }
            } else {
                if (getMvpView() != null) {
                    // An empty list is still delivered, so the view hides its progress item and
                    // stops paging.
                    getMvpView().showProjectPage(new ArrayList<>());
                }
            }
        }

        public final void handleSuccessWhenComingFromProjectListActivity(Result<ProjectListResponse> data) {
            if (data.getValue() != null && data.getValue().getData() != null && !data.getValue().getData().isEmpty()) {
                Timber.d("%s: inside handleSuccessWhenComingFromProjectListActivity : %s", "ProjectListFragmentPresenter", data.getValue().getData());
                allProjects.addAll(data.getValue().getData());

                // Keep fetching pages of 20 until every project is loaded
                if (currentPage * 20 < data.getValue().getCount()) {
                    // E.g. count 45: page 1 gives 20 < 45 and loads page 2; 40 < 45 loads page 3;
                    // 60 is not below 45, so all 45 projects are delivered.
                    loadProjectPage(++currentPage, true, false);
                } else {
                    hideLoading();
                    getDataManager().setProjectCount(allProjects.size());
                    if (getMvpView() != null) {
                        // A copy is passed because allProjects is cleared right after.
                        getMvpView().showDefaultProject(new ArrayList<>(allProjects));
                    }
                    currentPage = 1;
                    if (allProjects != null)
                        allProjects.clear();
                    else
                        allProjects = new ArrayList<>();
                }
            } else {
                // An empty response, on any page, also clears the stored project details and
                // reports an empty list.
                Timber.d("%s: inside handleSuccessWhenComingFromProjectListActivity : no project found", "ProjectListFragmentPresenter");
                hideLoading();
                getDataManager().setProjectCount(0);
                getDataManager().setSignature("");
                getDataManager().setProjectName("");
                getDataManager().saveProject(null);
                if (getMvpView() != null) {
                    getMvpView().showDefaultProject(new ArrayList<>());
                }
            }
        }

        public final void hideLoading() {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
            }
        }

        @Override
        public void onError(@Nullable String errorMessage, @Nullable Throwable throwable) {
            // Only the view is told; currentPage and allProjects are left as they were.
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showError("ProjectListFragmentPresenter",errorMessage,throwable);
            }
        }
    };

    public ProjectListPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void selectProject(ProjectModel projectModel) {
        getDataManager().saveProject(projectModel);
        // The signature is set to the project id.
        getDataManager().setSignature(projectModel.getProjectId());
    }

    @Override
    public boolean checkSyncRequired() {
        // True when the current id, as returned by getPassword, is among the stored project ids.
        return CommonUtils.containsProjectId(getDataManager().getProjectIds(), getDataManager().getPassword());
    }

    @Override
    public String getCurrentProjectId() {
        return getDataManager().getPassword();
    }

    @Override
    public void storeProjectId(String projectId,boolean storePreviousId) {
        getDataManager().setCompleted(projectId, storePreviousId);
    }

    @Override
    public void setProjectName(String projectName) {
        getDataManager().setProjectName(projectName);
    }

    @Override
    public void refreshProjects(boolean isComingFromProjectSettingsScreen) {
        // Starts from page 1, which also clears any half-merged result.
        this.isRefreshing = isComingFromProjectSettingsScreen;
        loadProjectPage(1, true, isComingFromProjectSettingsScreen);
    }

    @Override
    public void loadProjectPage(int page, boolean isRefreshed, boolean isComingFromProjectSettingsScreen) {
        this.currentPage = page;
        this.isRefreshing = isComingFromProjectSettingsScreen;
        // A page-1 request drops any earlier merge, so pages from an old load are not mixed in.
        if (page == 1 && allProjects != null)
            allProjects.clear();
        if (isRefreshed && getMvpView() != null)
            getMvpView().onDataLoaded();

        // Every page, both first and later, answers through projectListCallback.
        LocalSyncManager.getInstance().loadProjects(page, projectListCallback);
    }

    @Override
    public void onTransactionalDataUploaded() {
        getDataManager().isTransactionDataSynced(new Callback<Boolean>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
                if (getMvpView() != null) {
                    // A null result counts as not synced.
                    getMvpView().onFlagChanged(Boolean.TRUE.equals(result.getValue()));
                }
            }

            @Override
            public void onError(@Nullable String message, @Nullable Throwable throwable) {
                Timber.e("%s: transactional data check failed: %s", "ProjectListFragmentPresenter", message);
            }
        });
    }

    @Override
    public void prepareSync() {
        getDataManager().prepareSync();
    }

    @Override
    public void clearProjectData() {
        // Clears the stored instance list and the pending state held for the previous project.
        getDataManager().setInstanceListData(null);
        getDataManager().clearPendingState();
    }

    @Override
    public void setBranding(BrandingModel branding) {
        applyBranding(branding);
    }

    @Override
    public boolean isDataDownloaded() {
        return getDataManager().isSyncCalendar();
    }

    @Override
    public void startTransactionalSync() {
        SyncManager.startSync(false);
    }

}
