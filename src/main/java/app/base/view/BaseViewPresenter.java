/*
 * Presenter taking all of its behavior from BasePresenter while fulfilling BaseViewContract.
 */
package app.base.view;

import com.alrero.app.ui.base.BasePresenter;

public class BaseViewPresenter<V> extends BasePresenter<V> implements BaseViewContract<V> {}
