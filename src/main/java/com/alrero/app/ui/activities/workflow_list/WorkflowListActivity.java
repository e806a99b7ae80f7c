/*
 * Shows the workflows of one project as an endlessly scrolling list, built from the project passed
 * in the launching intent under "project". onCreate wires the views and presenter, then
 * loadProject applies branding and posts showProjectInfo, which fills the header and starts the
 * first fetch. Batches come in through showWorkflows, which hands each one to addWorkflows on the
 * UI thread. The list in workflows is shared with the adapter and ends in a null footer, placed by
 * fetchWorkflows, that new items are inserted in front of. Swipe refresh, later resumes and a
 * metadata-sync broadcast all restart the load through fetchWorkflows.
 */
package com.alrero.app.ui.activities.workflow_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

import app.ui.binding.WorkflowListBinding;
import app.workflow.WorkflowDataView;
import app.workflow.WorkflowListPresenter;
import app.workflow.WorkflowView;
import app.search.adapter.WorkflowAdapter;
import app.divider.EndlessScrollListener;
import app.ui.alert.AlertDialogManager;
import app.data.manager2.AppDataManager;
import app.instance.dao.ProjectEntity;
import app.util2.CommonUtils;

import app.logging.TimberLogger;

import java.util.ArrayList;
import java.util.List;

public class WorkflowListActivity extends BaseActivity implements WorkflowDataView {

    /**
     * Set once a batch comes back null or empty; while true, onLoadMore asks for no further pages.
     * fetchWorkflows clears it again.
     */
    public boolean emptyResult = false;
    public LinearLayoutManager layoutManager;
    public EndlessScrollListener scrollListener;
    public WorkflowAdapter adapter;
    public WorkflowListBinding binding;
    /**
     * The same list object the adapter was given, so changes made here show after
     * notifyDataSetChanged; fetchWorkflows puts a null footer at its end.
     */
    public List<WorkflowModel> workflows = new ArrayList<>();
    public String projectId;
    public ProjectModel project;
    public WorkflowView<WorkflowDataView> presenter;
    public IntentFilter syncIntentFilter;
    public BroadcastReceiver syncReceiver;

    /**
     * canRefresh throttles swipe refresh (see onRefresh); hasResumed lets the first onResume skip
     * a fetch that onCreate has already started.
     */
    public boolean canRefresh = true, hasResumed = false;

    private void enableRefresh() {
        canRefresh = true;
    }

    /**
     * Inserts a batch in front of the footer, drops entries not allowed offline when there is no
     * network, then switches between the placeholder and the list.
     */
    private void addWorkflows(List workflowList) {
        adapter.setOfflineMode(false);

        // Add the parsed workflows list to current list
        workflows.addAll(workflows.size() - 1, workflowList);

        // Remove the online only workflows
        if (!CommonUtils.isNetworkConnected()) {
            // Null entries, such as the footer, are kept. After a removal the next item slides
            // into index i, so i is stepped back to check that item too.
            for (int i = 0; i < workflows.size(); i++) {
                if (workflows.get(i) != null && !workflows.get(i).isOfflineAllowed()) {
                    workflows.remove(i);
                    i--;
                }
            }
        }

        // If only one item in list (footer), show no workflows available message
        if (workflows.size() == 1) {
            // Only the null footer remains; for example, a batch of three online-only workflows
            // received while offline leaves size 1 and shows the placeholder.
            binding.placeholderLayout.setVisibility(View.VISIBLE);
            binding.workflowList.setVisibility(View.GONE);

            return;
        }

        binding.placeholderLayout.setVisibility(View.GONE);
        binding.workflowList.setVisibility(View.VISIBLE);

        // Second pass - filtering the workflows items
        if (!CommonUtils.isNetworkConnected()) {
            // Removes by object rather than by index, with the same step back after each removal.
            for (int i = 0; i < workflows.size(); i++) {
                if (workflows.get(i) != null && !workflows.get(i).isOfflineAllowed()) {
                    workflows.remove(workflows.get(i));
                    i--;
                }
            }
        }

        // Refresh the list
        adapter.notifyDataSetChanged();
    }

