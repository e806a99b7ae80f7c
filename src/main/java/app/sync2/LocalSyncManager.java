/*
 * Serves paged lists of notifications, projects and workflows, counts unseen notifications and
 * marks notifications seen, all from the local data behind AppDataManager. Each method runs its
 * queries as a task on the data manager's executor and posts the result to its handler as a
 * successful Result; no error callback is raised here if a query throws. Pages start at 1 with a
 * fixed size of 20, so page 1 reads rows 0 to 19 and page 3 starts at offset 40. One shared
 * instance comes from getInstance.
 */
package app.sync2;

import timber.log.Timber;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.response_models.ProjectListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.instance.dao.ProcessTemplate;
import app.instance.dao.ProcessEntity;
import app.instance.dao.ProjectEntity;
import app.instance.dao.NotificationEntity;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalSyncManager {

  private static final String TAG = "ISACLocalSyncManager";
  public volatile static LocalSyncManager instance;

  /**
   * Double-checked locking: the volatile field makes a fully constructed instance visible to other
   * threads, and the second check inside the lock stops two threads from both creating one.
   */
  public static LocalSyncManager getInstance() {
    if (instance == null) {
      synchronized (LocalSyncManager.class) {
        if (instance == null) {
          instance = new LocalSyncManager();
        }
      }
    }
    return instance;
  }

  public void loadNotifications(int page, @Nullable String searchText,
                                @NonNull Callback<NotificationListResponse> callback) {

    DataManager mDataManager = AppDataManager.getInstance();
    mDataManager.getExecutor().execute(() -> {

      String keyword = "";

      // Wrap the search text in SQL LIKE wildcards
      if (!TextUtils.isEmpty(searchText)) {
        // Wraps the text in wildcards, so "cat" becomes "%cat%" and matches any value containing
        // it. Empty or null text becomes "%%", which matches every value, and a "%" or "_" typed
        // by the user also acts as a wildcard.
        keyword = "%" + searchText + "%";
      } else {
        keyword = "%%";
      }

      // Limit 20 and offset (page - 1) * 20; page must be 1 or more to keep the offset
      // non-negative.
      List<NotificationEntity> list = mDataManager.searchNotifications(20,
          (page - 1) * 20, keyword);

      List<NotificationModel> data = new ArrayList<>();
      for (NotificationEntity notificationEntity : list
      ) {
        data.add(notificationEntity.toNotificationModel());
      }

      NotificationListResponse response = new NotificationListResponse(data);
      response.setStatus(true);

      // Posting to the handler means the callback runs on the handler's thread, not on the
      // executor thread that did the query.
      mDataManager.getHandler().post(() -> callback.onSuccess(Result.of(response)));
    });
  }

  public void loadProjects(int page, Callback<ProjectListResponse> callback) {
    DataManager mDataManager = AppDataManager.getInstance();
    mDataManager.getExecutor().execute(() -> {
      List<ProjectEntity> list = mDataManager
          .findProjectsPage(mDataManager.getLoginId(),
              20,
              (page - 1) * 20);
      List<ProjectModel> data = new ArrayList<>();
      for (ProjectEntity projectEntity : list
      ) {
        data.add(projectEntity.toProjectModel());
      }
      ProjectListResponse response = new ProjectListResponse(data);
      // The count is the total number of projects for the login, loaded in full just to take its
      // size, so the caller can tell how many pages exist.
      response.setCount(mDataManager.loadProjectsForLogin(mDataManager.getLoginId()).size());
      response.setStatus(true);
      mDataManager.getHandler().post(() -> callback.onSuccess(Result.of(response)));
    });
  }

  public void countUnseenNotifications(@NonNull Callback<Integer> callback) {
    DataManager mDataManager = AppDataManager.getInstance();
    // When the callback is null the query never runs and only an error is logged.
    if (callback != null) {
      mDataManager.getExecutor().execute(() -> {
        int count = mDataManager.countUnseenUnread();
        mDataManager.getHandler().post(() -> callback.onSuccess(Result.of(count)));
      });
    } else {
      Timber.e("%s: databaseTransactionListener is null.", TAG);
    }
  }

  public void loadWorkflows(String projectId, int page, Callback<WorkflowListResponse> callback) {

    DataManager mDataManager = AppDataManager.getInstance();
    mDataManager.getExecutor().execute(() -> {

      List<ProcessEntity> list = new ArrayList<>();
      // Chooses between the online and offline queries when the task runs on the executor, not
      // when loadWorkflows is called.
      if (CommonUtils.isNetworkConnected()) {
        list.addAll(mDataManager.findVisiblePagedByProject(projectId,
            20,
            (page - 1) * 20));
      } else {
        list.addAll(mDataManager.findOfflineVisiblePagedByProject(projectId,
            20,
            (page - 1) * 20));
      }
      List<WorkflowModel> data = new ArrayList<>();
      List<ProcessTemplate> processTemplateList = mDataManager.findByProjectId(projectId);
      // Templates are attached only when the project has at least one; otherwise every workflow is
      // converted as it is.
      if (processTemplateList != null && processTemplateList.size() > 0) {
        for (ProcessEntity processEntity : list
        ) {
          if (processEntity.getOfflineAllowed() == 1) { // the template starts an offline-allowed workflow on the device
            for (ProcessTemplate processTemplate : processTemplateList
            ) {
              // Compares process ids ignoring case; if several templates match, the last one in
              // the list wins.
              if (processTemplate.getProcessId().equalsIgnoreCase(processEntity.getProcessId())) {
                processEntity.setTemplate(processTemplate.getTemplate());
              }
            }
          }
          data.add(processEntity.toWorkflowModel());
        }
      } else {
        for (ProcessEntity processEntity : list
        ) {
          data.add(processEntity.toWorkflowModel());
        }
      }

      WorkflowListResponse response = new WorkflowListResponse(data);
      // The count comes from a separate query over all processes of the project, not only those
      // visible or offline in the listed page.
      response.setCount(mDataManager.findProcessesByProjectId(projectId).size());
      response.setStatus(true);
      mDataManager.getHandler().post(() -> {
        callback.onSuccess(Result.of(response));
      });
    });
  }

  public void markAllNotificationsSeen(boolean seen,
                             @NonNull Callback<Void> callback) {
    DataManager mDataManager = AppDataManager.getInstance();
    mDataManager.getExecutor().execute(() -> {
      // Stores the flag as 1 or 0. The update runs even when the callback is null; only the
      // completion callback is skipped.
      mDataManager.markAllSeen(seen ? 1 : 0);
      if (callback != null) {
        mDataManager.getHandler().post(() ->
            callback.onSuccess(Result.of(null)));
      } else {
        Timber.v("%s: databaseTransactionListener is null", TAG);
      }
    });
  }
}
