package app.data.manager2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.data.models.InstanceStateModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.ApiHelper;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserUpdateRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.FavItemResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.InstanceDateResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.PlacesAutoCompleteResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ReasonsListToCancelSubTaskResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.RefreshTokenResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.SamlServerResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.StringResourcesResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.SubTaskListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ThirdPartyAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.WorkflowInstanceListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationListResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.org_config.OrgConfigResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListDataResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_state.TaskStateResponse;

import app.callback.DataSender;
import app.callback.ProgressCallback;
import app.core.ApiCallback;
import app.data.callback.Callback;
import app.instance.dao.CalendarEventDao;
import app.instance.dao.InstanceDao;
import app.instance.dao.LocationDao;
import app.instance.dao.LocationEntity;
import app.instance.dao.LocationStatus;
import app.instance.dao.LocationStatusDao;
import app.instance.dao.Media;
import app.instance.dao.MediaDao;
import app.instance.dao.NotificationDao;
import app.instance.dao.OnBoardingStatusDao;
import app.instance.dao.OnBoardingStatus;
import app.instance.dao.PageDao;
import app.instance.dao.PageEntity;
import app.instance.dao.ProcessDao;
import app.instance.dao.ProcessEntity;
import app.instance.dao.ProcessTemplateDao;
import app.instance.dao.ProjectDao;
import app.instance.dao.StringResourceDao;
import app.instance.dao.TaskInstance;
import app.instance.dao.UserDao;
import app.instance.dao.User2;
import app.data.model.CredentialsHolder;
import app.preferences.AppPreferences;
import app.storage.StorageHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Single facade over the network, preference, storage and local table interfaces, so callers reach
 * every data source through one object. Each added method must be implemented by every class that
 * implements this interface.
 */
public interface DataManager extends ApiHelper, AppPreferences, StorageHelper, UserDao, MediaDao, ProjectDao, ProcessDao, PageDao, InstanceDao, StringResourceDao, NotificationDao, LocationDao, LocationStatusDao, CalendarEventDao, OnBoardingStatusDao, ProcessTemplateDao {

    String getLocalizedString(String key);

    void callWithBaseResponse(String key, Callback<BaseResponse> callback);

    /**
     * Same parameters as fetchFilteredTaskList; callers choose between the two by name alone, so
     * check which one a screen uses before changing either.
     */
    void fetchTaskList(String projectId, int page, String filter, String sort, Callback<TaskListDataResponse> callback);

    void sendAction(String actionType, String requestId, DataSender dataSender);

    void fetchCancelReasons(String taskId, ApiModule.CustomCallback<ReasonsListToCancelSubTaskResponse> callback);

    void setData(Map<String, Object> data);

    void loadData(String projectId);

    void updateInstanceState(InstanceStateModel instance, String requestId, String metadata, Callback<Object> callback);

    void fetchFilteredTaskList(String projectId, int page, String filter, String sort, Callback<TaskListDataResponse> callback);

    File getTempFile(String name);

    void stopSync();

    void postData(String endpoint, String key, String method, Object body, String requestId, Callback<Object> callback);

    void setTaskFlag(String key, int index, boolean value);

    void handleTask(TaskModel task);

    void updateRecord(String filePath, int type, DataSender dataSender);

    /**
     * The callback comes before the paging arguments here, unlike fetchSubTasks, so keep this
     * order at call sites.
     */
    void fetchFavouriteItems(String userId, String itemType, String query, ApiModule.CustomCallback<FavItemResponse> callback, int page, int pageSize);

    /**
     * The callback is nullable, so the fetch may run with no caller waiting for the result.
     */
    void fetchOrgConfig(@Nullable ApiCallback<OrgConfigResponse> callback);

    /**
     * Paged by page and pageSize and narrowed by the status list and query text; fetchSubTaskPage
     * is the same call without a query.
     */
    void fetchSubTasks(String taskId, List<String> statuses, int page, int pageSize, String query, ApiModule.CustomCallback<SubTaskListResponse> callback);

    String getPassword();

