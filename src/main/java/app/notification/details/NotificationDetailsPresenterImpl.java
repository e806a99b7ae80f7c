/*
 * Implements the details presenter by returning the base presenter's localized string for each
 * requested key.
 */
package app.notification.details;

import com.alrero.app.ui.base.BasePresenter;

public class NotificationDetailsPresenterImpl<V> extends BasePresenter<V> implements NotificationDetailsPresenter<V> {

    @Override
    public String getStringResource(String key) {
        return getLocalizedString(key);
    }
}
