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

    String getRememberedLogin();

    String getOrgName();

}
