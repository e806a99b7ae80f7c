package app.presenter.password;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for entering and validating a new password.
 */
public interface PasswordPresenter<V extends PasswordView> extends BasePresenter2<V> {
    public String getNewPassword();
    public String getConfirmPassword();
    public void validatePassword();
    public String getPassword();
}
