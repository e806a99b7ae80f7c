/*
 * Ties BasePresenter to FormPresenter without extra behaviour; the form fragment creates it.
 */
package app.task.initiate;

import com.alrero.app.ui.base.BasePresenter;

public class FormPresenterImpl<V> extends BasePresenter<V> implements FormPresenter<V> {
}
