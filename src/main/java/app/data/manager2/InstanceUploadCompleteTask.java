/*
 * Finishes a successful per-instance upload on the transfer executor. It marks the listener's URL
 * as uploaded (flag 1), reports KEY_MEDIA_ONE_ADDED to the sender, and passes the same task
 * instance and sender back to refreshCredentialsForUpload.
 */
package app.data.manager2;

import java.util.HashMap;
import java.util.Map;

public class InstanceUploadCompleteTask implements Runnable {

    public final InstanceUploadListener listener;

    public InstanceUploadCompleteTask(InstanceUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.runnable.appDataManager.updateUploadedStatus(listener.url, 1);
        Map<String, Object> data = new HashMap<>();
        data.put("KEY_MEDIA_UPDATE", "KEY_MEDIA_ONE_ADDED");
        listener.runnable.dataSender.sendData(data);
        listener.runnable.appDataManager.refreshCredentialsForUpload(listener.runnable.taskInstance, listener.runnable.dataSender);
    }

}
