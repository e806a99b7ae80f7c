/*
 * Contract for a presenter tied to a view of type V: attachView, isViewAttached and detachView
 * bound its link to that view. The other methods cover session and login state, locale and
 * localized text, sync control, branding, tracking, file access and download, and saved selection
 * and progress values.
 */
package app.ui.base;

import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;

import app.callback.ProgressCallback;
import app.data.callback.Callback;
import app.data.model.branding.BrandingConfig;

import java.io.File;
import java.util.Map;

public interface BasePresenterApi<V> {

  String getLocalizedString(String key);

  String getLocalizedString2(String key);

  String getLabel(String key);

  void setShowOfflineBanner(boolean show);

  void setShowSyncStatus(boolean show);

  String getUserId();

  String getDeviceId();

  void setLocale(String locale);

  String getLocale();

  void setShowWelcome(boolean show);

  boolean isLoggedIn();

  void setAppLocale(String locale);

  boolean isOfflineMode();

  String getUserName();

  void setDeviceLocale(String locale);

  String getAppLocale();

  void setFunctionalLocation(String functionalLocation);

  InstanceListData getInstanceListData();

  String getFunctionalLocation();

  void saveBrandingModel(BrandingModel brandingModel);

  boolean isTrackingEnabled();

  void setShowNotifications(boolean show);

  void setInstanceListData(InstanceListData instance);

  int getTaskCount();

  void setShowHints(boolean show);

  void clearSession();

  void setShowLabourServices(boolean show);

  Map<String, Object> getTrackingMap();

  void logout();

  void setInstanceInfo(String instanceLabel, String instanceScheme);

  int getSyncInterval();

  String getBaseUrl();

  String getInstanceLabel();

  void refreshConfig();

  int getPageSize();

  void setSelectedTaskId(String value);

  BrandingConfig getAppBrand();

  String getInstanceScheme();

  void syncData();

  void clearCache();

  void refreshSession();

  File getFile(String filename, int dirType, boolean autoDownload);

  boolean isFirstLaunch();

  int getRetryCount();

  boolean isSyncInProgress();

  /**
   * startSync and stopSync take no arguments, while isSyncInProgress and hasPendingSync report the
   * state.
   */
  void startSync();

  void stopSync();

  void setCheckFailed(boolean checkFailed);

  void setSelectedPosition(int position);

  void resetProgress();

  /**
   * Takes an attempt limit and reports through a ProgressCallback rather than returning a value.
   */
  void downloadFile(String subTaskId, String url, int maxCurrentAttempt, ProgressCallback progressCallback);

  void setProgress(int progress);

  void attachView(V callback);

  boolean isViewAttached();

  void setOnSiteSdkProgress(String onSiteSdkProgress);

  void detachView();

  int getSelectedPosition();

  void release();

  String getCheckMessage(String checkMessage);

  void updateNetworkStatus(boolean isConnected, boolean isSlowNetwork, String referrer);

  void setScheduleDuration(long scheduleDurationSpecificTimes);

  void saveTrackingData(Map<String, Object> trackingMap);

  int getTaskIndex();

  /**
   * Takes the tracking type, a map of values and a task index, the same kinds of value that
   * getTrackingMap and getTaskIndex return.
   */
  void trackEvent(String trackingType, Map<String, Object> trackingMap, int taskIndex);

  /**
   * The answer comes through the Callback<Void>, not as a return value.
   */
  void checkAvailability(Callback<Void> available);

  boolean hasPendingSync();

  boolean isLoggedIn2();

  String getKey();

  String getEndpoint();
}
