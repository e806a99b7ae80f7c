package login;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract for login, account selection and organisation info.
 */
public interface LoginPresenter<V extends LoginView> extends MvpPresenter<V> {

    /**
     * The third parameter is forwarded as a gateway token in the implementation.
     */
    void loginUser(String loginId, String password, String twoFactorCode);

    void loadAccounts();

    void checkAccount(String accountId);

    String getSavedEmail();

    String getCurrentOrg();

    String getCurrentUserEmail();

    /** Logs the signed-in user out; LOGOUT is broadcast when done. */
    void logoutCurrentUser();

    /** Wrong-PIN attempts the org allows; above 0 the app needs a PIN. */
    int getPinRequirement();

    String getPin();

    void setLoggedIn(boolean loggedIn);

    /** The user's data is in: a re-login goes back, a first login goes on to the projects. */
    void continueLogin(boolean fetched, boolean reLogin, String reLoginUserSource);

}
