/*
 * Declares one facade type that merges the network helper, preferences, storage and the Dao
 * interfaces it extends, then adds the app's own operations, so a single reference reaches all of
 * them. Results come back in two ways. Local reads mostly return values directly. Most other
 * operations report through a callback: the app's Callback, ApiModule.CustomCallback, ApiCallback,
 * DataSender or ProgressCallback, depending on the method. The static getInstance method is the
 * entry point and hands back whatever AppDataManager.getInstance() yields. Because members of
 * every extended interface are inherited, an implementing class must supply each abstract member
 * from all of them as well as the ones declared here.
 */
package app.data.manager2;

import android.graphics.Bitmap;
import org.json.JSONObject;
import app.instance.dao.StringResourceEntity;
import app.instance.dao.ProjectEntity;
import java.util.ArrayList;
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
import shared.platform.sdk.data.db.entities.UserDataModel;
import app.instance.dao.PageDao;
import app.instance.dao.PageEntity;
import app.instance.dao.ProcessDao;
import app.instance.dao.ProcessEntity;
import app.instance.dao.ProcessTemplateDao;
import app.instance.dao.ProjectDao;
import app.instance.dao.StringResourceDao;
import app.instance.dao.TaskInstance;
import app.instance.dao.UserDao;
import app.instance.dao.UserEntity;
import app.data.model.CredentialsHolder;
import app.preferences.AppPreferences;
import app.storage.StorageHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Extends sixteen interfaces; any abstract member that two of them declare with an identical
 * signature becomes a single method here, so one implementation satisfies both.
 */
public interface DataManager extends ApiHelper, AppPreferences, StorageHelper, UserDao, MediaDao, ProjectDao, ProcessDao, PageDao, InstanceDao, StringResourceDao, NotificationDao, LocationDao, LocationStatusDao, CalendarEventDao, OnBoardingStatusDao, ProcessTemplateDao {

    /**
     * Returns text for a key directly. getLocalizedString2, getLabel, getLocalizedText,
     * getTranslation and getMessage share this exact String(String) shape, and each is a separate
     * member an implementer must supply.
     */
    String getLocalizedString(String key);

    /**
     * Nothing is returned; the outcome is meant for the callback, either through onSuccess with a
     * Result wrapping a BaseResponse or through onError.
     */
    void callWithBaseResponse(String key, Callback<BaseResponse> callback);

    /**
     * fetchTaskList and fetchFilteredTaskList take identical parameters, including sort.
     * fetchTaskPage and fetchTaskListPage drop sort but otherwise match, and all four answer with
     * a TaskListDataResponse through the callback.
     */
    void fetchTaskList(String projectId, int page, String filter, String sort, Callback<TaskListDataResponse> callback);

    /**
     * Reports to a DataSender rather than a typed Callback, so the receiver gets no compile-time
     * result type.
     */
    void sendAction(String actionType, String requestId, DataSender dataSender);

    /**
     * Uses the SDK's ApiModule.CustomCallback rather than the app's Callback, so a caller must
     * implement that interface instead.
     */
    void fetchCancelReasons(String taskId, ApiModule.CustomCallback<ReasonsListToCancelSubTaskResponse> callback);

    void setData(Map<String, Object> data);

    void loadData(String projectId);

    /**
     * Same parameter list as saveInstance: the state, a requestId, a metadata string and a
     * Callback<Object>, whose untyped success value must be cast by the receiver.
     */
    void updateInstanceState(InstanceStateModel instance, String requestId, String metadata, Callback<Object> callback);

    void fetchFilteredTaskList(String projectId, int page, String filter, String sort, Callback<TaskListDataResponse> callback);

    File getTempFile(String name);

    void stopSync();

    void postData(String endpoint, String key, String method, Object body, String requestId, Callback<Object> callback);

    void setTaskFlag(String key, int index, boolean value);

    void handleTask(TaskModel task);

    void updateRecord(String filePath, int type, DataSender dataSender);

    /**
     * The callback sits between query and the paging arguments, with page before pageSize, so
     * positional calls must follow that order.
     */
    void fetchFavouriteItems(String userId, String itemType, String query, ApiModule.CustomCallback<FavItemResponse> callback, int page, int pageSize);

    void fetchOrgConfig(@Nullable ApiCallback<OrgConfigResponse> callback);

