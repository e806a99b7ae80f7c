/*
 * Presenter contract for the initiate-workflow form, adding nothing to MvpPresenter.
 */
package app.task.initiate;

import com.alrero.app.ui.base.MvpPresenter;

public interface FormPresenter<V> extends MvpPresenter<V> {
}
