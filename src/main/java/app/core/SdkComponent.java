package app.core;

import com.alrero.isac_platform_sdk.config.ISACSdkConfig;

/**
 * Holds the config and callback that subclasses share; both are null until they are set.
 */
public abstract class SdkComponent {
    /** Set once a re-login has been broadcast (ApiModule), so it goes out once per loss of the address; cleared when a client is built again. */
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
