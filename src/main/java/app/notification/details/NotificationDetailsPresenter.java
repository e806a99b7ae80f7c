/*
 * Presenter contract that adds lookup of localized strings by key.
 */
package app.notification.details;

import com.alrero.app.ui.base.MvpPresenter;

public interface NotificationDetailsPresenter<V> extends MvpPresenter<V> {
    String getStringResource(String key);
}
