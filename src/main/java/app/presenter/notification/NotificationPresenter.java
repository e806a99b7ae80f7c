package app.presenter.notification;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for sending a notification of a given type.
 */
public interface NotificationPresenter<V extends NotificationView> extends BasePresenter2<V> {

    void sendNotification(String type);

    String getLocalizedString(String key);

    void handleConfigurationChange();
}
