/*
 * Callbacks the login presenter drives: PIN check, org config done, password clearing, two-factor
 * prompt, network messages and org names.
 */
package login;

import app.ui.base.ViewCallbacks;

public interface LoginView extends ViewCallbacks {

    boolean isPinRequired();

    void onOrgConfigLoaded();

    void clearPassword();

    void showTwoFactorPrompt(boolean pinRequired);

    void showNetworkMessage(String msg);

    void setOrgNames(String[] orgNames);

    void reenableLogin();

}
