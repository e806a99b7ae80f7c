package app.enabled.view;

import app.ui.base.BasePresenter2;

public interface EnabledContract<V> extends BasePresenter2<V> {


    /**
     * Redeclares isEnabled from BasePresenter2 so this contract must implement it.
     */
    @Override
    boolean isEnabled();
}
