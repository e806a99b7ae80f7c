/*
 * Marks notifications read through the data manager and refreshes the list on success. markRead
 * passes the shared markReadCallback, which shows the error or refreshes the list only while a
 * view is attached.
 */
package app.notification;

import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse;

import app.data.callback.Callback;
import app.data.callback.Result;

public class NotificationPresenterImpl<V extends NotificationView> extends BasePresenter<V> implements NotificationPresenter<V> {
    /**
     * One callback instance serves every markRead call; both handlers do nothing once the view has
     * detached, so a late reply after leaving the screen is dropped.
     */
    public final Callback<BaseResponse> markReadCallback = new Callback<BaseResponse>() {
        @Override
        public void onError(@Nullable String message, @Nullable Throwable throwable) {
            if (getMvpView() != null) {
                getMvpView().showError("NotificationPresenter", message, throwable);
            }
        }

        @Override
        public void onSuccess(Result<BaseResponse> value) {
            if (getMvpView() != null) {
                getMvpView().refreshList();
            }
        }
    };

    @Override
    public void markRead(String key) {
        getDataManager().callWithBaseResponse(key, markReadCallback);
    }
}
