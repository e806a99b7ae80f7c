/*
 * Answers a screen's session and PIN state queries for EnabledContract. Login and organisation
 * state come from the injected data manager, while PIN length, stored cipher text, login type and
 * create-PIN source are read from the AppDataManager singleton instead.
 */
package app.enabled.view;

import android.text.TextUtils;

import com.alrero.app.ui.base.BasePresenter;

import app.data.manager2.AppDataManager;

public class EnabledPresenter<V> extends BasePresenter<V> implements EnabledContract<V> {

    @Override
    public boolean isEnabled() {
        return getDataManager().isLoggedIn2();
    }

    @Override
    public boolean isOrganisationSelected() {
        // A null org id and an empty org id both count as no organisation selected.
        return !TextUtils.isEmpty(getDataManager().getOrgId());
    }

    @Override
    public int getPinLength() {
        return AppDataManager.getInstance().getAppPinLength();
    }

    @Override
    public String getPin() {
        return AppDataManager.getInstance().getPinCipherText();
    }

    /** A PIN the organisation asks for cannot be skipped. */
    @Override
    public boolean isPinSkipped() {
        return false;
    }

    @Override
    public String getLoginType() {
        return AppDataManager.getInstance().getLoginType();
    }

    @Override
    public boolean isCreatePinShown() {
        return AppDataManager.getInstance().getCreatePinSource() != null;
    }

    @Override
    public void onConfigurationChanged() {
        handleConfigurationChange();
    }
}
