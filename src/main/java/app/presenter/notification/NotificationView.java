/*
 * View contract that is told when a notification request has succeeded.
 */
package app.presenter.notification;

import app.ui.base.ViewCallbacks;

public interface NotificationView extends ViewCallbacks {
    void onNotificationSent();

}
