package app.cache.view;

import app.ui.base.BasePresenter2;

/**
 * Marker contract with no members of its own.
 */
public interface CacheViewContract<V> extends BasePresenter2<V> {
    void handleConfigurationChange();

    String getLocalizedString(String key);
}
