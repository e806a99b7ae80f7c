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
}
