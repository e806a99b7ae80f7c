/*
 * Gathers the app's preferences, file storage, thirteen local database DAOs and the remote API
 * behind one DataManager object, so callers reach all of them through a single reference. The
 * constructor builds a preferences helper, an API helper, a storage helper, the DAOs from
 * AppDatabase and a fresh WorkflowContext session. Each public method then hands its arguments to
 * one of these objects and passes that object's result back unchanged. Network methods take an
 * ApiModule.CustomCallback and return void, so their results can only reach the caller through
 * that callback. Database, preference and file methods are called directly on the caller's thread
 * and return their values. Several overloads share a name but reach different stores, so the
 * argument type decides which table is touched.
 */
package app.data.manager2;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.alrero.isac_platform_sdk.data.db.AppDatabase;
import com.alrero.isac_platform_sdk.data.network.ApiHelper;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.AppApiHelper;
import com.alrero.isac_platform_sdk.data.network.request_models.EULAContentRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.base.DummyListRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.cancel_sub_task.CancelSubTaskRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.data_dog.DataDogRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.fcm_info.FcmInfoRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.location_status.SendLocationStatusRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.login_via_o_auth.LoginViaOAuthRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.login_via_saml_auth.LoginViaSamlAuthRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.delete.DeleteNotificationRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.notification.update_read_status.UpdateNotificationReadStatusRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.o_auth_url.OAuthUrlRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.org_config.OrgConfigRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.otp.OtpRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.QueryRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.reference_data_update.RefDataRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.query.input.workflow_list.WorkflowTemplateRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.reset_password.ResetPasswordRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.string_resources.StringResourcesRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.user_config.UserConfigRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.user_update.UserUpdateRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel.CancelWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.resume.ResumeWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.save.SaveWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.start.StartWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.sync.SyncWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.AuthTypeResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.ValidateAuthResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.ContentForEULAResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.data_dog.DataDogResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.eula_consent.SubmitEulaConsentResponse;

import app.instance.dao.CalendarEvent;
import app.instance.dao.CalendarEventDao;
import app.instance.dao.InstanceDao;
import app.instance.dao.LocationEntity;
import app.instance.dao.LocationDao;
import app.instance.dao.LocationStatus;
import app.instance.dao.LocationStatusDao;
import app.instance.dao.Media;
import app.instance.dao.MediaDao;
import app.instance.dao.NotificationDao;
import app.instance.dao.OnBoardingStatusDao;
import app.instance.dao.NotificationEntity;
import app.instance.dao.OnBoardingStatus;
import app.instance.dao.PageDao;
import app.instance.dao.PageEntity;
import app.instance.dao.ProcessDao;
import app.instance.dao.ProcessEntity;
import app.instance.dao.ProcessTemplate;
import app.instance.dao.ProcessTemplateDao;
import app.instance.dao.ProjectDao;
import app.instance.dao.ProjectEntity;
import app.instance.dao.StringResourceDao;
import app.instance.dao.StringResourceEntity;
import app.instance.dao.TaskInstance;
import app.instance.dao.UserEntity;
import app.instance.dao.UserDao;
import app.data.model.WorkflowContext;
import app.preferences.AppPreferences;
import app.preferences.AppPreferencesHelper;
import app.storage.AppStorageHelper;
import app.storage.StorageHelper;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Abstract data facade behind DataManager: every method hands its call to the preferences helper,
 * the API helper, the storage helper or one Room DAO, with nothing added, except setPhone and
 * updateInstance.
 */
public abstract class BaseAppDataMgr implements  DataManager {

    /**
     * Target of every method that takes an ApiModule.CustomCallback; it is built in the
     * constructor with no arguments, so it receives no Context from this class.
     */
    public final ApiHelper apiHelper;
    /**
     * Declared as the AppPreferences interface but built as AppPreferencesHelper, so only
     * interface methods can be reached through it; settings, tokens, colours and login values go
     * through this field.
     */
    public final AppPreferences prefs;
    /**
     * Handles temp files, media files, bitmaps, URIs and log zipping; like the API helper, it is
     * built without a Context.
     */
    public final StorageHelper fileHelper;
    /**
     * The DAO fields are public and final: each is assigned exactly once in the constructor, and
     * any code holding this manager can call a DAO directly and skip the methods below.
     */
    public final InstanceDao instanceDao;
    public final ProcessDao processDao;
    public final ProjectDao projectDao;
    public final ProcessTemplateDao processTemplateDao;
    public final LocationDao locationDao;
    public final CalendarEventDao calendarEventDao;
    public final PageDao pageDao;
    public final UserDao userDao;
    public final NotificationDao notificationDao;
    public final OnBoardingStatusDao onBoardingStatusDao;
    public final MediaDao mediaDao;
    public final StringResourceDao stringResourceDao;

    public final LocationStatusDao locationStatusDao;

    /**
     * Public and not final, so outside code may replace it; setPhone writes the login id into
     * whichever WorkflowContext is stored here when it runs.
     */
    public WorkflowContext session;

    /**
     * All DAOs come from AppDatabase.getInstance(context), called once per DAO, so every field
     * shares the database that method returns. Preferences are read from the file named
     * "alrero_pref", so renaming it would start from empty preferences.
     */
    public BaseAppDataMgr (Context context) {
        // Of the three helpers, only the preferences helper receives the Context.
        prefs = new AppPreferencesHelper(context, "alrero_pref");
        apiHelper = new AppApiHelper();
        fileHelper = new AppStorageHelper();

        instanceDao = AppDatabase.getInstance(context).getInstanceDao();
        processDao = AppDatabase.getInstance(context).getProcessDao();
        projectDao = AppDatabase.getInstance(context).getProjectDao();
        processTemplateDao = AppDatabase.getInstance(context).getProcessTemplateDao();
        userDao = AppDatabase.getInstance(context).getUserDao();
        mediaDao = AppDatabase.getInstance(context).getMediaDao();
        pageDao = AppDatabase.getInstance(context).getPageDao();
        stringResourceDao = AppDatabase.getInstance(context).getStringResourceDao();
        notificationDao = AppDatabase.getInstance(context).getNotificationDao();
        locationDao = AppDatabase.getInstance(context).getLocationDao();
        locationStatusDao = AppDatabase.getInstance(context).getLocationStatusDao();
        calendarEventDao = AppDatabase.getInstance(context).getCalendarEventDao();
        onBoardingStatusDao = AppDatabase.getInstance(context).getOnBoardingStatusDao();
        // Assigned last, after every store is built; each manager gets its own new
        // WorkflowContext, so a login id set through one manager's setPhone is not seen in another
        // manager's session.
        session = new WorkflowContext();
    }

    /**
     * Unlike plain setters such as setEmail, this one takes a Context and passes it straight on,
     * even though the helper was already built with the constructor's context.
     */
    @Override
    public void storeCognitoPoolId(Context context, String poolId) {
        prefs.storeCognitoPoolId(context, poolId);
    }

    /**
     * Returns the DAO's list as is; findChildren further down also takes a parent id but calls a
     * different DAO method, so changing one query does not change the other.
     */
    @Override
    public List<TaskInstance> findChildInstances(String parentId) {
        return instanceDao.findChildInstances(parentId);
    }

    /**
     * The token is returned exactly as stored; nothing here compares it with getExpiryTime, so
     * callers that need a fresh token must check expiry themselves or call refreshToken.
     */
    @Override
    public String getAuthToken() {
        return prefs.getAuthToken();
    }

    /**
     * A separate preference read from isAutoSyncEnabled; the two are answered by different helper
     * methods, and this class does not tie them together.
     */
    @Override
    public boolean isSyncEnabled() {
        return prefs.isSyncEnabled();
    }

    /**
     * Media rows for one workflow action instance id; countByWorkflowAction,
     * countPendingByWorkflow and getByWorkflowAndUploaded take the same kind of id.
     */
    @Override
    public List<Media> getByWorkflowActionInstanceId(String workflowActionInstanceId) {
        return mediaDao.getByWorkflowActionInstanceId(workflowActionInstanceId);
    }

    /**
     * Despite the general name, this reads only process templates; project rows come from
     * projectDao methods such as findProjectById.
     */
    @Override
    public List<ProcessTemplate> findByProjectId(String projectId) {
        return processTemplateDao.findByProjectId(projectId);
    }

    /**
     * isLoggedIn, isSignedIn and isRegistered are three separate preference reads, and this class
     * keeps no rule that links their values.
     */
    @Override
    public boolean isLoggedIn() {
        return prefs.isLoggedIn();
    }

    @Override
    public boolean isFirstLaunch() {
        return prefs.isFirstLaunch();
    }

    /**
     * Retry settings are spread over getRetryCount, setMaxRetries and setRetryDelay, each a
     * separate helper call.
     */
    @Override
    public int getRetryCount() {
        return prefs.getRetryCount();
    }

    /**
     * The five arguments keep their order; four of them are Strings, so swapping id, updateAction,
     * requestId or pickTime at a call site still compiles.
     */
    @Override
    public void updateActionAndSync(String id, String updateAction, int i, String requestId, String pickTime){
        instanceDao.updateActionAndSync(id, updateAction, i, requestId, pickTime);
    }

    /**
     * Each call reads the helper again and nothing is cached; getOrgBaseUrl, getEndpoint and
     * getHost are other separate address reads.
     */
    @Override
    public String getServerUrl() {
        return prefs.getServerUrl();
    }

    /**
     * Returned exactly as the helper gives it; no decryption or comparison happens in this class.
     */
    @Override
    public String getEncryptedPin() {
        return prefs.getEncryptedPin();
    }

    /**
     * Although it concerns media status, this goes to instanceDao, not mediaDao;
     * updateUploadedStatus is the mediaDao method for media rows.
     */
    @Override
    public void updateMediaStatus(String id, Integer status, String loginId) {
        instanceDao.updateMediaStatus(id, status, loginId);
    }

    /**
     * setLanguage, setPreferredLanguage and setLanguageTag each write through a different helper
     * method; calling one here does not call the others.
     */
    @Override
    public void setLanguage(String lang) {
        prefs.setLanguage(lang);
    }

