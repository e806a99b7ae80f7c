package com.alrero.app.ui.activities.new_task_request;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrero.app.R;
import com.alrero.app.ui.activities.dropdown_search.DropdownSearchActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.WaitingOnPageModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.component.model.PageFragment;
import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.instance.dao.PageEntity;
import app.instance.dao.TaskInstance;
import app.media.upload.SyncBroadcasts;
import app.media.upload.SyncManager;
import app.newtask.NewTaskRequestItemView;
import app.newtask.NewTaskRequestPresenter;
import app.sync2.RemoteProcessManager;
import app.sync2.RemoteSyncManager;
import app.ui.binding.NewTaskRequestBinding;
import app.util.ErrorReporter;

/**
 * Opened from an Uberification push for its target, a task the backend offers the user: the task's
 * page is shown with its data; sliding to accept submits the page (the instance's resume; a sync
 * then brings the task in), declining cancels it. Media picked on its form page is uploaded by the
 * presenter.
 */
public class NewTaskRequestActivity extends BaseActivity implements NewTaskRequestItemView {

    public NewTaskRequestBinding binding;
    public NewTaskRequestPresenter<NewTaskRequestItemView> presenter;
    /** Uploaded media URL per slot, filled by showMediaUrl. */
    public final Map<Integer, String> mediaUrls = new HashMap<>();
    /** The requested task (the push's target) and the page it waits on. */
    public TaskInstance task;
    public PageFragment pageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewTaskRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new NewTaskRequestPresenter<>();
        presenter.attachView(this);
        binding.slideBtnAccept.setOnSlideCompleteListener(view -> accept());
        binding.rlDecline.setOnClickListener(v -> {
            binding.pbDecline.setVisibility(View.VISIBLE);
            decline();
        });
        String targetId = getIntent().getStringExtra("targetId");
        // the new task comes with the user's new instances (asked against the database, off the
        // main thread), unless a sync brought it already; its page comes from the project's pages
        AppDataManager.getInstance().getExecutor().execute(() -> RemoteSyncManager.getInstance().fetchNewInstances(new ApiCallback<TaskListResponse>() {
            @Override
            public void onSuccess(TaskListResponse response) {
                TaskInstance target = AppDataManager.getInstance().findById(targetId);
                WaitingOnPageModel waiting = target != null ? target.parseWaitingOnPage() : null;
                PageEntity page = waiting != null ? AppDataManager.getInstance().getPage(waiting.getStartPage(), target.getProjectId()) : null;
                if (page != null) runOnUiThread(() -> showRequest(target, page.toPageModel()));
            }

            @Override
            public void onFailure(String apiUrl, @NonNull ISACAPIException e) {
                new ErrorReporter("NewTaskRequestActivity", apiUrl, e.getTitle(), e.getDisplayMessage()).handle();
            }
        }));
    }

    private void showRequest(TaskInstance target, PageModel page) {
        if (isFinishing()) return;
        task = target;
        presenter.getParams().clear();
        presenter.getParams().putAll(target.parseInputVar());
        pageFragment = PageFragment.newInstance(page, false, null, -1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, pageFragment, page.getId()).commitAllowingStateLoss();
    }

    /** The request's page is submitted: the task goes on, now the user's. */
    private void accept() {
        if (task == null) return;
        Map<String, Object> inputVar = new HashMap<>();
        inputVar.put("dataCtx", presenter.getParams());
        Map<String, Object> contextVar = new HashMap<>();
        contextVar.put("id", task.getInstanceId());
        contextVar.put("resumeKey", task.getResumeKey());
        contextVar.put("currentPageId", task.parseWaitingOnPage().getStartPage());
        contextVar.put("inputVar", inputVar);
        RemoteProcessManager.getInstance().resumeWorkflow(contextVar, null, false, new ApiCallback<TaskStateResponse>() {
            @Override
            public void onSuccess(TaskStateResponse response) {
                SyncManager.startSync(false);
                finish();
            }

            @Override
            public void onFailure(String apiUrl, @NonNull ISACAPIException e) {
                binding.slideBtnAccept.resetSlider();
                new ErrorReporter("NewTaskRequestActivity", apiUrl, e.getTitle(), e.getDisplayMessage()).handle();
            }
        });
    }

    private void decline() {
        if (task == null) {
            finish();
            return;
        }
        RemoteProcessManager.getInstance().cancelWorkflow(task.getInstanceId(), task.getResumeKey(), null, null, false, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                SyncBroadcasts.requestFetchInstances(); // the home's list drops the declined task
                finish();
            }

            @Override
            public void onFailure(String apiUrl, @NonNull ISACAPIException e) {
                binding.pbDecline.setVisibility(View.GONE);
                new ErrorReporter("NewTaskRequestActivity", apiUrl, e.getTitle(), e.getDisplayMessage()).handle();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        presenter = null;
        super.onDestroy();
    }

    /** Called by the form page when a photo (4), video (9) or file (-1) is chosen for a component. */
    public void onMediaUriSelected(Uri uri, String componentId, int index) {
        presenter.uploadMedia(uri, componentId, index);
    }

    @Override
    public void showMediaUrl(String key, int position) {
        mediaUrls.put(position, key);
    }

    /** A component's refresh refreshes the page's components from the data context (recreating the screen would lose what was entered). */
    public void refreshPage() {
        if (pageFragment != null) pageFragment.refreshComponents(true);
    }

    /** The submit button accepts the request as the slider does. */
    public void submitNewTaskRequest(AlertInfoModel alertInfo, boolean submitAsynchronously) {
        accept();
    }

    /** Request codes as the form page uses them: 100 for dropdown search, 101 for map marker. */
    public void openDropdownSearch(ArrayList<String> options, String componentId) {
        Intent intent = new Intent(this, DropdownSearchActivity.class);
        intent.putStringArrayListExtra("array_list", options);
        startActivityForResult(intent, 100);
    }

    public void openMapMarker(Intent mapMarkerActivityIntent, String componentId) {
        startActivityForResult(mapMarkerActivityIntent, 101);
    }

    public Location getCurrentLocation() {
        return new Location("zLocation");
    }
}
