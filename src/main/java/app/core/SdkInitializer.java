/*
 * Process-wide singleton that prepares the SDK from a config and signs the device out of push
 * messages. init() stores the config in the inherited field, records the login time, clears the
 * data manager cache and runs configuration setup. When the config is enabled, it also turns on
 * logging and Stetho and, for a logged-in user, sets up monitoring or the data manager. logout()
 * reads the stored config, so init() must run first.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alrero.isac_platform_sdk.config.ISACSdkConfig;
import com.alrero.isac_platform_sdk.config.ISACSdkConfiguration;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.request_models.fcm_info.FcmInfoDataModel;
import com.alrero.isac_platform_sdk.data.network.request_models.fcm_info.FcmInfoRequest;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.util2.CommonUtils;
import app.util2.LogInitializer;
import app.util2.ReflectionUtils;
import app.monitoring.datadog.DatadogManager;

import java.util.Calendar;
import java.util.Collections;

public final class SdkInitializer extends SdkComponent {
    /**
     * volatile, so the double-checked lock in getInstance() hands other threads a fully built
     * object.
     */
    public static volatile SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized(SdkInitializer.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }

        return instance;
    }

    public void init(ISACSdkConfig config) {
        super.config = config;
        DataManager dataManager = AppDataManager.getInstance();
        dataManager.setLastLoginTime(Calendar.getInstance().getTimeInMillis());
        // The device locale tag is stored only when no last page is saved; otherwise the existing
        // tag stays.
        if (TextUtils.isEmpty(dataManager.getLastPage())) {
            dataManager.setLanguageTag(CommonUtils.getLocaleTag());
        }

        dataManager.clearCache();
        ISACSdkConfiguration configuration = new ISACSdkConfiguration(config.getContext());
        configuration.initialize();
        // Logging, Stetho and monitoring all depend on this flag, while the setup above runs
        // either way.
        if (config.isEnabled()) {
            LogInitializer logInitializer = new LogInitializer();
            logInitializer.initLogging(config.getContext());
            CommonUtils.initLogging();
            // Stetho is looked up by name at runtime
            ReflectionUtils.invokeStaticMethod("com.facebook.stetho.Stetho", "initializeWithDefaults", new Class[]{Context.class}, config.getContext());
            if (AppDataManager.getInstance().isLoggedIn2()) {
                // A logged-in user with a stored authority gets Datadog monitoring; without one,
                // the data manager is initialized instead.
                if (AppDataManager.getInstance().getAuthority() != null) {
                    DatadogManager.getSharedInstance().initialize(config.getContext(), AppDataManager.getInstance().getAuthority());
                } else {
                    AppDataManager.getInstance().initialize(config.getContext());
                }
            }
        }

    }

    /**
     * Signs this device out of push messages: removes its registration (/user/deleteDeviceInfo)
     * and reports the reply to the callback.
     */
    public void logout(final ApiCallback<BaseResponse> callback) {
        FcmInfoDataModel info = new FcmInfoDataModel();
        info.setFirebaseInstanceId(AppDataManager.getInstance().getFirebaseToken());
        info.setDeviceOs("android");
        // Needs init() to have set the config; before that, config is null here.
        info.setDeviceId(CommonUtils.getAndroidId(config.getContext()));
        FcmInfoRequest request = new FcmInfoRequest();
        request.setData(Collections.singletonList(info));
        // The request names this single device by push token, OS and Android id, and the reply is
        // relayed to the caller's callback.
        AppDataManager.getInstance().deleteFcmInfo(request, new ApiModule.CustomCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callback != null) callback.onSuccess(response); // the sign-out paths that don't wait pass none
            }

            @Override
            public void onError(String code, String title, String message, ISACException exception) {
                // The error code becomes the failure message, and the title, message and cause are
                // wrapped in one ISACAPIException.
                if (callback != null) callback.onFailure(code, new ISACAPIException(title, message, exception));
            }
        });
    }
}