    /**
     * Same as fetchSubTaskPage plus a query string; statuses is a list, so several status values
     * can be passed in one call.
     */
    void fetchSubTasks(String taskId, List<String> statuses, int page, int pageSize, String query, ApiModule.CustomCallback<SubTaskListResponse> callback);

    String getPassword();

    void appendMediaResult(Uri uri, int mediaResultType, String taskId, DataSender dataSender);

    void authenticateThirdParty(String provider, ApiModule.CustomCallback<ThirdPartyAuthResponse> callback);

    /**
     * Here the callback comes first and the version int last, the reverse of most fetch methods in
     * this type.
     */
    void fetchStringResources(ApiModule.CustomCallback<StringResourcesResponse> callback, int version);

    /**
     * Takes a boxed Integer, so null compiles as a count argument.
     */
    void setInstanceCount(String key, Integer count);

    CredentialsHolder getRepository();

    void fetchSamlServer(ApiModule.CustomCallback<SamlServerResponse> callback);

    /**
     * The only method in this interface that reports through a ProgressCallback.
     */
    void submitForm(String id, String name, int type, ProgressCallback progressCallback);

    void assignTask(String taskId, TaskModel task);

    void fetchByKey(String key, Callback<Object> callback);

    void setOfflineMode(boolean offline, @Nullable DataSender dataSender);

    void prepareSync();

    void syncData();

    void flushQueue();

    void saveParams(Map<String, Object> params);

    void sendCommand(String id, Map<String, Object> data, int value);

    void checkExists(String key, Callback<Boolean> callback);

    /**
     * pageInstanceId, taskId, nextPageId and value are all Strings in a row, so swapping two of
     * them at a call site still compiles.
     */
    void submitWorkflowAction(WorkflowActionsMenuModel action, String pageInstanceId, String taskId, String nextPageId, String value, int index, Callback<Object> callback);

    void fetchTaskPage(String projectId, int page, String filter, Callback<TaskListDataResponse> callback);

    void updateFlag(String key, boolean value, Callback<Object> callback);

    void loadDetails(int id, DataSender dataSender);

    /**
     * InstanceStateModel has two separate accessor pairs: this one and
     * getCurrentInstanceState/setCurrentInstanceState. Nothing in the type links them.
     */
    InstanceStateModel getInstanceState();

    void setInstanceState(InstanceStateModel state);

    void fetchUnReadNotifications(Callback<Object> callback);

    void disconnect();

    void startTask(String taskId, String name, String value, int type, DataSender dataSender, boolean flag);

    void removeKey(String key);

    Map<String, Object> getHeaders();

    void fetchUserProfile(Callback<Object> callback);

    /**
     * Several no-argument reset members exist: clearAll, clearData, clearCache, cleanUp, dispose
     * and resetState. The type fixes no order among them.
     */
    void clearAll();

    void resetState();

    void setProject(ProjectModel project);

    void fetchInstanceList(String projectId, int page, String filter, Callback<WorkflowInstanceListResponse> callback);

    /**
     * Answers with a Media object for the given id, not with an instance model.
     */
    void fetchInstanceDetails(String id, Callback<Media> callback);

    void setDebugMode(boolean debugMode);

    void updateLocation(double latitude, double longitude, Callback<Object> callback);

    /**
     * Takes the same Uri, media result type and task id as appendMediaResult, but returns the URL
     * string directly instead of reporting through a DataSender.
     */
    String buildMediaUrl(Uri uri, int mediaResultType, String taskId);

    void reconnect();

    void saveTask(TaskModel task);

    String getCurrentUserId();

    /**
     * Two boolean parameters sit side by side, so swapping them at a call site still compiles.
     */
    void refreshAwsCredentials(boolean first, boolean second, TaskInstance taskInstance, DataSender dataSender);

    void fetchCount(Callback<Integer> callback);

    /**
     * Answers synchronously with a boolean, unlike checkConnection, which answers through a
     * Callback<Boolean>.
     */
    boolean isOnline();

    void fetchNotifications(String userId, int page, Callback<NotificationListResponse> callback);

    void fetchPlaceSuggestions(String query, String token, ApiModule.CustomCallback<PlacesAutoCompleteResponse> callback);

    void cancelInstanceOffline(String key, String value, Callback<Object> callback);

    File getImageFile(String name);

    InstanceListData getInstanceList();

    Map<String, String> getStrings();

    void saveProject(ProjectModel project);

