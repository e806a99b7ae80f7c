/*
 * Keeps one process-wide sync manager. initialize creates or reuses it, stores the options and
 * user id, sets up the preference, API client, channel and message-sync singletons, and then
 * submits a background task that logs in, drops the channel cache and starts the retention timer
 * before reporting to the callback. postTask sends runnables to the thread chosen in Options: the
 * main looper, this instance's single-thread executor, or a custom Handler. getInstance throws
 * until initialize has created the instance, so initialize must run first. pauseSync and
 * resumeSync keep a paused flag and forward to the message and channel managers.
 */
package com.sendbird.syncmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;

import app.channel.list.ApiClient;
import app.channel.list.ApiRequestManager;
import app.channel.list.BackgroundTask;
import app.channel.list.ChannelManager;
import app.channel.list.ChatUtils;
import app.channel.list.MessageQueueManager;
import app.channel.list.MessageSyncManager;
import app.channel.list.SharedPreferencesManager;
import app.channel.list.SyncErrorFactory;
import sendbird.sync.callback.CompletionHandler;
import app.chat.sync.log.SyncLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class useful for message sync and global synchronization of channel list.
 */
public class SendBirdSyncManager {
    /**
     * Bound to the main looper; postTask falls back to it when no thread option applies, and
     * initialize uses it directly before any instance exists.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so it holds the user id of the latest initialize call for every caller.
     */
    public static String userId;
    /**
     * Created by the first initialize call that has a context and user id; later calls reuse it
     * and only replace its options.
     */
    public static SendBirdSyncManager instance;
    /**
     * Runs SINGLE_THREAD callbacks one at a time in submission order; it is created once per
     * instance and kept when initialize is called again.
     */
    public ExecutorService executor;
    public Options options;
    /**
     * Set by pauseSync and cleared by resumeSync; resumeSync reads it to decide whether to pause
     * first.
     */
    public boolean paused = false;

    public static boolean initialized;
    /** Runs the failed-message retention check every 5 seconds instead of every 12 hours. */
    public static boolean debugMode;


