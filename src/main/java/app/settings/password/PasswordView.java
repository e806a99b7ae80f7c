/*
 * Callbacks through which a presenter gives the password form its rule, hint HTML, success notice
 * and error reset.
 */
package app.settings.password;

import app.ui.base.ViewCallbacks;

public interface PasswordView extends ViewCallbacks {
    void onPasswordChangeSuccess();

    void setPasswordRegex(String passwordRegexConfigValue);

    void setRequirementsHtml(String suggestionHtmlString);

    void clearErrors();
}