    /**
     * synced is an int and action a String here, while countSynced takes action as an int, so one
     * action variable cannot feed both.
     */
    @Override
    public List<TaskInstance> findBySyncAndAction(int synced, String action) {
        return instanceDao.findBySyncAndAction(synced, action);
    }

    /**
     * The map's value type is a wildcard, so a caller can only read values as Object and must cast
     * each one to its stored type.
     */
    @Override
    public Map<String, ?> getAllEntries() {
        return prefs.getAllEntries();
    }

    /**
     * Returns ids only, not rows; findById fetches the full TaskInstance for any id in this list.
     */
    @Override
    public List<String> findSyncedInstanceIds(String memLoginId, String action) {
        return instanceDao.findSyncedInstanceIds(memLoginId, action);
    }

    @Override
    public int getVersionCode() {
        return prefs.getVersionCode();
    }

    /**
     * Two overloads exist: this one takes a long, the other a String time plus a project id; the
     * only getter in this class is getLastSyncTime(String), which takes a project id.
     */
    @Override
    public void setLastSyncTime(long lastSyncTime) {
        prefs.setLastSyncTime(lastSyncTime);
    }

    /**
     * Project-scoped form: the time is a String, and getLastSyncTime below must be given the same
     * projectId to read it back.
     */
    @Override
    public void setLastSyncTime(String time, String projectId) {
        prefs.setLastSyncTime(time, projectId);
    }

    @Override
    public String getLastSyncTime(String projectId) {
        return prefs.getLastSyncTime(projectId);
    }

    /**
     * Writes a whole Media object; for single columns see updateMediaPicked and
     * updateUploadedStatus.
     */
    @Override
    public void updateMedia(Media media) {
        mediaDao.updateMedia(media);
    }

    @Override
    public boolean isNotificationsEnabled() {
        return prefs.isNotificationsEnabled();
    }

    /**
     * Clears the local notification table only; deletion on the server goes through
     * deleteNotification on the API helper.
     */
    @Override
    public void deleteAllNotifications() {
        notificationDao.deleteAllNotifications();
    }

    /**
     * Written through setAllowedLoginAttempts, while getLoginAttempts reads through a differently
     * named helper method.
     */
    @Override
    public void setAllowedLoginAttempts(int attempts) {
        prefs.setAllowedLoginAttempts(attempts);
    }

    /**
     * Read back by getFirebaseToken; setDeviceToken and setRegistrationId are separate helper
     * setters that this method does not touch.
     */
    @Override
    public void setFirebaseToken(String token) {
        prefs.setFirebaseToken(token);
    }

    /**
     * Only one String is passed; getByUrl is the separate lookup that takes a URL and returns a
     * single Media.
     */
    @Override
    public List<Media> getByInstanceIdOrUrl(String instanceId) {
        return mediaDao.getByInstanceIdOrUrl(instanceId);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        prefs.setDarkMode(darkMode);
    }

    /**
     * limit comes before offset here, while findVisiblePagedByProject and findTopLevelPaged take
     * offset first; both are ints, so with limit 20 and offset 40 a swapped call would pass limit
     * 40 and offset 20 without a compile error.
     */
    @Override
    public List<String> findProcessIdsPaged(int limit, int offset) {
        return processDao.findProcessIdsPaged(limit, offset);
    }

    /**
     * Returns the DAO's LiveData itself; this method calls the DAO again on each call and keeps no
     * reference to what it returns.
     */
    @Override
    public LiveData<Integer> observeUploadedCount(int synced) {
        return mediaDao.observeUploadedCount(synced);
    }

    @Override
    public boolean isBiometricEnabled() {
        return prefs.isBiometricEnabled();
    }

    // The argument is passed to the DAO as given.
    @Override
    public List<ProjectEntity> findProjectsForLogin(String orgId) {
        // findProjectsForLogin receives an orgId while loadProjectsForLogin further down receives
        // a loginId; they call different DAO methods.
        return projectDao.findProjectsForLogin(orgId);
    }

    @Override
    public int getTimeoutSeconds() {
        // A plain int from the helper; no unit conversion or minimum is applied here.
        return prefs.getTimeoutSeconds();
    }

    /**
     * appCacheDir is handed to the storage helper, which picks the file; zipLogs takes the same
     * kind of directory argument.
     */
    @Override
    public File getLogFile(String appCacheDir) {
        return fileHelper.getLogFile(appCacheDir);
    }

    /**
     * The location-status table is reached here through this read, insertAll(LocationStatus...),
     * deleteById(int) and deleteAllLocationStatuses.
     */
    @Override
    public List<LocationStatus> getAllLocationStatuses() {
        return locationStatusDao.getAllLocationStatuses();
    }

    @Override
    public String getUsername() {
        return prefs.getUsername();
    }

    /**
     * Same argument shape as updatePickTimeAndPickedFlag but a different DAO method; pickedCount
     * is a boxed Integer, so null reaches the DAO unchanged.
     */
    @Override
    public void updatePickTimeAndPicked(String taskInstanceId, Integer pickedCount, String pickTime) {
        instanceDao.updatePickTimeAndPicked(taskInstanceId, pickedCount,pickTime);
    }

    @Override
    public void setEmail(String email) {
        prefs.setEmail(email);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        prefs.setAutoLogin(autoLogin);
    }

    /**
     * The int third argument is passed on unchanged; id and recver are both Strings, so swapping
     * them at a call site still compiles.
     */
    @Override
    public void updateRecver(String id, String recver, int i) {
        instanceDao.updateRecver(id, recver, i);
    }

    /**
     * One of four insertAll overloads whose argument type picks the table (LocationStatus, a
     * NotificationEntity list, CalendarEvent, UserEntity); called with no arguments, Java passes
     * an empty array to the DAO.
     */
    @Override
    public void insertAll(LocationStatus... locationStatuses) {
        locationStatusDao.insertAll(locationStatuses);
    }

    /**
     * Varargs form; insertOnBoardingStatus further down writes a single row through a separate DAO
     * method.
     */
    @Override
    public void insertOnBoardingStatuses(OnBoardingStatus... statuses) {
        onBoardingStatusDao.insertOnBoardingStatuses(statuses);
    }

    @Override
    public boolean isRememberMe() {
        return prefs.isRememberMe();
    }

    @Override
    public void setAccentColor(int color) {
        prefs.setAccentColor(color);
    }

    @Override
    public String getRefreshToken() {
        return prefs.getRefreshToken();
    }

    /**
     * Username and password go to the helper in one call; getUsername and getPassword are the
     * matching reads, while setUserName writes through another helper method.
     */
    @Override
    public void setCredentials(String username, String password) {
        prefs.setCredentials(username, password);
    }

    @Override
    public void setEulaUpdateAvailable(boolean eulaUpdateAvailable) {
        prefs.setEulaUpdateAvailable(eulaUpdateAvailable);
    }

    /**
     * readOnly is an int, not a boolean, and is passed unchanged to the storage helper, which
     * decides what its values mean.
     */
    @Override
    public File getTempFile(String extension, int readOnly) {
        return fileHelper.getTempFile(extension, readOnly);
    }

    /**
     * A preference flag only; network methods in this class do not check it before calling the API
     * helper.
     */
    @Override
    public boolean isOfflineMode() {
        return prefs.isOfflineMode();
    }

    @Override
    public void setLogLevel(String logLevel) {
        prefs.setLogLevel(logLevel);
    }

    @Override
    public void setLogoPath(String logoPath) {
        prefs.setLogoPath(logoPath);
    }

    @Override
    public void setLaunchCount(int launchCount) {
        prefs.setLaunchCount(launchCount);
    }

    @Override
    public boolean isTutorialShown() {
        return prefs.isTutorialShown();
    }

    @Override
    public void setShowHints(boolean showHints) {
        prefs.setShowHints(showHints);
    }

    @Override
    public void setFontSize(int fontSize) {
        prefs.setFontSize(fontSize);
    }

    /**
     * The six arguments keep their order, with limit then offset last, matching
     * findProcessIdsPaged and the reverse of findTopLevelPaged.
     */
    @Override
    public List<TaskInstance> findPagedInstances(String appModuleId, String projectId, String filterParam, String filterValue,
                                                 int limit, int offset) {
        return instanceDao.findPagedInstances(appModuleId,projectId,filterParam,filterValue,limit,offset);
    }

    @Override
    public void setPhone(String phone) {
        // The preference is written before the session; if the helper throws, the session keeps
        // its old login id.
        prefs.setPhone(phone);
        // Uses the session field as it is now; a WorkflowContext swapped in later does not carry
        // this login id unless setPhone runs again.
        session.setLoginId(phone);
    }

    @Override
    public int getApiQueryDelay() {
        return prefs.getApiQueryDelay();
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return prefs.isAnalyticsEnabled();
    }

    @Override
    public void setLocationEnabled(boolean locationEnabled) {
        prefs.setLocationEnabled(locationEnabled);
    }

    /**
     * Returns the long the DAO produces; insertAllMedia returns nothing, so only this single-row
     * form gives the caller a value back.
     */
    @Override
    public long insertMedia(Media media) {
        return mediaDao.insertMedia(media);
    }


    @Override
    public void setCountry(String country) {
        prefs.setCountry(country);
    }


    /**
     * Local-only update; the server copy changes through updateNotificationReadStatus, which takes
     * a request object and a callback, and markDeleted takes the same three argument types.
     */
    @Override
    public void updateReadStatus(String id, boolean read,String modifiedDate) {
        notificationDao.updateReadStatus(id, read,modifiedDate);
    }

    @Override
    public void setTimezone(String timezone) {
        prefs.setTimezone(timezone);
    }

    /**
     * Comes from instanceDao even though it concerns a reference-data version; userId is the only
     * filter passed.
     */
    @Override
    public LiveData<Integer> observeReferenceDataVersion(String userId) {
        return instanceDao.observeReferenceDataVersion(userId);
    }

    /**
     * The only insertAll overload that takes a List rather than varargs; the list is not copied in
     * this method.
     */
    @Override
    public void insertAll(List<NotificationEntity> notifications) {
        notificationDao.insertAll(notifications);
    }

