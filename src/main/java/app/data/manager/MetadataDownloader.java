package app.data.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.network.response_models.PageListResponse;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowTemplateResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.DataSender;
import app.core.ApiCallback;
import app.data.manager2.AppDataManager;
import app.sync2.RemoteSyncManager;
import timber.log.Timber;

/**
 * Downloads a project's metadata (its workflows, then its pages batch by batch) into the local
 * database, then tells the listener {"KEY_DOWNLOAD_TERMINATED": true} on success or false on the
 * first failure.
 */
public final class MetadataDownloader {

    private static final String TAG = "MetadataDownloader";
    /** The page request's batch size (RemoteSyncManager.buildPageListRequest). */
    private static final int PAGE_BATCH_SIZE = 40;

    private static MetadataDownloader instance;

    private DataSender listener;
    private final List<String> workflowIds = new ArrayList<>();

    private MetadataDownloader() {
    }

    public static synchronized MetadataDownloader getInstance() {
        if (instance == null) {
            instance = new MetadataDownloader();
        }
        return instance;
    }

    public void setListener(DataSender listener) {
        this.listener = listener;
    }

    /** Downloads the metadata of the project the user is working in. */
    public void startMetadataDownload(Activity activity) {
        ProjectModel project = AppDataManager.getInstance().getProject();
        if (project == null) {
            project = new ProjectModel();
            project.setProjectId(AppDataManager.getInstance().getProjectId());
        }
        fetchProjectData(activity, project, false);
    }

    public void fetchProjectData(Activity activity, ProjectModel project, boolean startAllowedWorkflows) {
        String projectId = project.getProjectId();
        RemoteSyncManager.getInstance().fetchWorkflows(projectId, 1, startAllowedWorkflows, new ApiCallback<WorkflowListResponse>() {
            @Override
            public void onSuccess(WorkflowListResponse result) {
                workflowIds.clear();
                if (result.getData() != null) {
                    for (WorkflowModel workflow : result.getData()) workflowIds.add(workflow.getProcessId());
                }
                fetchPages(projectId, 1);
            }

            @Override
            public void onFailure(String message, @NonNull ISACAPIException exception) {
                finish(false, message);
            }
        });
    }

    private void fetchPages(String projectId, int batchNumber) {
        RemoteSyncManager.getInstance().fetchProjectPages(projectId, batchNumber, new ApiCallback<PageListResponse>() {
            @Override
            public void onSuccess(PageListResponse result) {
                boolean more = result.getPages() != null && !result.getPages().isEmpty()
                        && batchNumber * PAGE_BATCH_SIZE < result.getCount();
                if (more) {
                    fetchPages(projectId, batchNumber + 1);
                } else {
                    fetchTemplates(projectId);
                }
            }

            @Override
            public void onFailure(String message, @NonNull ISACAPIException exception) {
                finish(false, message);
            }
        });
    }

    /** The list-header templates of the project's workflows (/process/fetchWorkflowTemplates). */
    private void fetchTemplates(String projectId) {
        RemoteSyncManager.getInstance().fetchWorkflowTemplates(projectId, 1, false, new ApiCallback<WorkflowTemplateResponse>() {
            @Override
            public void onSuccess(WorkflowTemplateResponse result) {
                finish(true, null);
            }

            @Override
            public void onFailure(String message, @NonNull ISACAPIException exception) {
                finish(false, message);
            }
        }, new ArrayList<>(workflowIds));
    }

    private void finish(boolean success, String message) {
        if (!success) {
            Timber.e("%s: metadata download failed: %s", TAG, message);
        }
        if (listener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("KEY_DOWNLOAD_TERMINATED", success);
            listener.sendData(result);
        }
    }
}
