package app.data.manager2;

import shared.platform.sdk.data.db.entities.UserDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list.fetch_sub_task_list_input_model.FetchSubTaskListInputModel;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryDataModel;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.alrero.isac_platform_sdk.data.db.AppDatabase;
import java.io.IOException;
import java.io.InputStream;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.Gson;
import com.alrero.isac_platform_sdk.data.models.InstanceStateModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;
import com.alrero.isac_platform_sdk.data.network.request_models.data_dog.DataDogDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.data_dog.DataDogRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.data_dog.DataDogResponse;
import com.alrero.isac_platform_sdk.data.network.request_models.string_resources.StringResourceDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.string_resources.StringResourcesRequest;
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
import app.core.SdkInitializer;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.prefs.PreferencesHelper;
import app.data.model.CredentialsHolder;
import app.data.model.download.DownloadItem;
import app.instance.dao.*;
import app.monitoring.datadog.DatadogManager;
import app.sync2.AccountRepository;
import app.sync2.RemoteSyncManager;
import app.util2.MediaUtils;
import app.util2.TransferHelper;
import timber.log.Timber;

import java.io.File;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's data manager: the one concrete BaseAppDataMgr, built once from the SDK configuration's
 * context. Stored settings, network calls, files and Room rows go to the helpers and DAOs that
 * BaseAppDataMgr holds; the in-memory state of a session (parameters, headers, strings, counters,
 * the current project and instance) lives here. The listener classes of this package reach its
 * executors and media queue through the static accessors.
 */
public class AppDataManager extends BaseAppDataMgr implements PreferencesHelper {

    private static final String TAG = "AppDataManager";

    private static volatile AppDataManager instance;

    /** Room work off the main thread, one statement after the other. */
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    /** Media downloads and the media rows they insert. */
    private final ExecutorService mediaExecutor = Executors.newSingleThreadExecutor();
    /** Upload completion and error handling, in the order the transfers report. */
    private final ExecutorService transferExecutor = Executors.newSingleThreadExecutor();
    /** Shared pool handed out by getExecutor. */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Runs callbacks on the main thread. */
    private final Executor callbackExecutor = handler::post;
    /** Downloads waiting or running; the head is the one in progress. */
    private final List<DownloadItem> mediaQueue = new CopyOnWriteArrayList<>();
    private final CredentialsHolder credentials = new CredentialsHolder();

    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private final Map<String, Object> headers = new ConcurrentHashMap<>();
    private final Map<String, Object> settings = new ConcurrentHashMap<>();
    private final Map<String, String> preferenceMap = new ConcurrentHashMap<>();
    private final Map<String, String> defaultStrings = new ConcurrentHashMap<>();
    private final Map<String, String> localeStrings = new ConcurrentHashMap<>();
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();
    private final Map<String, Integer> instanceCounts = new ConcurrentHashMap<>();
    private final Map<String, Object> rawData = new ConcurrentHashMap<>();

    private volatile boolean notificationsFetching;
    private volatile boolean offline;
    private volatile boolean syncInProgress;
    private InstanceStateModel instanceState;
    private InstanceStateModel submittedInstance; // kept apart from the data context, whose values are the task's answers
    private ProjectModel project;
    private InstanceListData instanceList;
    private String currentInstanceId;
    private Double latitude; // null until a fix is stored
    private Double longitude;
    private float locationAccuracy;
    private float distance;
    private String locationAddress;
    private boolean mockLocationDetected;
    private Context context;

