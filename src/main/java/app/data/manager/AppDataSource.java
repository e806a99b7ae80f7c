/*
 * Declares the data layer contract: the network calls of ApiHelperHost and the stored settings of
 * PrefsContract, plus branding and chat loading.
 */
package app.data.manager;

import com.alrero.app.data.network.ApiHelperHost;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;

import app.data.prefs.PrefsContract;
import app.data.model.branding.BrandingConfig;

public interface AppDataSource extends ApiHelperHost, PrefsContract {
    void applyBranding(BrandingModel brandingModel);
    void loadChatDetails(String orgKey);
    BrandingConfig getAppBrand();
}
