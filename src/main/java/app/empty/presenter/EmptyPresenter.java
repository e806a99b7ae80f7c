package app.empty.presenter;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;
import app.ui.base.BasePresenter2;

/**
 * Raw types: no view type parameter, unlike the generic presenters here.
 */
public class EmptyPresenter extends BasePresenter implements BasePresenter2 {

    /**
     * The data manager is handed straight to the base presenter.
     */
    public EmptyPresenter(DataManager dataManger) {
        super(dataManger);
    }
}