    /**
     * resName goes to the storage helper; getImageUri and getVideoUri build URIs from paths
     * instead.
     */
    @Override
    public Uri getRawUri(String resName) {
        return fileHelper.getRawUri(resName);
    }

    /**
     * Reaches only the preferences helper; database tables are cleared through their own deleteAll
     * methods, and resetPreferences is a separate helper call.
     */
    @Override
    public void clearAll() {
        prefs.clearAll();
    }


    /**
     * The DAO method is named deleteAll; deleteAllLocationStatuses clears the separate
     * location-status table.
     */
    @Override
    public void deleteAllLocations() {
        locationDao.deleteAll();
    }


    /**
     * The paging ints come before the search text here: limit, offset, then query.
     */
    @Override
    public List<NotificationEntity> searchNotifications(int limit, int offset, String query) {
        return notificationDao.searchNotifications(limit, offset, query);
    }

    @Override
    public String getLastError() {
        return prefs.getLastError();
    }

    @Override
    public void setAuthClientId(String clientId) {
        prefs.setAuthClientId(clientId);
    }

    /**
     * Returns nothing, so a failed write shows up here only if the storage helper throws.
     */
    @Override
    public void saveBitmap(File file, Bitmap bitmap) {
        fileHelper.saveBitmap(file, bitmap);
    }

    @Override
    public int getPendingCount() {
        return prefs.getPendingCount();
    }

    /**
     * requestCode and downloader are passed unchanged, and the helper picks the file from all
     * three values.
     */
    @Override
    public File getMediaFile(String fileName, int requestCode, boolean downloader) {
        return fileHelper.getMediaFile(fileName, requestCode, downloader);
    }

    @Override
    public boolean isUpdateRequired() {
        return prefs.isUpdateRequired();
    }

    @Override
    public String getAppVersion() {
        return prefs.getAppVersion();
    }

    @Override
    public void setDeviceToken(String token) {
        prefs.setDeviceToken(token);
    }

    @Override
    public void setAuthPhone(String authPhone) {
        prefs.setAuthPhone(authPhone);
    }


    /**
     * src is typed Object, so the compiler accepts any value; the storage helper has to deal with
     * whatever type arrives.
     */
    @Override
    public Bitmap loadBitmap(Object src) {
        return fileHelper.loadBitmap(src);
    }

    @Override
    public String getCompanyName() {
        return prefs.getCompanyName();
    }

    @Override
    public String getLocale() {
        return prefs.getLocale();
    }

    /**
     * observeUnsyncedCountOrdered takes the same three arguments but calls a different DAO method.
     */
    @Override
    public LiveData<Integer> observeUnsyncedCount(String memLoginId, int synced, String action) {
        return instanceDao.observeUnsyncedCount(memLoginId, synced, action);
    }

    @Override
    public String getOrgId() {
        return prefs.getOrgId();
    }

    /**
     * The DAO method is named insert; countByPageAndOrg and findByPageAndOrg read the same page
     * DAO.
     */
    @Override
    public void insertPages(PageEntity... pages) {
        pageDao.insert(pages);
    }


    @Override
    public void setProfileImage(String imageUrl) {
        prefs.setProfileImage(imageUrl);
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        prefs.setMaxRetries(maxRetries);
    }

    /**
     * Lookup by task instance id; findByTempTaskId is the separate lookup for a temporary id.
     */
    @Override
    public TaskInstance findById(String taskInstanceId) {
        return instanceDao.findById(taskInstanceId);
    }

    /**
     * claimStatus is a boxed Integer and is handed through, null included.
     */
    @Override
    public void updatePickTimeAndPickedFlag(String instanceId, Integer claimStatus, String pickTime) {
        instanceDao.updatePickTimeAndPickedFlag(instanceId, claimStatus, pickTime);
    }

    /**
     * This value comes from userDao, while getLastUpdatedByOrg reads instanceDao.getCreatedAt, so
     * the two come from different tables.
     */
    @Override
    public String getLastUpdatedByLoginId(String loginId) {
      return  userDao.getLastUpdatedByLoginId(loginId);
    }

    /**
     * Both id and loginId are passed, so the same id under another login is a separate lookup.
     */
    @Override
    public OnBoardingStatus findOnBoardingStatus(String id, String loginId) {
        return onBoardingStatusDao.findOnBoardingStatus(id, loginId);
    }


    @Override
    public void setOtpMode(String otpMode) {
        prefs.setOtpMode(otpMode);
    }

    @Override
    public boolean isAutoSyncEnabled() {
        return prefs.isAutoSyncEnabled();
    }

    @Override
    public boolean isWifiOnly() {
        return prefs.isWifiOnly();
    }

    /**
     * Returns the boxed Integer the DAO gives; if that is null, a caller that assigns it to an int
     * gets a NullPointerException.
     */
    @Override
    public Integer countExpiredPicksExcluding(String id) {
       return instanceDao.countExpiredPicksExcluding(id);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        prefs.setDebugMode(debugMode);
    }

    /**
     * getReadNotifications and getSeenIds are the other filtered notification reads on the same
     * DAO.
     */
    @Override
    public List<NotificationEntity> getDeletedNotifications() {
        return notificationDao.getDeletedNotifications();
    }

    @Override
    public void setBatchSize(int batchSize) {
        prefs.setBatchSize(batchSize);
    }

    /**
     * Full table read; getOrgIds reads only org ids from the same DAO.
     */
    @Override
    public List<UserEntity> getAllUsers() {
        return userDao.getAllUsers();
    }

    @Override
    public void setNotifyOnSave(boolean notifyOnSave) {
        prefs.setNotifyOnSave(notifyOnSave);
    }

    @Override
    public void setCompactView(boolean compactView) {
        prefs.setCompactView(compactView);
    }

    @Override
    public void setUserReLogin(boolean isUserReLogin) {
        prefs.setUserReLogin(isUserReLogin);
    }

    @Override
    public void setPrimaryColor(int primaryColor) {
        prefs.setPrimaryColor(primaryColor);
    }

    @Override
    public void setLocationMocked(boolean mocked) {
        prefs.setLocationMocked(mocked);
    }

    @Override
    public void setLastLoginTime(long lastLoginTime) {
        prefs.setLastLoginTime(lastLoginTime);
    }

    @Override
    public void setAnimations(boolean animations) {
        prefs.setAnimations(animations);
    }

    /**
     * Colours are plain ints as the helper returns them; no default or theme lookup is applied
     * here.
     */
    @Override
    public int getPrimaryColor() {
        return prefs.getPrimaryColor();
    }

    @Override
    public boolean isSignedIn() {
        return prefs.isSignedIn();
    }

    @Override
    public Uri getImageUri(String path) {
        return fileHelper.getImageUri(path);
    }

    /**
     * startTime and endTime are Strings that this method neither parses nor checks; how the range
     * is matched rests entirely on the DAO query.
     */
    @Override
    public List<TaskInstance> findTopLevelInstancesInRange(String orgId, String projectId, String status, String startTime, String endTime) {
        return instanceDao.findTopLevelInstancesInRange(orgId, projectId, status, startTime, endTime);
    }


    @Override
    public void setFontWeight(int fontWeight) {
        prefs.setFontWeight(fontWeight);
    }

    @Override
    public void setTextScale(int textScale) {
        prefs.setTextScale(textScale);
    }

    /**
     * Sets the picked value on a media row; updatePicked, with the same argument types, changes a
     * task instance instead.
     */
    @Override
    public void updateMediaPicked(String id, Integer picked) {
        mediaDao.updateMediaPicked(id, picked);
    }

    @Override
    public void setShowAds(boolean showAds) {
        prefs.setShowAds(showAds);
    }


    /**
     * observeUnsyncedByLogin takes the same three arguments and returns LiveData instead of a
     * one-time list.
     */
    @Override
    public List<TaskInstance> findUnsyncedByLogin(String login_id, int synced, String action) {
        return instanceDao.findUnsyncedByLogin(login_id, synced, action);
    }


    @Override
    public String getAvatarUrl() {
        return prefs.getAvatarUrl();
    }


    /**
     * The parameter is named servicingLocation, but its value is stored through setGroupId
     * unchanged.
     */
    @Override
    public void setGroupId(String servicingLocation) {
        prefs.setGroupId(servicingLocation);
    }

    @Override
    public void setHapticFeedback(boolean hapticFeedback) {
        prefs.setHapticFeedback(hapticFeedback);
    }


    @Override
    public NotificationEntity getNotificationById(String notificationId) {
        return notificationDao.getNotificationById(notificationId);
    }


    /**
     * Deletes by entity; deleteById(String) deletes by task instance id, and deleteAllInstances
     * clears the table.
     */
    @Override
    public void deleteInstance(TaskInstance instance) {
        instanceDao.deleteInstance(instance);
    }

    /**
     * countByInstanceIdUploadedWithoutWorkflow adds an upload-status argument to the same kind of
     * count.
     */
    @Override
    public int countByInstanceIdWithoutWorkflow(String instanceId) {
        return mediaDao.countByInstanceIdWithoutWorkflow(instanceId);
    }


    /**
     * Single-row form of insertOnBoardingStatuses, through a separate DAO method.
     */
    @Override
    public void insertOnBoardingStatus(OnBoardingStatus status) {
        onBoardingStatusDao.insertOnBoardingStatus(status);
    }

    @Override
    public String getOrgBaseUrl() {
        return prefs.getOrgBaseUrl();
    }

    /**
     * Both ids go to the DAO as given; findInstanceIdsByLogin takes the same two filters but
     * returns only ids.
     */
    @Override
    public List<TaskInstance> findByLoginAndProject(String loginId, String projectId) {
       return instanceDao.findByLoginAndProject(loginId, projectId);
    }


    /**
     * Returns a CalendarEvent, not a task instance, looked up in the calendar table by an instance
     * id.
     */
    @Override
    public CalendarEvent findByInstanceId(String instanceId) {
        return calendarEventDao.findByInstanceId(instanceId);
    }


    @Override
    public void setSyncInterval(int syncInterval) {
        prefs.setSyncInterval(syncInterval);
    }

    @Override
    public String getBucketName(Context context) {
        // The bucket name comes from the preferences helper, with the context passed as given.
        return prefs.getBucketName(context);
    }