    private void onSettingsClicked(View v) {
        openSettings();
    }

    /**
     * Fetches at most once per second: the flag is cleared here and set again by enableRefresh
     * 1000 ms later. The spinner is stopped whether or not a fetch ran.
     */
    private void onRefresh() {
        if (canRefresh) {
            canRefresh = false;
            fetchWorkflows();

            new Handler().postDelayed(this::enableRefresh, 1 * 1000);
        }

        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * Runs on the UI thread, posted there by loadProject.
     */
    private void showProjectInfo() {
        onProjectRefreshed();

        if (!getAppBrand().isDefaultAppBrand()) {
            setStatusBarForOtherBrand();
        }

        // Must be set before fetchWorkflows below, which sends projectId to the presenter.
        projectId = project.getProjectId();
        // A null or empty name or description hides its text view instead of leaving a blank line.
        if (project.getProjectName() == null || TextUtils.isEmpty(project.getProjectName())) {
            binding.titleText.setVisibility(View.GONE);
        } else {
            binding.titleText.setText(project.getProjectName());
        }

        if (project.getProjectDescription() == null || TextUtils.isEmpty(project.getProjectDescription())) {
            binding.subTitleText.setVisibility(View.GONE);
        } else {
            binding.subTitleText.setText(project.getProjectDescription());
        }

        fetchWorkflows();
        presenter.loadPage(1);
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbarLayout);
        applyToolbarTitleColor(binding.toolbarTitle);
    }

