/*
 * Sets up process-wide state when the application starts: it hands an SDK config to
 * SdkInitializer, installs a crash handler, stores the Application in a static field, sets the
 * Picasso singleton and starts background version and config work. When the stored user is logged
 * in, it either initialises SendBird and logs into chat or enqueues a one-time
 * InAppMessagingWorker, and it parses the stored client id into AWS credentials on a single-thread
 * executor. The order of steps in onCreate matters, because getAppContext returns null until
 * instance is assigned.
 */
package com.alrero.app.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.sendbird.android.SendBird;
import com.squareup.picasso.Picasso;
import com.alrero.app.service.InAppMessagingWorker;
import com.alrero.app.utils.AppLifeCycleListener;
import com.alrero.isac_platform_sdk.config.ISACSdkConfig;
import com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsModel;
import com.alrero.isac_platform_sdk.service.LastSeenLocationUpdateService;

import app.crash.CrashHandler;
import app.data.manager.AppDataManager;
import app.util.CommonUiUtils;
import app.chat.ChatUtils;
import app.core.SdkInitializer;
import app.util2.CommonUtils;
import app.util2.ConfigRefresher;
import timber.log.Timber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * This is base class for maintaining global application state in Android App.
 */
public class ZApplication extends Application {

    /**
     * Assigned in onCreate after the SDK and crash handler are set up; it is null before that
     * point.
     */
    public static ZApplication instance;

    /**
     * Returns the Application itself as a Context, so any caller that runs before onCreate assigns
     * instance gets null.
     */
    public static synchronized Context getAppContext() {
        return instance;
    }

    /**
     * Observes the lifecycle of the whole process rather than of any single activity; onCreate
     * calls it once each time it runs.
     */
    public final void registerLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeCycleListener(this));
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The builder receives this Application as its context and is built with
        // setEnabled(false); SdkInitializer gets the config before any network helper reads the
        // context from it.
        ISACSdkConfig.Builder builder = new ISACSdkConfig.Builder(this);
        builder.setEnabled(false);
        ISACSdkConfig sdkConfig = builder.build();

        SdkInitializer.getInstance().init(sdkConfig);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        instance = this;

        // Initialize Picasso
        Picasso built = new Picasso.Builder(this)
                .build();
        try {
            Picasso.setSingletonInstance(built);
        } catch (IllegalStateException alreadySet) {
            // A host that creates the Application more than once in a process (the tests) keeps the first.
            Timber.d("%s: Picasso singleton already set", "ZApplication");
        }
        // The version check runs on its own thread, so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUiUtils.checkAppVersion();
            }
        }).start();
        // Config is refreshed and its periodic refresh scheduled only when
        // LastSeenLocationUpdateService is not already running.
        if (!CommonUtils.isServiceRunning(ZApplication.this, LastSeenLocationUpdateService.class)) {
            ConfigRefresher.refresh();
            ConfigRefresher.scheduleRefresh();
        }


        Timber.d("%s: ## strict mode NOT set", "ZApplication");

        registerLifecycleObserver();

        // Chat setup needs both checks: logged in according to one data manager, and Sendbird
        // enabled according to the other.
        if (app.data.manager2.AppDataManager.getInstance().isLoggedIn() && AppDataManager.getInstance().isSendbirdEnabled()) {
            if (!TextUtils.isEmpty(AppDataManager.getInstance().getChatUser().getApplicationId())) {
                // getAppContext is non-null here because instance was assigned earlier in this
                // method.
                SendBird.init(AppDataManager.getInstance().getChatUser().getApplicationId(), getAppContext());
                Timber.d("%s: ## Chat SDK initialized", "ZApplication");
                ChatUtils.login(AppDataManager.getInstance().getChatUser().getUserId(), app.data.manager2.AppDataManager.getInstance().getCompanyName());
            } else {
                // With an empty chat application id, a one-time InAppMessagingWorker is enqueued
                // instead of initialising SendBird here.
                OneTimeWorkRequest inAppRequest = new OneTimeWorkRequest.Builder(InAppMessagingWorker.class).build();
                WorkManager.getInstance(getAppContext()).enqueue(inAppRequest);
            }
        }


        if (app.data.manager2.AppDataManager.getInstance().isLoggedIn()) {
            String clientId = app.data.manager2.AppDataManager.getInstance().getClientId();

            // if clientId is null return without proceeding
            if (clientId == null) {
                // This return only skips the credential parsing below, since that parsing is the
                // last step of onCreate.
                return;
            }

            // parse and store AWS credentials off the main thread
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // A new single-thread executor is created per launch and shut down after its one task,
            // which parses the client id as JSON, is queued.
            executor.execute(() -> {

                // create model from received JSON
                Gson gson = new Gson();
                AwsCredentialsModel awsCredentialsModel = gson.fromJson(clientId, AwsCredentialsModel.class);
                // With a null model nothing is written to the repository.
                if (awsCredentialsModel == null) {
                    return;
                }

                // save AWS credentials
                app.data.manager2.AppDataManager.getInstance().getRepository().setAwsCredentialsModel(awsCredentialsModel);
            });
            // shutdown does not cancel the queued task; it refuses new tasks and lets the thread
            // end once the parse has finished.
            executor.shutdown();
        }
    }
}