    Map<String, Integer> getCounters();

    void savePages(String processId, List<PageModel> pages);

    @Override
    String getLanguage();

    void setPageIndex(String key, int index);

    void startDatadog(String requestId, Context context);

    /**
     * getExecutor and getBackgroundExecutor both hand out an ExecutorService; work submitted to
     * either runs on that executor's threads, not the caller's.
     */
    ExecutorService getExecutor();

    void saveTasks(List<TaskModel> tasks);

    void setCompleted(String key, boolean completed);

    void fetchInstanceDate(String id, String date, Callback<InstanceDateResponse> callback);

    /**
     * Takes both a single data map and a list of maps, plus a flag, and replies through a
     * CustomCallback carrying a TaskStateResponse.
     */
    void submitTaskState(TaskInstance taskInstance, Map<String, Object> data, List<Map<String, Object>> items, boolean flag, ApiModule.CustomCallback<TaskStateResponse> callback);

    void fetchSurvey(String projectId, Callback<Object> callback);

    void setAvatarUri(Uri uri, String value);

    void checkPermission(Callback<Boolean> callback);

    void refreshOrgConfig(@Nullable ApiCallback<OrgConfigResponse> callback);

    void clearCache();

    void init(Context context);

    void setPreferences(Map<String, String> preferences);

    void fetchSubTaskPage(String taskId, List<String> statuses, int page, int pageSize, ApiModule.CustomCallback<SubTaskListResponse> callback);

    Object getStoredValue(String key);

    void refreshAll();

    @Override
    void setSignature(String signature);

    void removeItem(String key);

    /**
     * A Handler runs posted Runnables on the thread of the Looper it was built with, so work
     * posted here runs there rather than on the caller's thread.
     */
    Handler getHandler();

    void saveTaskList(TaskListData taskListData, Callback<TaskStateResponse> callback);

    File getLogFile(String name);

    void clearData();

    /**
     * Changes made through the returned SharedPreferences take effect only after apply() or
     * commit() on its editor.
     */
    SharedPreferences getPreferences();

    /**
     * Headers go in as Map<String, String>, but getHeaders returns Map<String, Object>, so a value
     * read back needs a cast before it can be used as a string.
     */
    void setHeaders(Map<String, String> headers, String key);

    void setBaseUrl(String orgId, String baseUrl);

    void saveSettings(Map<String, Object> settings);

    void logout();

    void fetchDetails(OnBoardingStatus onBoardingStatus, Callback<Object> callback);

    List<TaskInstance> getPendingWorkflows();

    void fetchLocation(Callback<Object> callback);

    void refreshJwtToken(ApiModule.CustomCallback<RefreshTokenResponse> callback);

    /**
     * pushInstanceState and saveSubmittedInstance share the signature (InstanceStateModel,
     * Callback<Object>).
     */
    void pushInstanceState(InstanceStateModel state, Callback<Object> callback);

    File getDataFile(String name);

    File getDownloadFile(String name);

    void removeCache(String key);

    boolean isSyncInProgress();

    /**
     * sendPayload, sendRequest and fetchDetails all take an OnBoardingStatus and a
     * Callback<Object>; only the name tells them apart at a call site.
     */
    void sendPayload(OnBoardingStatus onBoardingStatus, Callback<Object> callback);

    void sendRequest(OnBoardingStatus onBoardingStatus, Callback<Object> callback);

    void cleanUp();

    ProjectModel getProject();

    void setInstances(InstanceListData instances);

    Map<String, Object> getParams();

    void saveConfig(Map<String, String> config);

    void fetchTaskListPage(String projectId, int page, String filter, Callback<TaskListDataResponse> callback);

    void submitComment(String key, String value, Callback<Object> callback);

    @Override
    void updateUserLocale(UserUpdateRequest request, ApiModule.CustomCallback<BaseResponse> callback);

    void setSelectedIndex(String key, int index);

    void dispose();

    Map<String, Integer> getInstanceCounts();

    void updateFavourites(String userId, Map<String, Object> data, ApiModule.CustomCallback<FavItemResponse> callback, int type);

    void saveProjects(List<ProjectModel> projects);

    /**
     * Takes a raw Map, so any key and value types compile and values read from it come back as
     * Object.
     */
    void setRawData(Map data);

    /**
     * Unlike isOnline and isConnected, this answers through a callback rather than a return value.
     */
    void checkConnection(Callback<Boolean> callback);

