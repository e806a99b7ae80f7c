/*
 * Raw-typed presenter that hands its DataManager to BasePresenter and exposes the inherited
 * localized string lookup under another method name.
 */
package app.empty.presenter;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.DataManager;
import com.alrero.app.ui.base.MvpPresenter;

public class EmptyPresenter extends BasePresenter implements MvpPresenter {

    public EmptyPresenter(DataManager dataManger) {
        super(dataManger);
    }

    public String getLocalizedText(String key) {
        return getLocalizedString(key);
    }
}
