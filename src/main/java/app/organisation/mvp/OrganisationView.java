package app.organisation.mvp;

import app.ui.base.ViewCallbacks;

/**
 * Callbacks the organisation presenter drives; every call from the presenter is guarded by a null
 * check on the view.
 */
public interface OrganisationView extends ViewCallbacks {
    void onUnlockSuccess();

    void navigateToHome();
    void showOrgName(String organisationName);
    void showLoginPage(String loginId, String orgId);
    void showSimpleLogin();

    boolean isLoggedIn();

    /**
     * The presenter passes the stored login id here, not an org id.
     */
    void openLoginForOrg(String orgId);

    void setRetryVisible(boolean visible);

    void onAppUnlocked();

    /** An invitation's sign-in is in: the PIN screen completes it, as after a login. */
    void openCreatePinOnLogin();

    /** The continue button can be used again. */
    void showContinueEnabled();

    /** A sign-in through the org's identity provider (method) finished; failed tells how. */
    void logLoginEvent(String loginId, String method, boolean failed);
}
