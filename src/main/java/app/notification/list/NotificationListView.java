/*
 * Callbacks the list presenter uses to deliver a loaded page with its number, and the notification
 * returned after marking one read.
 */
package app.notification.list;

import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

import app.ui.base.ViewCallbacks;

import java.util.List;

public interface NotificationListView extends ViewCallbacks {

    void onNotificationSelected(NotificationModel notificationModel);

    void onNotificationsLoaded(List<NotificationModel> notificationModels, int page);
}