    /**
     * getAllPending further down calls a different mediaDao method, so the two lists are built by
     * separate queries.
     */
    @Override
    public List<Media> getPendingUploads() {
        return mediaDao.getPendingUploads();
    }


    @Override
    public void setSecondaryColor(int secondaryColor) {
        prefs.setSecondaryColor(secondaryColor);
    }


    /**
     * Takes a long event id, while deleteById has int and String overloads for other tables.
     */
    @Override
    public void deleteByEventId(long id) {
        calendarEventDao.deleteByEventId(id);
    }

    @Override
    public int getAppIdleTimeout() {
        return prefs.getAppIdleTimeout();
    }

    @Override
    public int getSecondaryColor() {
        return prefs.getSecondaryColor();
    }


    @Override
    public void setAuthRedirectUri(String redirectUri) {
        prefs.setAuthRedirectUri(redirectUri);
    }


    /**
     * Single-column media update; updateMedia writes the whole row instead.
     */
    @Override
    public void updateUploadedStatus(String id, int uploaded) {
        mediaDao.updateUploadedStatus(id, uploaded);
    }
    @Override
    public boolean isReadOnly() {
        return prefs.isReadOnly();
    }

    @Override
    public void setEncrypted(boolean encrypted) {
        prefs.setEncrypted(encrypted);
    }

    @Override
    public boolean isAdminUser() {
        return prefs.isAdminUser();
    }


    /**
     * Pairs with countByInstanceIdAndUploaded, which counts with the same two arguments instead of
     * returning rows.
     */
    @Override
    public List<Media> getByInstanceIdAndUploaded(String instanceId, int uploaded) {
        return mediaDao.getByInstanceIdAndUploaded(instanceId, uploaded);
    }


    /**
     * Takes no filter; updateNewlyAssigned is the per-project writer on the same DAO.
     */
    @Override
    public int countNewlyAssigned() {
        return projectDao.countNewlyAssigned();
    }


    /**
     * Goes to insertOrReplace, not insert; the StringResourceEntity and ProcessEntity insert
     * overloads reach plain insert methods.
     */
    @Override
    public void insert(LocationEntity... locations) {
        locationDao.insertOrReplace(locations);
    }


    /**
     * Each deleteAll method here clears one table; no single method in this class clears every
     * table at once.
     */
    @Override
    public void deleteAllUsers() {
        userDao.deleteAllUsers();
    }


    @Override
    public void deleteAllProcesses() {
        processDao.deleteAllProcesses();
    }


    @Override
    public void setOAuthDomain(String domain) {
        prefs.setOAuthDomain(domain);
    }


    @Override
    public void setEnvironment(String environment) {
        prefs.setEnvironment(environment);
    }


    /**
     * The one-argument form reads processDao; the four-argument findByProcessId reads task
     * instances from instanceDao.
     */
    @Override
    public ProcessEntity findByProcessId(String processId) {
        return processDao.findByProcessId(processId);
    }


    @Override
    public int getStatusCode() {
        return prefs.getStatusCode();
    }


    /**
     * No filter arguments; findUnsyncedByLogin narrows the same kind of search by login, sync flag
     * and action.
     */
    @Override
    public List<TaskInstance> findSyncPending() {
        return instanceDao.findSyncPending();
    }


    @Override
    public void setRecordLogEnabled(boolean isEnabled) {
        prefs.setRecordLogEnabled(isEnabled);
    }


    /**
     * Varargs; with no arguments an empty array reaches the DAO.
     */
    @Override
    public void insertProjects(ProjectEntity... project) {
        projectDao.insertProjects(project);
    }

    /**
     * setBaseUrl(String, String) further down makes this same helper call with the same arguments.
     */
    @Override
    public void setOrgBaseUrl(String orgId, String baseUrl) {
        prefs.setOrgBaseUrl(orgId, baseUrl);
    }

    @Override
    public void setCurrentUserEmail(String email) {
        prefs.setCurrentUserEmail(email);
    }

    @Override
    public String getFirmwareVersion() {
        return prefs.getFirmwareVersion();
    }

    @Override
    public void setPasswordRegex(String regex) {
        prefs.setPasswordRegex(regex);
    }


    /**
     * countPendingByWorkflow is the matching count keyed by workflow action instance id instead.
     */
    @Override
    public int countPendingByInstanceId(String instanceId) {
        return mediaDao.countPendingByInstanceId(instanceId);
    }


    @Override
    public String getFullName() {
        return prefs.getFullName();
    }


    @Override
    public String getNickname() {
        return prefs.getNickname();
    }


    /**
     * Pairs with insert(LocationEntity...), deleteLocationById and deleteAllLocations on the same
     * DAO.
     */
    @Override
    public List<LocationEntity> getAllLocations() {
        return locationDao.getAllLocations();
    }


    @Override
    public int getTertiaryColor() {
        return prefs.getTertiaryColor();
    }


    @Override
    public List<NotificationEntity> getReadNotifications() {
        return notificationDao.getReadNotifications();
    }


    @Override
    public void setProxyHost(String proxyHost) {
        prefs.setProxyHost(proxyHost);
    }


    /**
     * Both key and value are Strings, so swapping them at a call site still compiles.
     */
    @Override
    public void setMetadata(String key, String value) {
        prefs.setMetadata(key, value);
    }


    @Override
    public boolean isCameraAllowed() {
        return prefs.isCameraAllowed();
    }


    @Override
    public void deleteAllInstances() {
        instanceDao.deleteAllInstances();
    }

    /**
     * status and requestId are both Strings, so their order at the call site matters and is not
     * checked by the compiler.
     */
    @Override
    public void updateActionRequestAndPicked(String instanceId, String status, String requestId, Integer value) {
        instanceDao.updateActionRequestAndPicked(instanceId, status, requestId, value);
    }



    /**
     * getAllIds returns every notification id, this one a filtered set; markAllSeen and
     * countUnseenUnread work on the same DAO.
     */
    @Override
    public List<String> getSeenIds() {
        return notificationDao.getSeenIds();
    }


    /**
     * offset comes before limit, the reverse of findPagedInstances; to skip 40 rows and take 20
     * the call is findTopLevelPaged(orgId, projectId, status, 40, 20).
     */
    @Override
    public List<TaskInstance> findTopLevelPaged(String orgId, String projectId, String status, int offset, int limit) {
       return instanceDao.findTopLevelPaged(orgId, projectId, status, offset, limit);
    }


    @Override
    public void deleteAllProjects() {
        projectDao.deleteAllProjects();
    }


    /**
     * Removes one project by id; deleteAllProjects clears the table.
     */
    @Override
    public void deleteProjectById(String projectId) {
        projectDao.deleteProjectById(projectId);
    }


    /**
     * The checked URISyntaxException is not caught here, so callers must catch or declare it.
     */
    @Override
    public String getRealPathFromUri(Uri uri) throws URISyntaxException {
        return fileHelper.getRealPathFromUri(uri);
    }


    @Override
    public void updateUpdatedAt(String instanceId, String updatedAt) {
        instanceDao.updateUpdatedAt(instanceId, updatedAt);
    }


    /**
     * Returns full process rows; findProcessIdsByProject returns only ids for the same project.
     */
    @Override
    public List<ProcessEntity> findProcessesByProjectId(String projectId) {
       return processDao.findProcessesByProjectId(projectId);
    }


    /**
     * Labels come from preferences, not from stringResourceDao; getByLocale is the table read for
     * string resources.
     */
    @Override
    public String getLabelFor(String key) {
        return prefs.getLabelFor(key);
    }


    /**
     * The recvers list is passed to the DAO as given; this method does not copy it.
     */
    @Override
    public List<TaskInstance> findFirstUnsyncedExcluding(int synced, List<String> recvers) {
        return instanceDao.findFirstUnsyncedExcluding(synced, recvers);
    }


    /**
     * updatePending is a boolean here, while most sync flags in this class are ints.
     */
    @Override
    public List<TaskInstance> findByUpdatePending(String loginId, String projectId, boolean updatePending) {
     return  instanceDao.findByUpdatePending(loginId, projectId, updatePending);
    }


    /**
     * Returns a boxed Integer; a null from the DAO passes through, and unboxing it to int at the
     * call site throws NullPointerException.
     */
    @Override
    public Integer countByInstanceIdAndUploaded(String instanceId, int uploadStatus) {
        return mediaDao.countByInstanceIdAndUploaded(instanceId, uploadStatus);
    }


    /**
     * No arguments; markAllSeen is the writer that changes the seen flag on this DAO.
     */
    @Override
    public int countUnseenUnread() {
        return notificationDao.countUnseenUnread();
    }


    @Override
    public boolean isRecordLogEnabled() {
        return prefs.isRecordLogEnabled();
    }


    /**
     * offset then limit, the same order as findOfflineVisiblePagedByProject and the reverse of
     * findProcessIdsPaged.
     */
    @Override
    public List<ProcessEntity> findVisiblePagedByProject(String projectId, int offset, int limit) {
        return processDao.findVisiblePagedByProject(projectId, offset, limit);
    }


    /**
     * The whole delete is done by the storage helper; this method returns nothing, so failures
     * surface only as exceptions.
     */
    @Override
    public void deleteRecursively(File file) {
        fileHelper.deleteRecursively(file);
    }


    @Override
    public void setCompanyCode(String companyCode) {
        prefs.setCompanyCode(companyCode);
    }


    @Override
    public void setSessionToken(String token) {
        prefs.setSessionToken(token);
    }


    @Override
    public boolean isLocked() {
        return prefs.isLocked();
    }


    /**
     * Takes a boxed Long, so null reaches the helper; getExpiryTime also returns a Long that
     * callers must null-check before unboxing.
     */
    @Override
    public void setExpiryTime(Long expiryTime) {
        prefs.setExpiryTime(expiryTime);
    }


    @Override
    public String getAuthority() {
        return prefs.getAuthority();
    }

    /**
     * showProgress is passed through, and the API helper decides what it does; results come only
     * via the callback since this returns void.
     */
    @Override
    public void activateAccount(String apiUrl, String token, String password, boolean showProgress, ApiModule.CustomCallback callback) {
        apiHelper.activateAccount(apiUrl, token, password, showProgress, callback);
    }