    public SendBirdSyncManager(Options options) {
        this.options = options;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Never returns null: without an instance it throws a RuntimeException built from error code
     * 810100.
     */
    public static SendBirdSyncManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(SyncErrorFactory.createError(810100));
        }
        return instance;
    }

    /**
     * A null runnable is ignored before any lookup, so it never reaches getInstance.
     */
    public static void postTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // getInstance throws when no instance exists, so postTask may only be called after
        // initialize has created one.
        final Options options = (SendBirdSyncManager.getInstance() != null) ? SendBirdSyncManager.getInstance().getOptions() : null;

        // Options with no thread option set behave like UI_THREAD.
        if (options == null || Options.getThreadOption(options) == null) {
            if (mainHandler != null) {
                mainHandler.post(runnable);
            }

            return;
        }

        switch (Options.getThreadOption(options)) {
            case UI_THREAD: {
                if (mainHandler != null) {
                    mainHandler.post(runnable);
                }
                break;
            }

            // If the executor has been shut down, the runnable is dropped without notice.
            case SINGLE_THREAD: {
                if (SendBirdSyncManager.getInstance() != null) {
                    final ExecutorService executor = SendBirdSyncManager.getInstance().executor;
                    if (!executor.isShutdown()) {
                        executor.execute(runnable);
                    }
                }
                break;
            }

            // With HANDLER selected but no handler set, the runnable is dropped.
            case HANDLER: {
                if (Options.getHandler(options) != null) {
                    Options.getHandler(options).post(runnable);
                }
                break;
            }

            default: {
                if (mainHandler != null) {
                    mainHandler.post(runnable);
                }
            }
        }
    }


    /**
     * Initializes SendBirdSyncManager.
     *
     * @param context      The context.
     * @param userId       The chat user's id.
     * @param syncOptions  Configure options.
     * @param callback     Called with the result of initialization.
     */
    public static void initialize(final Context context, final String userId, Options syncOptions, final CompletionHandler callback) {
        SyncLogger.infoFormat("context : " + context);
        // A missing context or user id is reported through the callback on the configured thread
        // (the main thread when no instance exists yet), and nothing is initialized.
        if (context == null || userId == null) {
            final Runnable errorTask = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCompleted(SyncErrorFactory.createError(810300));
                    }
                }
            };
            // postTask would throw through getInstance before an instance exists, so the error
            // goes straight to the main handler.
            if (instance == null) {
                mainHandler.post(errorTask);
            } else {
                postTask(errorTask);
            }
            return;
        }
        // A second initialize keeps the same instance, executor and paused flag, and swaps in only
        // the new options.
        if (instance == null) {
            instance = new SendBirdSyncManager(syncOptions);
        } else {
            instance.options = syncOptions;
        }
        instance.getOptions().setLogging(true);

        SendBirdSyncManager.userId = userId;

        // A failure while checking the SDK version or registering the extension is only logged,
        // and initialization carries on.
        try {
            if (ChatUtils.isSdkVersionSupported("3.0.127")) {
                SendBird.addExtension("sb_syncmanager", getVersion());
            }
        } catch (Throwable t) {
            SyncLogger.debugError(t);
        }
        // These singletons are set up synchronously, before the background task below calls
        // ChannelManager.getInstance and MessageSyncManager.getInstance.
        SharedPreferencesManager.init(context);
        ApiClient.init(context);
        ChannelManager.init();
        MessageSyncManager.initInstance();
        // Login, cache removal and the retention timer run off the calling thread, and the
        // callback fires only after they finish.
        ApiRequestManager.submitRequest(new BackgroundTask<Void>() {
            @Override
            public Void execute(String userId) throws Exception {
                ChannelManager.getInstance().login(userId);
                MessageSyncManager.getInstance().removeChannelCache(userId);
                MessageQueueManager.getInstance().startRetentionTimer();
                return null;
            }

            @Override
            public void onResult(final Void aVoid, final SendBirdException e) {
                // The exception from the background task is handed to the callback as it is, on
                // the thread that postTask picks.
                SendBirdSyncManager.postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onCompleted(e);
                    }
                });
            }
        });

    }

    /**
     * Clears all cache of {@link SendBirdSyncManager}.
     */
    public void clearCache() {
        SyncLogger.infoFormat("clearCache");
        // Resets the channel manager and clears message sync, shared preferences, the message
        // queue and the API client in one background task; the caller gets no completion signal.
        ApiRequestManager.executeRequest(new BackgroundTask<Void>() {
            @Override
            public Void execute(String userId) {
                ChannelManager.getInstance().reset();
                MessageSyncManager.getInstance().clearAll();
                SharedPreferencesManager.getInstance().clear();
                MessageQueueManager.getInstance().clear();
                ApiClient.getInstance().clear();
                return null;
            }
        });

    }

    public Options getOptions() {
        return options;
    }

    /**
     * Returns the static field, so any instance reports the user id from the latest initialize
     * call.
     */
    public String getUserId() {
        return userId;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Pauses synchronization.
     * <p>
     * If you call {@link SendBirdSyncManager#resumeSync()}, synchronization resumes again.
     */
    public void pauseSync() {
        SyncLogger.infoFormat("pauseSync");
        // The flag is set before the managers are paused, so isPaused is already true while they
        // pause and flush.
        paused = true;
        MessageSyncManager.getInstance().pauseSync();
        ChannelManager.getInstance().flush();
    }

    /**
     * Resumes synchronization has stopped.
     * <p>
     * If you call {@link SendBirdSyncManager#pauseSync()}, synchronization stopped.
     */
    public void resumeSync() {
        SyncLogger.infoFormat("resumeSync. isPaused : " + paused);

        // When not paused, resumeSync first runs a full pause, so the managers always see a pause
        // before a resume; two resumeSync calls in a row therefore pause and resume twice.
        if (!paused) {
            pauseSync();
        }

        paused = false;
        MessageSyncManager.getInstance().resumeSync();
        ChannelManager.getInstance().resume();
    }


    /**
     * The version string registered with SendBird as the sb_syncmanager extension during
     * initialize.
     */
    public static String getVersion() {
        return "1.1.26";
    }

    /**
     * Carries the limits, resend policy and callback threading that initialize stores on the
     * instance; it is normally built through Builder.
     */
    public static class Options {

        public int maxCount;
        public MessageResendPolicy resendPolicy;
        public ThreadOption threadOption;
        public Handler handler;

        public int maxFailedMessagesPerChannel;
        public int failedMessageRetentionDays;
        public int maxResendRetries;

        public Options(int maxCount, MessageResendPolicy resendPolicy, ThreadOption threadOption, Handler handler, int maxFailedMessagesPerChannel, int failedMessageRetentionDays, int maxResendRetries) {
            this.maxCount = maxCount;
            this.resendPolicy = resendPolicy;
            this.threadOption = threadOption;
            this.handler = handler;
            this.maxFailedMessagesPerChannel = maxFailedMessagesPerChannel;
            this.failedMessageRetentionDays = failedMessageRetentionDays;
            this.maxResendRetries = maxResendRetries;
        }

        /**
         * Reads the field directly, so option must be non-null; postTask checks this before
         * calling.
         */
        public static ThreadOption getThreadOption(Options option) {
            return option.threadOption;
        }

        public static Handler getHandler(Options option) {
            return option.handler;
        }

        public int getMaxResendRetries() {
            return maxResendRetries;
        }

        public int getFailedMessageRetentionDays() {
            return failedMessageRetentionDays;
        }

        public int getMaxFailedMessagesPerChannel() {
            return maxFailedMessagesPerChannel;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public MessageResendPolicy getResendPolicy() {
            return resendPolicy;
        }

        public void setLogging(boolean enabled) {
        }

        public static class Builder {

            /**
             * Defaults: no count cap, no resending, callbacks on the UI thread, 20 failed messages
             * per channel kept 7 days, 10 resend retries.
             */
            public int maxCount = Integer.MAX_VALUE;
            public MessageResendPolicy resendPolicy = MessageResendPolicy.NONE;
            public ThreadOption threadOption = ThreadOption.UI_THREAD;
            /**
             * Null by default; choosing HANDLER without setting it makes postTask drop every
             * runnable.
             */
            public Handler handler;

            public int maxFailedMessagesPerChannel = 20;
            public int failedMessageRetentionDays = 7;
            public int maxResendRetries = 10;

            /**
             * Builder class for Options.
             */
            public Builder() {
            }

            /**
             * Copies the builder's current values, so changing the builder later does not affect
             * an Options already built.
             */
            public Options build() {
                return new Options(maxCount, resendPolicy, threadOption, handler, maxFailedMessagesPerChannel, failedMessageRetentionDays, maxResendRetries);
            }

            /**
             * Sets how to resend failed messages.
             *
             * @param resendPolicy MessageResendPolicy.
             * @return This Builder object to allow for chaining of calls to set methods.
             */
            public Builder setResendPolicy(MessageResendPolicy resendPolicy) {
                this.resendPolicy = resendPolicy;

                return this;
            }

            // Clamped to the range 1..50.
            public Builder setMaxResendRetries(int maxResendRetries) {
                // Example: 75 becomes 50, 0 or -3 becomes 1, and 12 stays 12.
                this.maxResendRetries = Math.min(maxResendRetries, 50);
                if (this.maxResendRetries < 1) {
                    this.maxResendRetries = 1;
                }
                return this;
            }
        }

        /**
         * Class for setting threading policy of {@link SendBirdSyncManager}'s callback.
         */
        public enum ThreadOption {
            /**
             * Callback runs on the UI thread.
             */
            UI_THREAD,

            /**
             * Callback runs on the single thread.
             */
            SINGLE_THREAD,

            /**
             * Callback runs on a custom handler.
             */
            HANDLER
        }
    }

    /**
     * Class to determine how to resend failed messages.
     */
    public enum MessageResendPolicy {
        /**
         * The failed message cannot be transmitted.
         */
        NONE,

        /**
         * User manually resend failed messages.
         */
        MANUAL,

        /**
         * SendBird will automatically resend failed message.
         */
        AUTOMATIC

    }
}
