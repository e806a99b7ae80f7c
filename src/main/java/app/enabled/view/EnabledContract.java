package app.enabled.view;

import com.alrero.app.ui.base.MvpPresenter;

public interface EnabledContract<V> extends MvpPresenter<V> {


    /**
     * Redeclares isEnabled from BasePresenterApi so this contract must implement it.
     */
    boolean isEnabled();

    boolean isOrganisationSelected();

    /** The PIN length the organisation asks for; 0 means no PIN. */
    int getPinLength();

    /** The stored PIN (encrypted), or null. */
    String getPin();

    boolean isPinSkipped();

    String getLoginType();

    /** True while the create-PIN screen is already under way. */
    boolean isCreatePinShown();

    void onConfigurationChanged();
}
