/*
 * Presenter contract that adds no members to MvpPresenter's generic view API.
 */
package app.base.view;

import com.alrero.app.ui.base.MvpPresenter;

public interface BaseViewContract<V> extends MvpPresenter<V> {}
