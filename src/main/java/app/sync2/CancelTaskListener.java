/*
 * Receives the cancel request built by RemoteProcessManager.prepareCancelRequest and submits it
 * for one TaskInstance. The server reply then goes to a CancelTaskCallback, which reads this
 * object's task and caller callback.
 */
package app.sync2;

import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel.CancelWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;

/**
 * Internal implementation of a listener to pass the result of building request
 * for cancel workflow API to the callbacks.
 */
public class CancelTaskListener implements Callback<CancelWorkflowInstanceRequest> {
    public final TaskInstance taskInstance;
    public final ApiCallback callback;


    public CancelTaskListener(RemoteProcessManager rpm, TaskInstance taskInstance, ApiCallback callback) {
        this.taskInstance = taskInstance;
        this.callback = callback;
    }


    @Override
    public void onSuccess(Result<CancelWorkflowInstanceRequest> result) {
        // Buffered sync is used only when the task's flag equals 1; a null flag or any other value
        // sends the cancel directly.
        AppDataManager.getInstance().cancelWorkflowInstance(result.getValue(), Integer.valueOf(1).equals(taskInstance.getUseBufferedSync()),
                new CancelTaskCallback(this));
    }

    @Override
    public void onError(@Nullable String message, @Nullable Throwable error) {
        // A null message becomes the text "null" in both the title and the message.
        callback.onFailure(message, new ISACAPIException(String.valueOf(message), String.valueOf(message), error));
    }
}
