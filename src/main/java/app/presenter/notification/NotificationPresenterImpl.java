/*
 * Sends a notification request of a given type through the data manager. The shared
 * notificationCallback reports the outcome to a NotificationView. Success calls
 * onNotificationSent. Errors go to showError with the raw error code and throwable, either of
 * which may be null.
 */
package app.presenter.notification;

import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import app.data.callback.Callback;
import app.data.callback.Result;

public class NotificationPresenterImpl<V extends NotificationView> extends BasePresenter<V> implements NotificationPresenter<V> {

    public final Callback<BaseResponse> notificationCallback = new Callback<BaseResponse>() {
        @Override
        public void onError(@Nullable String errorCode, @Nullable Throwable errorBody) {
            if (getMvpView() != null) {
                getMvpView().showError("SearchNotificationPresenter", errorCode, errorBody);
            }
        }

        @Override
        public void onSuccess(Result<BaseResponse> data) {
            if (getMvpView() != null) {
                getMvpView().onNotificationSent();
            }
        }
    };

    @Override
    public void sendNotification(String type) {
        // The same callback instance serves every call, so overlapping requests all report to the
        // one view attached at reply time.
        getDataManager().callWithBaseResponse(type,notificationCallback);
    }
}
