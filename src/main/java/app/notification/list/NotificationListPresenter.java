/*
 * Contract for the list presenter: paged loading with an optional search keyword, marking
 * notifications read, and localized strings.
 */
package app.notification.list;

import com.alrero.app.ui.base.MvpPresenter;

public interface NotificationListPresenter<V extends NotificationListView> extends MvpPresenter<V> {
    void loadPage(int page, String searchKeyword);

    void markAllAsRead(boolean seen);

    void markAsRead(String notificationId, int version);

    String getStringResource(String key);
}
