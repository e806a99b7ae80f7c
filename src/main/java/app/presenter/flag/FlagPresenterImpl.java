package app.presenter.flag;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;

/**
 * Exposes the data manager's enabled state without caching it, so every call reads the current
 * value.
 */
public class FlagPresenterImpl<V> extends BasePresenter<V> implements FlagPresenter<V> {

    public FlagPresenterImpl(DataManager dataManager) {
        super(dataManager);
    }


    @Override
    public boolean isEnabled() {
        // Read fresh on each call; a change in the data manager is seen at the next call.
        return getDataManager().isEnabled();
    }

}