    @Override
    public boolean isEnabled() {
        return prefs.isEnabled();
    }


    @Override
    public boolean isDetailedLogsEnabled() {
        return prefs.isDetailedLogsEnabled();
    }


    /**
     * Same three arguments as observeUnsyncedCount but a different DAO method.
     */
    @Override
    public LiveData<Integer> observeUnsyncedCountOrdered(String memLoginId, int synced, String action) {
       return instanceDao.observeUnsyncedCountOrdered(memLoginId, synced, action);
    }


    @Override
    public long getInstallTime() {
        return prefs.getInstallTime();
    }


    /**
     * uploaded comes before limit, and both are ints, so swapping them compiles.
     */
    @Override
    public List<Media> getUploadedWithLimit(int uploaded, int limit) {
        return mediaDao.getUploadedWithLimit(uploaded, limit);
    }


    /**
     * The templates written here are what findByProjectId reads back by project id.
     */
    @Override
    public void insertTemplates(ProcessTemplate... template) {
        processTemplateDao.insertTemplates(template);
    }


    @Override
    public List<ProjectEntity> findAllProjects() {
        return projectDao.findAllProjects();
    }


    /**
     * Same id kind as getByWorkflowActionInstanceId, with an extra upload-status filter.
     */
    @Override
    public List<Media> getByWorkflowAndUploaded(String workflowActionInstanceId, int uploaded) {
        return mediaDao.getByWorkflowAndUploaded(workflowActionInstanceId, uploaded);
    }


    @Override
    public void setSiteId(String siteId) {
        prefs.setSiteId(siteId);
    }


    @Override
    public void setLoggingEnabled(boolean loggingEnabled) {
        prefs.setLoggingEnabled(loggingEnabled);
    }


    /**
     * LiveData counterpart of findBySyncAndAction, with the same two argument types.
     */
    @Override
    public LiveData<Integer> observeCountBySyncAndAction(int synced, String action) {
        return instanceDao.observeCountBySyncAndAction(synced, action);
    }


    @Override
    public String getBuildNumber() {
        return prefs.getBuildNumber();
    }


    @Override
    public void setRegistrationId(String fcmRegistrationId) {
        prefs.setRegistrationId(fcmRegistrationId);
    }

    /**
     * Unlike cancelWorkflowInstance, this API call takes no showProgress flag.
     */
    @Override
    public void cancelSubTask(CancelSubTaskRequest request, ApiModule.CustomCallback callback) {
        apiHelper.cancelSubTask(request, callback);
    }

    @Override
    public void cancelWorkflowInstance(CancelWorkflowInstanceRequest request, boolean showProgress, ApiModule.CustomCallback callback) {
        apiHelper.cancelWorkflowInstance(request, showProgress, callback);
    }

    /**
     * The API URL comes from the caller; nothing here reads it from preferences.
     */
    @Override
    public void changePassword(String changePasswordApiUrl, String password, ApiModule.CustomCallback callback) {
        apiHelper.changePassword(changePasswordApiUrl, password, callback);
    }


    @Override
    public String getKey() {
        return prefs.getKey();
    }


    @Override
    public PageEntity findByPageAndOrg(String id, String orgId) {
        return pageDao.findByPageAndOrg(id, orgId);
    }


    @Override
    public String getRefreshTokenKey() {
        return prefs.getRefreshTokenKey();
    }


    /**
     * Exposes the SharedPreferences object itself, so callers can read or edit values without
     * going through the typed getters and setters here.
     */
    @Override
    public SharedPreferences getPreferences() {
        return prefs.getPreferences();
    }


    @Override
    public void setSurfaceColor(int surfaceColor) {
        prefs.setSurfaceColor(surfaceColor);
    }


    /**
     * Calendar overload of insertAll; the array is passed to the DAO unchanged.
     */
    @Override
    public void insertAll(CalendarEvent... mapPin) {
        calendarEventDao.insertAll(mapPin);
    }


    @Override
    public List<String> getAllIds() {
        return notificationDao.getAllIds();
    }


    @Override
    public String getServerName() {
        return prefs.getServerName();
    }


    @Override
    public void setProductId(String productId) {
        prefs.setProductId(productId);
    }

    /**
     * deleteFcmInfo and saveFcmInfo take the same request type and call different API helper
     * methods.
     */
    @Override
    public void deleteFcmInfo(FcmInfoRequest request, ApiModule.CustomCallback callback) {
        apiHelper.deleteFcmInfo(request, callback);
    }

    @Override
    public void deleteNotification(DeleteNotificationRequest request, ApiModule.CustomCallback callback) {
        apiHelper.deleteNotification(request, callback);
    }

    /**
     * Same request type as deleteNotification; how the sync variant differs is decided inside the
     * API helper.
     */
    @Override
    public void deleteNotificationForSync(DeleteNotificationRequest request, ApiModule.CustomCallback callback) {
        apiHelper.deleteNotificationForSync(request, callback);
    }


    @Override
    public String getPassword() {
        return prefs.getPassword();
    }


    @Override
    public void setRetentionDays(int retentionDays) {
        prefs.setRetentionDays(retentionDays);
    }


    @Override
    public void setOwner(String owner) {
        prefs.setOwner(owner);
    }


    @Override
    public boolean isRegistered() {
        return prefs.isRegistered();
    }


    @Override
    public void setScale(float scale) {
        prefs.setScale(scale);
    }


    @Override
    public void storeBucketRegion(Context context, String region) {
        // Stored by the preferences helper, not the storage helper.
        prefs.storeBucketRegion(context, region);
    }


    @Override
    public String getSessionId() {
        return prefs.getSessionId();
    }


    @Override
    public String getClientId() {
        return prefs.getClientId();
    }


    @Override
    public String getTenant() {
        return prefs.getTenant();
    }


    @Override
    public String getDomain() {
        return prefs.getDomain();
    }


    @Override
    public void setUseCompression(boolean compressionEnabled) {
        prefs.setUseCompression(compressionEnabled);
    }

    /**
     * Five arguments; updatePickedSyncRecverByRequest adds an expected request id on top of these.
     */
    @Override
    public void updatePickedSyncRecver(String instanceId, Integer pickedCount, int synced, String requestId, String pickTime) {
        instanceDao.updatePickedSyncRecver(instanceId, pickedCount, synced, requestId, pickTime);
    }


    @Override
    public void setLastSeenLongitude(String longitude) {
        prefs.setLastSeenLongitude(longitude);
    }


    @Override
    public String getRegion() {
        return prefs.getRegion();
    }

    /**
     * requestId and expectedRequestId are adjacent Strings, so swapping them at a call site
     * compiles.
     */
    @Override
    public void updatePickedSyncRecverByRequest(String instanceId, Integer pickedCount, int synced, String requestId, String pickTime, String expectedRequestId) {
        instanceDao.updatePickedSyncRecverByRequest(instanceId, pickedCount, synced, requestId, pickTime, expectedRequestId);
    }

