/*
 * Holds the SDK settings: a context, an enabled flag and an API key. Builder keeps the application
 * context, then build reads the key from the app manifest meta-data entry
 * com.google.android.geo.API_KEY and refuses to return a config without one.
 */
package com.alrero.isac_platform_sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ISACSdkConfig {
    public Context context;
    public boolean enabled;
    public String apiKey;

    public Context getContext() {
        return context;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }


    /**
     * Leaves every field null or false until the setters run; only Builder checks the values.
     */
    public ISACSdkConfig() {
    }


    public static class Builder {
        public final Context context;
        public boolean enabled;

        /**
         * Rejects null at once and stores the application context, so the config never holds a
         * shorter-lived context such as an Activity.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * enabled stays false unless setEnabled was called before build.
         */
        public ISACSdkConfig build() {
            ISACSdkConfig config = new ISACSdkConfig();
            config.setContext(context);
            config.setEnabled(enabled);

            if (context == null) {
                throw new IllegalArgumentException("Context not set");
            }

            String apiKey = "";
            // A missing package, or a manifest without meta-data so that metaData is null, is
            // caught here and leaves the key empty, so the check below throws.
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                apiKey = applicationInfo.metaData.getString("com.google.android.geo.API_KEY");
            } catch (PackageManager.NameNotFoundException | NullPointerException ignored) {

            }

            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("Google API Key not set");
            }

            config.setApiKey(apiKey);
            return config;
        }
    }
}
