/*
 * Finishes a task cancel request by handing the server's answer to the caller's ApiCallback, which
 * is held by the CancelTaskListener that created this object. A failure is also traced under that
 * task's action and instance id.
 */
package app.sync2;

import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.monitoring.datadog.DatadogManager;
import com.datadog.android.Datadog;

public class CancelTaskCallback extends ApiModule.CustomCallback<BaseResponse> {
    public final CancelTaskListener listener;


    public CancelTaskCallback(CancelTaskListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse body) {
        listener.callback.onSuccess(body);
    }

    @Override
    public void onError(String method, String title, String message, ISACException error) {
        // The server's title and message become an ISACAPIException with the original error as its
        // cause, and the method name is passed on unchanged.
        listener.callback.onFailure(method, new ISACAPIException(title, message, error));
        // Tracing runs only when Datadog.isInitialized() is true, after the caller has been notified.
        if (Datadog.isInitialized()) {
            DatadogManager.createTracer(listener.taskInstance.getAction(), listener.taskInstance.getInstanceId()).logError(message);
        }    }

}