    void appendMediaResult(Uri uri, int mediaResultType, String taskId, DataSender dataSender);

    void authenticateThirdParty(String provider, ApiModule.CustomCallback<ThirdPartyAuthResponse> callback);

    void fetchStringResources(ApiModule.CustomCallback<StringResourcesResponse> callback, int version);

    void setInstanceCount(String key, Integer count);

    CredentialsHolder getRepository();

    void fetchSamlServer(ApiModule.CustomCallback<SamlServerResponse> callback);

    void submitForm(String id, String name, int type, ProgressCallback progressCallback);

    void assignTask(String taskId, TaskModel task);

    void fetchByKey(String key, Callback<Object> callback);

    /**
     * The DataSender is nullable, so switching offline mode does not need a listener.
     */
    void setOfflineMode(boolean offline, @Nullable DataSender dataSender);

    void prepareSync();

    void syncData();

    void flushQueue();

    void saveParams(Map<String, Object> params);

    void sendCommand(String id, Map<String, Object> data, int value);

    void checkExists(String key, Callback<Boolean> callback);

    void submitWorkflowAction(WorkflowActionsMenuModel action, String pageInstanceId, String taskId, String nextPageId, String value, int index, Callback<Object> callback);

    /**
     * Unlike fetchTaskList, this takes no sort argument.
     */
    void fetchTaskPage(String projectId, int page, String filter, Callback<TaskListDataResponse> callback);

    void updateFlag(String key, boolean value, Callback<Object> callback);

    void loadDetails(int id, DataSender dataSender);

    InstanceStateModel getInstanceState();

    void setInstanceState(InstanceStateModel state);

    void fetchUnReadNotifications(Callback<Object> callback);

    void disconnect();

    void startTask(String taskId, String name, String value, int type, DataSender dataSender, boolean flag);

    void removeKey(String key);

    Map<String, Object> getHeaders();

    void fetchUserProfile(Callback<Object> callback);

    void clearAll();

    void resetState();

    void setProject(ProjectModel project);

    void fetchInstanceList(String projectId, int page, String filter, Callback<WorkflowInstanceListResponse> callback);

    void fetchInstanceDetails(String id, Callback<Media> callback);

    void setDebugMode(boolean debugMode);

    void updateLocation(double latitude, double longitude, Callback<Object> callback);

    String buildMediaUrl(Uri uri, int mediaResultType, String taskId);

    void reconnect();

    void saveTask(TaskModel task);

    String getCurrentUserId();

    /**
     * The two leading booleans are positional, so swapping them at a call site still compiles.
     */
    void startWorkflow(boolean first, boolean second, TaskInstance taskInstance, DataSender dataSender);

    void fetchCount(Callback<Integer> callback);

    boolean isOnline();

    void fetchNotifications(String userId, int page, Callback<NotificationListResponse> callback);

    void fetchPlaceSuggestions(String query, String token, ApiModule.CustomCallback<PlacesAutoCompleteResponse> callback);

    void submitFeedback(String key, String value, Callback<Object> callback);

    File getImageFile(String name);

    InstanceListData getInstanceList();

    Map<String, String> getStrings();

    void saveProject(ProjectModel project);

    Map<String, Integer> getCounters();

    void savePages(String processId, List<PageModel> pages);

    /**
     * Redeclared from a parent interface; the contract is unchanged and the method is listed again
     * here.
     */
    @Override
    String getLanguage();

    void setPageIndex(String key, int index);

    void setCustomLocale(String language, Context context);

    /**
     * Hands out a shared executor, so work submitted through it shares threads with the rest of
     * the data layer.
     */
    ExecutorService getExecutor();

    void saveTasks(List<TaskModel> tasks);

    void setCompleted(String key, boolean completed);

    void fetchInstanceDate(String id, String date, Callback<InstanceDateResponse> callback);

    /**
     * The Map holds the task's own fields and the list holds repeated item rows; the boolean is
     * passed through unchanged.
     */
    void submitTaskState(TaskInstance taskInstance, Map<String, Object> data, List<Map<String, Object>> items, boolean flag, ApiModule.CustomCallback<TaskStateResponse> callback);

