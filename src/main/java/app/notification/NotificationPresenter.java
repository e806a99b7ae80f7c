package app.notification;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for marking notifications read.
 */
public interface NotificationPresenter<V extends NotificationView> extends BasePresenter2<V> {
    void markRead(String key);

    String getLocalizedString(String key);

    void handleConfigurationChange();
}
