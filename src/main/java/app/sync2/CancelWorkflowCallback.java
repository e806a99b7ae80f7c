/*
 * Finishes a cancel by instance id. On success it removes the instance's cached file, deletes its
 * calendar events when calendar permission is held, and tells the caller last. Errors are passed
 * on as ISACAPIException.
 */
package app.sync2;

import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.util2.PermissionUtils;

public class CancelWorkflowCallback extends ApiModule.CustomCallback<BaseResponse> {
    public final CancelWorkflowListener listener;


    public CancelWorkflowCallback(CancelWorkflowListener callback) {
        super();
        this.listener = callback;
    }

    @Override
    public void onSuccess(BaseResponse body) {
        DataManager dm = AppDataManager.getInstance();
        dm.removeCachedFile(listener.instanceId);
        // Without calendar permission the events are left in place, but the cached file is removed
        // either way.
        if (PermissionUtils.hasCalendarPermissions(SdkInitializer.getInstance().getConfig().getContext()))
            dm.deleteCalendarEvents(listener.instanceId);
        listener.callback.onSuccess(body);
    }

    @Override
    public void onError(String method, String title, String message, ISACException error) {
        listener.callback.onFailure(method, new ISACAPIException(title, message, error));
    }

}
