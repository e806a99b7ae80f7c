package app.organisation.mvp;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract for the organisation entry screen: org lookup, unlock, OAuth, SAML and token
 * validation for views of type V.
 */
public interface OrganisationPresenter<V extends OrganisationView> extends MvpPresenter<V>
{
    void authorizeOAuth(String envBaseUrl, String organisationId);
    void unlockApp(String organisationId, String unlockCode);
    void setUserName(String name);
    void setAccessToken(String accessToken);
    void fetchOrgDetail(String orgId);
    String getAccessToken();
    String getLoginId();
    String getOrgId();
    String getEnvName();

    void setOrgId(String orgId);
    /**
     * The second argument takes an org id, but the shown implementation stores only the login id.
     */
    void setLoginId(String loginId, String orgId);

    void loadOrgDisplayName();
    void authorizeSaml(String token);
    void validateAuth();
    void logout();

    void refreshStrings();

    /** The session token of the signed-in user, if any. */
    String getUserToken();

    /** Deep link for another account: the signed-in user is logged out (LOGOUT is broadcast). */
    void proceedAfterUnlock();

    boolean hasReLoginUser();

    /** Wrong-PIN attempts the org allows; above 0 the app needs a PIN. */
    int getAttemptCount();

    /** The stored PIN. */
    String getStoredSession();

    void markUnlocked(boolean unlocked);

    /** The user's data is in: a re-login goes back, a first login goes on to the projects. */
    void navigateAfterLogin(boolean fetched, boolean reLogin, String reLoginUserSource);

    void openProjectList();

    /** A first sign-in (not a re-login). */
    void prepareLogin();

    void prepareDeepLinkSync();

    void refreshSession();

    void saveBaseUrl(String orgId, String baseUrl);
}