    public AppDataManager(Context context) {
        super(context);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppDataManager getInstance() {
        if (instance == null) {
            synchronized (AppDataManager.class) {
                if (instance == null) {
                    instance = new AppDataManager(SdkInitializer.getInstance().getConfig().getContext());
                }
            }
        }
        return instance;
    }

    // ---- accessors used by the listener classes of this package

    public static ExecutorService getDbExecutor(AppDataManager manager) {
        return manager.dbExecutor;
    }

    public static ExecutorService getMediaExecutor(AppDataManager manager) {
        return manager.mediaExecutor;
    }

    public static ExecutorService getTransferExecutor(AppDataManager manager) {
        return manager.transferExecutor;
    }

    public static Executor getCallbackExecutor(AppDataManager manager) {
        return manager.callbackExecutor;
    }

    public static List<DownloadItem> getMediaQueue(AppDataManager manager) {
        return manager.mediaQueue;
    }

    public static boolean isNotificationsFetching(AppDataManager manager) {
        return manager.notificationsFetching;
    }

    public static void setNotificationsFetching(AppDataManager manager, boolean fetching) {
        manager.notificationsFetching = fetching;
    }

    /** Removes the location statuses the server has accepted. */
    public static void deleteNotificationIds(AppDataManager manager, List statuses) {
        manager.dbExecutor.execute(() -> {
            for (Object status : statuses) {
                manager.deleteById(((LocationStatus) status).getLocationId());
            }
        });
    }

    /** Starts the next queued download once the one before it has finished. */
    public static void runPostCredentialsSync(AppDataManager manager) {
        manager.downloadNext();
    }

    // ---- session and device state

    /** Starts the SDK's services that need a login: DataDogWorker fetches the Datadog token under a fresh request id. */
    public void initialize(Context context) {
        init(context);
        androidx.work.WorkManager.getInstance(context).enqueue(new androidx.work.OneTimeWorkRequest.Builder(com.alrero.isac_platform_sdk.service.DataDogWorker.class).build());
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isLoggedIn2() {
        return isLoggedIn() && !TextUtils.isEmpty(getLoginId());
    }

    /** The UI text of the key (what the screens and presenters ask for). */
    @Override
    public String getLocalizedString(String key) {
        return getLocalizedString2(key);
    }

    public String getLocalizedString2(String key) {
        if (key == null) {
            return "";
        }
        String value = localeStrings.get(key);
        if (value == null) {
            value = defaultStrings.get(key);
        }
        return value != null ? value : key;
    }

    public String getLabel(String key) {
        return getLocalizedString2(key);
    }

    public String getTVDetails(String key) {
        return getLocalizedString2(key);
    }

    public Map<String, String> getDefaultStrings() {
        return defaultStrings;
    }

    /** Adds the texts read (the stored ones, or those the backend sent since its last answer) to those held. */
    public void setDefaultStrings(Map<String, String> strings) {
        defaultStrings.putAll(strings);
    }

    public void setLocaleStrings(Map<String, String> strings) {
        localeStrings.putAll(strings);
    }

    @Override
    public Map<String, String> getStrings() {
        return localeStrings;
    }

    public String getInternalEnv() {
        return getInternalEnvironment();
    }

    public String getCurrentInstanceId() {
        return currentInstanceId;
    }

    public TaskInstance getInstanceById(String instanceId) {
        return findById(instanceId);
    }

    public ProcessEntity getProcessById(String processId) {
        return findByProcessId(processId);
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public int getBatchSize() {
        int size = getIntPref("batch_size");
        return size > 0 ? size : 50;
    }

    public int getReadTimeout() {
        int timeout = getIntPref("read_timeout");
        return timeout > 0 ? timeout : 60;
    }

    public long getMaxFileSizeMb() {
        int size = getIntPref("max_file_size_mb");
        return size > 0 ? size : 100;
    }

    @Override
    public int getMaxFileSize() {
        return (int) getMaxFileSizeMb();
    }

    public int getTertiaryColor() {
        return super.getTertiaryColor();
    }

    public String getDatadogClientToken() {
        return getDataDogKey();
    }

    public String getKey1() {
        return getLoginId();
    }

    public String getLoginType() {
        return prefs.getEnvironment();
    }

    public long getModifiedTime() {
        return prefs.getExpiryTime(); // PREF_KEY_INSTNACE_MODIFIED_TIME, which the sync cycle sets when the task list is done
    }

    public boolean isBackgroundSyncEnabled() {
        return Boolean.parseBoolean(prefs.getString("background_sync_enabled"));
    }

    public boolean isLocationTrackingEnabled() {
        return prefs.isBackgroundTrackingEnabled(); // the org's setting, as setBackgroundLocationTracking stores it
    }

    public boolean isTabletAndMobileAllowed() {
        return Boolean.parseBoolean(prefs.getString("tablet_and_mobile_allowed"));
    }

    public String getStoredVersion() {
        return prefs.getString("stored_version");
    }

    public void setStoredVersion(String version) {
        prefs.putString("stored_version", version);
    }

    public void markVersionChecked(boolean checked) {
        prefs.putString("version_checked", String.valueOf(checked));
    }

    public void storeSamlResponse(String response) {
        prefs.putString("saml_response", response);
    }

    public String getPinCipherText() {
        return getEncryptedPin();
    }

    public byte[] getPinIv() {
        // GcmEncryptor keeps the IV of the last encryption under PREF_KEY_CIPHER_IV (getDeviceModel), in Arrays.toString form
        return app.util.CryptoUtils.parseByteArray(prefs.getDeviceModel());
    }

    public byte[] getCredentialsStore() {
        return getPinIv();
    }

    public void setReferenceFetchFailed(String key, int index, boolean failed) {
        prefs.putString("reference_fetch_failed_" + key + "_" + index, String.valueOf(failed));
    }

    @Override
    public void setTaskFlag(String key, int index, boolean value) {
        prefs.putString("task_flag_" + key + "_" + index, String.valueOf(value));
    }

    public void setLatitude(String latitude) {
        this.latitude = Double.parseDouble(latitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = Double.parseDouble(longitude);
    }

    public void setLocationAccuracy(float accuracy) {
        this.locationAccuracy = accuracy;
    }

    public void setLocationAddress(String address) {
        this.locationAddress = address;
    }

    public void setMockLocationDetected(boolean detected) {
        this.mockLocationDetected = detected;
    }

    public float getDistance() {
        return distance;
    }

    public void setProjectCount(int count) {
        // where the side menus read it (getErrorCount, PREF_KEY_ERROR_COUNT): Switch project shows for more than one
        prefs.getSharedPreferences().edit().putInt("PREF_KEY_ERROR_COUNT", count).apply();
    }

    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    /** True while any media row or unsynced instance is still waiting to go to the server. */
    public boolean isSyncPending() {
        List<Media> pending = getAllPending();
        return (pending != null && !pending.isEmpty()) || !findFirstUnsyncedExcluding(0, new ArrayList<>()).isEmpty();
    }

    public Map<String, Integer> getCounts() {
        return counters;
    }

    public LiveData<Integer> getMediaCount(int isUploaded) {
        return observeUploadedCount(isUploaded);
    }

    /** Marks a media row with its new upload state and the time that state was reached. */
    public void updateUploadStatus(String url, int status, String time) {
        updateUploadedStatus(url, status);
        Timber.d("%s: media %s status %d at %s", TAG, url, status, time);
    }

    private int getIntPref(String key) {
        String value = prefs.getString(key);
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- locations

    /** Sends the oldest stored location; LocationSendCallback deletes it and calls back here. */
    public void processNextLocation() {
        dbExecutor.execute(() -> {
            List<LocationEntity> locations = getAllLocations();
            if (locations != null && !locations.isEmpty()) {
                AccountRepository.getInstance().sendLocation(locations.get(0), new LocationSendCallback(this, locations.get(0)));
            }
        });
    }

    public void deleteLocation(int id) {
        deleteLocationById(id);
    }

    // ---- media transfers

    /** Uploads the next pending media item of the instance; InstanceUploadRunnable calls back here after each. */
    public void refreshCredentialsForUpload(TaskInstance taskInstance, DataSender dataSender) {
        mediaExecutor.execute(new InstanceUploadRunnable(this, taskInstance, dataSender));
    }

    /** Uploads the next pending media item of any instance. */
    public void refreshCredentialsForDownload(DataSender dataSender) {
        mediaExecutor.execute(new SyncUploadRunnable(this, dataSender));
    }

    /**
     * Queues a download of the S3 object behind url into filename; the callback receives mediaUri
     * and mediaType once it is there. A file already present is reported at once.
     */
    public void downloadMedia(String id, String url, String filename, int mediaType, DataSender callback, boolean isCached) {
        DownloadItem item = new DownloadItem(id, url, filename, mediaType, callback, isCached);
        if (mediaQueue.contains(item)) {
            return;
        }
        mediaQueue.add(item);
        if (mediaQueue.size() == 1) {
            downloadNext();
        }
    }

    private void downloadNext() {
        if (mediaQueue.isEmpty()) {
            return;
        }
        DownloadItem item = mediaQueue.get(0);
        // the key under the media folder; a signature (type 1) goes into the cache slot its component emptied
        File file = item.getMediaType() == 1 ? getTempFile(item.getFilename()) : getDataFile(item.getFilename());
        Uri uri = Uri.fromFile(file);
        if (file.exists() && file.length() > 0) {
            if (item.getCallback() != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("mediaUri", uri);
                data.put("mediaType", item.getMediaType());
                item.getCallback().sendData(data);
            }
            mediaQueue.remove(item);
            downloadNext();
            return;
        }
        TransferUtility transferUtility = TransferHelper.getTransferUtility(context);
        if (transferUtility == null) {
            // no S3 credentials yet (the first download after the sign-in): the download starts once they are kept
            withAwsCredentials(this::downloadNext, () -> {
                if (item.getCallback() != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("error", "FAILED_TO_DOWNLOAD_MEDIA");
                    item.getCallback().sendData(data);
                }
                mediaQueue.remove(item);
                downloadNext();
            });
            return;
        }
        TransferObserver observer = transferUtility.download(getBucketName(context), MediaUtils.getMediaKey(item.getUrl()), file);
        observer.setTransferListener(new MediaDownloadListener(this, item, uri, transferUtility));
    }

    // ---- rows the sync writes

    private TaskInstance toInstance(TaskModel task) {
        TaskInstance instance = findById(task.getId());
        if (instance == null) {
            instance = new TaskInstance();
            instance.instanceId = task.getId();
            instance.loginId = getLoginId();
            instance.orgId = getOrgId();
            // A task the server holds waits for its next save (the state the task list, the sync and the notifications open).
            instance.action = task.getAction() != null ? task.getAction() : "save";
            instance.taskAddedOffline = task.isTaskAddedOffline(); // a task started on the device: the sync sends its temp id and workflow
            instance.tempTaskId = task.getTempTaskId();
        }
        instance.processId = task.getProcessId();
        instance.projectId = task.getProjectId();
        instance.createdAt = task.getCreatedDate();
        instance.updatedAt = task.getModifiedDate();
        instance.resumeKey = task.getResumeKey();
        instance.recver = task.getRecver();
        instance.plannedStartTime = task.getPlannedStartTime();
        instance.plannedEndTime = task.getPlannedEndTime();
        instance.actualDurationInHours = task.getActualDurationInHours();
        Gson gson = new Gson();
        if (task.getInstanceListData() != null) {
            instance.instanceListData = gson.toJson(task.getInstanceListData());
        }
        if (task.getOutputVar() != null) {
            instance.outputVar = gson.toJson(task.getOutputVar());
        }
        if (task.getInputVar() != null) {
            instance.inputVar = gson.toJson(task.getInputVar());
        }
        if (task.getWaitingOnPage() != null) {
            instance.waitingOnPage = gson.toJson(task.getWaitingOnPage());
        }
        if (task.getWorkflowInputVar() != null) {
            instance.workflowInputVar = gson.toJson(task.getWorkflowInputVar()); // the task card's address, priority and place
        }
        instance.offlineAllowed = task.isOfflineAllowed();
        instance.cancelAllowed = task.isCancelAllowed();
        instance.estimatedDurationInHours = task.getEstimatedDurationInHours();
        instance.parentInstanceId = task.getParentInstanceId();
        instance.processTypeId = task.getProcessTypeId();
        instance.referenceDataVersion = task.getReferenceDataVersion(); // the sync compares it with the server's
        instance.synced = 1;
        return instance;
    }

    @Override
    public void saveTask(TaskModel task) {
        insertInstances(toInstance(task));
    }

    @Override
    public void saveTasks(List<TaskModel> tasks) {
        List<TaskInstance> instances = new ArrayList<>();
        for (TaskModel task : tasks) {
            instances.add(toInstance(task));
        }
        insertInstances(instances.toArray(new TaskInstance[0]));
    }

    @Override
    public void assignTask(String taskId, TaskModel task) {
        // Mirrors the task into the device calendar (InstanceSyncJob: "Store data in calendar event") and keeps the event's id.
        InstanceListData card = task.getInstanceListData();
        long eventId = app.util2.CalendarHelper.insertEvent(calendarDate(task.getPlannedStartTime()), calendarDate(task.getPlannedEndTime()),
                card != null ? card.getMainTitle() : task.getName(), card != null ? card.getSubTitle() : null);
        CalendarEvent event = new CalendarEvent();
        event.setEventId((int) eventId);
        event.setInstanceId(taskId);
        event.setProjectId(task.getProjectId() != null ? task.getProjectId() : "");
        dbExecutor.execute(() -> insertAll(event));
    }

    private static java.util.Date calendarDate(String utc) {
        return TextUtils.isEmpty(utc) ? null : app.util2.DateTimeUtils.parseDefaultZoneDate(utc);
    }

    @Override
    public void handleTask(TaskModel task) {
        dbExecutor.execute(() -> { // the new task's record; its screen calls it on the main thread
            TaskInstance row = toInstance(task);
            row.setSynced(0); // not on the server yet: it waits, as a save does, until the sync sends it and swaps its temp id for the server's
            row.setUpdatedAt(app.util2.DateTimeUtils.nowUtcWithMillis()); // the pattern the sync's save throttle reads
            row.setRequestId(java.util.UUID.randomUUID().toString()); // the request the sync sends
            insertInstances(row);
        });
    }

    @Override
    public void saveTaskList(TaskListData taskListData, Callback<TaskStateResponse> callback) {
        dbExecutor.execute(() -> {
            TaskInstance instance = findById(taskListData.getId());
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(instance != null ? instance.toTaskStateResponse() : null)));
        });
    }

    @Override
    public List<TaskInstance> getPendingWorkflows() {
        List<TaskInstance> pending = findSyncPending();
        return pending != null ? pending : new ArrayList<>();
    }

    @Override
    public void savePages(String processId, List<PageModel> pages) {
        List<PageEntity> entities = new ArrayList<>();
        for (PageModel page : pages) {
            entities.add(page.getPage(processId, getOrgId()));
        }
        insertPages(entities.toArray(new PageEntity[0]));
    }

    @Override
    public void saveProjects(List<ProjectModel> projects) {
        List<ProjectEntity> entities = new ArrayList<>();
        for (ProjectModel model : projects) {
            ProjectEntity entity = model.getProject();
            entity.setLoginId(getLoginId());
            entities.add(entity);
        }
        insertProjects(entities.toArray(new ProjectEntity[0]));
    }

    @Override
    public void saveProject(ProjectModel project) {
        this.project = project;
        if (project != null) {
            dbExecutor.execute(() -> saveProjects(Collections.singletonList(project))); // screens call it on the main thread
        }
    }

    @Override
    public void setProject(ProjectModel project) {
        this.project = project;
    }

    @Override
    public ProjectModel getProject() {
        return project;
    }

    @Override
    public void saveWorkflows(List<WorkflowModel> workflows) {
        List<ProcessEntity> entities = new ArrayList<>();
        for (WorkflowModel workflow : workflows) {
            entities.add(workflow.getProcess());
        }
        insert(entities.toArray(new ProcessEntity[0]));
    }

    @Override
    public void setInstanceCount(String key, Integer count) {
        instanceCounts.put(key, count != null ? count : 0);
    }

    @Override
    public Map<String, Integer> getInstanceCounts() {
        return instanceCounts;
    }

    @Override
    public Map<String, Integer> getCounters() {
        return counters;
    }

    @Override
    public void setInstances(InstanceListData instances) {
        instanceList = instances;
    }

    @Override
    public InstanceListData getInstanceList() {
        return instanceList;
    }

    @Override
    public InstanceStateModel getInstanceState() {
        return instanceState;
    }

    @Override
    public void setInstanceState(InstanceStateModel state) {
        instanceState = state;
    }

    @Override
    public void updateInstanceState(InstanceStateModel instance, String requestId, String metadata, Callback<Object> callback) {
        instanceState = instance;
        callback.onSuccess(Result.of(instance));
    }

    @Override
    public void pushInstanceState(InstanceStateModel state, Callback<Object> callback) {
        updateInstanceState(state, null, null, callback);
    }

    /** Writes a referenced item's attributes into the instance's list data and its context data into the input vars. */
    @Override
    public void updateInstanceData(String id, int index, Map<String, Object> data, Map<String, Object> inputs, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            TaskInstance instance = findById(id);
            if (instance == null) {
                callbackExecutor.execute(() -> callback.onError("INSTANCE_NOT_FOUND", null));
                return;
            }
            Gson gson = new Gson();
            if (data != null) {
                Map<String, Object> listData = instance.instanceListData != null ? gson.fromJson(instance.instanceListData, Map.class) : new HashMap<>();
                listData.putAll(data);
                instance.instanceListData = gson.toJson(listData);
            }
            if (inputs != null) {
                Map<String, Object> inputVar = instance.inputVar != null ? gson.fromJson(instance.inputVar, Map.class) : new HashMap<>();
                inputVar.putAll(inputs);
                instance.inputVar = gson.toJson(inputVar);
            }
            updateInstance2(instance);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(instance)));
        });
    }

    // ---- session state held in memory

    @Override
    public void setData(Map<String, Object> data) {
        params.putAll(data);
    }

    @Override
    public void saveParams(Map<String, Object> params) {
        if (params != null) this.params.putAll(params); // a resume without output vars passes none
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public Object getStoredValue(String key) {
        return params.get(key);
    }

    @Override
    public Integer getIntValue(String key) {
        // The column widths the page stores with setInstanceCount.
        return instanceCounts.get(key);
    }

    @Override
    public void setRawData(Map data) {
        rawData.putAll(data);
    }

    @Override
    public void removeKey(String key) {
        params.remove(key);
    }

    @Override
    public void removeItem(String key) {
        params.remove(key);
    }

    @Override
    public void removeCache(String key) {
        params.remove(key);
    }

    @Override
    public void setHeaders(Map<String, String> headers, String key) {
        // the sync's workflow templates (process id -> template) of project key: that project's template rows
        List<ProcessTemplate> templates = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            ProcessTemplate template = new ProcessTemplate();
            template.setProcessId(entry.getKey());
            template.setTemplate(entry.getValue());
            template.setProjectId(key);
            templates.add(template);
        }
        dbExecutor.execute(() -> insertTemplates(templates.toArray(new ProcessTemplate[0]))); // the sync's callback runs on the main thread
    }

    @Override
    public Map<String, Object> getHeaders() {
        // What ApiModule sends with each call: the session that login (or a refresh) stored.
        String[][] session = {{"loginId", getHost()}, {"orgId", getCurrentOrgId()}, {"token", getSessionToken()}, {"locale", getLocale()}, {"timezone", TimeZone.getDefault().getID()}};
        for (String[] h : session) {
            if (h[1] != null) headers.put(h[0], h[1]);
        }
        return headers;
    }

    @Override
    public void saveSettings(Map<String, Object> settings) {
        if (settings != null) this.settings.putAll(settings); // a start that skips its start page sends no input vars
    }

    @Override
    public void setPreferences(Map<String, String> preferences) {
        preferenceMap.putAll(preferences);
    }

    @Override
    public void saveConfig(Map<String, String> config) {
        for (Map.Entry<String, String> entry : config.entrySet()) {
            putConfigValue(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void setPageIndex(String key, int index) {
        counters.put(key, index);
    }

    @Override
    public void setSelectedIndex(String key, int index) {
        counters.put(key, index);
    }

    @Override
    public void setCompleted(String key, boolean completed) {
        setCurrentProjectId(key); // the project list stores the chosen project's id through this
    }

    @Override
    public void sendCommand(String id, Map<String, Object> data, int value) {
        settings.put(id, data);
    }

    @Override
    public String getCurrentUserId() {
        return getUserId();
    }

    @Override
    public CredentialsHolder getRepository() {
        return credentials;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isOnline() {
        return !offline;
    }

    /**
     * The notification sync, by the name its callers use (NotificationWorker: fetch unless
     * uploadOnly; logout: marks only): see RemoteSyncManager.syncNotifications.
     */
    @Override
    public void setOfflineMode(boolean fetch, @Nullable DataSender dataSender) {
        app.sync2.RemoteSyncManager.getInstance().syncNotifications(fetch, dataSender);
    }

    /**
     * Asks the backend, under the given request id, for the Datadog client token, stores it and
     * starts Datadog with it.
     */
    @Override
    public void startDatadog(String requestId, Context context) {
        List<DataDogDataModel> data = new ArrayList<>();
        data.add(new DataDogDataModel(requestId, "datadogClientToken", "mobile"));
        fetchDataDogDetails(new DataDogRequest(data), new ApiModule.CustomCallback<DataDogResponse>() {
            @Override
            public void onSuccess(DataDogResponse response) {
                if (response.getData() != null && !response.getData().isEmpty()) {
                    String token = response.getData().get(0).getConfigValue();
                    setDataDogKey(token);
                    DatadogManager manager = DatadogManager.getSharedInstance();
                    if (manager != null && !TextUtils.isEmpty(token)) {
                        manager.initialize(context, token);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorTitle, String errorMessage, @Nullable ISACException error) {
                Timber.e("%s: Datadog details not fetched: %s", TAG, errorMessage);
            }
        });
    }

    @Override
    public void prepareSync() {
        syncInProgress = true;
    }

    @Override
    public void syncData() {
        syncInProgress = true;
    }

    @Override
    public void stopSync() {
        syncInProgress = false;
    }

    @Override
    public void flushQueue() {
        mediaQueue.clear();
    }

    @Override
    public void resetState() {
        params.clear();
        instanceState = null;
        currentInstanceId = null;
    }

    @Override
    public void clearCache() {
        params.clear();
        headers.clear();
        localeStrings.clear();
        counters.clear();
        instanceCounts.clear();
    }

    @Override
    public void refreshAll() {
        clearCache();
        defaultStrings.clear();
    }

    @Override
    public void clearData() {
        clearCache();
        dbExecutor.execute(() -> {
            deleteAllInstances();
            deleteAllMedia();
            deleteAllNotifications();
            deleteAllLocations();
            deleteAllLocationStatuses();
        });
    }

    @Override
    public void logout() {
        clearSession();
        clearCache();
        project = null;
    }

    /** OrgConfigWorker's hourly run: the org config is fetched and applied again. */
    @Override
    public void cleanUp() {
        fetchOrgConfig(null);
    }

    @Override
    public void dispose() {
        mediaQueue.clear();
        stopSync();
    }

    @Override
    public void disconnect() {
        offline = true;
    }

    @Override
    public void reconnect() {
        offline = false;
    }

    // ---- files

    @Override
    public File getTempFile(String name) {
        File file = new File(context.getCacheDir(), name);
        file.getParentFile().mkdirs(); // the key's own folders, as AppStorageHelper.getMediaFile makes them
        return file;
    }

    @Override
    public File getImageFile(String name) {
        return getMediaFile(name, 1, false);
    }

    @Override
    public File getDataFile(String name) {
        return getMediaFile(name, -1, false); // the media file the screens read back (the camera's output)
    }

    @Override
    public File getDownloadFile(String name) {
        return getMediaFile(name, 4, true);
    }

    @Override
    public String buildMediaUrl(Uri uri, int mediaResultType, String taskId) {
        return MediaUtils.buildPath(getPassword(), taskId, uri.getLastPathSegment());
    }

    // ---- media rows

    /** Looks the media row for a url up off the main thread. */
    @Override
    public void fetchInstanceDetails(String url, Callback<Media> callback) {
        dbExecutor.execute(() -> {
            Media media = getByUrl(url);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(media)));
        });
    }

    @Override
    public void fetchSurvey(String url, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            Media media = getByUrl(url);
            deleteByUrl(url); // the signature's clear removes its media entry
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(media)));
        });
    }

    @Override
    public void checkExists(String url, Callback<Boolean> callback) {
        dbExecutor.execute(() -> {
            Media media = getByUrl(url);
            boolean exists = media != null && media.getFilePath() != null && new File(Uri.parse(media.getFilePath()).getPath()).exists();
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(exists)));
        });
    }

    /** Records a downloaded file as the local copy of url. */
    @Override
    public void setAvatarUri(Uri uri, String url) {
        dbExecutor.execute(() -> {
            Media media = new Media();
            media.setFilePathFromUri(uri);
            media.setUrl(url);
            media.setIsUploaded(1);
            media.setOrgId(getOrgId());
            media.setLoginId(getLoginId());
            media.setUpdatedAt(System.currentTimeMillis());
            insertMedia(media);
        });
    }

    @Override
    public void appendMediaResult(Uri uri, int mediaResultType, String taskId, DataSender dataSender) {
        dbExecutor.execute(() -> {
            Media media = new Media();
            media.setFilePathFromUri(uri);
            media.setUrl(MediaUtils.getMediaUrl(buildMediaUrl(uri, mediaResultType, taskId))); // "bucket/key", as uploads and downloads read it
            media.setMediaType(mediaResultType);
            media.setInstanceId(taskId);
            media.setOrgId(getOrgId());
            media.setLoginId(getLoginId());
            media.setUpdatedAt(System.currentTimeMillis());
            insertMedia(media);
            Map<String, Object> data = new HashMap<>();
            data.put("Z_CB_MEDIA_S3_URL", media.getUrl()); // the key the task and new-request presenters wait for
            data.put("Z_CB_MEDIA_LCL_STOR_URL", uri.toString());
            dataSender.sendData(data);
        });
    }

    /** Downloads a file into filename; same as downloadMedia. */
    @Override
    public void startTask(String id, String url, String filename, int type, DataSender dataSender, boolean flag) {
        downloadMedia(id, url, filename, type, dataSender, flag);
    }

    @Override
    public void loadDetails(int id, DataSender dataSender) {
        dbExecutor.execute(() -> {
            Map<String, Object> data = new HashMap<>();
            data.put("pending", getAllPending());
            dataSender.sendData(data);
        });
    }

    @Override
    public void updateRecord(String filePath, int type, DataSender dataSender) {
        dbExecutor.execute(() -> {
            Media media = getByUrl(filePath);
            Map<String, Object> data = new HashMap<>();
            data.put("media", media);
            data.put("type", type);
            dataSender.sendData(data);
        });
    }

    /** Fetches fresh S3 credentials; with a data sender, the upload of the given instance, or else the download, then carries on. */
    @Override
    public void refreshAwsCredentials(boolean first, boolean second, TaskInstance taskInstance, DataSender dataSender) {
        TransferHelper.transferUtility = null;
        // Fresh S3 credentials (/aws/readCredentials), kept as JSON too for the next start
        // (ZApplication); the uploads then carry on with them.
        AccountRepository.getInstance().fetchAwsCredentials(new ApiCallback<com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse>() {
            @Override
            public void onSuccess(com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse response) {
                keepAwsCredentials(response);
                if (dataSender == null) {
                    return;
                }
                if (taskInstance != null) {
                    refreshCredentialsForUpload(taskInstance, dataSender);
                } else {
                    refreshCredentialsForDownload(dataSender);
                }
            }

            @Override
            public void onFailure(String title, ISACAPIException error) {
                Timber.e("%s: AWS credentials not fetched: %s", TAG, error.getDisplayMessage());
            }
        });
    }

    /** Fresh S3 credentials kept, as JSON too for the next start (ZApplication); the S3 client is made again with them. */
    private void keepAwsCredentials(com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse response) {
        if (response.getData() != null && !response.getData().isEmpty()) {
            credentials.setAwsCredentialsModel(response.getData().get(0));
            setClientId(new Gson().toJson(response.getData().get(0)));
            TransferHelper.transferUtility = null;
        }
    }

    /** Fetches the S3 credentials (as the media upload does) and keeps them; onReady runs once a transfer can start, else onFailed. */
    private void withAwsCredentials(Runnable onReady, Runnable onFailed) {
        AccountRepository.getInstance().fetchAwsCredentials(new ApiCallback<com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse>() {
            @Override
            public void onSuccess(com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsResponse response) {
                keepAwsCredentials(response);
                if (TransferHelper.getTransferUtility(context) != null) onReady.run();
                else onFailed.run();
            }

            @Override
            public void onFailure(String title, ISACAPIException error) {
                onFailed.run();
            }
        });
    }

    /** Downloads the document behind url into path, reporting progress to progressCallback. */
    @Override
    public void submitForm(String url, String path, int type, ProgressCallback progressCallback) {
        TransferUtility transferUtility = TransferHelper.getTransferUtility(context);
        if (transferUtility == null) {
            // no S3 credentials yet: the transfer starts once they are kept
            withAwsCredentials(() -> submitForm(url, path, type, progressCallback), progressCallback::onError);
            return;
        }
        TransferObserver observer = transferUtility.download(getBucketName(context), MediaUtils.getMediaKey(url), getMediaFile(path, type, false));
        observer.setTransferListener(new MediaTransferListener(this, progressCallback));
    }

    // ---- notifications and on-boarding rows

    @Override
    public void callWithBaseResponse(String key, Callback<BaseResponse> callback) {
        // The notification screens' delete (swipe, dustbin): hidden now, sent to
        // /admin/PushNotification/delete by the next notification sync.
        dbExecutor.execute(() -> {
            markDeleted(key, true, String.valueOf(System.currentTimeMillis()));
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(null)));
        });
    }

    @Override
    public void fetchUnReadNotifications(Callback<Object> callback) {
        dbExecutor.execute(() -> {
            int count = countUnseenUnread();
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(count)));
        });
    }

    @Override
    public void fetchCount(Callback<Integer> callback) {
        dbExecutor.execute(() -> {
            int count = countUnseenUnread();
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(count)));
        });
    }

    /** Finds the on-boarding status of a page for the current user; the record for pageId, or null. */
    public void updateRecordStatus(String pageId, String userId, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            OnBoardingStatus status = findOnBoardingStatus(pageId, userId);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(status)));
        });
    }

    @Override
    public void fetchDetails(OnBoardingStatus onBoardingStatus, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            OnBoardingStatus status = findOnBoardingStatus(onBoardingStatus.getPageId(), onBoardingStatus.getUserId());
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(status)));
        });
    }

    @Override
    public void sendPayload(OnBoardingStatus onBoardingStatus, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            insertOnBoardingStatuses(onBoardingStatus);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(onBoardingStatus)));
        });
    }

    @Override
    public void sendRequest(OnBoardingStatus onBoardingStatus, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            insertOnBoardingStatus(onBoardingStatus);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(onBoardingStatus)));
        });
    }

    // ---- flags and locations reported to the server

    @Override
    public void updateFlag(String key, boolean value, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            LocationStatus status = new LocationStatus();
            status.setLocationEnabled(value ? 1 : 0);
            status.setReason(key);
            status.setCreatedDate(String.valueOf(System.currentTimeMillis()));
            insertAll(status);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(status)));
        });
    }

    @Override
    public void updateLocation(double latitude, double longitude, Callback<Object> callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        dbExecutor.execute(() -> {
            LocationEntity location = new LocationEntity();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setCreatedDate(String.valueOf(System.currentTimeMillis()));
            insertOrReplace(location);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(location)));
            processNextLocation();
        });
    }

    @Override
    public void fetchLocation(Callback<Object> callback) {
        Map<String, Object> location = new HashMap<>();
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        location.put("accuracy", locationAccuracy);
        location.put("address", locationAddress);
        location.put("mocked", mockLocationDetected);
        callback.onSuccess(Result.of(location));
    }

    /** Reports whether every instance and media row has reached the server. */
    public void checkAllDataSynced(Callback<Boolean> callback) {
        dbExecutor.execute(() -> {
            boolean synced = !isSyncPending();
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(synced)));
        });
    }

    @Override
    public void checkConnection(Callback<Boolean> callback) {
        callback.onSuccess(Result.of(isOnline()));
    }

    @Override
    public void checkPermission(Callback<Boolean> callback) {
        callback.onSuccess(Result.of(isLoggedIn()));
    }

    // ---- calls to the backend

    @Override
    public void fetchOrgConfig(@Nullable ApiCallback<OrgConfigResponse> callback) {
        RemoteSyncManager.getInstance().fetchOrgConfig(callback != null ? callback : new ApiCallback<OrgConfigResponse>() {
            @Override
            public void onSuccess(OrgConfigResponse result) {
            }

            @Override
            public void onFailure(String message, ISACAPIException exception) {
                Timber.e("%s: org config not fetched: %s", TAG, message);
            }
        });
    }

    @Override
    public void refreshOrgConfig(@Nullable ApiCallback<OrgConfigResponse> callback) {
        fetchOrgConfig(callback);
    }

    /** Asks for the string resources changed since the last fetch. */
    @Override
    public void fetchStringResources(ApiModule.CustomCallback<StringResourcesResponse> callback, int version) {
        List<StringResourceDataModel> data = new ArrayList<>();
        data.add(new StringResourceDataModel(version > 0 && !TextUtils.isEmpty(getAppLocale()) ? prefs.getLocalizedString(getAppLocale()) : null, "mobile"));
        fetchStringResources(new StringResourcesRequest(data), callback);
    }

    public void fetchStringResources2(ApiModule.CustomCallback<StringResourcesResponse> callback, int version) {
        fetchStringResources(callback, version);
    }

    /** Calls that have no endpoint in ApiHelper report that through their callback. */
    private static void unsupported(ApiModule.CustomCallback<?> callback) {
        callback.onError("UNSUPPORTED", null, "No endpoint for this call", null);
    }

    private static void unsupported(Callback<?> callback) {
        callback.onError("No endpoint for this call", null);
    }

    @Override
    public void fetchTaskList(String projectId, int page, String filter, String sort, Callback<TaskListDataResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void fetchFilteredTaskList(String projectId, int page, String filter, String sort, Callback<TaskListDataResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void fetchTaskPage(String projectId, int page, String filter, Callback<TaskListDataResponse> callback) {
        String keyword = "%" + (filter == null ? "" : filter) + "%";
        String loginId = getLoginId();
        getExecutor().execute(() -> {
            List<TaskListData> tasks = new ArrayList<>();
            // Limit then offset, as findTopLevelPaged hands them to the query.
            for (TaskInstance instance : findTopLevelPaged(loginId, projectId, keyword, 20, (page - 1) * 20)) {
                TaskListData task = instance.toTaskListData();
                if (task != null) tasks.add(task);
            }
            getHandler().post(() -> callback.onSuccess(Result.of(new TaskListDataResponse(tasks))));
        });
    }

    @Override
    public void fetchTaskListPage(String projectId, int page, String filter, Callback<TaskListDataResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void fetchInstanceList(String processId, int page, String filter, Callback<WorkflowInstanceListResponse> callback) {
        String keyword = "%" + (filter == null ? "" : filter) + "%";
        String loginId = getLoginId();
        String projectId = getPassword();
        dbExecutor.execute(() -> { // after a submit's pending delete of the row, as the home's list reads
            List<TaskModel> rows = new ArrayList<>();
            for (TaskInstance instance : findTopLevelPaged(loginId, projectId, keyword, Integer.MAX_VALUE, 0)) {
                if (processId == null || processId.equalsIgnoreCase(instance.getProcessId())) rows.add(instance.toTaskModel());
            }
            int from = Math.min(Math.max(page - 1, 0) * 20, rows.size());
            WorkflowInstanceListResponse response = new WorkflowInstanceListResponse();
            response.setData(new ArrayList<>(rows.subList(from, Math.min(from + 20, rows.size()))));
            getHandler().post(() -> callback.onSuccess(Result.of(response)));
        });
    }

    @Override
    public void fetchCancelReasons(String queryId, ApiModule.CustomCallback<ReasonsListToCancelSubTaskResponse> callback) {
        fetchReasonsListToCancelSubTask(subTaskQuery(queryId, null, 100, 1, null), callback);
    }

    /** A named query whose inputs are the given keys of the form data (and a LIKE filter). */
    private QueryRequest subTaskQuery(String queryId, List<String> inputKeys, int limit, int page, String keyword) {
        FetchSubTaskListInputModel inputs = new FetchSubTaskListInputModel();
        if (inputKeys != null) {
            for (String key : inputKeys) {
                Object value = params.get(key);
                inputs.put(key, value == null ? "" : String.valueOf(value));
            }
        }
        if (keyword != null) inputs.put("searchFilter", "%" + keyword + "%");
        QueryDataModel query = new QueryDataModel();
        query.setQueryId(queryId);
        query.setTranslate(true);
        query.setGetCount(true);
        query.setBatchSize(limit);
        query.setBatchNumber(page);
        query.setInputs(inputs);
        QueryRequest request = new QueryRequest();
        request.setData(new ArrayList<>(java.util.Collections.singletonList(query)));
        return request;
    }

    @Override
    public void fetchSubTasks(String queryId, List<String> inputKeys, int limit, int page, String keyword, ApiModule.CustomCallback<SubTaskListResponse> callback) {
        fetchSubTaskList(subTaskQuery(queryId, inputKeys, limit, page, keyword), callback);
    }

    @Override
    public void fetchSubTaskPage(String queryId, List<String> inputKeys, int limit, int page, ApiModule.CustomCallback<SubTaskListResponse> callback) {
        fetchSubTaskList(subTaskQuery(queryId, inputKeys, limit, page, null), callback);
    }

    @Override
    public void fetchFavouriteItems(String userId, String itemType, String query, ApiModule.CustomCallback<FavItemResponse> callback, int page, int pageSize) {
        QueryRequest request = subTaskQuery(userId, null, pageSize, page, null); // the search query, its filter input named by itemType
        com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list.SearchItemInputModel inputs = new com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list.SearchItemInputModel();
        inputs.put(itemType, "%" + query + "%");
        request.getData().get(0).setInputs(inputs);
        fetchFavItems(request, callback);
    }

    @Override
    public void updateFavourites(String userId, Map<String, Object> data, ApiModule.CustomCallback<FavItemResponse> callback, int type) {
        QueryRequest request = subTaskQuery(userId, null, type, 1, null); // the favourites query with its input data, first batch
        com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list.FavItemInputModel inputs = new com.alrero.isac_platform_sdk.data.network.request_models.query.input.item_list.FavItemInputModel();
        if (data != null) inputs.putAll(data);
        request.getData().get(0).setInputs(inputs);
        fetchFavItems(request, callback);
    }

    @Override
    public void authenticateThirdParty(String provider, ApiModule.CustomCallback<ThirdPartyAuthResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void fetchSamlServer(ApiModule.CustomCallback<SamlServerResponse> callback) {
        // the org's SAML settings (its identity provider): a named query of no inputs
        QueryDataModel query = new QueryDataModel();
        query.setQueryId("fetch_saml_server_info");
        query.setInputs(new com.alrero.isac_platform_sdk.data.network.request_models.query.input.saml_server_info.SamlServerInfoInputModel());
        QueryRequest request = new QueryRequest();
        request.setData(new ArrayList<>(Collections.singletonList(query)));
        fetchSamlServerInfo(request, callback);
    }

    @Override
    public void fetchPlaceSuggestions(String query, String token, ApiModule.CustomCallback<PlacesAutoCompleteResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void refreshJwtToken(ApiModule.CustomCallback<RefreshTokenResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void submitTaskState(TaskInstance taskInstance, Map<String, Object> data, List<Map<String, Object>> items, boolean flag, ApiModule.CustomCallback<TaskStateResponse> callback) {
        // the task's state goes to /process/resume (/process/bufferedSync when flag): its fields as context, its input as inputVar
        com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume.ResumeWorkflowInstanceDataModel model = new com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume.ResumeWorkflowInstanceDataModel();
        model.setId((String) data.get("id"));
        model.setRequestId((String) data.get("requestId"));
        model.setActionType((String) data.get("actionType"));
        model.setContextVar(data);
        model.setInputVar((Map<String, Object>) data.get("inputVar"));
        model.setSlaLogs(items);
        if (taskInstance != null && Boolean.TRUE.equals(taskInstance.taskAddedOffline)) {
            model.setTaskAddedOffline(true);
            model.setTempTaskId(taskInstance.getTempTaskId());
            model.setProcessId(taskInstance.getProcessId());
        }
        resumeWorkflowInstance(new com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume.ResumeWorkflowInstanceRequest(new ArrayList<>(Collections.singletonList(model))), flag, callback);
    }

    @Override
    public void fetchNotifications(String userId, int page, Callback<NotificationListResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void fetchInstanceDate(String id, String date, Callback<InstanceDateResponse> callback) {
        unsupported(callback);
    }

    @Override
    public void fetchByKey(String key, Callback<Object> callback) {
        callback.onSuccess(Result.of(params.get(key)));
    }

    @Override
    public void fetchUserProfile(Callback<Object> callback) {
        callback.onSuccess(Result.of(getAllUsers()));
    }

    @Override
    public void postData(String endpoint, String key, String method, Object body, String requestId, Callback<Object> callback) {
        unsupported(callback);
    }

    @Override
    public void submitWorkflowAction(WorkflowActionsMenuModel action, String pageInstanceId, String taskId, String nextPageId, String value, int index, Callback<Object> callback) {
        // A workflow action submitted offline (menu, task, parent, source type, value key, row): queued as a
        // "start" of the action's process under the parent, with the page's data; the sync starts it once online.
        String inputVar = new Gson().toJson(getParams());
        dbExecutor.execute(() -> {
            TaskInstance row = new TaskInstance();
            row.instanceId = UUID.randomUUID().toString();
            row.processId = action.getStartProcessId();
            row.parentInstanceId = taskId;
            row.projectId = getCurrentProjectId();
            row.loginId = getLoginId();
            row.orgId = getOrgId();
            row.action = "start";
            row.inputVar = inputVar;
            row.requestId = UUID.randomUUID().toString();
            row.updatedAt = app.util2.DateTimeUtils.nowUtcWithMillis();
            row.synced = 0;
            insertInstances(row);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(row.instanceId)));
        });
    }

    @Override
    public void cancelInstanceOffline(String key, String value, Callback<Object> callback) {
        // The cancel of an instance (id, reason): offline, a task on the device waits there as "cancel" with its
        // reason for the sync (cancelTask), and the answer is its id; otherwise the empty answer sends the
        // callers to the server's cancel.
        boolean offline = !app.util2.CommonUtils.isNetworkConnected();
        dbExecutor.execute(() -> {
            TaskInstance row = offline ? findById(key) : null;
            if (row != null) {
                Map<String, Object> input = row.parseInputVar();
                input.put("cancelReason", value);
                updateActionAndSync(key, "cancel", 0, UUID.randomUUID().toString(), new Gson().toJson(input));
                updateUpdatedAt(key, app.util2.DateTimeUtils.nowUtcWithMillis());
            }
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(row != null ? key : null)));
        });
    }

    @Override
    public void submitComment(String key, String value, Callback<Object> callback) {
        unsupported(callback);
    }

    @Override
    public void sendAction(String actionType, String requestId, DataSender dataSender) {
        // The sub-page's pending check (parent instance, task): its media still to be uploaded
        checkPendingMedia(actionType, requestId, dataSender);
    }

    @Override
    public void loadData(String projectId) {
        ProjectEntity entity = findProjectById(projectId);
        project = entity != null ? entity.toProjectModel() : null;
    }

    // ---- members the screens call through DataManager

    private String str(String key) {
        return prefs.getString(key);
    }

    private void putStr(String key, String value) {
        prefs.putString(key, value);
    }

    private boolean bool(String key) {
        return Boolean.parseBoolean(prefs.getString(key));
    }

    private void putBool(String key, boolean value) {
        prefs.putString(key, String.valueOf(value));
    }

    private int num(String key) {
        return getIntPref(key);
    }

    private void putNum(String key, int value) {
        prefs.putString(key, String.valueOf(value));
    }

    @Override
    public boolean isRelaunchRequired() {
        return bool("relaunch_required");
    }

    @Override
    public void setRelaunchRequired(boolean required) {
        putBool("relaunch_required", required);
    }

    @Override
    public int countUnread() {
        return countUnseenUnread();
    }

    @Override
    public File getCommandFile(String name, int cmdType, boolean modified) {
        return getMediaFile(name, cmdType, modified);
    }

    @Override
    public boolean isOnboardingDone() {
        return bool("onboarding_done");
    }

    @Override
    public void setOnboardingDone(boolean done) {
        putBool("onboarding_done", done);
    }

    @Override
    public String getCurrentProjectId() {
        return getProjectId();
    }

    @Override
    public ProjectEntity getProjectEntity(String projectId) {
        return findProjectById(projectId);
    }

    @Override
    public String getAppLocale() {
        return prefs.getString("PREF_KEY_CURRENT_APP_LOCALE");
    }

    @Override
    public void clearAppBrand() {
        putStr("app_brand", null);
    }

    @Override
    public void setComponentAlias(String alias) {
        putStr("component_alias", alias);
    }

    @Override
    public void setCurrentComponentAlias(String alias) {
        putStr("current_component_alias", alias);
    }

    @Override
    public int getSelectedTab() {
        return num("selected_tab");
    }

    @Override
    public void setEventInterval(int interval) {
        putNum("event_interval", interval);
    }

    @Override
    public void setUnits(String units) {
        putStr("units", units);
    }

    @Override
    public int getDbVersion() {
        return AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase().getVersion();
    }

    @Override
    public void isTransactionDataSynced(Callback<Boolean> callback) {
        checkAllDataSynced(callback);
    }

    @Override
    public void setBackgroundSyncEnabled(boolean enabled) {
        putBool("background_sync_enabled", enabled);
    }

    @Override
    public String getAccessToken() {
        return getAuthToken();
    }

    @Override
    public String getTimeZone() {
        String zone = str("time_zone");
        return zone != null ? zone : TimeZone.getDefault().getID();
    }

    @Override
    public int countPendingTransactions() {
        return findFirstUnsyncedExcluding(0, new ArrayList<>()).size();
    }

    @Override
    public void setGatewayId(String gatewayId) {
        putStr("gateway_id", gatewayId);
    }

    @Override
    public void setCsvStringResourcesSaved(boolean saved) {
        putBool("csv_string_resources_saved", saved);
    }

    @Override
    public boolean isCsvStringResourcesSaved() {
        return bool("csv_string_resources_saved");
    }

    @Override
    public void loadDefaultStrings(Callback<Object> callback) {
        dbExecutor.execute(() -> {
            Map<String, String> strings = new HashMap<>();
            for (StringResourceEntity entity : getByLocale("en-us")) {
                strings.put(entity.getId(), entity.getResource());
            }
            setDefaultStrings(strings);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(strings)));
        });
    }

    @Override
    public boolean isProjectSelected() {
        return !TextUtils.isEmpty(getProjectId());
    }

    @Override
    public void setInstanceList(InstanceListData instances) {
        instanceList = instances;
    }

    @Override
    public void setApiType(int apiType) {
        putNum("api_type", apiType);
    }

    @Override
    public boolean isSyncRequired() {
        return isSyncPending();
    }

    @Override
    public void clearNotifications() {
        dbExecutor.execute(this::deleteAllNotifications);
    }

    @Override
    public void putPreference(String key, String value) {
        prefs.putString(key, value);
    }

    @Override
    public List<StringResourceEntity> getStringResourcesByLocale(String locale) {
        return getByLocale(locale);
    }

    @Override
    public void saveApiStringResource(StringResourceEntity resource) {
        insertOrReplace(resource);
    }

    @Override
    public void saveCsvStringResource(StringResourceEntity resource) {
        insert(resource);
    }

    @Override
    public void deletePages(String pageId, String projectId) {
        if (Looper.myLooper() == Looper.getMainLooper()) getExecutor().execute(this::deleteAllPages); // Room refuses the main thread
        else deleteAllPages(); // in order, before the pages fetched next are saved
    }

    @Override
    public void setCurrentProjectName(String name) {
        setProjectName(name);
    }

    @Override
    public void setPoolId(Context context, String poolId) {
        storeCognitoPoolId(context, poolId);
    }

    @Override
    public void setPoolRegion(Context context, String region) {
        putStr("pool_region", region);
    }

    @Override
    public void setBucketRegion(Context context, String region) {
        storeBucketRegion(context, region);
    }

    @Override
    public void clearUserData() {
        dbExecutor.execute(this::deleteAllUsers); // the stored user's row; the session the sign-in just stored stays
    }

    /** Queued behind clearUserData's delete, so the signed-in user is the one row left. */
    @Override
    public void insertUserData(UserDataModel user) {
        if (user instanceof UserEntity) dbExecutor.execute(() -> insertAll((UserEntity) user));
    }

    @Override
    public void refreshAccessToken(ApiModule.CustomCallback<RefreshTokenResponse> callback) {
        refreshToken(getRefreshTokenKey(), callback);
    }

    @Override
    public Uri getFileUri(String fileName) {
        return Uri.fromFile(getDataFile(fileName));
    }

    @Override
    public void removeUser(String instanceId) {
        deleteCalendarEvents(instanceId);
    }

    @Override
    public void removeCachedFile(String instanceId) {
        dbExecutor.execute(() -> deleteById(instanceId));
    }

    @Override
    public void searchPlaces(String query, String language, ApiModule.CustomCallback<PlacesAutoCompleteResponse> callback) {
        fetchLocationFromGoogle(query, language, app.core.SdkInitializer.getInstance().getConfig().getApiKey(), callback);
    }

    @Override
    public String getPath() {
        return str("media_path");
    }

    @Override
    public String getFileName() {
        return getCurrentUserEmail(); // the side menu's email: the user's login, as Settings shows it
    }

    @Override
    public String getTaskName() {
        return str("task_name");
    }

    @Override
    public int getImageCount() {
        return getErrorCount(); // the tablet menu's project count
    }

    @Override
    public String getLatitude() {
        return latitude == null ? "" : String.valueOf(latitude);
    }

    @Override
    public String getLongitude() {
        return longitude == null ? "" : String.valueOf(longitude);
    }

    @Override
    public Uri getTempFileUri(String name) {
        return Uri.fromFile(getTempFile(name));
    }

    @Override
    public Bitmap getBitmapFromUri(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "%s: no bitmap at %s", TAG, uri);
            return null;
        }
    }

    @Override
    public void saveBitmapToFile(File file, Bitmap bitmap) {
        saveBitmap(file, bitmap);
    }

    @Override
    public String getMediaName() {
        return getUserName(); // the side menu's name, as Settings shows it
    }

    @Override
    public String getTitle() {
        return str("title");
    }

    @Override
    public void setInstanceListData(InstanceListData instances) {
        instanceList = instances;
    }

    @Override
    public void setOutputContext(Map<String, Object> output) {
        params.put("outputContext", output);
    }

    @Override
    public void setSavedOutputContext(Map<String, Object> output) {
        params.put("savedOutputContext", output);
    }

    @Override
    public void resetDataContext() {
        params.remove("dataContext");
    }

    @Override
    public void resetOutputContext() {
        params.remove("outputContext");
    }

    @Override
    public InstanceStateModel getCurrentInstanceState() {
        return instanceState;
    }

    @Override
    public void setCurrentInstanceState(InstanceStateModel state) {
        instanceState = state;
    }

    @Override
    public void checkPendingSync(int synced, DataSender dataSender) {
        dbExecutor.execute(() -> {
            Map<String, Object> data = new HashMap<>();
            data.put("pending", getPendingWorkflows().size());
            data.put("synced", synced);
            dataSender.sendData(data);
        });
    }

    @Override
    public void clearSubmittedData() {
        submittedInstance = null;
    }

    @Override
    public void deleteCalendarEvents(String instanceId) {
        dbExecutor.execute(() -> {
            CalendarEvent event = findByInstanceId(instanceId);
            if (event != null) {
                app.util2.CalendarHelper.deleteEvent(event.getEventId());
                deleteByEventId(event.getEventId());
            }
        });
    }

    @Override
    public void saveMedia(Uri uri, int requestCode, String key, DataSender dataSender) {
        appendMediaResult(uri, requestCode, getInstanceId(), dataSender); // the media of the open task
    }

    @Override
    public void releaseProcessId(String processId) {
        params.remove("processId");
    }

    @Override
    public void releaseInstanceId(String instanceId) {
        if (instanceId != null && instanceId.equals(currentInstanceId)) {
            currentInstanceId = null;
        }
    }

    @Override
    public Map<String, Object> getTaskCardFields() {
        return params;
    }

    @Override
    public void addChildInstance(String childInstanceId, String parentInstanceId, String url, JSONObject data, String title, Callback<Object> callback) {
        dbExecutor.execute(() -> {
            TaskInstance child = new TaskInstance();
            child.instanceId = childInstanceId;
            child.parentInstanceId = parentInstanceId;
            child.inputVar = data != null ? data.toString() : null;
            child.instanceListHeader = title;
            child.currentPage = url;
            child.loginId = getLoginId();
            child.orgId = getOrgId();
            insertInstances(child);
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(child)));
        });
    }

    @Override
    public void prepareInstanceForSubmit(String instanceId, Callback<Object> callback) {
        currentInstanceId = instanceId;
        if (callback != null) {
            callback.onSuccess(Result.of(instanceId));
        }
    }

    @Override
    public void saveSubmittedInstance(InstanceStateModel state, Callback<Object> callback) {
        instanceState = state;
        submittedInstance = state;
        if (callback != null) {
            callback.onSuccess(Result.of(state));
        }
    }

    @Override
    public void checkPendingMedia(String instanceId, String workflowActionId, DataSender dataSender) {
        dbExecutor.execute(() -> {
            Map<String, Object> data = new HashMap<>();
            data.put("is_pending", (workflowActionId != null ? countPendingByWorkflow(workflowActionId) : countPendingByInstanceId(instanceId)) > 0);
            dataSender.sendData(data);
        });
    }

    @Override
    public void saveInstance(InstanceStateModel state, String requestId, String metadata, Callback<Object> callback) {
        instanceState = state;
        // requestId is the action ("save"/"resume"), metadata the page navigation. The task row
        // keeps the state and data context; a submission, and any change to an offline-allowed
        // task, waits there (synced 0) for the sync, sent through the buffered sync.
        String dataCtx = new Gson().toJson(getParams());
        dbExecutor.execute(() -> {
            TaskInstance row = state.getId() == null ? null : findById(state.getId());
            if (row != null) {
                row.setAction(state.isSubmitted() ? "resume" : requestId); // a submitted task stays queued for its resume
                row.setPageNavigationType(metadata);
                row.setCurrentPage(state.getCurrentPage());
                row.setNavStack(new Gson().toJson(state.getPageStack()));
                row.setInputVar(dataCtx);
                row.setActualStartTime(state.getActualStartTime());
                row.setActualDurationInHours(state.getActualTimeSpentInSeconds() / 3600.0);
                row.setRequestId(java.util.UUID.randomUUID().toString()); // the sync sends only the newest request
                row.setUpdatedAt(app.util2.DateTimeUtils.nowUtcWithMillis()); // the pattern the sync's save throttle reads
                if ("resume".equals(requestId) || state.isOfflineAllowed()) row.setSynced(0);
                if (row.getUseBufferedSync() == null) row.setUseBufferedSync(1);
                insertInstances(row);
            }
            if (callback != null) callbackExecutor.execute(() -> callback.onSuccess(Result.of(state)));
        });
    }

    @Override
    public File getCacheFile(String url) {
        return new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
    }

    @Override
    public File getThumbnailFile(String url) {
        return getMediaFile(url, 9, false); // the video's media file, where the camera records (request 7) and the preview writes (11)
    }

    @Override
    public void showMessage(String message) {
        putStr("message", message);
    }

    @Override
    public void setRemark(String remark) {
        putStr("remark", remark);
    }

    @Override
    public boolean isReady() {
        return context != null;
    }

    @Override
    public void markNotificationAsRead(String id, int recordVersion, Callback<NotificationListResponse> callback) {
        dbExecutor.execute(() -> {
            updateReadStatus(id, true, String.valueOf(System.currentTimeMillis()));
            callbackExecutor.execute(() -> callback.onSuccess(Result.of(null)));
        });
    }

    @Override
    public void setOrganization(String organization) {
        setCurrentOrgId(organization);
    }

    @Override
    public String getUserToken() {
        return getAuthToken();
    }

    @Override
    public void clearAll2() {
        clearAll();
        clearData();
        logout(); // signing out ends the session too
    }

    @Override
    public void updateProjectIds(ArrayList<String> projectIds) {
        putStr("project_ids", new Gson().toJson(projectIds));
    }

    @Override
    public void fetchTaskListByStatus(String projectId, int page, String query, Callback<TaskListDataResponse> callback) {
        fetchTaskPage(projectId, page, query, callback);
    }

    @Override
    public List<TaskInstance> findInstances(int synced, ArrayList<Object> excludedIds) {
        List<String> ids = new ArrayList<>();
        for (Object id : excludedIds) {
            ids.add(String.valueOf(id));
        }
        return findFirstUnsyncedExcluding(synced, ids);
    }

    @Override
    public void updatePickStatus(String instanceId, Integer picked, String pickTime) {
        updatePickTimeAndPicked(instanceId, picked, pickTime);
    }

    @Override
    public String getPickedInstanceId() {
        return str("picked_instance_id");
    }

    @Override
    public void setPickedInstanceId(String instanceId) {
        putStr("picked_instance_id", instanceId);
    }

    @Override
    public TaskInstance findInstanceById(String instanceId) {
        return findById(instanceId);
    }

    @Override
    public List<TaskInstance> getUnpickedInstances() {
        return findSyncPending();
    }

    @Override
    public boolean isSyncBlocked() {
        // Uploads wait while the user has to sign in again (the workers skip then too); a sync in
        // progress must not block its own uploads.
        return isEnabled();
    }

    @Override
    public int getStalePickedCount() {
        Integer count = countExpiredPicksExcluding(currentInstanceId);
        return count != null ? count : 0;
    }

    @Override
    public void setFetchRequested(boolean requested) {
        putBool("fetch_requested", requested);
    }

    @Override
    public boolean isFetchRequested() {
        return bool("fetch_requested");
    }

    @Override
    public int countWorkflowActionMedia(String workflowActionId) {
        return countByWorkflowAction(workflowActionId);
    }

    @Override
    public int countWorkflowActionMediaByUploadState(String workflowActionId, int uploaded) {
        Integer count = countByWorkflowInstanceAndUploaded(workflowActionId, uploaded);
        return count != null ? count : 0;
    }

    @Override
    public int countInstanceMedia(String instanceId) {
        return countByInstanceIdWithoutWorkflow(instanceId);
    }

    @Override
    public int countInstanceMediaByUploadState(String instanceId, int uploaded) {
        Integer count = countByInstanceIdUploadedWithoutWorkflow(instanceId, uploaded);
        return count != null ? count : 0;
    }

    @Override
    public String getLoginName() {
        return getLoginId();
    }

    @Override
    public boolean isLoggedOut() {
        return !isLoggedIn();
    }

    @Override
    public void insertOrUpdateTask(TaskModel task) {
        saveTask(task);
    }

    @Override
    public boolean isSyncCalendar() {
        return isSignedIn(); // PREF_KEY_SYNC_CALENDAR, as the calendar sync screen stores it
    }

    @Override
    public void resetPicked(String instanceId, int picked) {
        updatePickTimeAndPicked(instanceId, picked, null);
    }

    @Override
    public int getAuthType() {
        return prefs.getTimeoutSeconds(); // PREF_KEY_AUTH_TYPE, as fetchAuthType stores it (setSyncInterval)
    }

    @Override
    public String getOAuthClientId() {
        return prefs.getAuthClientId(); // PREF_KEY_AUTHO_CLIENT_ID (setAuthClientId)
    }

    @Override
    public String getOAuthDomain() {
        return prefs.getOAuthDomain(); // PREF_KEY_AUTHO_URL (setOAuthDomain), as https://<domain>/
    }

    @Override
    public void setOrgId(String orgId) {
        // The org id has a key of its own (the debug page's log level is kept under setLogLevel's);
        // the calls that follow go to this org (its base URL is read under getCurrentOrgId, the key
        // setOrganization writes).
        setOrganizationId(orgId);
        setOrganization(orgId);
    }

    @Override
    public String getOrgId() {
        return getOrganizationId();
    }

    @Override
    public String getLogLevel() {
        return prefs.getOrgId(); // PREF_KEY_DEBUG_LEVEL, which the debug page writes through setLogLevel
    }

    @Override
    public void setEnvName(String envName) {
        putStr("env_name", envName);
    }

    @Override
    public String getEnvName() {
        return str("env_name");
    }

    @Override
    public String getOrgCode() {
        // The user last signed in here; the organisation screen welcomes them back.
        return getCurrentUserEmail();
    }

    @Override
    public void setAccessToken(String token) {
        prefs.setAuthToken(token); // PREF_KEY_PROCESS_ID, which getAccessToken (getAuthToken) reads
        prefs.setSessionToken(token); // and the token the calls send (getHeaders' getSessionToken): /auth/validateAuthResponse gets the identity provider's, the calls after a SAML response its session's
    }

    @Override
    public void setRefreshKey(String key) {
        prefs.setRefreshTokenKey(key); // PREF_KEY_REFRESH_TOKEN_KEY, which the token refresh (getRefreshTokenKey) reads
    }

    @Override
    public void postSAMLTokenAuth(String token, ApiModule.CustomCallback<ThirdPartyAuthResponse> callback) {
        // the identity provider's SAMLResponse goes to /auth/samlResponse
        loginViaSamlAuth(new com.alrero.isac_platform_sdk.data.network.request_models.login_via_saml_auth.LoginViaSamlAuthRequest(new ArrayList<>(Collections.singletonList(
                new com.alrero.isac_platform_sdk.data.network.request_models.login_via_saml_auth.LoginViaSamlAuthDataModel(token)))), callback);
    }

    @Override
    public void sendEvents(Map<String, Object> events) {
        params.putAll(events);
    }

    @Override
    public String getConfirmPassword() {
        return str("confirm_password");
    }

    @Override
    public String getNewPassword() {
        return str("new_password");
    }

    @Override
    public void saveLogFileName(String name) {
        putStr("log_file_name", name);
    }

    @Override
    public String getTaskScheduleKey() {
        return getUserId(); // the user's id: the profile picture's key
    }

    @Override
    public void uploadMediaContent(Uri uri, int type, String key) {
        dbExecutor.execute(() -> {
            Media media = new Media();
            media.setFilePathFromUri(uri);
            media.setUrl(key);
            media.setMediaType(type);
            media.setOrgId(getOrgId());
            media.setLoginId(getLoginId());
            media.setUpdatedAt(System.currentTimeMillis());
            insertMedia(media);
        });
    }

    @Override
    public void setAvatarUrl(String url) {
        setProfileImageUrl(url); // where Settings reads it back (getProfileImageUrl)
    }

    @Override
    public Uri getMediaFileUri(String key) {
        return Uri.fromFile(getMediaFile(key, 0, false));
    }

    @Override
    public String getPasswordRegex() {
        return prefs.getPasswordRegex();
    }

    @Override
    public String getRequirementsHtml() {
        return prefs.getPasswordHint();
    }

    @Override
    public List<String> getProjectIds() {
        return getSyncProjectIds();
    }

    @Override
    public void setSyncInProgress(boolean inProgress) {
        syncInProgress = inProgress;
    }

    @Override
    public List<String> getSyncProjectIds() {
        String ids = str("project_ids");
        return ids == null ? new ArrayList<>() : new Gson().fromJson(ids, new TypeToken<List<String>>() { }.getType());
    }

    @Override
    public void setPendingProjectIds(List<String> projectIds) {
        putStr("pending_project_ids", projectIds == null ? null : new Gson().toJson(projectIds));
    }

    @Override
    public boolean isCancelled() {
        return !syncInProgress;
    }

    @Override
    public void clearPendingState() {
        putStr("pending_project_ids", null);
    }

    @Override
    public List<ProcessEntity> getProcessesForProject(String projectId) {
        return findProcessesByProjectId(projectId);
    }

    @Override
    public void deleteProcess(ProcessEntity process) {
        delete2(process);
    }

    @Override
    public List<TaskInstance> findTasksForProject(String loginId, String projectId) {
        return findByLoginAndProject(loginId, projectId);
    }

    @Override
    public void deleteTaskInstance(TaskInstance instance) {
        deleteInstance(instance);
    }

    @Override
    public void deleteProject(String projectId) {
        deleteProjectById(projectId);
    }

    @Override
    public String getFcmToken() {
        return str("fcm_token");
    }

    @Override
    public void setEulaConsentPending(boolean pending) {
        putBool("eula_consent_pending", pending);
    }

    @Override
    public boolean isConnected() {
        return isOnline() && app.util2.CommonUtils.isNetworkConnected();
    }

    @Override
    public void uploadMedia(Uri uri, int position, String key, DataSender dataSender) {
        appendMediaResult(uri, position, key, dataSender);
    }

    @Override
    public void broadcastFetchUserData(boolean fetch) {
        putBool("fetch_user_data", fetch);
    }

    @Override
    public String getEnvUrl() {
        return str("env_url");
    }

    @Override
    public void setSelectedWorkflow(String workflowId) {
        putStr("selected_workflow", workflowId);
    }

    @Override
    public String getOrgDisplayName() {
        return getCurrentOrgId();
    }

    @Override
    public String[] getOrgNames() {
        String organization = getCurrentOrgId();
        return organization == null ? new String[0] : new String[] {organization};
    }

    @Override
    public String validateAccount(String accountId) {
        // What LoginActivity.showNetworkMessage reads: the account's last sign-in time (millis), if any.
        return TextUtils.isEmpty(accountId) ? null : getLastUpdatedByLoginId(accountId);
    }

    @Override
    public String getRememberedAccount() {
        return getCurrentUserEmail(); // the user who signed in last (getCurrentOrgId is the org); the login id holds a default until someone signs in
    }

    @Override
    public void fetchOrgConfig2(ApiCallback<OrgConfigResponse> callback) {
        fetchOrgConfig(callback);
    }

    @Override
    public Uri getUriFromPath(String path) {
        return getImageUri(path); // the key under the media folder
    }

    @Override
    public void fetchMedia(String url, Callback<Media> callback) {
        fetchInstanceDetails(url, callback);
    }

    @Override
    public void fetchMedia(String id, String url, String filename, int mediaType, DataSender callback, boolean isCached) {
        downloadMedia(id, url, filename, mediaType, callback, isCached);
    }

    @Override
    public File getFile(String name, int type, boolean temp) {
        return getMediaFile(name, type, temp);
    }

    @Override
    public String getLocalizedText(String key) {
        return getLocalizedString2(key);
    }

    @Override
    public ExecutorService getBackgroundExecutor() {
        return dbExecutor;
    }

    @Override
    public void removeMediaUrl(String url) {
        dbExecutor.execute(() -> deleteByUrl(url));
    }

    @Override
    public String getMediaBucket() {
        return getBucketName(context);
    }

    @Override
    public String getMediaPath() {
        return getMediaFolderName();
    }

    @Override
    public String getTranslation(String key) {
        return getLocalizedString2(key);
    }

    @Override
    public String getStorageBucket() {
        return getBucketName(context);
    }

    @Override
    public String getStorageFolder() {
        return getMediaFolderName();
    }

    @Override
    public String getMessage(String key) {
        return getLocalizedString2(key);
    }

    @Override
    public void deleteMediaByUrl(String url) {
        dbExecutor.execute(() -> deleteByUrl(url));
    }

    @Override
    public String getMediaRootPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public String getMediaFolderName() {
        return getOrgId() + "/" + getLoginId();
    }

    @Override
    public void getMediaByUrl(String url, Callback<Media> callback) {
        fetchInstanceDetails(url, callback);
    }

    @Override
    public Uri getMediaUri(String path) {
        return Uri.fromFile(new File(path));
    }

    @Override
    public String getMediaRoot() {
        return getBucketName(context);
    }

    @Override
    public String getMediaFolder() {
        return getMediaFolderName();
    }

    @Override
    public Uri getThumbnailUri(String path) {
        return Uri.fromFile(new File(path));
    }

    @Override
    public void putComponentWidth(String key, int width) {
        counters.put("width_" + key, width);
    }

    @Override
    public Map<String, Object> getDataContextValues() {
        return params;
    }

    @Override
    public Integer getColumnWidth(String key) {
        Integer width = counters.get("width_" + key);
        return width != null ? width : 0;
    }

    @Override
    public PageEntity getPage(String pageId, String projectId) {
        PageEntity page = findByPageAndOrg(pageId, getOrgId());
        return page != null && (projectId == null || projectId.equals(page.getProjectId())) ? page : null;
    }

    @Override
    public void reschedulePick(String instanceId, int picked, String pickTime) {
        updatePickTimeAndPicked(instanceId, picked, pickTime);
    }

    @Override
    public String fetchOrgDisplayName(String orgCode) {
        // What OrganisationActivity.showOrgName reads: that user's last sign-in time (millis).
        return getLastUpdatedByLoginId(orgCode);
    }

    @Override
    public void setStringResourcesUpdatedAt(String locale, String updatedAt) {
        prefs.putString(locale, updatedAt);
    }

    // ---- organisation settings (PreferencesHelper)

    @Override
    public void setApiQueueDelay(int seconds) {
        putNum("api_queue_delay", seconds);
    }

    @Override
    public void setAppIdleTimeout(int minutes) {
        prefs.setApiTimeout(minutes); // PREF_KEY_APP_IDLE_TIMEOUT, which getAppIdleTimeout reads
    }

    @Override
    public void setAppPinLength(int length) {
        prefs.setBatchSize(length); // PREF_KEY_APP_PIN_LENGTH, which getAppPinLength reads
    }

    @Override
    public void setBackgroundDataSync(boolean enabled) {
        putBool("background_sync_enabled", enabled);
    }

    @Override
    public void setBackgroundLocationTracking(boolean enabled) {
        prefs.setBackgroundTrackingEnabled(enabled); // PREF_KEY_BACKGROUND_TRACKING_ENABLED, which the location alarm reads (isBackgroundTrackingEnabled)
    }

    @Override
    public void setForceRestartLocationTracking(boolean enabled) {
        putBool("force_restart_location_tracking", enabled);
    }

    @Override
    public void setHybridWorkflowEnabled(boolean enabled) {
        putBool("hybrid_workflow_enabled", enabled);
    }

    @Override
    public void setLocationInterval(int interval) {
        prefs.setLastSeenTimeInterval(interval); // the minutes the location alarm reads (getRetryCount)
    }

    @Override
    public void setLoginFailedAttempts(int attempts) {
        prefs.setAllowedLoginAttempts(attempts); // PREF_KEY_LOGIN_FAILED_ATTEMPTS_ALLOWED, which getAllowedLoginAttempts reads
    }

    @Override
    public void setMaxFileSize(int megabytes) {
        putNum("max_file_size_mb", megabytes);
    }

    @Override
    public void setPasswordHint(String hint) {
        prefs.setPasswordHint(hint);
    }

    @Override
    public void setPasswordRegex(String regex) {
        prefs.setPasswordRegex(regex);
    }

    @Override
    public void setPingResponseTime(int seconds) {
        putNum("read_timeout", seconds);
    }

    @Override
    public void setSyncBatchSize(int size) {
        putNum("batch_size", size);
    }

    @Override
    public void setWorkOffline(boolean workOffline) {
        putBool("work_offline", workOffline);
    }

    // ---- handed to the preferences helper and the DAOs

    @Override
    public void setAppLanguage(Context context, String value) {
        prefs.setAppLanguage(context, value);
    }

    @Override
    public String getUserId() {
        return prefs.getUserId();
    }

    @Override
    public int getSyncInterval() {
        return prefs.getSyncInterval();
    }

    @Override
    public String getLoginId() {
        return prefs.getLoginId();
    }

    @Override
    public String getUserName() {
        return prefs.getUserName();
    }

    @Override
    public void setUserId(String value) {
        prefs.setUserId(value);
    }

    @Override
    public int getAppVersionCode() {
        return prefs.getAppVersionCode();
    }

    @Override
    public void setLoginId(String value) {
        prefs.setLoginId(value);
    }

    @Override
    public void setLoggedIn(boolean value) {
        prefs.setLoggedIn(value);
    }

    @Override
    public boolean isLocationEnabled() {
        return prefs.isLocationEnabled();
    }

    @Override
    public void setFirstLaunch(boolean value) {
        prefs.setFirstLaunch(value);
    }

    @Override
    public void setPrimaryButtonColor(int value) {
        prefs.setPrimaryButtonColor(value);
    }

    @Override
    public String getEmail() {
        return prefs.getEmail();
    }

    @Override
    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    @Override
    public void setCurrentOrgId(String value) {
        prefs.setCurrentOrgId(value);
    }

    @Override
    public void setAppVersionCode(int value) {
        prefs.setAppVersionCode(value);
    }

    @Override
    public boolean isSyncOnWifiOnly() {
        return prefs.isSyncOnWifiOnly();
    }

    @Override
    public void setNotificationsEnabled(boolean value) {
        prefs.setNotificationsEnabled(value);
    }

    @Override
    public void setLoginAttempts(int value) {
        prefs.setLoginAttempts(value);
    }

    @Override
    public void setPhoneNumber(String value) {
        prefs.setPhoneNumber(value);
    }

    @Override
    public int getAllowedLoginAttempts() {
        return prefs.getAllowedLoginAttempts();
    }

    @Override
    public void setAuthToken(String value) {
        prefs.setAuthToken(value);
    }

    @Override
    public void setRefreshToken(String value) {
        prefs.setRefreshToken(value);
    }

    @Override
    public void clearSession() {
        prefs.clearSession();
    }

    @Override
    public void setSessionId(String value) {
        prefs.setSessionId(value);
    }

    @Override
    public int getFontSize() {
        return prefs.getFontSize();
    }

    @Override
    public boolean isDebugMode() {
        return prefs.isDebugMode();
    }

    @Override
    public void setEncryptedPin(String value) {
        prefs.setEncryptedPin(value);
    }

    @Override
    public void setProjectId(String value) {
        prefs.setProjectId(value);
    }

    @Override
    public void setProjectName(String value) {
        prefs.setProjectName(value);
    }

    @Override
    public boolean isLoggingEnabled() {
        return prefs.isRecordLogEnabled(); // PREF_KEY_RECORD_LOG, the debug page's record switch (setRecordLogEnabled)
    }

    @Override
    public boolean isDefaultAppBrand() {
        return prefs.isDefaultAppBrand();
    }

    @Override
    public void setBiometricEnabled(boolean value) {
        prefs.setBiometricEnabled(value);
    }

    @Override
    public void setAutoSyncEnabled(boolean value) {
        prefs.setAutoSyncEnabled(value);
    }

    @Override
    public void setSyncOnWifiOnly(boolean value) {
        prefs.setSyncOnWifiOnly(value);
    }

    @Override
    public void setOfflineMode(boolean value) {
        prefs.setOfflineMode(value);
    }

    @Override
    public void setPrimaryButtonTextColor(int value) {
        prefs.setPrimaryButtonTextColor(value);
    }

    @Override
    public int getPrimaryButtonColor() {
        return prefs.getPrimaryButtonColor();
    }

    @Override
    public boolean isBrandingLoaded() {
        return prefs.isBrandingLoaded();
    }

    @Override
    public void setSessionTimeout(int value) {
        prefs.setSessionTimeout(value);
    }

    @Override
    public void setReferenceDataVersion(int value) {
        prefs.setReferenceDataVersion(value);
    }

    @Override
    public void setDefaultAppBrand(boolean value) {
        prefs.setDefaultAppBrand(value);
    }

    @Override
    public String getPushToken() {
        return prefs.getPushToken();
    }

    @Override
    public void setTenantId(String value) {
        prefs.setTenantId(value);
    }

    @Override
    public void setBrandingLoaded(boolean value) {
        prefs.setBrandingLoaded(value);
    }

    @Override
    public String getProjectId() {
        return prefs.getProjectId();
    }

    @Override
    public void setSelectedTabIndex(int value) {
        prefs.setSelectedTabIndex(value);
    }

    @Override
    public String getAppLanguage(Context context) {
        return prefs.getAppLanguage(context);
    }

    @Override
    public int getSessionTimeout() {
        return prefs.getSessionTimeout();
    }

    @Override
    public int getPrimaryButtonTextColor() {
        return prefs.getPrimaryButtonTextColor();
    }

    @Override
    public void setOrganizationId(String value) {
        prefs.setOrganizationId(value);
    }

    @Override
    public void setTutorialShown(boolean value) {
        prefs.setTutorialShown(value);
    }

    @Override
    public boolean isTermsAccepted() {
        return prefs.isTermsAccepted();
    }

    @Override
    public void setServerUrl(String value) {
        prefs.setServerUrl(value);
    }

    @Override
    public int getReferenceDataVersion() {
        return prefs.getReferenceDataVersion();
    }

    @Override
    public void setTermsAccepted(boolean value) {
        prefs.setTermsAccepted(value);
    }

    @Override
    public void saveCredentials(String username, String password) {
        prefs.saveCredentials(username, password);
    }

    @Override
    public String getProjectName() {
        return prefs.getProjectName();
    }

    @Override
    public void setAppVersion(String value) {
        prefs.setAppVersion(value);
    }

    @Override
    public String getTenantId() {
        return prefs.getTenantId();
    }

    @Override
    public String getOrganizationId() {
        return prefs.getOrganizationId();
    }

    @Override
    public void setAppConfig(String value) {
        prefs.setAppConfig(value);
    }

    @Override
    public void putConfigValue(String key, String value) {
        prefs.putConfigValue(key, value);
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key);
    }

    @Override
    public boolean isSessionExpired() {
        return prefs.isSessionExpired();
    }

    @Override
    public void setLanguageCode(String value) {
        prefs.setLanguageCode(value);
    }

    @Override
    public boolean isForceUpdate() {
        return prefs.isForceUpdate();
    }

    @Override
    public void setTokenExpiryTime(Long value) {
        prefs.setTokenExpiryTime(value);
    }

    @Override
    public String getBaseUrl() {
        return prefs.getBaseUrl();
    }

    @Override
    public boolean isDataMigrated() {
        return prefs.isDataMigrated();
    }

    @Override
    public boolean isAppLocked() {
        return prefs.isAppLocked();
    }

    @Override
    public long getLastSyncTime() {
        return prefs.getLastSyncTime();
    }

    @Override
    public void setLogoUrl(String value) {
        prefs.setLogoUrl(value);
    }

    @Override
    public void setRememberMe(boolean value) {
        prefs.setRememberMe(value);
    }

    @Override
    public void setSecurityContextId(String value) {
        prefs.setSecurityContextId(value);
    }

    @Override
    public String getEnvironment() {
        return prefs.getEnvironment();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return prefs.getSharedPreferences();
    }

    @Override
    public void setSecondaryButtonColor(int value) {
        prefs.setSecondaryButtonColor(value);
    }

    @Override
    public String getAppConfig() {
        return prefs.getAppConfig();
    }

    @Override
    public void setWorkflowName(String value) {
        prefs.setWorkflowName(value);
    }

    @Override
    public String getLanguageCode() {
        return prefs.getLanguageCode();
    }

    @Override
    public void setRetryCount(int value) {
        prefs.setRetryCount(value);
    }

    @Override
    public void setInstanceId(String value) {
        prefs.setInstanceId(value);
    }

    @Override
    public void setFontScale(float value) {
        prefs.setFontScale(value);
    }

    @Override
    public void saveEncryptionKey(Context context, String value) {
        prefs.saveEncryptionKey(context, value);
    }

    @Override
    public String getTimezone() {
        return prefs.getTimezone();
    }

    @Override
    public String getLogoUrl() {
        return prefs.getLogoUrl();
    }

    @Override
    public String getSecurityContextId() {
        return prefs.getSecurityContextId();
    }

    @Override
    public String getWorkflowName() {
        return prefs.getWorkflowName();
    }

    @Override
    public void setSessionExpired(boolean value) {
        prefs.setSessionExpired(value);
    }

    @Override
    public void setProcessId(String value) {
        prefs.setProcessId(value);
    }

    @Override
    public String getInstanceId() {
        return prefs.getInstanceId();
    }

    @Override
    public String getProcessId() {
        return prefs.getProcessId();
    }

    @Override
    public boolean isSoundEnabled() {
        return prefs.isSoundEnabled();
    }

    @Override
    public int getSelectedTabIndex() {
        return prefs.getSelectedTabIndex();
    }

    @Override
    public boolean isVibrationEnabled() {
        return prefs.isVibrationEnabled();
    }

    @Override
    public boolean isCameraPermissionAsked() {
        return prefs.isCameraPermissionAsked();
    }

    @Override
    public void setSecondaryButtonTextColor(int value) {
        prefs.setSecondaryButtonTextColor(value);
    }

    @Override
    public void setDataMigrated(boolean value) {
        prefs.setDataMigrated(value);
    }

    @Override
    public void setToolbarColor(int value) {
        prefs.setToolbarColor(value);
    }

    @Override
    public void setAppLocked(boolean value) {
        prefs.setAppLocked(value);
    }

    @Override
    public void setToolbarTitleColor(int value) {
        prefs.setToolbarTitleColor(value);
    }

    @Override
    public void setNetworkTimeout(int value) {
        prefs.setNetworkTimeout(value);
    }

    @Override
    public void setResumeKey(String value) {
        prefs.setResumeKey(value);
    }

    @Override
    public void setDataContext(String value) {
        prefs.setDataContext(value);
    }

    @Override
    public String getResumeKey() {
        return prefs.getResumeKey();
    }

    @Override
    public void setPinEnabled(boolean value) {
        prefs.setPinEnabled(value);
    }

    @Override
    public void setRoleName(String value) {
        prefs.setRoleName(value);
    }

    @Override
    public void setFirstName(String value) {
        prefs.setFirstName(value);
    }

    @Override
    public String getDataContext() {
        return prefs.getDataContext();
    }

    @Override
    public void setLastName(String value) {
        prefs.setLastName(value);
    }

    @Override
    public int getNetworkTimeout() {
        return prefs.getNetworkTimeout();
    }

    @Override
    public void putLocalizedString(String key, String value) {
        prefs.putLocalizedString(key, value);
    }

    @Override
    public void setClientId(String value) {
        prefs.setClientId(value);
    }

    @Override
    public int getNotificationCount() {
        return prefs.getNotificationCount();
    }

    @Override
    public String getEncryptionKey(Context context) {
        return prefs.getEncryptionKey(context);
    }

    @Override
    public int getSecondaryButtonColor() {
        return prefs.getSecondaryButtonColor();
    }

    @Override
    public void setRecentSearches(List<String> values) {
        prefs.setRecentSearches(values);
    }

    @Override
    public String getRoleName() {
        return prefs.getRoleName();
    }

    @Override
    public void setVibrationEnabled(boolean value) {
        prefs.setVibrationEnabled(value);
    }

    @Override
    public void setDateFormat(String value) {
        prefs.setDateFormat(value);
    }

    @Override
    public Long getTokenExpiryTime() {
        return prefs.getTokenExpiryTime();
    }

    @Override
    public String getFirstName() {
        return prefs.getFirstName();
    }

    @Override
    public void setNotificationCount(int value) {
        prefs.setNotificationCount(value);
    }

    @Override
    public boolean isKeepScreenOn() {
        return prefs.isKeepScreenOn();
    }

    @Override
    public String getLastName() {
        return prefs.getLastName();
    }

    @Override
    public void setTimeFormat(String value) {
        prefs.setTimeFormat(value);
    }

    @Override
    public void setCurrencyCode(String value) {
        prefs.setCurrencyCode(value);
    }

    @Override
    public void setProfileImageUrl(String value) {
        prefs.setProfileImageUrl(value);
    }

    @Override
    public void setCompanyName(String value) {
        prefs.setCompanyName(value);
    }

    @Override
    public void setHomePage(String value) {
        prefs.setHomePage(value);
    }

    @Override
    public void setLastSyncDate(String value) {
        prefs.setLastSyncDate(value);
    }

    @Override
    public String getCountryCode() {
        return prefs.getCountryCode();
    }

    @Override
    public boolean isWorkflowRunning() {
        return prefs.isWorkflowRunning();
    }

    @Override
    public void setIdentityPoolId(String value) {
        prefs.setIdentityPoolId(value);
    }

    @Override
    public void setMaxUploadSize(int value) {
        prefs.setMaxUploadSize(value);
    }

    @Override
    public int getSecondaryButtonTextColor() {
        return prefs.getSecondaryButtonTextColor();
    }

    @Override
    public void setCameraPermissionAsked(boolean value) {
        prefs.setCameraPermissionAsked(value);
    }

    @Override
    public String getDateFormat() {
        return prefs.getDateFormat();
    }

    @Override
    public void setAnalyticsEnabled(boolean value) {
        prefs.setAnalyticsEnabled(value);
    }

    @Override
    public int getToolbarColor() {
        return prefs.getToolbarColor();
    }

    @Override
    public boolean isReferenceDataLoaded() {
        return prefs.isReferenceDataLoaded();
    }

    @Override
    public int getDatabaseVersion() {
        return prefs.getDatabaseVersion();
    }

    @Override
    public void saveDatabaseKey(Context context, String value) {
        prefs.saveDatabaseKey(context, value);
    }

    @Override
    public void setPendingDeepLink(String value) {
        prefs.setPendingDeepLink(value);
    }

    @Override
    public float getFontScale() {
        return prefs.getFontScale();
    }

    @Override
    public void setLastErrorMessage(String value) {
        prefs.setLastErrorMessage(value);
    }

    @Override
    public long getLastLoginTime() {
        return prefs.getLastLoginTime();
    }

    @Override
    public String getTimeFormat() {
        return prefs.getTimeFormat();
    }

    @Override
    public String getCurrencyCode() {
        return prefs.getCurrencyCode();
    }

    @Override
    public String getProfileImageUrl() {
        return prefs.getProfileImageUrl();
    }

    @Override
    public void setWorkflowRunning(boolean value) {
        prefs.setWorkflowRunning(value);
    }

    @Override
    public void saveUserPin(Context context, String value) {
        prefs.saveUserPin(context, value);
    }

    @Override
    public void setReferenceDataLoaded(boolean value) {
        prefs.setReferenceDataLoaded(value);
    }

    @Override
    public void setMasterDataSynced(boolean value) {
        prefs.setMasterDataSynced(value);
    }

    @Override
    public void setDeviceModel(String value) {
        prefs.setDeviceModel(value);
    }

    @Override
    public int getToolbarTitleColor() {
        return prefs.getToolbarTitleColor();
    }

    @Override
    public void setDatabaseVersion(int value) {
        prefs.setDatabaseVersion(value);
    }

    @Override
    public String getHomePage() {
        return prefs.getHomePage();
    }

    @Override
    public String getLastSyncDate() {
        return prefs.getLastSyncDate();
    }

    @Override
    public boolean isMasterDataSynced() {
        return prefs.isMasterDataSynced();
    }

    @Override
    public String getIdentityPoolId() {
        return prefs.getIdentityPoolId();
    }

    @Override
    public void setBucketName(String value) {
        prefs.setBucketName(value);
    }

    @Override
    public void setComplexPassword(boolean isComplex) {
        prefs.setComplexPassword(isComplex);
    }

    @Override
    public void setApiTimeout(int timeout) {
        prefs.setApiTimeout(timeout);
    }

    @Override
    public String getEulaContent() {
        return prefs.getEulaContent();
    }

    @Override
    public void setAppUrl(String url) {
        prefs.setAppUrl(url);
    }

    @Override
    public void setLocalizedString(String locale, String stringResourcesLastSyncedDate) {
        prefs.setLocalizedString(locale, stringResourcesLastSyncedDate);
    }

    @Override
    public String getRollCallWorkflowId() {
        return prefs.getRollCallWorkflowId();
    }

    @Override
    public int getFailedLoginAttempts() {
        return prefs.getFailedLoginAttempts();
    }

    @Override
    public void setFailedLoginAttempts(int attempts) {
        prefs.setFailedLoginAttempts(attempts);
    }

    @Override
    public boolean shouldForceRestartLocationTracking() {
        return prefs.shouldForceRestartLocationTracking();
    }

    @Override
    public void setCurrentUserLoginId(String loginId) {
        prefs.setCurrentUserLoginId(loginId);
    }

    @Override
    public String getCurrentUserLoginId() {
        return prefs.getCurrentUserLoginId();
    }

    @Override
    public String getOtpMode() {
        return prefs.getOtpMode();
    }

    @Override
    public String getCreatePinSource() {
        return prefs.getCreatePinSource();
    }

    @Override
    public String getDataDogKey() {
        return prefs.getDataDogKey();
    }

    @Override
    public void setDataDogKey(String key) {
        prefs.setDataDogKey(key);
    }

    @Override
    public boolean isUserReLogin() {
        return prefs.isUserReLogin();
    }

    public void setEncryptedPassword(String value) {
        putStr("PREF_KEY_PASSWORD_TOKEN", value);
    }

    public void setPasswordIv(String value) {
        putStr("PREF_KEY_CIPHER_IV", value);
    }

    public void setUserCredentials(String value) {
        putStr("PREF_KEY_USER_CREDENTIALS", value);
    }

    public void setAuth0AccessToken(String value) {
        putStr("PREF_KEY_AUTH0_ACCESS_TOKEN", value);
    }

    public void setAuth0IdToken(String value) {
        putStr("PREF_KEY_AUTH0_ID_TOKEN", value);
    }

    public void setAuth0RefreshToken(String value) {
        putStr("PREF_KEY_AUTH0_REFRESH_TOKEN", value);
    }

    public void setAuth0UserId(String value) {
        putStr("PREF_KEY_AUTH0_USER_ID", value);
    }

    public void setIdentityProviderUrl(String value) {
        putStr("PREF_KEY_AUTHO_URL", value);
    }

    public void setIdentityProviderLogoutUrl(String value) {
        putStr("PREF_KEY_SAML_LOGOUT_URL", value);
    }

    public void setUnlockCode(String value) {
        putStr("PREF_KEY_UNLOCK_CODE", value);
    }

    /** The login id of the signed-in user, or null when nobody is signed in. */
    public String getCurrentUser() {
        return isLoggedIn2() ? getLoginId() : null;
    }

    @Override
    public String getAuthEmail() {
        return prefs.getAuthEmail();
    }

    @Override
    public String getCurrentUserEmail() {
        return prefs.getCurrentUserEmail();
    }

    @Override
    public String getAwsCredentials() {
        return prefs.getAwsCredentials();
    }

    @Override
    public String getInternalEnvironment() {
        return prefs.getInternalEnvironment();
    }

    @Override
    public int getProjectAssigned() {
        return prefs.getProjectAssigned();
    }

    @Override
    public void setProjectAssigned(int projectAssigned) {
        prefs.setProjectAssigned(projectAssigned);
    }

    @Override
    public void setCurrentProjectId(String projectId) {
        prefs.setCurrentProjectId(projectId);
    }

    @Override
    public void setLastSeenTimeInterval(int interval) {
        prefs.setLastSeenTimeInterval(interval);
    }

    @Override
    public String getAuthClientId() {
        return prefs.getAuthClientId();
    }

    @Override
    public boolean isMetadataDownloadSuccessful() {
        return prefs.isMetadataDownloadSuccessful();
    }

    @Override
    public int getAppPinLength() {
        return prefs.getAppPinLength();
    }

    @Override
    public void clearPreferences() {
        prefs.clearPreferences();
    }

    @Override
    public String getCurrentAppLocale() {
        return prefs.getCurrentAppLocale();
    }

    @Override
    public int getAccentColor() {
        return prefs.getAccentColor();
    }

    @Override
    public String getLanguage() {
        return prefs.getLanguage();
    }

    @Override
    public List<UserEntity> getAllUsers() {
        return userDao.getAllUsers();
    }

    @Override
    public void deleteAllUsers() {
        userDao.deleteAllUsers();
    }

    @Override
    public void updateMediaPicked(String url, Integer picked) {
        mediaDao.updateMediaPicked(url, picked);
    }

    @Override
    public List<ProcessEntity> findProcessesByProjectId(String projectId) {
        return processDao.findProcessesByProjectId(projectId);
    }

    @Override
    public void delete2(ProcessEntity message) {
        processDao.delete2(message);
    }

    @Override
    public void deleteAllProcesses() {
        processDao.deleteAllProcesses();
    }

    @Override
    public void insert(PageEntity... message) {
        pageDao.insert(message);
    }

    @Override
    public void deleteAllPages() {
        pageDao.deleteAllPages();
    }

    @Override
    public String getCreatedAt(String instanceId) {
        return instanceDao.getCreatedAt(instanceId);
    }

    @Override
    public void updateInstance2(TaskInstance instance) {
        instanceDao.updateInstance2(instance);
    }

    @Override
    public void deleteAllNotifications() {
        notificationDao.deleteAllNotifications();
    }

    @Override
    public void insertOrReplace(LocationEntity... locations) {
        locationDao.insertOrReplace(locations);
    }

    @Override
    public void deleteAllLocationStatuses() {
        locationStatusDao.deleteAllLocationStatuses();
    }

    @Override
    public List<LocationStatus> getAllLocationStatuses() {
        return locationStatusDao.getAllLocationStatuses();
    }

    @Override
    public void setLastSyncTime(String time, String projectId) {
        putStr("page_sync_time_" + projectId, time);
    }

    @Override
    public String getLastSyncTime(String projectId) {
        return getString("page_sync_time_" + projectId);
    }
}
