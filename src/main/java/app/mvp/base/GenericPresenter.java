package app.mvp.base;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;

/**
 * Bare presenter that adds nothing beyond BasePresenter; it pairs with ViewContract.
 */
public class GenericPresenter<V extends Object> extends BasePresenter<V>
        implements ViewContract<V> {

    public GenericPresenter(DataManager dataManager) {
        super(dataManager);
    }

}
