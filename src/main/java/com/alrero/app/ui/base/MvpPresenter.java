package com.alrero.app.ui.base;

import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;

import app.callback.ProgressCallback;
import app.data.callback.Callback;
import app.data.model.branding.BrandingConfig;

import java.io.File;
import java.util.Map;

/**
 * Presenter contract shared by the screens: the view is attached with onAttach and released with
 * onDetach; BasePresenter implements every method.
 */
public interface MvpPresenter<V> {

    void clearRelaunchFlag();

    void submitForm(String name, String jsonData, int cmdType, ProgressCallback progressCallback);

    int getUnreadCount();

    File getCommandFile(String name, int cmdType, boolean modified);

    void setFirstLaunch(boolean value);

    boolean isOnboardingDone();

    void setOnboardingDone(boolean value);

    boolean isLoggedIn();

    String getLocalizedString(String key);

    String getOrgId();

    void onDetach();

    void onAttach(V mvpView);

    void attachView(V view);

    void detachView();

    void applyCurrentProjectBranding(Callback<Void> listener);

    BrandingConfig getAppBrand();

    void clearAppBrand();

    int getPageSize();

    void setComponentAlias(String compAlias);

    void sendCommand(String resource, Map<String, Object> value, int accessType);

    boolean isFirstLaunch();

    int getSyncInterval();

    void setBiometricEnabled(boolean value);

    void setLastSyncTime(long time);

    boolean isBiometricEnabled();

    void applySettings(Map<String, Object> params);

    void setCurrentComponentAlias(String compAlias);

    Map<String, Object> getParams();

    int getSelectedTab();

    void setEventInterval(int interval);

    void setUnits(String units);

    String getUserName();

    int getDbVersion();

    void setAppVersion(String version);

    String getUserId();

    void setNotificationsEnabled(boolean value);

    String getLastName();

    String getFirstName();

    void checkTransactionDataSynced();

    boolean isLocationEnabled();

    void setBackgroundSyncEnabled(boolean value);

    String getAccessToken();

    String getDeviceId();

    String getServerUrl();

    void setDarkMode(boolean value);

    String getTimeZone();

    int getPendingTransactionCount();

    void setGatewayId(String gatewayId);

    void stopSync();

    void loadStringResourcesFromCsv();

    void requestSync(boolean needProgress, boolean doToken, String actUrl);

    void setInstanceList(InstanceListData instanceListData);

    InstanceListData getInstanceList();

    void resetPreferences();

    void applyBranding(BrandingModel brand);

    void setApiType(int apiType);

    void fetchProjects();

    void refreshAll();

    void handleConfigurationChange();

    boolean isSyncRequired();

    void setLocationEnabled(boolean value);

    void clearNotifications();

    void putPreference(String key, String value);

    void setLanguage(String language);
}
