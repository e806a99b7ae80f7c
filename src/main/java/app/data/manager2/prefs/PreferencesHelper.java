package app.data.manager2.prefs;

/**
 * The organisation settings the org config fetch stores (RemoteSyncManager writes them all after
 * each successful fetch); the SDK data manager implements it.
 */
public interface PreferencesHelper {

    void setApiQueueDelay(int seconds);

    void setAppIdleTimeout(int minutes);

    void setAppPinLength(int length);

    void setBackgroundDataSync(boolean enabled);

    void setBackgroundLocationTracking(boolean enabled);

    void setForceRestartLocationTracking(boolean enabled);

    void setHybridWorkflowEnabled(boolean enabled);

    void setLocationInterval(int interval);

    void setLoginFailedAttempts(int attempts);

    void setMaxFileSize(int megabytes);

    void setPasswordHint(String hint);

    void setPasswordRegex(String regex);

    void setPingResponseTime(int seconds);

    void setSyncBatchSize(int size);

    void setWorkOffline(boolean workOffline);
}
