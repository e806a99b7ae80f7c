package app.channel.list;

import android.text.TextUtils;

import com.sendbird.syncmanager.SendBirdSyncManager;

import app.chat.sync.log.SyncLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ApiRequestManager {

    /**
     * Helper class for creating an instance of this class only when needed.
     */
    public static class InstanceHolder {
        public static final ApiRequestManager instance = new ApiRequestManager();

        public static ApiRequestManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns the single instance of this class, creating one if needed.
     */
    public static ApiRequestManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null without queuing when setup has not set a user id. The task's onResult is then
     * called at once on the caller's thread.
     */
    public static <T> Future<T> submitRequest(BackgroundTask<T> task) {
        final String userId = SendBirdSyncManager.getInstance().getUserId();

        if (TextUtils.isEmpty(userId)) {
            task.onResult(null, SyncErrorFactory.createError(810100));
            return null;
        }

        return getInstance().executor.submit(task.toCallable(userId));
    }

    /**
     * Blocks until the task finishes. It returns null on failure or when setup is missing, and the
     * exception is only logged.
     */
    public static <T> T executeRequest(BackgroundTask<T> task) {
        T returnValue = null;

        try {
            Future<T> future = submitRequest(task);

            if (future != null) {
                returnValue = future.get();
            }
        } catch (Exception e) {
            SyncLogger.debugError(e);
        }

        return returnValue;
    }

    /**
     * At most 10 requests run at once; ordering between them comes only from callers' own locking.
     */
    public final TaskExecutor executor = new TaskExecutor(Executors.newFixedThreadPool(10));

    public ApiRequestManager() { }
}
