/*
 * Screen callbacks from DisclaimerPresenter: EULA content, finished consent or activation with the
 * user name, and saved push token.
 */
package app.disclaimer;

import com.alrero.isac_platform_sdk.data.network.response_models.content_eula.EULAContent;

import app.ui.base.ViewCallbacks;

public interface DisclaimerView extends ViewCallbacks {
    void showEulaContent(EULAContent data);

    void onConsentSubmitted(String name);

    void onActivated(String name);

    void onFcmTokenSaved();
}
