/*
 * View contract whose two setters receive the password and confirmation values.
 */
package app.presenter.password;

import app.ui.base.ViewCallbacks;

public interface PasswordView extends ViewCallbacks {


    void setPassword(String password);
    void setConfirmPassword(String confirmPassword);
}