    boolean isLoggedIn();

    /**
     * Returns a boxed Integer; assigning a null result to an int throws NullPointerException on
     * unboxing. The same holds for getColumnWidth.
     */
    Integer getIntValue(String key);

    /**
     * data and inputs are both Map<String, Object>, so passing them in the wrong order compiles.
     */
    void updateInstanceData(String id, int index, Map<String, Object> data, Map<String, Object> inputs, Callback<Object> callback);

    void saveWorkflows(List<WorkflowModel> workflows);

    void deleteAllNotifications();

    List<LocationStatus> getAllLocationStatuses();

    void deleteAllLocationStatuses();

    /**
     * Varargs: a call may pass no entities, several, or an existing array. insertPages works the
     * same way.
     */
    void insert(LocationEntity... locations);


    void deleteLocationById(int id);

    void deleteAllLocations();

    void insertPages(PageEntity... pages);

    void deleteAllPages();

    List<UserEntity> getAllUsers();

    void deleteAllUsers();

    /**
     * picked is a boxed Integer here and in updatePickStatus, but a plain int in resetPicked and
     * reschedulePick, so only the first two can receive null.
     */
    void updateMediaPicked(String id, Integer picked);

    List<ProcessEntity> findProcessesByProjectId(String projectId);

    void updateProcess(ProcessEntity process);

    void deleteAllProcesses();

    void updateInstance(TaskInstance instance);

    String getLastUpdatedByOrg(String orgId);

    void deleteAllStringResources();

    /** The SDK data manager. */
    static DataManager getInstance() {
        // Static interface methods aren't inherited by implementing classes, so this is reached
        // only as DataManager.getInstance(). It forwards to AppDataManager's own static
        // getInstance.
        return AppDataManager.getInstance();
    }

    boolean isRelaunchRequired();

    void setRelaunchRequired(boolean required);

    int countUnread();

    File getCommandFile(String name, int cmdType, boolean modified);

    boolean isOnboardingDone();

    void setOnboardingDone(boolean done);

    String getCurrentProjectId();

    ProjectEntity getProjectEntity(String projectId);

    String getAppLocale();

    Map<String, String> getDefaultStrings();

    void clearAppBrand();

    void setComponentAlias(String alias);

    void setCurrentComponentAlias(String alias);

    int getSelectedTab();

    void setEventInterval(int interval);

    void setUnits(String units);

    int getDbVersion();

    /**
     * Named like a query but returns void; the answer arrives as a Boolean through the callback.
     */
    void isTransactionDataSynced(Callback<Boolean> callback);

    void setBackgroundSyncEnabled(boolean enabled);

    String getAccessToken();

    String getTimeZone();

    int countPendingTransactions();

    void setGatewayId(String gatewayId);

    /**
     * setCsvStringResourcesSaved and isCsvStringResourcesSaved form a flag pair. Separate save
     * methods exist for API-sourced and CSV-sourced StringResourceEntity records.
     */
    void setCsvStringResourcesSaved(boolean saved);

    boolean isCsvStringResourcesSaved();

    void loadDefaultStrings(Callback<Object> callback);

    boolean isProjectSelected();

    void setInstanceList(InstanceListData instances);

    void setApiType(int apiType);

    boolean isSyncRequired();

    void clearNotifications();

    void putPreference(String key, String value);

    List<StringResourceEntity> getStringResourcesByLocale(String locale);

    void setDefaultStrings(Map<String, String> strings);

    void setLocaleStrings(Map<String, String> strings);

    void saveApiStringResource(StringResourceEntity resource);

    void saveCsvStringResource(StringResourceEntity resource);

    void deletePages(String pageId, String projectId);

    void setCurrentProjectName(String name);

    /**
     * Context comes first on these three setters, unlike the other setters in this interface.
     */
    void setPoolId(Context context, String poolId);

    void setPoolRegion(Context context, String region);

    void setBucketRegion(Context context, String region);

    void clearUserData();

    void insertUserData(UserDataModel user);

    String getLoginType();

    String getLocalizedString2(String key);

    /**
     * refreshAccessToken and refreshJwtToken share a signature, and each replies with a
     * RefreshTokenResponse.
     */
    void refreshAccessToken(ApiModule.CustomCallback<RefreshTokenResponse> callback);

