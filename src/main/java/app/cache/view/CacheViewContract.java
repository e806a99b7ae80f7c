/*
 * Presenter contract adding configuration-change handling and a localized string lookup by key.
 */
package app.cache.view;

import app.ui.base.BasePresenterApi;

public interface CacheViewContract<V> extends BasePresenterApi<V> {
    void handleConfigurationChange();

    String getLocalizedString(String key);
}
