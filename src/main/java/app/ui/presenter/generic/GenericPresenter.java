/*
 * A BasePresenter bound to any view type, with no members of its own.
 */
package app.ui.presenter.generic;

import com.alrero.app.ui.base.BasePresenter;

public class GenericPresenter<V extends Object> extends BasePresenter<V> implements GenericPresenterApi<V> {

}
