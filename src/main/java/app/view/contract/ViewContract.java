package app.view.contract;

import app.ui.base.BasePresenter2;

/**
 * Contract with no members of its own; everything comes from BasePresenter2.
 */
public interface ViewContract<V> extends BasePresenter2<V> {}
