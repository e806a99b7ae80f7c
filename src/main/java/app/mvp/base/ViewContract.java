package app.mvp.base;

import com.alrero.app.ui.base.MvpPresenter;

/**
 * Presenter contract with no view constraint, for screens that need only the base presenter.
 */
public interface ViewContract<V extends Object> extends MvpPresenter<V> {

    /** Digits a PIN has. */
    int getPinLength();

    /** Which flow opened the PIN screen (APP_UNLOCK, USER_LOGIN, USER_RELOGIN). */
    void setFlow(String flow);

    /** Whether the PIN was submitted. */
    void setSubmitting(boolean submitting);

    /** Keeps the encrypted PIN (its bytes in Arrays.toString form). */
    void storePin(String encryptedPin);

    String getNextUrl();

    /** The PIN of a first login is set: on to the projects. */
    void completeLogin(boolean onUserLogin, boolean onUserRelogin, String reLoginUserSource);

    /** The PIN of an unlocked app is set: the app is no longer locked. */
    void completeUnlock();
}
