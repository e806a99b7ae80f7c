/*
 * Runs on the transfer executor after a sync upload completes. It marks the listener's URL
 * uploaded (flag 1), reports KEY_MEDIA_ONE_ADDED to the sender, and calls
 * refreshCredentialsForDownload with that sender.
 */
package app.data.manager2;

import java.util.HashMap;
import java.util.Map;

public class UploadCompleteTask implements Runnable {

    public final SyncUploadListener listener;

    public UploadCompleteTask(SyncUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.syncRunnable.appDataManager.updateUploadedStatus(listener.url, 1);
        Map<String, Object> data = new HashMap<>();
        data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
        listener.syncRunnable.dataSender.sendData(data);
        listener.syncRunnable.appDataManager.refreshCredentialsForDownload(listener.syncRunnable.dataSender);
    }

}
