package app.enabled.view;

import com.alrero.app.ui.base.BasePresenter;

public class EnabledPresenter<V> extends BasePresenter<V> implements EnabledContract<V> {

    /**
     * Enabled exactly when the data manager reports isLoggedIn2.
     */
    @Override
    public boolean isEnabled() {
        return getDataManager().isLoggedIn2();
    }
}