    /**
     * The fetch methods from here on forward a request and callback to the API helper and return
     * nothing, so results reach the caller only through the callback.
     */
    @Override
    public void fetchActiveInstancesList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchActiveInstancesList(request, callback);
    }

    /**
     * Takes no request object, and the callback is typed to AuthTypeResponse.
     */
    @Override
    public void fetchAuthType(ApiModule.CustomCallback<AuthTypeResponse> callback) {
        apiHelper.fetchAuthType(callback);
    }

    @Override
    public void fetchCanceledOrCompletedInstanceList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchCanceledOrCompletedInstanceList(request, callback);
    }

    @Override
    public void fetchContentForEULAConsent(EULAContentRequest request, ApiModule.CustomCallback<ContentForEULAResponse> callback) {
        apiHelper.fetchContentForEULAConsent(request, callback);
    }

    @Override
    public void fetchDataDogDetails(DataDogRequest request, ApiModule.CustomCallback<DataDogResponse> callback) {
        apiHelper.fetchDataDogDetails(request, callback);
    }

    @Override
    public void fetchFavItems(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchFavItems(request, callback);
    }

    @Override
    public void fetchInstanceDateList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchInstanceDateList(request, callback);
    }

    /**
     * The URL and API key come from the caller; this method does not read either from preferences.
     */
    @Override
    public void fetchLocationFromGoogle(String apiUrl, String latLng, String apiKey, ApiModule.CustomCallback callback) {
        apiHelper.fetchLocationFromGoogle(apiUrl, latLng, apiKey, callback);
    }

    @Override
    public void fetchNewInstancesList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchNewInstancesList(request, callback);
    }

    @Override
    public void fetchNotificationList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchNotificationList(request, callback);
    }

    @Override
    public void fetchNotificationListForSync(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchNotificationListForSync(request, callback);
    }

    /**
     * fetchSamlServerInfo takes the same QueryRequest shape for the SAML counterpart.
     */
    @Override
    public void fetchOAuthServerInfo(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchOAuthServerInfo(request, callback);
    }

    @Override
    public void fetchOAuthUrl(OAuthUrlRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchOAuthUrl(request, callback);
    }

    @Override
    public void fetchOrgConfig(OrgConfigRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchOrgConfig(request, callback);
    }

    @Override
    public void fetchPageList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchPageList(request, callback);
    }

    @Override
    public void fetchProjectList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchProjectList(request, callback);
    }

    @Override
    public void fetchProjectListByIds(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchProjectListByIds(request, callback);
    }

    @Override
    public void fetchProjectVersionList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchProjectVersionList(request, callback);
    }

    @Override
    public void fetchReasonsListToCancelSubTask(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchReasonsListToCancelSubTask(request, callback);
    }

    @Override
    public void fetchReassignedInstanceList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchReassignedInstanceList(request, callback);
    }

    @Override
    public void fetchReferenceData(RefDataRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchReferenceData(request, callback);
    }

    @Override
    public void fetchSamlServerInfo(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchSamlServerInfo(request, callback);
    }

    @Override
    public void fetchStringResources(StringResourcesRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchStringResources(request, callback);
    }

    @Override
    public void fetchSubTaskList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchSubTaskList(request, callback);
    }

    @Override
    public void fetchTaskDataList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchTaskDataList(request, callback);
    }

    @Override
    public void fetchTaskList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchTaskList(request, callback);
    }

    @Override
    public void fetchTaskListByDate(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchTaskListByDate(request, callback);
    }

    @Override
    public void fetchTaskListForOffline(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchTaskListForOffline(request, callback);
    }

    @Override
    public void fetchUnreadNotificationCount(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchUnreadNotificationCount(request, callback);
    }

    /**
     * Takes a DummyListRequest rather than a QueryRequest.
     */
    @Override
    public void fetchUserAwsCredentials(DummyListRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchUserAwsCredentials(request, callback);
    }

    @Override
    public void fetchUserConfig(UserConfigRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchUserConfig(request, callback);
    }

    @Override
    public void fetchWorkflowList(QueryRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchWorkflowList(request, callback);
    }

    @Override
    public void fetchWorkflowTemplate(WorkflowTemplateRequest request, ApiModule.CustomCallback callback) {
        apiHelper.fetchWorkflowTemplate(request, callback);
    }


    @Override
    public String getEndpoint() {
        return prefs.getEndpoint();
    }


    @Override
    public boolean isWelcomeShown() {
        return prefs.isWelcomeShown();
    }


    @Override
    public int getErrorCount() {
        return prefs.getErrorCount();
    }


    @Override
    public void setForceUpdate(boolean forceUpdate) {
        prefs.setForceUpdate(forceUpdate);
    }


    @Override
    public TaskInstance findByTempTaskId(String id) {
        return instanceDao.findByTempTaskId(id);
    }


    @Override
    public boolean isPinEnabled() {
        return prefs.isPinEnabled();
    }


    @Override
    public int getMaxUploadSize() {
        return prefs.getMaxUploadSize();
    }


    @Override
    public String getAddress() {
        return prefs.getAddress();
    }

    @Override
    public void getGeoLocation(String reverseGeoLocationMapMatchingApiUrl, ApiModule.CustomCallback reverseGeoLocationMapMatchingApiCallback) {
        apiHelper.getGeoLocation(reverseGeoLocationMapMatchingApiUrl, reverseGeoLocationMapMatchingApiCallback);
    }

    /**
     * The headers map is passed as given, and the callback receives a Retrofit Response wrapping
     * GetOrgDetailResponse, so callers see the HTTP status as well as the body.
     */
    @Override
    public void getOrgDetail(HashMap<String, String> headers, ApiModule.CustomCallback<Response<GetOrgDetailResponse>> getOrgDetailApiCallback) {
        apiHelper.getOrgDetail(headers, getOrgDetailApiCallback);
    }

    @Override
    public void getValidationsForPassword(ApiModule.CustomCallback getValidationsForPasswordApiCallback) {
        apiHelper.getValidationsForPassword(getValidationsForPasswordApiCallback);
    }


    @Override
    public boolean isBackgroundTrackingEnabled() {
        return prefs.isBackgroundTrackingEnabled();
    }


    @Override
    public void setToolbarTextColor(int toolbarTextColor) {
        prefs.setToolbarTextColor(toolbarTextColor);
    }


    /**
     * Plain insert; insertOrReplace further down calls a separate DAO method for the same entity
     * type.
     */
    @Override
    public void insert(StringResourceEntity... resource) {
        stringResourceDao.insert(resource);
    }


    @Override
    public void setTwoFactorAuthEnabled(boolean isEnabled) {
        prefs.setTwoFactorAuthEnabled(isEnabled);
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        prefs.setBackgroundColor(backgroundColor);
    }


    @Override
    public void setBackgroundTrackingEnabled(boolean isEnabled) {
        prefs.setBackgroundTrackingEnabled(isEnabled);
    }


    @Override
    public void setIconColor(int iconColor) {
        prefs.setIconColor(iconColor);
    }


    @Override
    public void setRetryDelay(int delay) {
        prefs.setRetryDelay(delay);
    }


    @Override
    public void setCustomerId(String customerId) {
        prefs.setCustomerId(customerId);
    }


    /**
     * Task-instance counterpart of updateMediaPicked, with the same argument types.
     */
    @Override
    public void updatePicked(String id, Integer pickedCount) {
        instanceDao.updatePicked(id, pickedCount);
    }


    /**
     * Keyed by pageId and answered by processDao, returning an int.
     */
    @Override
    public int findSkipStartPage(String pageId) {
        return processDao.findSkipStartPage(pageId);
    }


    @Override

    public int countByPageAndOrg(String pageId, String orgId) {
        return pageDao.countByPageAndOrg(pageId, orgId);
    }


    @Override
    public boolean isDownloadOnlyOnWifi() {
        return prefs.isDownloadOnlyOnWifi();
    }


    /**
     * action is an int here, unlike the String action in findBySyncAndAction and
     * observeUnsyncedCount.
     */
    @Override
    public int countSynced(String memLoginId, int synced, int action) {
        return instanceDao.countSynced(memLoginId, synced, action);
    }


    @Override
    public void setAppName(String appName) {
        prefs.setAppName(appName);
    }


    @Override
    public String getMobileLogoutUrl() {
        return prefs.getMobileLogoutUrl();
    }


    @Override
    public void setAutoSave(boolean autoSave) {
        prefs.setAutoSave(autoSave);
    }


    @Override
    public void setCompanyLogo(String companyLogo) {
        prefs.setCompanyLogo(companyLogo);
    }


    /**
     * All six arguments are Strings, so their order is not checked by the compiler.
     */
    @Override
    public List<TaskInstance> findByActionAndRange(String id, String loginId, String status, String action, String startTime, String endTime) {
        return instanceDao.findByActionAndRange(id, loginId, status, action, startTime, endTime);
    }


    @Override
    public List<ProjectEntity> loadProjectsForLogin(String loginId) {
        return projectDao.loadProjectsForLogin(loginId);
    }


    @Override
    public LiveData<Integer> observeUpdatePending(String dateKey) {
        return instanceDao.observeUpdatePending(dateKey);
    }


    @Override
    public void setSignature(String signature) {
        prefs.setSignature(signature);
    }


    /**
     * The varargs parameter is named notifications but holds Media rows, which go to mediaDao.
     */
    @Override
    public void insertAllMedia(Media... notifications) {
        mediaDao.insertAllMedia(notifications);
    }


    @Override
    public String getDeviceModel() {
        return prefs.getDeviceModel();
    }


    /**
     * limit comes before offset here, the same order as findProcessIdsPaged.
     */
    @Override
    public List<ProjectEntity> findProjectsPage(String memLoginId, int limit, int offset) {
        return projectDao.findProjectsPage(memLoginId, limit, offset);
    }


    @Override
    public void setBaseUrl(String baseUrl) {
        prefs.setBaseUrl(baseUrl);
    }

    /** The organisation's base URL, stored under that organisation (read back by getOrgBaseUrl). */
    public void setBaseUrl(String orgId, String baseUrl) {
        // Makes the same helper call as setOrgBaseUrl; editing one method does not change the
        // other.
        prefs.setOrgBaseUrl(orgId, baseUrl);
    }


    @Override
    public String getLocalizedString(String key) {
        return prefs.getLocalizedString(key);
    }


    /**
     * Removes media by URL; getByUrl reads the same row by the same key.
     */
    @Override
    public void deleteByUrl(String url) {
        mediaDao.deleteByUrl(url);
    }


    @Override
    public int getLoginAttempts() {
        return prefs.getLoginAttempts();
    }


    @Override
    public void setAppPreference(String key, String value) {
        prefs.setAppPreference(key, value);
    }


    @Override
    public void setUserName(String userName) {
        prefs.setUserName(userName);
    }


    /**
     * Returns a boxed Integer; a null from the DAO reaches the caller as null.
     */
    @Override
    public Integer countStalePicked() {
        return mediaDao.countStalePicked();
    }


    /**
     * Routes to the DAO method updateInstance2, then logs.
     */
    @Override
    public void updateInstance(TaskInstance instance) {
        instanceDao.updateInstance2(instance);
        // The first %s takes the class name string and the second the instance text, so the log
        // ends with the instance's toString output; if the DAO call returns, a null instance fails
        // here with a NullPointerException.
        Timber.d("%s OTC updateInstance() called from somewhere:%s", "BaseAppDataMgr", instance.toString());
    }


    @Override
    public void setAvatarPath(String avatarPath) {
        prefs.setAvatarPath(avatarPath);
    }


    @Override
    public int getSyncStatus() {
        return prefs.getSyncStatus();
    }


    @Override
    public String getBucketRegion(Context context) {
        // The bucket region comes from the preferences helper, with the context passed as given.
        return prefs.getBucketRegion(context);
    }


    @Override
    public int getErrorColor() {
        return prefs.getErrorColor();
    }


    /**
     * The seen value is an int passed unchanged to every row the DAO method updates.
     */
    @Override
    public void markAllSeen(int seen) {
        notificationDao.markAllSeen(seen);
    }

    /**
     * Only a URL and callback are passed; credentials are not taken here.
     */
    @Override
    public void login(String loginApiUrl, ApiModule.CustomCallback loginApiCallback) {
        apiHelper.login(loginApiUrl, loginApiCallback);
    }

    @Override
    public void loginViaOAuth(LoginViaOAuthRequest request, ApiModule.CustomCallback loginViaOAuthApiCallback) {
        apiHelper.loginViaOAuth(request, loginViaOAuthApiCallback);
    }

    @Override
    public void loginViaSamlAuth(LoginViaSamlAuthRequest request, ApiModule.CustomCallback loginViaSamlAuthApiCallback) {
        apiHelper.loginViaSamlAuth(request, loginViaSamlAuthApiCallback);
    }


    @Override
    public void setAutoRotate(boolean autoRotate) {
        prefs.setAutoRotate(autoRotate);
    }


    @Override
    public void setRecentItems(List<String> items) {
        prefs.setRecentItems(items);
    }


    /**
     * Reads instanceDao.getCreatedAt with the org id, so this value comes from task instances, not
     * from users.
     */
    @Override
    public String getLastUpdatedByOrg(String orgId) {
        return instanceDao.getCreatedAt(orgId);
    }


    /**
     * The int overload clears a location-status row; deleteLocationById also takes an int but
     * reaches locationDao, and deleteById(String) reaches instanceDao.
     */
    @Override
    public void deleteById(int id) {
        locationStatusDao.deleteById(id);
    }


    @Override
    public String getGroupName() {
        return prefs.getGroupName();
    }


    @Override
    public void setNotificationSound(boolean notificationSound) {
        prefs.setNotificationSound(notificationSound);
    }


    @Override
    public void setPasswordHint(String hint) {
        prefs.setPasswordHint(hint);
    }


    /**
     * Four-argument overload that reads task instances from instanceDao, unlike the one-argument
     * findByProcessId.
     */
    @Override
    public List<TaskInstance> findByProcessId(String selectedProcessId, String memLoginId, String processStatus, String updatedAt) {
        return instanceDao.findByProcessId(selectedProcessId, memLoginId, processStatus, updatedAt);
    }


    @Override
    public Long getExpiryTime() {
        return prefs.getExpiryTime();
    }


    @Override
    public String getPasswordHint() {
        return prefs.getPasswordHint();
    }


    /**
     * Calls a different DAO method from findChildInstances, even though both take a parent id.
     */
    @Override
    public List<TaskInstance> findChildren(String parentInstanceId) {
        return instanceDao.findChildren(parentInstanceId);
    }


    @Override
    public void setLayoutMode(int layoutMode) {
        prefs.setLayoutMode(layoutMode);
    }


    /**
     * Same int argument type as deleteById(int), which reaches a different table.
     */
    @Override
    public void deleteLocationById(int id) {
        locationDao.deleteById(id);
    }


    /**
     * User overload of insertAll; the array goes to userDao unchanged.
     */
    @Override
    public void insertAll(UserEntity... users) {
        userDao.insertAll(users);
    }

    /**
     * Calls the DAO's insertOrReplace, unlike insert(StringResourceEntity...) above.
     */
    @Override
    public void insertOrReplace(StringResourceEntity... stringResources) {
        stringResourceDao.insertOrReplace(stringResources);
    }


    @Override
    public boolean isPremium() {
        return prefs.isPremium();
    }


    /**
     * Despite the generic name, this reads only the calendar table.
     */
    @Override
    public List<CalendarEvent> getAll() {
        return calendarEventDao.getAll();
    }


    @Override
    public String getFirebaseToken() {
        return prefs.getFirebaseToken();
    }


    @Override
    public void setVersionName(String versionName) {
        prefs.setVersionName(versionName);
    }


    @Override
    public void setCountryCode(String countryCode) {
        prefs.setCountryCode(countryCode);
    }


    @Override
    public void setRefreshTokenKey(String refreshTokenKey) {
        prefs.setRefreshTokenKey(refreshTokenKey);
    }


    /**
     * Writes the per-project value; newlyAssigned is boxed, so null reaches the DAO.
     */
    @Override
    public void updateNewlyAssigned(String projectId, Integer newlyAssigned) {
        projectDao.updateNewlyAssigned(projectId, newlyAssigned);
    }


    /**
     * The DAO method is named deleteAll; getByLocale reads the same table.
     */
    @Override
    public void deleteAllStringResources() {
        stringResourceDao.deleteAll();
    }


    /**
     * Same argument order as findVisiblePagedByProject, calling a different DAO method.
     */
    @Override
    public List<ProcessEntity> findOfflineVisiblePagedByProject(String projectId, int offset, int limit) {
        return processDao.findOfflineVisiblePagedByProject(projectId, offset, limit);
    }


    @Override
    public void setLastSeenLatitude(String latitude) {
        prefs.setLastSeenLatitude(latitude);
    }


    /**
     * Varargs; an empty call passes an empty array to the DAO.
     */
    @Override
    public void insertInstances(TaskInstance... instances) {
        instanceDao.insertInstances(instances);
    }


    /**
     * Processes are written through insert here, and updateProcess at the end of this class calls
     * the same DAO insert.
     */
    @Override
    public void insert(ProcessEntity... subTasks) {
        processDao.insert(subTasks);
    }


    @Override
    public String getPasswordRegex() {
        return prefs.getPasswordRegex();
    }


    @Override
    public void setHomeScreen(String homeScreen) {
        prefs.setHomeScreen(homeScreen);
    }


    @Override
    public void setTheme(String theme) {
        prefs.setTheme(theme);
    }


    @Override
    public String getOAuthDomain() {
        return prefs.getOAuthDomain();
    }


    /**
     * Returns ids only; findProcessesByProjectId returns the full rows.
     */
    @Override
    public List<String> findProcessIdsByProject(String projectId) {
        return processDao.findProcessIdsByProject(projectId);
    }


    @Override
    public boolean isGuest() {
        return prefs.isGuest();
    }


    /**
     * Takes the same two filters as findByLoginAndProject but returns only ids.
     */
    @Override
    public List<String> findInstanceIdsByLogin(String memLoginId, String projectId) {
        return instanceDao.findInstanceIdsByLogin(memLoginId, projectId);
    }


    @Override
    public void setPreferredLanguage(String preferredLanguage) {
        prefs.setPreferredLanguage(preferredLanguage);
    }


    @Override
    public void setInternalEnvironment(String envName) {
        prefs.setInternalEnvironment(envName);
    }


    @Override
    public ProjectEntity findProjectById(String projectId) {
        return projectDao.findProjectById(projectId);
    }


    /**
     * getApiQueryDelay is the matching read; the int is stored without any range check here.
     */
    @Override
    public void setApiQueryDelay(int seconds) {
        prefs.setApiQueryDelay(seconds);
    }


    /**
     * Returns a single Media; deleteByUrl removes by the same key.
     */
    @Override
    public Media getByUrl(String url) {
       return mediaDao.getByUrl(url);
    }


    @Override
    public int getBorderColor() {
        return prefs.getBorderColor();
    }

    /**
     * The URL is supplied by the caller; no token value is passed from here.
     */
    @Override
    public void refreshToken(String oAuth2ApiUrl, ApiModule.CustomCallback getOAuthTokenCallback) {
        apiHelper.refreshToken(oAuth2ApiUrl, getOAuthTokenCallback);
    }

    /**
     * resendOtp and validateOtp take the same three argument types and call different API helper
     * methods.
     */
    @Override
    public void resendOtp(String loginOtpApiUrl, OtpRequest payload, ApiModule.CustomCallback loginOtpApiCallback) {
        apiHelper.resendOtp(loginOtpApiUrl, payload, loginOtpApiCallback);
    }

    @Override
    public void resetPassword(ResetPasswordRequest request, ApiModule.CustomCallback resetUserPasswordApiCallback) {
        apiHelper.resetPassword(request, resetUserPasswordApiCallback);
    }

    /**
     * Same shape as startWorkflowInstance and saveWorkflowInstance, each with its own showProgress
     * flag.
     */
    @Override
    public void resumeWorkflowInstance(ResumeWorkflowInstanceRequest request, boolean showProgress, ApiModule.CustomCallback resumeWorkflowInstanceApiCallback) {
        apiHelper.resumeWorkflowInstance(request, showProgress, resumeWorkflowInstanceApiCallback);
    }


    /**
     * Deletes by entity; deleteByUrl and deleteAllMedia are the other media deletes.
     */
    @Override
    public void deleteMedia(Media media) {
        mediaDao.deleteMedia(media);
    }


    @Override
    public int countByWorkflowAction(String workflowActionInstanceId) {
        return mediaDao.countByWorkflowAction(workflowActionInstanceId);
    }


    @Override
    public void setShowSplash(boolean showSplash) {
        prefs.setShowSplash(showSplash);
    }


    /**
     * Despite the generic name, this clears only the calendar table.
     */
    @Override
    public void deleteAll() {
        calendarEventDao.deleteAll();
    }


    /**
     * Returns a boxed Integer, so a null from the DAO reaches the caller as null.
     */
    @Override
    public Integer countByInstanceIdUploadedWithoutWorkflow(String instanceId, int uploaded) {
        return mediaDao.countByInstanceIdUploadedWithoutWorkflow(instanceId, uploaded);
    }


    @Override
    public List<String> getRecentSearches() {
        return prefs.getRecentSearches();
    }


    /**
     * Returns one TaskInstance, not a list, for the process and login pair.
     */
    @Override
    public TaskInstance findAppModuleInstance(String processId, String memLoginId) {
        return instanceDao.findAppModuleInstance(processId, memLoginId);
    }


    @Override
    public String getLastUpdated() {
        return prefs.getLastUpdated();
    }



    @Override
    public void saveFcmInfo(FcmInfoRequest request, ApiModule.CustomCallback saveFcmInfoApiCallback) {
        apiHelper.saveFcmInfo(request, saveFcmInfoApiCallback);
    }

    /**
     * showProgress is forwarded; syncWorkflowInstance further down takes no such flag.
     */
    @Override
    public void saveWorkflowInstance(SaveWorkflowInstanceRequest request, boolean showProgress, ApiModule.CustomCallback saveWorkflowInstanceApiCallback) {
        apiHelper.saveWorkflowInstance(request, showProgress, saveWorkflowInstanceApiCallback);
    }

    /**
     * sendLocation, sendUserEULAConsent, sendUserUpdate and updateUserLocale all take a
     * UserUpdateRequest and call different API helper methods.
     */
    @Override
    public void sendLocation(UserUpdateRequest userUpdateRequest, ApiModule.CustomCallback userLocationApiCallback) {
        apiHelper.sendLocation(userUpdateRequest, userLocationApiCallback);
    }

    @Override
    public void sendLocationStatus(SendLocationStatusRequest request, ApiModule.CustomCallback sendLocationStatusApiCallback) {
        apiHelper.sendLocationStatus(request, sendLocationStatusApiCallback);
    }

    @Override
    public void sendUserEULAConsent(UserUpdateRequest request, ApiModule.CustomCallback<SubmitEulaConsentResponse> userConsentApiCallback) {
        apiHelper.sendUserEULAConsent(request, userConsentApiCallback);
    }

    @Override
    public void sendUserUpdate(UserUpdateRequest userUpdateRequest, ApiModule.CustomCallback userUpdateApiCallback) {
        apiHelper.sendUserUpdate(userUpdateRequest, userUpdateApiCallback);
    }

    /**
     * requestModel is typed Object, so any value compiles and the API helper must deal with the
     * actual type.
     */
    @Override
    public void startMultiActionApi(String multiActionApiUrl, Object requestModel, ApiModule.CustomCallback callback) {
        apiHelper.startMultiActionApi(multiActionApiUrl, requestModel, callback);
    }

    @Override
    public void startWorkflowInstance(StartWorkflowInstanceRequest request, boolean showProgress, ApiModule.CustomCallback startWorkflowInstanceApiCallback) {
        apiHelper.startWorkflowInstance(request, showProgress, startWorkflowInstanceApiCallback);
    }

    @Override
    public void syncWorkflowInstance(SyncWorkflowInstanceRequest syncWorkflowInstanceRequest, ApiModule.CustomCallback syncWorkflowInstanceApiCallback) {
        apiHelper.syncWorkflowInstance(syncWorkflowInstanceRequest, syncWorkflowInstanceApiCallback);
    }



    @Override
    public int getScreenWidth() {
        return prefs.getScreenWidth();
    }


    @Override
    public void setDetailedLogsEnabled(boolean isEnabled) {
        prefs.setDetailedLogsEnabled(isEnabled);
    }


    @Override
    public void deleteAllPages() {
        pageDao.deleteAllPages();
    }


    @Override
    public int getLinkColor() {
        return prefs.getLinkColor();
    }


    /**
     * LiveData form of findUnsyncedByLogin, with the same three arguments.
     */
    @Override
    public LiveData<List<TaskInstance>> observeUnsyncedByLogin(String loginId, int synced, String action) {
        return instanceDao.observeUnsyncedByLogin(loginId, synced, action);
    }


    @Override
    public boolean isSubscribed() {
        return prefs.isSubscribed();
    }


    @Override
    public int getPriority() {
        return prefs.getPriority();
    }


    /**
     * The directory goes to the storage helper, and getLogFile takes the same kind of argument.
     */
    @Override
    public void zipLogs(String appCacheDir) {
        fileHelper.zipLogs(appCacheDir);
    }


    @Override
    public void storeBucketName(Context context, String bucketName) {
        // Stored through the preferences helper; the context is passed to that helper as
        // given.
        prefs.storeBucketName(context, bucketName);
    }


    @Override
    public void setLastSeenAddress(String address) {
        prefs.setLastSeenAddress(address);
    }


    @Override
    public float getScale() {
        return prefs.getScale();
    }


    /**
     * updatePickedSync below takes the same leading arguments but no pickTime.
     */
    @Override
    public void updatePickedSyncByRequest(String id, Integer pickedCount, int synced, String requestId, String pickTime) {
        instanceDao.updatePickedSyncByRequest(id, pickedCount, synced, requestId, pickTime);
    }


    /**
     * Both arguments are Strings, so swapping taskInstanceId and userId compiles.
     */
    @Override
    public void updateInstanceListData(String taskInstanceId, String userId) {
        instanceDao.updateInstanceListData(taskInstanceId, userId);
    }

    /**
     * Only a URL and callback are passed, with no request body here.
     */
    @Override
    public void unlock(String unlockApiUrl, ApiModule.CustomCallback unlockApiCallback) {
        apiHelper.unlock(unlockApiUrl, unlockApiCallback);
    }

    /**
     * updateNotificationReadStatusForSync takes the same request type and calls a different API
     * helper method.
     */
    @Override
    public void updateNotificationReadStatus(UpdateNotificationReadStatusRequest request, ApiModule.CustomCallback updateNotificationReadStatusApiCallback) {
        apiHelper.updateNotificationReadStatus(request, updateNotificationReadStatusApiCallback);
    }

    @Override
    public void updateNotificationReadStatusForSync(UpdateNotificationReadStatusRequest request, ApiModule.CustomCallback updateNotificationReadStatusForSyncApiCallback) {
        apiHelper.updateNotificationReadStatusForSync(request, updateNotificationReadStatusForSyncApiCallback);
    }

    /**
     * Server-side locale update with a BaseResponse callback; local language setters such as
     * setLanguage are separate calls.
     */
    @Override
    public void updateUserLocale(UserUpdateRequest request, ApiModule.CustomCallback<BaseResponse> updateUserLocaleApiCallback) {
        apiHelper.updateUserLocale(request, updateUserLocaleApiCallback);
    }


    @Override
    public void setLanguageTag(String languageTag) {
        prefs.setLanguageTag(languageTag);
    }


    @Override
    public long getLastUpdateTime() {
        return prefs.getLastUpdateTime();
    }


    @Override
    public void setSkipIntro(boolean skipIntro) {
        prefs.setSkipIntro(skipIntro);
    }


    @Override
    public Uri getVideoUri(String videoPath) {
        return fileHelper.getVideoUri(videoPath);
    }


    /**
     * The boolean is named read, yet it is passed to markDeleted; the DAO decides which column it
     * sets.
     */
    @Override
    public void markDeleted(String id, boolean read, String modifiedDate) {
        notificationDao.markDeleted(id, read, modifiedDate);
    }


    @Override
    public String getAuthPhone() {
        return prefs.getAuthPhone();
    }

    /**
     * Takes no request object; the callback is typed to ValidateAuthResponse.
     */
    @Override
    public void validateAuthResponse(ApiModule.CustomCallback<ValidateAuthResponse> validateAuthResponseApiCallback) {
        apiHelper.validateAuthResponse(validateAuthResponseApiCallback);
    }

    @Override
    public void validateOtp(String loginOtpApiUrl, OtpRequest payload, ApiModule.CustomCallback validateOtpApiCallback) {
        apiHelper.validateOtp(loginOtpApiUrl, payload, validateOtpApiCallback);
    }


    @Override
    public String getSessionToken() {
        return prefs.getSessionToken();
    }


    @Override
    public String getCurrentOrgId() {
        return prefs.getCurrentOrgId();
    }


    /**
     * The String overload deletes a task instance; deleteById(int) reaches the location-status
     * table.
     */
    @Override
    public void deleteById(String taskInstanceId) {
        instanceDao.deleteById(taskInstanceId);
    }


    /**
     * Same id kind as countByWorkflowAction, calling a different DAO method.
     */
    @Override
    public int countPendingByWorkflow(String workflowActionInstanceId) {
        return mediaDao.countPendingByWorkflow(workflowActionInstanceId);
    }


    @Override
    public void setSecured(boolean secured) {
        prefs.setSecured(secured);
    }


    /**
     * Returns an array, not a List, straight from userDao.
     */
    @Override
    public String[] getOrgIds() {
        return userDao.getOrgIds();
    }


    @Override
    public void storeCognitoPoolRegion(Context context, String region) {
        // Stored by the preferences helper.
        prefs.storeCognitoPoolRegion(context, region);
    }

    @Override
    public void setEnableLogging(boolean enableLogging) {
        prefs.setEnableLogging(enableLogging);
    }


    @Override
    public void setSavePassword(boolean savePassword) {
        prefs.setSavePassword(savePassword);
    }

    @Override
    public void setMobileLogoutUrl(String mobileLogoutUrl) {
        prefs.setMobileLogoutUrl(mobileLogoutUrl);
    }


    /**
     * Clears the media table only; files on disk are handled through deleteRecursively.
     */
    @Override
    public void deleteAllMedia() {
        mediaDao.deleteAllMedia();
    }


    /**
     * status is a boxed Integer, so null reaches the DAO unchanged.
     */
    @Override
    public void updateTaskStatus(String taskInstanceId, Integer status) {
        instanceDao.updateTaskStatus(taskInstanceId, status);
    }


    @Override
    public int getDividerColor() {
        return prefs.getDividerColor();
    }


    /**
     * A separate query from getPendingUploads above.
     */
    @Override
    public List<Media> getAllPending() {
        return mediaDao.getAllPending();
    }


    @Override
    public String getProfileName() {
        return prefs.getProfileName();
    }


    @Override
    public void setPageIndex(int pageIndex) {
        prefs.setPageIndex(pageIndex);
    }


    /**
     * A separate helper call from clearAll; this method does not call clearAll.
     */
    @Override
    public void resetPreferences() {
        prefs.resetPreferences();
    }


    @Override
    public String getLastPage() {
        return prefs.getLastPage();
    }


    /**
     * Four arguments with no pickTime, unlike updatePickedSyncByRequest.
     */
    @Override
    public void updatePickedSync(String id, Integer pickedCount, int synced, String requestId) {
        instanceDao.updatePickedSync(id, pickedCount, synced, requestId);
    }


    @Override
    public String getSubtitle() {
        return prefs.getSubtitle();
    }


    @Override
    public boolean isKeyboardVisible() {
        return prefs.isKeyboardVisible();
    }


    @Override
    public String getHost() {
        return prefs.getHost();
    }


    @Override
    public void deleteAllLocationStatuses() {
        locationStatusDao.deleteAllLocationStatuses();
    }


    /**
     * Reads string resources from the table by locale; getLocalizedString reads preferences
     * instead.
     */
    @Override
    public List<StringResourceEntity> getByLocale(String locale) {
        return stringResourceDao.getByLocale(locale);
    }


    /**
     * Returns a boxed Integer; unboxing a null result at the call site throws
     * NullPointerException.
     */
    @Override
    public Integer countByWorkflowInstanceAndUploaded(String workflowActionInstanceId, int uploaded) {
        return mediaDao.countByWorkflowInstanceAndUploaded(workflowActionInstanceId, uploaded);
    }


    @Override
    public String getFilePath() {
        return prefs.getFilePath();
    }


    /**
     * Calls processDao.insert, the same DAO method that insert(ProcessEntity...) uses, not a
     * separate update method.
     */
    @Override
    public void updateProcess(ProcessEntity process) {
        processDao.insert(process);
    }


    /**
     * Written through the helper; this class has no getter for this value.
     */
    @Override
    public void setNote(String note) {
        prefs.setNote(note);
    }
}