    Uri getFileUri(String fileName);

    void removeUser(String instanceId);

    void removeCachedFile(String instanceId);

    /**
     * Same response type as fetchPlaceSuggestions; the second argument is a language here and a
     * token there.
     */
    void searchPlaces(String query, String language, ApiModule.CustomCallback<PlacesAutoCompleteResponse> callback);

    String getPath();

    String getFileName();

    String getTaskName();

    int getImageCount();

    String getLatitude();

    String getLongitude();

    Uri getTempFileUri(String name);

    Bitmap getBitmapFromUri(Uri uri);

    void saveBitmapToFile(File file, Bitmap bitmap);

    String getMediaName();

    String getTitle();

    void setInstanceListData(InstanceListData instances);

    void setOutputContext(Map<String, Object> output);

    void setSavedOutputContext(Map<String, Object> output);

    void resetDataContext();

    void resetOutputContext();

    InstanceStateModel getCurrentInstanceState();

    void setCurrentInstanceState(InstanceStateModel state);

    void checkPendingSync(int synced, DataSender dataSender);

    void clearSubmittedData();

    void deleteCalendarEvents(String instanceId);

    void saveMedia(Uri uri, int requestCode, String taskId, DataSender dataSender);

    void releaseProcessId(String processId);

    void releaseInstanceId(String instanceId);

    Map<String, Object> getTaskCardFields();

    /**
     * The only method here that takes an org.json JSONObject; most other payloads in this
     * interface are passed as Map.
     */
    void addChildInstance(String childInstanceId, String parentInstanceId, String url, JSONObject data, String title, Callback<Object> callback);

    void prepareInstanceForSubmit(String instanceId, Callback<Object> callback);

    void saveSubmittedInstance(InstanceStateModel state, Callback<Object> callback);

    void checkPendingMedia(String instanceId, String workflowActionId, DataSender dataSender);

    void saveInstance(InstanceStateModel state, String requestId, String metadata, Callback<Object> callback);

    File getCacheFile(String url);

    File getThumbnailFile(String url);

    void showMessage(String message);

    void setRemark(String remark);

    boolean isReady();

    /**
     * recordVersion accompanies the id, and the callback receives a NotificationListResponse
     * rather than a single notification.
     */
    void markNotificationAsRead(String id, int recordVersion, Callback<NotificationListResponse> callback);

    void setOrganization(String organization);

    String getUserToken();

    /**
     * clearAll2 and isLoggedIn2 sit alongside clearAll and isLoggedIn with identical signatures
     * apart from the name.
     */
    void clearAll2();

    int getBatchSize();

    void setProjectCount(int count);

    /**
     * Requires an ArrayList, not any List, unlike setPendingProjectIds.
     */
    void updateProjectIds(ArrayList<String> projectIds);

    void fetchTaskListByStatus(String projectId, int status, String query, Callback<TaskListDataResponse> callback);

    boolean isLoggedIn2();

    /**
     * Generics are invariant, so excludedIds must be declared as ArrayList<Object>; an
     * ArrayList<String> won't compile here.
     */
    List<TaskInstance> findInstances(int synced, ArrayList<Object> excludedIds);

    void updatePickStatus(String instanceId, Integer picked, String pickTime);

    String getPickedInstanceId();

    void setPickedInstanceId(String instanceId);

    TaskInstance findInstanceById(String instanceId);

    List<TaskInstance> getUnpickedInstances();

    boolean isSyncBlocked();

    int getStalePickedCount();

    void setFetchRequested(boolean requested);

    boolean isFetchRequested();

    int countWorkflowActionMedia(String workflowActionId);

    int countWorkflowActionMediaByUploadState(String workflowActionId, int uploaded);

    int countInstanceMedia(String instanceId);

    int countInstanceMediaByUploadState(String instanceId, int uploaded);

    String getLoginName();

    String getCurrentInstanceId();

    boolean isLoggedOut();

    void insertOrUpdateTask(TaskModel task);

    boolean isSyncCalendar();

    long getModifiedTime();

    void resetPicked(String instanceId, int picked);

    int getAuthType();

    String getOAuthClientId();

    String getOAuthDomain();

    void setOrgId(String orgId);

    /** The debug page's log level (setLogLevel writes it). */
    String getLogLevel();

    void setEnvName(String envName);

    String getEnvName();

    String getOrgCode();

    void setAccessToken(String token);

