/*
 * Drives notification list requests for a view and routes each response back to it through one of
 * three callbacks. loadPage records the page number and asks LocalSyncManager for that page.
 * markAllAsRead asks LocalSyncManager to mark all notifications seen, and markAsRead goes through
 * the data manager. Each request first calls the view's onDataLoaded, which loadPage does only for
 * page 1 or lower. Each callback calls dismissLoading and then shows the error or passes the
 * result on, and does nothing when no view is attached.
 */
package app.notification.list;

import androidx.annotation.Nullable;

import com.alrero.app.ui.base.BasePresenter;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.sync2.LocalSyncManager;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationListResponse;

public class NotificationListPresenterImpl<V extends NotificationListView> extends BasePresenter<V>
        implements NotificationListPresenter<V>{

    /**
     * Written by loadPage and read by loadCallback when a response arrives, so the view receives
     * the page number of the latest loadPage call.
     */
    public int page;

    public Callback<NotificationListResponse> loadCallback = new Callback<NotificationListResponse>() {
        @Override
        public void onError(@Nullable String description, @Nullable Throwable ex) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showError("NotificationListPresenter", description, ex);
            }
        }

        @Override
        public void onSuccess(Result<NotificationListResponse> value) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                // A null result value is dropped without notifying the view further.
                if (value.getValue() != null) {
                    getMvpView().onNotificationsLoaded(value.getValue().getData(), page);
                }
            }
        }
    };

    public Callback<NotificationListResponse> clickCallback = new Callback<NotificationListResponse>() {
        @Override
        public void onError(@Nullable String description, @Nullable Throwable ex) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showError("NotificationListPresenter", description, ex);
            }
        }

        @Override
        public void onSuccess(Result<NotificationListResponse> value) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                // On success only the first returned notification is passed to
                // onNotificationSelected; an empty data list passes nothing.
                if (value.getValue() != null && !value.getValue().getData().isEmpty()) {
                    getMvpView().onNotificationSelected(value.getValue().getData().get(0));
                }
            }
        }
    };

    public Callback<Void> markAllCallback = new Callback<Void>() {
        @Override
        public void onError(@Nullable String description, @Nullable Throwable ex) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
                getMvpView().showError("NotificationListPresenter", description, ex);
            }
        }

        @Override
        public void onSuccess(Result<Void> ignored) {
            if (getMvpView() != null) {
                getMvpView().dismissLoading();
            }
        }
    };

    @Override
    public void loadPage(int page, String keyword) {
        this.page = page;
        // Only a first-page load calls onDataLoaded; later pages rely on the list's own loading
        // state.
        if(page <= 1 && getMvpView() != null) {
            getMvpView().onDataLoaded();
        }
        LocalSyncManager.getInstance().loadNotifications(page, keyword, loadCallback);
    }

    @Override
    public void markAllAsRead(boolean seen) {
        if (getMvpView() != null) {
            getMvpView().onDataLoaded();
        }
        // Marking all as read goes through markAllNotificationsSeen; the result is reported back
        // through markAllCallback.
        LocalSyncManager.getInstance().markAllNotificationsSeen(seen, markAllCallback);
    }

    @Override
    public void markAsRead(String id, int recordVersion) {
        if (getMvpView() != null) {
            getMvpView().onDataLoaded();
        }
        // Reported through clickCallback, whose success path hands the first returned notification
        // to the view's onNotificationSelected.
        getDataManager().markNotificationAsRead(id, recordVersion, clickCallback);
    }

    @Override
    public String getStringResource(String key) {
        return getLocalizedString(key);
    }
}
