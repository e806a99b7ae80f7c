/*
 * Declares what the password settings form may ask of its presenter: submit a change, load data,
 * supply rules, hint text and email.
 */
package app.settings.password;

import app.ui.base.BasePresenterApi;

public interface PasswordPresenter<V extends PasswordView> extends BasePresenterApi<V> {
    void changePassword(String oldPwd, String pwd);

    void loadData();

    String getPasswordRegex();

    String getRequirementsHtml();

    String getUserEmail();

    void setLoadingVisible(boolean visible);
}