    void setRefreshKey(String key);

    /**
     * postSAMLTokenAuth and authenticateThirdParty both answer with ThirdPartyAuthResponse; one
     * takes a token, the other a provider.
     */
    void postSAMLTokenAuth(String token, ApiModule.CustomCallback<ThirdPartyAuthResponse> callback);

    void updateRecordStatus(String pageId, String userId, Callback<Object> callback);

    void sendEvents(Map<String, Object> events);

    String getConfirmPassword();

    String getNewPassword();

    void saveLogFileName(String name);

    String getTaskScheduleKey();

    void uploadMediaContent(Uri uri, int type, String key);

    void setAvatarUrl(String url);

    Uri getMediaFileUri(String key);

    int getMaxFileSize();

    String getPasswordRegex();

    String getRequirementsHtml();

    List<String> getProjectIds();

    void setSyncInProgress(boolean inProgress);

    List<String> getSyncProjectIds();

    void setPendingProjectIds(List<String> projectIds);

    boolean isCancelled();

    void clearPendingState();

    List<ProcessEntity> getProcessesForProject(String projectId);

    void deleteProcess(ProcessEntity process);

    List<TaskInstance> findTasksForProject(String loginId, String projectId);

    void deleteTaskInstance(TaskInstance instance);

    void deleteProject(String projectId);

    String getFcmToken();

    void setEulaConsentPending(boolean pending);

    boolean isConnected();

    void uploadMedia(Uri uri, int position, String key, DataSender dataSender);

    boolean isSyncPending();

    void broadcastFetchUserData(boolean fetch);

    String getEnvUrl();

    void setSelectedWorkflow(String workflowId);

    String getOrgDisplayName();

    String[] getOrgNames();

    String validateAccount(String accountId);

    String getRememberedAccount();

    void fetchOrgConfig2(ApiCallback<OrgConfigResponse> callback);

    String getLabel(String key);

    Uri getUriFromPath(String path);

    /**
     * Overloaded: this two-argument form answers with a Media through a Callback, while the
     * six-argument form reports through a DataSender. Java picks between them by argument count
     * and types.
     */
    void fetchMedia(String url, Callback<Media> callback);

    void fetchMedia(String id, String url, String filename, int mediaType, DataSender callback, boolean isCached);

    File getFile(String name, int type, boolean temp);

    String getLocalizedText(String key);

    /**
     * Same parameter list as the six-argument fetchMedia, including the isCached flag.
     */
    void downloadMedia(String id, String url, String filename, int mediaType, DataSender callback, boolean isCached);

    ExecutorService getBackgroundExecutor();

    void removeMediaUrl(String url);

    /**
     * Several near-duplicate getters exist: getMediaBucket and getStorageBucket, getMediaPath and
     * getStorageFolder, getMediaRootPath and getMediaRoot, getMediaFolderName and getMediaFolder.
     * Each is its own member to implement.
     */
    String getMediaBucket();

    String getMediaPath();

    String getTranslation(String key);

    String getStorageBucket();

    String getStorageFolder();

    String getMessage(String key);

    void deleteMediaByUrl(String url);

    String getMediaRootPath();

    String getMediaFolderName();

    /**
     * Same shape as the two-argument fetchMedia: a URL and a Callback<Media>.
     */
    void getMediaByUrl(String url, Callback<Media> callback);

    Uri getMediaUri(String path);

    String getMediaRoot();

    String getMediaFolder();

    Uri getThumbnailUri(String path);

    /**
     * Writes a plain int width, while getColumnWidth reads back a boxed Integer.
     */
    void putComponentWidth(String key, int width);

    Map<String, Object> getDataContextValues();

    Integer getColumnWidth(String key);

    PageEntity getPage(String pageId, String projectId);

    void reschedulePick(String instanceId, int picked, String pickTime);

    /**
     * Named fetch but returns the String directly, so the calling thread waits for whatever lookup
     * the implementation does.
     */
    String fetchOrgDisplayName(String orgCode);

    void setStringResourcesUpdatedAt(String locale, String updatedAt);

    /** When the project's pages were last fetched (RemoteSyncManager's page query asks for changes since). */
    void setLastSyncTime(String time, String projectId);

    /**
     * Takes the same projectId parameter as setLastSyncTime, so sync times are addressed per
     * project.
     */
    String getLastSyncTime(String projectId);
}
