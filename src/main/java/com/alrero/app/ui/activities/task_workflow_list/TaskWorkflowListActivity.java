/*
 * Shows a paged, pull-to-refresh list of the workflows of the ProjectModel passed in the "project"
 * extra, with the presenter fetching pages and calling back into showWorkflows. reloadWorkflows
 * resets the shared workflows list to a single trailing null entry, and each non-empty page the
 * presenter returns is inserted in front of that entry, so a reset must come before any results
 * arrive. onResume and the swipe-refresh both reload from the first page, while the
 * EndlessScrollListener asks for further pages until an empty or null page sets reachedEnd. On
 * tablets the list is narrowed to half the container width.
 */
package com.alrero.app.ui.activities.task_workflow_list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;

import app.ui.binding.ActivityTaskWorkflowListBinding;
import app.ui.binding.InternetLayoutBinding;
import app.workflowlist.TaskWorkflowListPresenter;
import app.workflowlist.WorkflowListPresenter;
import app.workflowlist.WorkflowListView;
import app.search.adapter.WorkflowAdapter;
import app.divider.EndlessScrollListener;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity listing the workflows of a selected project.
 */
public class TaskWorkflowListActivity extends BaseActivity implements WorkflowListView {

  public WorkflowListPresenter<WorkflowListView> presenter;
  public WorkflowAdapter adapter;
  /**
   * Same instance the adapter displays; after a reload it ends in a null entry that new pages are
   * inserted before.
   */
  public List<WorkflowModel> workflows;
  public ProjectModel project;
  public EndlessScrollListener scrollListener;
  public SwipeRefreshLayout.OnRefreshListener refreshListener;
  /**
   * Throttle flag for swipe-refresh, cleared while a refresh is in its one-second window.
   */
  public boolean refreshAllowed;
  /**
   * Set when a page comes back empty or null; stops onLoadMore from requesting more until the next
   * reload clears it.
   */
  public boolean reachedEnd;

  public ActivityTaskWorkflowListBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!getAppBrand().isDefaultAppBrand()) {
      setStatusBarForOtherBrand();
    }

    binding = ActivityTaskWorkflowListBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("project")) {
      project = (ProjectModel) getIntent().getExtras().getSerializable("project");
    }

    initViews();
    populateProject();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfiguration) {
    presenter.handleConfigurationChange();
    super.onConfigurationChanged(newConfiguration);
  }

  public void initViews() {
    // On tablets the list block takes 50% of the container width, centred by constraining both its
    // start and end to the container, with 8dp side padding.
    if (CommonUtils.isTabletByScreenLayout(this)) {
      ConstraintLayout layout = findViewById(R.id.container);

      layout.setPadding((int) CommonUtils.dpToPx(this, 8), 0,
                        (int) CommonUtils.dpToPx(this, 8), 0);

      ConstraintLayout.LayoutParams params =
              new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.matchConstraintPercentWidth = 0.5f;
      params.endToEnd = layout.getId();
      params.startToStart = layout.getId();
      findViewById(R.id.ll_task_workflow).setLayoutParams(params);
    }

    presenter = new TaskWorkflowListPresenter<>(AppDataManager.getInstance());
    presenter.onAttach(this);

    // Runs only after onAttach, since the labels are read through the presenter.
    onStringResourcesFetched();

    refreshAllowed = true;
    workflows = new ArrayList<>();
    // Because the adapter shares this list, the in-place changes made by reloadWorkflows and
    // showWorkflows appear after notifyDataSetChanged.
    adapter = new WorkflowAdapter(this, workflows, true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
    binding.workflowList.setLayoutManager(layoutManager);
    binding.workflowList.setAdapter(adapter);
    binding.workflowList.setItemAnimator(new DefaultItemAnimator());
    binding.backButton.setOnClickListener(this::onBackClick);

    scrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int start) {
        // Requests the page starting at the listener's offset; the adapter's offline-mode flag
        // stays on until showWorkflowsOnUi clears it when results arrive.
        if (!reachedEnd) {
          presenter.submitWorkflow(project.getProjectId(), start, false);
          adapter.setOfflineMode(true);
        }
      }
    };
    binding.workflowList.addOnScrollListener(scrollListener);

    setupRefreshListener();
    binding.refreshLayout.setOnRefreshListener(refreshListener);
  }

  public final void populateProject() {
    if (project != null) {
      presenter.selectWorkflow(project.getProjectName());
      if (project.getProjectName() != null && !TextUtils.isEmpty(project.getProjectName())) {
        binding.titleText.setText(project.getProjectName());
      } else {
        binding.titleText.setVisibility(View.GONE);
      }
      if (project.getProjectDescription() != null && !TextUtils.isEmpty(project.getProjectDescription())) {
        binding.subtitleText.setText(project.getProjectDescription());
      } else {
        binding.subtitleText.setVisibility(View.GONE);
      }
    } else {
      Timber.e("%s: Project model is null.", "TaskWorkflowListActivity");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to the foreground, so brand colours are reapplied and the list is
    // rebuilt from the first page each time.
    onProjectRefreshed();
    reloadWorkflows();
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.onDetach();
    }
    presenter = null;
    workflows = null;
    adapter = null;
    project = null;
    scrollListener = null;
    refreshListener = null;

    super.onDestroy();
  }

  @Override
  public void onProjectRefreshed() {
    setToolbarBackground(binding.toolbarLayout);
    applyToolbarTitleColor(binding.toolbarTitle);
    binding.refreshLayout.setColorSchemeColors(
        getAppBrand().getPrimaryColor(), getAppBrand().getPrimaryColor(),
        getAppBrand().getPrimaryColor());
  }

  public final void setupRefreshListener() {
    refreshListener = () -> handleRefresh();
  }

  private void handleRefresh() {
    // Pulls made while refreshAllowed is false reload nothing and only reach the spinner reset
    // below.
    if (refreshAllowed) {
      refreshAllowed = false;
      reloadWorkflows();

      // Allow refresh again after 1 second delay
      new Handler().postDelayed(() -> allowRefresh(), 1000);
    }

    // The spinner is hidden at once, not when the data arrives.
    binding.refreshLayout.setRefreshing(false);
  }

  private void allowRefresh() {
    refreshAllowed = true;
  }

  @Override
  public void showWorkflows(List<WorkflowModel> extractedWorkflows) {
    if (extractedWorkflows != null && !extractedWorkflows.isEmpty()) {
      // Inserts before the trailing null entry, so reloadWorkflows must have run first; on an
      // empty list size() - 1 is -1 and addAll throws IndexOutOfBoundsException. Example: [null]
      // plus a page a, b, c gives [a, b, c, null].
      workflows.addAll(workflows.size() - 1, extractedWorkflows);
    } else {
      reachedEnd = true;
    }

    // The list is changed on the calling thread; only the view updates are posted to the UI
    // thread.
    runOnUiThread(() -> showWorkflowsOnUi(extractedWorkflows));
  }

  private void showWorkflowsOnUi(List<WorkflowModel> extractedWorkflows) {
    adapter.setOfflineMode(false);
    int extractedCount = extractedWorkflows != null ? extractedWorkflows.size() : 0;
    // True only for the first batch after a reload, when the list holds that batch plus the null
    // tail. Example: [null] then 5 results gives size 6 = 5 + 1, so the list shows; an empty first
    // batch leaves size 1 = 0 + 1, so the no-item layout shows. A later page of 5 onto size 6
    // gives 11, not 6, so visibility is left alone.
    if (workflows.size() == extractedCount + 1) {
      if (extractedCount > 0) {
        binding.workflowList.setVisibility(View.VISIBLE);
        binding.noItemLayout.setVisibility(View.GONE);
      } else {
        binding.noItemLayout.setVisibility(View.VISIBLE);
        binding.workflowList.setVisibility(View.GONE);
      }
    }

    adapter.notifyDataSetChanged();
  }

  private void onBackClick(View view) {
    goBack();
  }

  public final void goBack() {
    if (CommonUtils.isClickAllowed()) {
      onBackPressed();
    }
  }

  public final void reloadWorkflows() {
    // Clears results and re-adds the null tail entry, then rewinds the scroll listener so paging
    // starts over from the beginning.
    workflows.clear();
    workflows.add(null);
    reachedEnd = false;

    if (scrollListener != null) {
      scrollListener.reset();
    }

    // Skipped if project is null, since this also runs from onResume and refresh even when no
    // project extra was passed.
    if (project != null) {
      presenter.loadWorkflows(project.getProjectId());
    }
  }

  @Override
  public void onConnectivityStateChanged(boolean isConnected) {
    InternetLayoutBinding internetLayout = binding.internetLayout;
    updateInternetStatusBanner(internetLayout.containerLayout, internetLayout.statusText, isConnected);
    onInternetConnectivityChanged(isConnected);
  }

  @Override
  public void onStringResourcesFetched() {
    binding.toolbarTitle.setText(presenter.getLocalizedString("workflowList"));
    binding.noItemText.setText(presenter.getLocalizedString("noItemAvailable"));
  }
}