    public final void openSettings() {
        if (CommonUtils.isClickAllowed()) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /**
     * Builds the receiver for the metadata-sync broadcast; onResume registers it and onPause
     * unregisters it.
     */
    public final void initSyncReceiver() {
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The project lookup runs on a new thread; only the alert is posted back to the UI
                // thread, and loadProject posts its own UI work.
                new Thread(this::refreshProjectData).start();
            }

            private void refreshProjectData() {
                // Looks up the project whose id equals the value from getPassword(). Nothing
                // happens when that value is empty, and an unknown id shows the access-denied
                // alert.
                if (!TextUtils.isEmpty(dataManager.getPassword())) {
                    ProjectEntity projectEntity = dataManager.findProjectById(dataManager.getPassword());

                    if (projectEntity == null) {
                        runOnUiThread(this::showAccessDenied);
                    } else {
                        project = projectEntity.toProjectModel();
                        loadProject();
                    }
                }
            }

            private void showAccessDenied() {
                AlertDialogManager.getInstance().showAlert(WorkflowListActivity.this,
                        "PROJECT_ACCESS_DENIED", null, null, 0);
            }
        };
    }

    @Override
    public void showWorkflows(List<WorkflowModel> workflows) {
        // A null or empty batch marks the end of paging. Null becomes an empty list so
        // addWorkflows still updates the view, and posting to the UI thread lets this be called
        // from any thread.
        if (workflows == null || workflows.size() == 0) {
            emptyResult = true;
        }

        runOnUiThread(() -> addWorkflows(workflows == null ? new ArrayList<WorkflowModel>() : workflows));
    }

    /**
     * Must run before loadProject and onStringResourcesFetched, both of which use the presenter
     * created here.
     */
    public void setupViews() {
        // On tablets the header and list get 8 dp of side padding and take half the container
        // width, centred.
        if (CommonUtils.isTabletByScreenLayout(this)) {
            binding.container.setPadding((int) CommonUtils.dpToPx(this, 8), 0, (int) CommonUtils.dpToPx(this, 8), 0);

            // Each view keeps its own params, with its place in the layout's vertical chain (one shared
            // params object would give the three views one place); only the width and centring change.
            for (View view : new View[]{binding.titleText, binding.subTitleText, binding.swipeRefresh}) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                params.width = 0;
                params.matchConstraintPercentWidth = 0.5f;
                params.endToEnd = binding.container.getId();
                params.startToStart = binding.container.getId();
                view.setLayoutParams(params);
            }
        }

        binding.swipeRefresh.setColorSchemeColors(
                getAppBrand().getPrimaryColor(), getAppBrand().getPrimaryColor(), getAppBrand().getPrimaryColor());

        presenter = new WorkflowListPresenter<>(AppDataManager.getInstance());
        presenter.onAttach(this);
        onStringResourcesFetched();

        initSyncReceiver();
        adapter = new WorkflowAdapter(this, workflows, false);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        binding.workflowList.setLayoutManager(layoutManager);
        binding.imagePlaceholder.setOnClickListener(this::onSettingsClicked);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Pages are requested only until a batch comes back empty. The adapter is put in
                // offline mode when a page is requested, and addWorkflows switches that off when
                // the batch arrives.
                if (!emptyResult) {
                    presenter.loadWorkflowPage(projectId, page,
                            getAppBrand().getLogoUrl(), "", false);

                    adapter.setOfflineMode(true);
                }
            }
        };

        binding.workflowList.setItemAnimator(new DefaultItemAnimator());
        binding.workflowList.setAdapter(adapter);
        binding.workflowList.addOnScrollListener(scrollListener);

        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    /**
     * May run on the sync receiver's background thread, so the screen update is posted with
     * runOnUiThread. Branding from the project's device params is applied and stored as the app
     * brand before the header is drawn; a null project only logs an error.
     */
    public final void loadProject() {
        if (project != null) {
            presenter.saveFilter(project.getProjectName());

            if (project.getDeviceParams() != null) {
                presenter.applyBranding(project.getDeviceParams().getBranding());
                setAppBrand(presenter.getAppBrand());

            } else {
                TimberLogger.info("%s: Device param is null.", "WorkflowListActivity");
            }

            runOnUiThread(this::showProjectInfo);

        } else {
            TimberLogger.error("%s: App model is null.", "WorkflowListActivity");
        }
    }

    /**
     * Back is ignored where this screen stands first; opened from the home's side menu, it goes
     * back to the home.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isComingFromNavigationMenu", false)) super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getAppBrand().isDefaultAppBrand()) {
            setStatusBarForOtherBrand();
        }

        binding = WorkflowListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a "project" extra, project stays null and loadProject only logs an error, so no
        // workflows are fetched.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("project")) {
            project = (ProjectModel) getIntent().getExtras().getSerializable("project");
        }

        setupViews();
        loadProject();

        // Built here and used by onResume, which Android calls after onCreate.
        syncIntentFilter = new IntentFilter();
        syncIntentFilter.addAction("app.alrero.intent.action.META_DATA_SYNC_COMPLETED");
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first, then each reference held by the activity is cleared.
        if (presenter != null) {
            presenter.onDetach();
        }

        adapter = null;
        projectId = null;
        project = null;
        workflows = null;
        layoutManager = null;
        scrollListener = null;
        presenter = null;
        syncIntentFilter = null;
        syncReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so sync broadcasts are handled only while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();

        // The first resume follows onCreate, whose loadProject already started a fetch; each later
        // resume reloads the list.
        if (hasResumed) {
            fetchWorkflows();
        } else {
            hasResumed = true;
        }

        // Swipe refresh fetches only if the device was online at this resume.
        canRefresh = CommonUtils.isNetworkConnected();
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, syncIntentFilter);
    }

    public final void fetchWorkflows() {
        // Restarts the list: clears it, adds the null footer, clears the end-of-data flag and
        // resets the scroll listener so paging starts over.
        workflows.clear();
        workflows.add(null); // Footer placeholder - new workflows are inserted before it
        emptyResult = false;

        if (scrollListener != null) {
            scrollListener.reset();
        }

        presenter.loadWorkflows(projectId, getAppBrand().getLogoUrl(), "");
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        updateInternetStatusBanner(binding.internetContainer.containerLayout,
                binding.internetContainer.statusText, isConnected);
        onInternetConnectivityChanged(isConnected);
    }

    @Override
    public void onStringResourcesFetched() {
        // Needs the presenter, so it can run only after setupViews has created it.
        binding.toolbarTitle.setText(presenter.getLocalizedString("workflowList"));
        binding.noItemText.setText(presenter.getLocalizedString("noItemAvailable"));
    }
}
