/*
 * Presenter contract for sending a notification by type, getting localized strings and handling
 * configuration changes.
 */
package app.presenter.notification;

import app.ui.base.BasePresenterApi;

public interface NotificationPresenter<V extends NotificationView> extends BasePresenterApi<V> {

    void sendNotification(String type);

    String getLocalizedString(String key);

    void handleConfigurationChange();
}
