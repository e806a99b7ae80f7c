/*
 * Declares the contract for the app's settings store. It offers typed getters and setters for
 * session, identity, sync, branding, locale, storage and UI values, plus untyped access through
 * putString, getString, getAllEntries and the SharedPreferences from getSharedPreferences and
 * getPreferences. Many setters pair by name with a getter, such as setSyncInterval with
 * getSyncInterval, but some, such as setPhoneNumber and setDeviceToken, have no getter here. A
 * subset of members needs an Android Context. The interface holds no state or constants, so
 * persistence, defaults and threading come from the implementing class.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.ColorInt;

import java.util.List;
import java.util.Map;

public interface AppPreferences {

    /**
     * Takes a Context, unlike setLanguage, setLanguageCode and setLanguageTag; its counterpart by
     * name is getAppLanguage(Context), not any of the getters that need no Context.
     */
    void setAppLanguage(Context context, String value);

    String getUserId();

    boolean isLoggedIn();

    boolean isFirstLaunch();

    boolean isRecordLogEnabled();

    int getSyncInterval();

    String getLoginId();

    String getUserName();

    void setUserId(String value);

    /**
     * The wildcard value type gives callers Object values of mixed types; check each one with
     * instanceof before casting, since a wrong cast throws ClassCastException.
     */
    Map<String, ?> getAllEntries();

    int getAppVersionCode();

    /**
     * Overloaded: this form takes one long timestamp and is the counterpart of getLastSyncTime(),
     * while setLastSyncTime(String, String) stores a String time per projectId and is the
     * counterpart of getLastSyncTime(String).
     */
    void setLastSyncTime(long value);

    void setLastSyncTime(String time, String projectId);

    /**
     * Returns a String, not the long of the no-argument overload, so the two readers cannot be
     * swapped; a call for project "p1" pairs with setLastSyncTime(time, "p1").
     */
    String getLastSyncTime(String projectId);

    boolean isNotificationsEnabled();

    void setSyncInterval(int value);

    void setLoginId(String value);

    void setLoggedIn(boolean value);

    boolean isLocationEnabled();

    /**
     * Separate from getFailedLoginAttempts and getAllowedLoginAttempts, each of which has its own
     * setter; no method here compares a count against the allowance.
     */
    int getLoginAttempts();

    String getCurrentOrgId();

    void setUserName(String value);

    void setFirstLaunch(boolean value);

    boolean isBiometricEnabled();

    void setPrimaryButtonColor(@ColorInt int value);

    String getEmail();

    void putString(String key, String value);

    void setDarkMode(boolean value);

    boolean isAutoSyncEnabled();

    void setCurrentOrgId(String value);

    void setEmail(String value);

    void setAppVersionCode(int value);

    boolean isSyncOnWifiOnly();

    void setNotificationsEnabled(boolean value);

    void setLoginAttempts(int value);

    void setPhoneNumber(String value);

    int getAllowedLoginAttempts();

    boolean isOfflineMode();

    void setLocationEnabled(boolean value);

    void setAuthToken(String value);

    void setRefreshToken(String value);

    /**
     * One of four void, no-argument clearing members, along with clearAll, clearPreferences and
     * resetPreferences; which keys each one removes is decided by the implementation, so check it
     * before using one in place of another.
     */
    void clearSession();

    String getOAuthDomain();

    void setSessionId(String value);

    int getFontSize();

    boolean isDebugMode();

    String getAuthToken();

    void setEncryptedPin(String value);

    void setOtpMode(String otpMode);

    String getRefreshToken();

    String getSessionId();

    String getEncryptedPin();

    void setProjectId(String value);

    void setAllowedLoginAttempts(int attempts);

    void setProjectName(String value);

    boolean isLoggingEnabled();

    boolean isDefaultAppBrand();

    void setBiometricEnabled(boolean value);

    void setFontSize(int value);

    void setAutoSyncEnabled(boolean value);

    void setSyncOnWifiOnly(boolean value);

    void setOfflineMode(boolean value);

    void setPrimaryButtonTextColor(@ColorInt int value);

    void setDebugMode(boolean value);

    void setLastLoginTime(long value);

    void setLoggingEnabled(boolean value);

    @ColorInt
    int getPrimaryButtonColor();

    boolean isBrandingLoaded();

    void setSessionTimeout(int value);

    void setReferenceDataVersion(int value);

    /**
     * Together with setLogoUrl and the seven colour setters, this covers every field of
     * BrandingConfig by name.
     */
    void setDefaultAppBrand(boolean value);

    String getPushToken();

    void setTenantId(String value);

    void setBrandingLoaded(boolean value);

    String getProjectId();

    void setSelectedTabIndex(int value);

    String getAppLanguage(Context context);

    void setPrimaryColor(@ColorInt int value);

    int getSessionTimeout();

    @ColorInt
    int getPrimaryButtonTextColor();

    void setOrganizationId(String value);

    boolean isTutorialShown();

    void setTutorialShown(boolean value);

    boolean isTermsAccepted();

    void setBaseUrl(String value);

    void setServerUrl(String value);

    int getReferenceDataVersion();

    void setTermsAccepted(boolean value);

    /**
     * Takes the same (username, password) parameters as setCredentials but is a distinct member;
     * which one getUsername and getPassword reflect depends on the implementation.
     */
    void saveCredentials(String username, String password);

    void setEnvironment(String value);

    String getProjectName();

    void setAppVersion(String value);

    String getTenantId();

    String getOrganizationId();

    @ColorInt
    int getPrimaryColor();

    void setAppConfig(String value);

    /**
     * The key comes first, as in putString and setMetadata; setAppPreference reverses the order to
     * (value, key).
     */
    void putConfigValue(String key, String value);

    boolean isRememberMe();

    String getString(String key);

    boolean isSessionExpired();

    void setLanguageCode(String value);

    void setTimezone(String value);

    boolean isForceUpdate();

    /**
     * A boxed Long, so null is a legal argument and getTokenExpiryTime may return it; unboxing a
     * null into a long throws NullPointerException.
     */
    void setTokenExpiryTime(Long value);

    String getBaseUrl();

    boolean isDataMigrated();

    boolean isAppLocked();

    long getLastSyncTime();

    void setLogoUrl(String value);

    void setRememberMe(boolean value);

    String getServerUrl();

    void setSecurityContextId(String value);

    String getEnvironment();

    String getAppVersion();

    /**
     * Direct SharedPreferences access lets callers read and write keys without the typed methods
     * here; getPreferences returns the same type, and whether both give the same object depends on
     * the implementation.
     */
    SharedPreferences getSharedPreferences();

    void setSecondaryButtonColor(@ColorInt int value);

    String getAppConfig();

    void setWorkflowName(String value);

    String getLanguageCode();

    void setRetryCount(int value);

    void setInstanceId(String value);

    boolean isPinEnabled();

    void setFontScale(float value);

    /**
     * Needs a Context, and so does its reader getEncryptionKey; saveDatabaseKey, saveUserPin and
     * the four store methods have the same requirement.
     */
    void saveEncryptionKey(Context context, String value);

    String getTimezone();

    String getLogoUrl();

    String getSecurityContextId();

    String getWorkflowName();

    void setSessionExpired(boolean value);

    void setProcessId(String value);

    String getInstanceId();

    String getProcessId();

    boolean isSoundEnabled();

    int getSelectedTabIndex();

    void setForceUpdate(boolean value);

    boolean isVibrationEnabled();

    int getRetryCount();

    String getAddress();

    boolean isCameraPermissionAsked();

    void setSecondaryButtonTextColor(@ColorInt int value);

    void setDataMigrated(boolean value);

    void setToolbarColor(@ColorInt int value);

    void setAppLocked(boolean value);

    void setToolbarTitleColor(@ColorInt int value);

    void setNetworkTimeout(int value);

    void setResumeKey(String value);

    boolean isAnalyticsEnabled();

    void setDataContext(String value);

    String getResumeKey();

    void setPinEnabled(boolean value);

    void setRoleName(String value);

    void setFirstName(String value);

    String getDataContext();

    void setLastName(String value);

    String getLocalizedString(String key);

    int getNetworkTimeout();

    void putLocalizedString(String key, String value);

    void setClientId(String value);

    void setCountryCode(String value);

    int getNotificationCount();

    String getEncryptionKey(Context context);

    @ColorInt
    int getSecondaryButtonColor();

    void setLocationMocked(boolean mocked);

    /**
     * Replaces the stored value with a whole List<String>; the interface has no method to add or
     * remove a single search.
     */
    void setRecentSearches(List<String> values);

    String getRoleName();

    void setVibrationEnabled(boolean value);

    void setDateFormat(String value);

    Long getTokenExpiryTime();

    String getFirstName();

    void setNotificationCount(int value);

    boolean isKeepScreenOn();

    String getLastName();

    void setTimeFormat(String value);

    void setCurrencyCode(String value);

    void setProfileImageUrl(String value);

    void setCompanyName(String value);

    String getClientId();

    void setHomePage(String value);

    void setLastSyncDate(String value);

    String getCountryCode();

    boolean isWorkflowRunning();

    void setIdentityPoolId(String value);

    void setFirebaseToken(String token);

    void setMaxUploadSize(int value);

    @ColorInt
    int getSecondaryButtonTextColor();

    void setCameraPermissionAsked(boolean value);

    List<String> getRecentSearches();

    String getDateFormat();

    int getMaxUploadSize();

    void setAnalyticsEnabled(boolean value);

    @ColorInt
    int getToolbarColor();

    boolean isReferenceDataLoaded();

    int getDatabaseVersion();

    void saveDatabaseKey(Context context, String value);

    void setPendingDeepLink(String value);

    float getFontScale();

    void setLastErrorMessage(String value);

    long getLastLoginTime();

    void setRecordLogEnabled(boolean isEnabled);

    String getTimeFormat();

    String getCurrencyCode();

    String getProfileImageUrl();

    void setWorkflowRunning(boolean value);

    void saveUserPin(Context context, String value);

    void setReferenceDataLoaded(boolean value);

    void setMasterDataSynced(boolean value);

    void setDeviceModel(String value);

    @ColorInt
    int getToolbarTitleColor();

    String getCompanyName();

    void setDatabaseVersion(int value);

    void clearAll();

    String getHomePage();

    String getLastSyncDate();

    boolean isMasterDataSynced();

    String getIdentityPoolId();

    String getRegion();

    /**
     * Takes no Context, unlike storeBucketName and getBucketName(Context); which of the two
     * writers getBucketName reads from is decided by the implementation.
     */
    void setBucketName(String value);

    void storeCognitoPoolId(Context context, String poolId);

    void setAutoLogin(boolean isAutoLogin);

    boolean isSyncEnabled();

    void setAuthPhone(String authPhone);

    String getFirebaseToken();

    String getAuthPhone();

    void setEncrypted(boolean isEncrypted);

    boolean isRegistered();

    boolean isDownloadOnlyOnWifi();

    boolean isPremium();

    void setBackgroundTrackingEnabled(boolean isEnabled);

    boolean isBackgroundTrackingEnabled();

    boolean isUpdateRequired();

    boolean isKeyboardVisible();

    void setSignature(String name);

    /**
     * Parameter names in a Java interface bind nothing, so email here, like role on setSiteId and
     * name on setSignature, does not limit what implementations accept or what they call it.
     */
    void setAvatarPath(String email);

    void setSiteId(String role);

    String getFirmwareVersion();

    void setMobileLogoutUrl(String mobileLogoutUrl);

    String getAvatarUrl();

    String getPasswordRegex();

    void setAutoRotate(boolean isEnabled);

    void setLogLevel(String logLevel);

    String getNickname();

    boolean isReadOnly();

    void storeBucketRegion(Context context, String region);

    String getDeviceModel();

    void setAppName(String name);

    void setToolbarTextColor(int color);

    String getMobileLogoutUrl();

    void setAccentColor(int color);

    boolean isCameraAllowed();

    String getKey();

    void setDeviceToken(String token);

    void setAutoSave(boolean isEnabled);

    boolean isWelcomeShown();

    String getSessionToken();

    void setUseCompression(boolean isEnable);

    void setVersionName(String versionName);

    void setSecondaryColor(int color);

    int getAppIdleTimeout();

    void setOwner(String name);

    int getSyncStatus();

    boolean isSignedIn();

    void setSessionToken(String token);

    /**
     * The argument order is (value, key), the reverse of putString and putConfigValue; since both
     * are String, swapped arguments compile without warning.
     */
    void setAppPreference(String value, String key);

    void setCountry(String name);

    String getOrgId();

    void setLanguage(String language);

    /**
     * A boxed Long like getTokenExpiryTime, so it may return null; hold it in a Long, or check for
     * null before using it as a long.
     */
    Long getExpiryTime();

    void setCustomerId(String customerId);

    void setMetadata(String key, String value);

    void setNotificationSound(boolean isEnabled);

    void setHapticFeedback(boolean isEnabled);

    void setBackgroundColor(int color);

    boolean isLocked();

    void setCompactView(boolean isEnabled);

    void setUserReLogin(boolean isUserReLogin);

    void setShowHints(boolean isEnabled);

    boolean isDetailedLogsEnabled();

    void setShowAds(boolean isEnabled);

    boolean isAdminUser();

    void setProfileImage(String url);

    void setApiQueryDelay(int seconds);

    void setShowSplash(boolean isEnabled);

    void setSkipIntro(boolean isEnabled);

    void setNotifyOnSave(boolean isEnabled);

    void setAuthRedirectUri(String redirectUri);

    void setRegistrationId(String id);

    void setFontWeight(int fontWeight);

    void setLogoPath(String url);

    void setTextScale(int scale);

    /**
     * Coordinates are passed as a String, as in setLastSeenLatitude, so the caller picks the
     * number format, for example "12.5".
     */
    void setLastSeenLongitude(String longitude);

    void setAnimations(boolean isEnabled);

    void setAuthClientId(String clientId);

    void setCurrentUserEmail(String email);

    void setPasswordRegex(String regex);

    void setLanguageTag(String tag);

    /**
     * Takes an orgId, but getOrgBaseUrl takes none, so reading back the URL for a chosen org
     * depends on how the implementation stores it.
     */
    void setOrgBaseUrl(String orgId, String baseUrl);

    boolean isGuest();

    /**
     * Separate from setLoggingEnabled, setRecordLogEnabled and setDetailedLogsEnabled;
     * isLoggingEnabled pairs by name with setLoggingEnabled, and this setter has no getter of its
     * own here.
     */
    void setEnableLogging(boolean isEnabled);

    void setSavePassword(boolean shouldRemember);

    String getEndpoint();

    void storeCognitoPoolRegion(Context context, String region);

    String getServerName();

    String getPassword();

    void setRetentionDays(int skipDays);

    void setLaunchCount(int currentCount);

    void setInternalEnvironment(String envName);

    void setProxyHost(String host);

    void setLastSeenLatitude(String latitude);

    String getBucketName(Context context);

    void setDetailedLogsEnabled(boolean isEnabled);

    void storeBucketName(Context context, String bucketName);

    int getApiQueryDelay();

    String getRefreshTokenKey();

    void setComplexPassword(boolean isComplex);

    void setCompanyLogo(String logo);

    void setApiTimeout(int timeout);

    String getEulaContent();

    void setAppUrl(String url);

    void setExpiryTime(Long time);

    void setOAuthDomain(String domain);

    boolean isWifiOnly();

    void setScale(float scale);

    void setGroupId(String groupId);

    void setTwoFactorAuthEnabled(boolean isEnabled);

    void setCompanyCode(String code);

    void setPasswordHint(String hint);

    String getLocale();

    /**
     * Shares a stem with putLocalizedString(key, value) and getLocalizedString(key), but takes a
     * locale and a second String whose parameter name refers to a sync date; the three are
     * separate members.
     */
    void setLocalizedString(String locale, String stringResourcesLastSyncedDate);

    String getLabelFor(String key);

    long getLastUpdateTime();

    String getDomain();

    SharedPreferences getPreferences();

    int getStatusCode();

    void setRefreshTokenKey(String refreshTokenKey);

    float getScale();

    void setHomeScreen(String title);

    void setLastSeenAddress(String address);

    void setProductId(String productId);

    void setBatchSize(int batchSize);

    void setEulaUpdateAvailable(boolean eulaUpdateAvailable);

    String getUsername();

    int getTimeoutSeconds();

    void setRecentItems(List<String> recentItems);

    String getPasswordHint();

    String getOrgBaseUrl();

    String getBucketRegion(Context context);

    String getGroupName();

    void setIconColor(int iconColor);

    void setPreferredLanguage(String preferredLanguage);

    void setTheme(String preferredTheme);

    int getScreenWidth();

    String getRollCallWorkflowId();

    int getFailedLoginAttempts();

    void setFailedLoginAttempts(int attempts);

    boolean shouldForceRestartLocationTracking();

    void setCurrentUserLoginId(String loginId);

    String getCurrentUserLoginId();

    String getOtpMode();

    String getCreatePinSource();

    String getDataDogKey();

    void setDataDogKey(String key);

    boolean isUserReLogin();

    String getAuthEmail();

    String getCurrentUserEmail();

    String getAwsCredentials();

    String getInternalEnvironment();

    int getProjectAssigned();

    void setProjectAssigned(int projectAssigned);

    void setCurrentProjectId(String projectId);

    void setLastSeenTimeInterval(int interval);

    String getAuthClientId();

    boolean isMetadataDownloadSuccessful();

    int getAppPinLength();

    void clearPreferences();

    String getCurrentAppLocale();

    /**
     * Distinct from getAppVersionCode, which is paired with setAppVersionCode; this getter has no
     * setter here.
     */
    int getVersionCode();

    void setCredentials(String username, String password);

    void setPhone(String phone);

    String getLastError();

    int getPendingCount();

    void setMaxRetries(int maxRetries);

    String getFullName();

    String getAuthority();

    boolean isEnabled();

    long getInstallTime();

    String getBuildNumber();

    void setSurfaceColor(int surfaceColor);

    String getTenant();

    int getErrorCount();

    void setRetryDelay(int delay);

    int getErrorColor();

    void setLayoutMode(int layoutMode);

    String getLastUpdated();

    boolean isSubscribed();

    int getPriority();

    void setSecured(boolean secured);

    String getProfileName();

    void setPageIndex(int pageIndex);

    void resetPreferences();

    String getLastPage();

    String getSubtitle();

    String getHost();

    String getFilePath();

    void setNote(String note);

    int getLinkColor();

    int getDividerColor();

    int getTertiaryColor();

    int getBorderColor();

    int getSecondaryColor();

    int getAccentColor();

    /**
     * Another language accessor alongside getLanguageCode, getLocale, getCurrentAppLocale and
     * getAppLanguage(Context); each is a separate member, so their values need not agree.
     */
    String getLanguage();
}
