package app.ui.twofactor;

import app.ui.base.ViewCallbacks;

/**
 * View of the two-factor code screen: the verify button state, the code field and where to go once
 * the code is accepted.
 */
public interface TwoFactorView extends ViewCallbacks {

    /** Enables (true) or disables the verify button. */
    void setLoading(boolean loading);

    void clearFields();

    /** True on a re-login (the session of the signed-in user is kept). */
    boolean hasInput();

    /** Re-login done: back to the screen that asked for it. */
    void navigateNext();

    /** The code was accepted. */
    void showSuccess();
}
