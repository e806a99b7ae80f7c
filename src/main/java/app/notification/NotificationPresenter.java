/*
 * Notification presenter contract: mark a notification read by key, look up localized strings,
 * handle configuration changes.
 */
package app.notification;

import app.ui.base.BasePresenterApi;

public interface NotificationPresenter<V extends NotificationView> extends BasePresenterApi<V> {
    void markRead(String key);

    String getLocalizedString(String key);

    void handleConfigurationChange();
}
