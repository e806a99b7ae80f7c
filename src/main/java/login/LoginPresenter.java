package login;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for login, account selection and organisation info.
 */
public interface LoginPresenter<V extends LoginView> extends BasePresenter2<V> {

    /**
     * The third parameter is forwarded as a gateway token in the implementation.
     */
    void loginUser(String loginId, String password, String twoFactorCode);

    void loadAccounts();

    void checkAccount(String accountId);

    String getRememberedLogin();

    String getOrgName();

}
