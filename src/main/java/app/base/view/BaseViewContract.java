package app.base.view;

import app.ui.base.BasePresenter2;

/**
 * Marker contract with no members of its own.
 */
public interface BaseViewContract<V> extends BasePresenter2<V> {}
