package app.view.contract;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Contract with no members of its own; everything comes from BasePresenterApi.
 */
public interface ViewContract<V> extends MvpPresenter<V> {}