    void fetchSurvey(String projectId, Callback<Object> callback);

    void setAvatarUri(Uri uri, String value);

    void checkPermission(Callback<Boolean> callback);

    /**
     * Takes a nullable callback, as fetchOrgConfig does, so a refresh can be fired without waiting
     * on it.
     */
    void refreshOrgConfig(@Nullable ApiCallback<OrgConfigResponse> callback);

    void clearCache();

    void init(Context context);

    void setPreferences(Map<String, String> preferences);

    void fetchSubTaskPage(String taskId, List<String> statuses, int page, int pageSize, ApiModule.CustomCallback<SubTaskListResponse> callback);

    Object getStoredValue(String key);

    void refreshAll();

    /**
     * Redeclared from a parent interface so it shows up on the facade's own list of methods.
     */
    @Override
    void setSignature(String signature);

    void removeItem(String key);

    /**
     * Hands out a shared Handler; posted work runs on that handler's thread.
     */
    Handler getHandler();

    void saveTaskList(TaskListData taskListData, Callback<TaskStateResponse> callback);

    File getLogFile(String name);

    void clearData();

    SharedPreferences getPreferences();

    void setHeaders(Map<String, String> headers, String key);

    void saveSettings(Map<String, Object> settings);

    void logout();

    void fetchDetails(OnBoardingStatus onBoardingStatus, Callback<Object> callback);

    List<TaskInstance> getPendingWorkflows();

    void fetchLocation(Callback<Object> callback);

    void refreshJwtToken(ApiModule.CustomCallback<RefreshTokenResponse> callback);

    void pushInstanceState(InstanceStateModel state, Callback<Object> callback);

    File getDataFile(String name);

    File getDownloadFile(String name);

    void removeCache(String key);

    void sendPayload(OnBoardingStatus onBoardingStatus, Callback<Object> callback);

    void cleanUp();

    ProjectModel getProject();

    void setInstances(InstanceListData instances);

    Map<String, Object> getParams();

    void saveConfig(Map<String, String> config);

    void fetchTaskListPage(String projectId, int page, String filter, Callback<TaskListDataResponse> callback);

    void submitComment(String key, String value, Callback<Object> callback);

    /**
     * Overrides the declaration from ApiHelper; the signature must stay in step with it.
     */
    @Override
    void updateUserLocale(UserUpdateRequest request, ApiModule.CustomCallback<BaseResponse> callback);

    void setSelectedIndex(String key, int index);

    void dispose();

    Map<String, Integer> getInstanceCounts();

    /**
     * The trailing int is passed through with the map and the callback; its meaning is not fixed
     * by this interface.
     */
    void updateFavourites(String userId, Map<String, Object> data, ApiModule.CustomCallback<FavItemResponse> callback, int type);

    void saveProjects(List<ProjectModel> projects);

    /**
     * Takes a raw Map, so there is no compile-time check on key or value types.
     */
    void setRawData(Map data);

    void checkConnection(Callback<Boolean> callback);

    boolean isLoggedIn();

    Integer getIntValue(String key);

    void updateInstanceData(String id, int index, Map<String, Object> data, Map<String, Object> inputs, Callback<Object> callback);

    void saveWorkflows(List<WorkflowModel> workflows);

    void deleteAllNotifications();

    List<LocationStatus> getAllLocationStatuses();

    void deleteAllLocationStatuses();

    void insert(LocationEntity... locations);


    void deleteLocationById(int id);

    void deleteAllLocations();

    void insertPages(PageEntity... pages);

    void deleteAllPages();

    List<User2> getAllUsers();

    void deleteAllUsers();

    void updateMediaPicked(String id, Integer picked);

    List<ProcessEntity> findProcessesByProjectId(String projectId);

    void updateProcess(ProcessEntity process);

    void deleteAllProcesses();

    void updateInstance(TaskInstance instance);

    String getLastUpdatedByOrg(String orgId);

    void deleteAllStringResources();
}
