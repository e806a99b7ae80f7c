/*
 * Carries an instance id, a buffered-sync choice and the caller's callback from
 * RemoteProcessManager.cancelWorkflow until the cancel request is built. It then submits the
 * request with a CancelWorkflowCallback that reads these fields.
 */
package app.sync2;

import androidx.annotation.Nullable;

import com.alrero.isac_platform_sdk.data.network.request_models.workflow_instance.cancel.CancelWorkflowInstanceRequest;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;

import app.core.ApiCallback;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.data.manager2.AppDataManager;

/**
 * Internal implementation of a listener to pass the result of building request
 * for cancel workflow API to the callbacks.
 */
public class CancelWorkflowListener implements Callback<CancelWorkflowInstanceRequest> {
    public final String instanceId;
    public final boolean useBufferedSync;
    public final ApiCallback callback;


    public CancelWorkflowListener(RemoteProcessManager rpm, boolean useBufferedSync, ApiCallback callback, String instanceId) {
        this.useBufferedSync = useBufferedSync;
        this.callback = callback;
        this.instanceId = instanceId;
    }


    @Override
    public void onSuccess(Result<CancelWorkflowInstanceRequest> result) {
        // This runs inside the task that prepareCancelRequest queues on the DataManager executor,
        // so it is not called on the thread that asked for the cancel.
        AppDataManager.getInstance().cancelWorkflowInstance(result.getValue(), useBufferedSync, new CancelWorkflowCallback(this));
    }

    @Override
    public void onError(@Nullable String message, @Nullable Throwable error) {
        // String.valueOf turns a null message into "null" for both title and message, while the
        // raw message, possibly null, is still passed as the method argument.
        callback.onFailure(message, new ISACAPIException(String.valueOf(message), String.valueOf(message), error));
    }
}
