/*
 * View callback that redraws the notification list after a read is recorded.
 */
package app.notification;

import app.ui.base.ViewCallbacks;

public interface NotificationView extends ViewCallbacks {
    void refreshList();
}
