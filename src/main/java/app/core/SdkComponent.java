package app.core;

import com.alrero.isac_platform_sdk.config.ISACSdkConfig;

/**
 * Holds the config and callback that subclasses share; both are null until they are set.
 */
public abstract class SdkComponent {
    /** Set once a re-login has been broadcast (ApiModule), so the broadcast goes out only once. */
    public static boolean reLoginRequested;
    public ISACSdkConfig config = null;
    public ApiCallback<?> callback = null;

    public ApiCallback<?> getCallback() {
        return this.callback;
    }

    public final ISACSdkConfig getConfig() {
        return this.config;
    }

    public void setCallback(ApiCallback<?> callback) {
        this.callback = callback;
    }
}
