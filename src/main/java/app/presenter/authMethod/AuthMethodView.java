/*
 * View contract that the authentication-method presenter tells when a code request succeeds.
 */
package app.presenter.authMethod;

import app.ui.base.ViewCallbacks;

public interface AuthMethodView extends ViewCallbacks {
    void onAuthenticationSucceeded();
}
