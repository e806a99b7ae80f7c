/*
 * Presenter contract for reading the new, confirm and current passwords and for starting a
 * validation check.
 */
package app.presenter.password;

import com.alrero.app.ui.base.MvpPresenter;

public interface PasswordPresenter<V extends PasswordView> extends MvpPresenter<V> {
    public String getNewPassword();
    public String getConfirmPassword();
    public void validatePassword();
    public String getPassword();
}
