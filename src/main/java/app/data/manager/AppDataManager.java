/*
 * Turns a server branding model into colours and a logo path stored in app preferences, reads
 * those stored values back into a branding config, and fetches encrypted chat credentials to set
 * up the chat SDK. A single shared instance is handed out through getInstance. Stored settings and
 * network calls go through the inherited base class, while branding works on the preferences
 * object from PreferenceProvider. loadChatDetails builds a request and passes it to
 * fetchInAppChatDetails. The decrypt, save, SDK init and login steps run only inside that
 * request's success callback.
 */
package app.data.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.sendbird.android.SendBird;
import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageDataModel;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageRequest;
import com.alrero.app.data.network.response_models.inappmessaging.ChatCipherData;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserDetails;
import com.alrero.app.data.network.response_models.inappmessaging.InAppMessageResponse;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.exception.ISACException;

import app.crash.CrashlyticsLogger;
import app.util.ErrorReporter;
import app.chat.ChatUtils;
import app.crypto.KeyStoreCipher;
import app.core.platform.data.PreferenceProvider;
import app.data.model.branding.BrandingConfig;
import app.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AppDataManager extends BaseAppDataManager {

    /**
     * Holds the lazily created shared instance. It is public and non-final, so other code can read
     * or assign it directly without going through getInstance.
     */
    public static AppDataSource instance;

    public AppDataManager(Context context) {
        super(context);
    }

    /**
     * Synchronized on the class so that concurrent first calls create only one AppDataManager,
     * built from ZApplication.getAppContext(). Every later call returns that same object.
     */
    public synchronized static AppDataSource getInstance(){
        if(instance == null){
            instance = new AppDataManager(ZApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Writes seven colours and the logo URL into preferences. Every colour field follows the same
     * rule: a null or empty string, a bare "#", or a string Color.parseColor rejects falls back to
     * the matching R.color default. A rejected string is also reported through ErrorReporter. For
     * example, "#FF0000" is stored as 0xFFFF0000, because a six-digit value gets full alpha. A
     * null model changes no preference and is only logged.
     */
    @Override
    public void applyBranding(BrandingModel brandingModel) {
        AppPreferences appPrefs = PreferenceProvider.getPreferences();
        if (brandingModel != null) {
            // A lone "#" passes the isEmpty check, so it is caught here and given the default
            // instead of reaching parseColor.
            if (!TextUtils.isEmpty(brandingModel.getPrimaryColor()) && !brandingModel.getPrimaryColor().equalsIgnoreCase("#")) {
                try {
                    // Branding fields are stored in preference slots whose names differ from their
                    // own: toolbar goes to the secondary slot, primary button to accent, its text
                    // to icon. Keep these pairings consistent with getAppBrand.
                    appPrefs.setPrimaryColor(Color.parseColor(brandingModel.getPrimaryColor()));
                } catch(IllegalArgumentException iae) {
                    // parseColor throws IllegalArgumentException for strings such as "#12345" or
                    // "blue-ish". The failure is reported, and the default is still written, so
                    // this slot is set on every path once a model is given.
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing primary color.", iae).handle();
                    Timber.d("%s: The primary color in the branding model is invalid. Hence, setting the default primary color.", "ZAppAppDataManager");
                    appPrefs.setPrimaryColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.primary_color));
                }
            } else {
                Timber.d("%s: The primary color in the branding model is empty. Hence, setting the default primary color.", "ZAppAppDataManager");
                appPrefs.setPrimaryColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.primary_color));
            }

            if (!TextUtils.isEmpty(brandingModel.getToolbarColor()) && !brandingModel.getToolbarColor().equalsIgnoreCase("#")) {
                try {
                    appPrefs.setSecondaryColor(Color.parseColor(brandingModel.getToolbarColor()));
                } catch(IllegalArgumentException iae) {
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing toolbar color.", iae).handle();
                    Timber.d("%s: The toolbar color in the branding model is invalid. Hence, setting the default toolbar color.", "ZAppAppDataManager");
                    appPrefs.setSecondaryColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.toolbar_color));
                }
            } else {
                Timber.d("%s: The toolbar color in the branding model is empty. Hence, setting the default toolbar color.", "ZAppAppDataManager");
                appPrefs.setSecondaryColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.toolbar_color));
            }

            if (!TextUtils.isEmpty(brandingModel.getToolbarTitleColor()) && !brandingModel.getToolbarTitleColor().equalsIgnoreCase("#")) {
                try {
                    appPrefs.setToolbarTitleColor(Color.parseColor(brandingModel.getToolbarTitleColor()));
                } catch(IllegalArgumentException iae) {
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing toolbar title color.", iae).handle();
                    Timber.d("%s: The toolbar title color in the branding model is invalid. Hence, setting the default toolbar title color.", "ZAppAppDataManager");
                    appPrefs.setToolbarTitleColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.toolbar_title_color));
                }
            } else {
                Timber.d("%s: The toolbar title color in the branding model is empty. Hence, setting the default toolbar title color.", "ZAppAppDataManager");
                appPrefs.setToolbarTitleColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.toolbar_title_color));
            }

            if (!TextUtils.isEmpty(brandingModel.getPrimaryButtonColor()) && !brandingModel.getPrimaryButtonColor().equalsIgnoreCase("#")) {
                try {
                    appPrefs.setAccentColor(Color.parseColor(brandingModel.getPrimaryButtonColor()));
                } catch(IllegalArgumentException iae) {
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing primary button color.", iae).handle();
                    Timber.d("%s: The primary button color in the branding model is invalid. Hence, setting the default primary button color.", "ZAppAppDataManager");
                    appPrefs.setAccentColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.primary_button_color));
                }
            } else {
                Timber.d("%s: The primary button color in the branding model is empty. Hence, setting the default primary button color.", "ZAppAppDataManager");
                appPrefs.setAccentColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.primary_button_color));
            }

            if (!TextUtils.isEmpty(brandingModel.getPrimaryButtonTextColor()) && !brandingModel.getPrimaryButtonTextColor().equalsIgnoreCase("#")) {
                try {
                    appPrefs.setIconColor(Color.parseColor(brandingModel.getPrimaryButtonTextColor()));
                } catch(IllegalArgumentException iae) {
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing primary button text color.", iae).handle();
                    Timber.d("%s: The primary button text color in the branding model is invalid. Hence, setting the default primary button text color.", "ZAppAppDataManager");
                    appPrefs.setIconColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.primary_button_text_color));
                }
            } else {
                Timber.d("%s: The primary button text color in the branding model is empty. Hence, setting the default primary button text color.", "ZAppAppDataManager");
                appPrefs.setIconColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.primary_button_text_color));
            }

            if (!TextUtils.isEmpty(brandingModel.getSecondaryButtonColor()) && !brandingModel.getSecondaryButtonColor().equalsIgnoreCase("#")) {
                try {
                    // The secondary button colour goes into the background colour slot.
                    appPrefs.setBackgroundColor(Color.parseColor(brandingModel.getSecondaryButtonColor()));
                } catch(IllegalArgumentException iae) {
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing secondary button color.", iae).handle();
                    Timber.d("%s: The secondary button color in the branding model is invalid. Hence, setting the default secondary button color.", "ZAppAppDataManager");
                    appPrefs.setBackgroundColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.secondary_button_color));
                }
            } else {
                Timber.d("%s: The secondary button color in the branding model is empty. Hence, setting the default secondary button color.", "ZAppAppDataManager");
                appPrefs.setBackgroundColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.secondary_button_color));
            }

            if (!TextUtils.isEmpty(brandingModel.getSecondaryButtonTextColor()) && !brandingModel.getSecondaryButtonTextColor().equalsIgnoreCase("#")) {
                try {
                    // The secondary button text colour goes into the toolbar text colour slot.
                    appPrefs.setToolbarTextColor(Color.parseColor(brandingModel.getSecondaryButtonTextColor()));
                } catch(IllegalArgumentException iae) {
                    new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION","Error occurred while parsing secondary button text color.", iae).handle();
                    Timber.d("%s: The secondary button text color in the branding model is invalid. Hence, setting the default secondary button text color.", "ZAppAppDataManager");
                    appPrefs.setToolbarTextColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.secondary_button_text_color));
                }
            } else {
                Timber.d("%s: The secondary button text color in the branding model is empty. Hence, setting the default secondary button text color.", "ZAppAppDataManager");
                appPrefs.setToolbarTextColor(ContextCompat.getColor(ZApplication.getAppContext(), R.color.secondary_button_text_color));
            }

            // Only emptiness is checked, and the URL is stored as given. An empty URL leaves
            // whatever logo path was stored before.
            if (!TextUtils.isEmpty(brandingModel.getLogoUrl())) {
                appPrefs.setLogoPath(brandingModel.getLogoUrl());
            } else {
                Timber.d("%s: The logo URL in the branding model is empty. Hence, the logo URL is not set.", "ZAppAppDataManager");
            }

        } else {
            Timber.d("%s: Branding model is null.", "ZAppAppDataManager");
        }
    }

    /**
     * The synchronized lock on this instance covers building and dispatching the request. It does
     * not cover the work done later in the callback.
     */
    @Override
    public synchronized void loadChatDetails(String orgSpecificKey) {
        ApiModule.CustomCallback _in_app_messageChatCallback = new ApiModule.CustomCallback<InAppMessageResponse>() {
            @Override
            public void onSuccess(InAppMessageResponse _in_app_messageResponse) {
                Timber.d("InAppMessage onSuccess");
                // A null response, a null list or an empty list does nothing beyond the debug line
                // above.
                if(_in_app_messageResponse != null && _in_app_messageResponse.getUserDetailsArr() != null && !_in_app_messageResponse.getUserDetailsArr().isEmpty()){
                    for(ChatCipherData userInfoData : _in_app_messageResponse.getUserDetailsArr()){
                        // The try sits inside the loop, so a failure in one entry (decrypting,
                        // JSON parsing, a null user) is reported and the loop moves on to the next
                        // entry. Each valid entry saves a user, initialises the SDK and logs in
                        // again, so the last successful entry is the last one applied.
                        try{
                            if(!TextUtils.isEmpty(userInfoData.getSecretKey()) && !TextUtils.isEmpty(userInfoData.getUserDetails())){
                                // The org key decrypts the secret key, which in turn decrypts the user details.
                                String secretKey = "";
                                // The org key passed to this method is also sent as the request's
                                // standard key, and here it decrypts the per-entry secret key.
                                String orgSpecificKeyDecrypt = KeyStoreCipher.decrypt(userInfoData.getSecretKey(), orgSpecificKey);
                                if(!TextUtils.isEmpty(orgSpecificKeyDecrypt)) {
                                    secretKey = orgSpecificKeyDecrypt;
                                    String json = KeyStoreCipher.decrypt(userInfoData.getUserDetails(), secretKey);
                                    // If Gson returns null (for example from an empty JSON
                                    // string), the getApplicationId call below throws and lands in
                                    // the catch. saveChatUser has already been called with null by
                                    // that point.
                                    ChatUserDetails chatUserDetails = new Gson().fromJson(json, ChatUserDetails.class);
                                    saveChatUser(chatUserDetails);
                                    // The SDK is initialised with the decrypted application id
                                    // before ChatUtils.login gets the user id and the stored
                                    // company name.
                                    SendBird.init(chatUserDetails.getApplicationId(), ZApplication.getAppContext());
                                    Timber.d("%s: ## Chat SDK initialized", "ZAppAppDataManager");
                                    ChatUtils.login(chatUserDetails.getUserId(), PreferenceProvider.getPreferences().getCompanyName());
                                }
                                else {
                                    // An empty decrypted secret skips chat setup for this entry.
                                    // It is sent to Crashlytics as a message only, with no
                                    // exception object.
                                    Timber.e("InAppMessage orgSpecificKey key is empty after decryption");
                                    CrashlyticsLogger.logException("OrgSpecific Key is empty");
                                }
                            }
                            else {
                                Timber.d("%s: ## Did not receive the sendbird data in the api", "ZAppAppDataManager");
                            }
                        }
                        catch (Exception e) {
                            Timber.e(e, "InAppMessage Exception");
                            new ErrorReporter("ZAppAppDataManager", "APP_EXCEPTION", "Error occurred while setting up chat user.", e).handle();
                        }
                    }
                }
            }

            // Errors are only logged at debug level. Nothing is saved, no retry is made, and the
            // exception object is not logged.
            @Override
            public void onError(String title, String description, String finalMessage, ISACException exception) {
                Timber.d("InAppMessage onError in app message:%s|%s|%s", title, description, finalMessage);
            }
        };
        // The request wraps a list holding one data model, whose standard key is the org key.
        InAppMessageRequest inAppMessageChatRequest = new InAppMessageRequest();
        List<InAppMessageDataModel> _in_app_messageDataModels = new ArrayList<>();
        InAppMessageDataModel _in_app_messageModel = new InAppMessageDataModel();
        _in_app_messageModel.setStandardKey(orgSpecificKey);
        _in_app_messageDataModels.add(_in_app_messageModel);
        inAppMessageChatRequest.setData(_in_app_messageDataModels);
        Timber.d("fetchInAppChatDetails called");
        fetchInAppChatDetails(inAppMessageChatRequest, _in_app_messageChatCallback);
    }

    /**
     * Returns null when getTertiaryColor() is 0. Otherwise it fills the object from
     * BrandingConfig.getInstance(), marks it as not the default brand and returns it.
     */
    @Override
    public BrandingConfig getAppBrand() {
        AppPreferences appPrefs = PreferenceProvider.getPreferences();
        if (appPrefs.getTertiaryColor() == 0) {
            return null;
        } else {
            BrandingConfig appBrand = BrandingConfig.getInstance();
            appBrand.setDefaultAppBrand(false);
            // These getters are named differently from the setters applyBranding uses (tertiary,
            // border, secondary, link, divider) but read the same preference keys, so the
            // colours round-trip.
            appBrand.setPrimaryColor(appPrefs.getTertiaryColor());
            appBrand.setToolbarColor(appPrefs.getBorderColor());
            appBrand.setToolbarTitleColor(appPrefs.getToolbarTitleColor());
            appBrand.setPrimaryButtonColor(appPrefs.getAccentColor())
            ;
            appBrand.setPrimaryButtonTextColor(appPrefs.getSecondaryColor());
            appBrand.setSecondaryButtonColor(appPrefs.getLinkColor());
            appBrand.setSecondaryButtonTextColor(appPrefs.getDividerColor());
            // The logo is read through getLogoUrl, while applyBranding writes it with setLogoPath.
            // It may be empty, or older than the latest branding model, because applyBranding
            // skips empty URLs.
            appBrand.setLogoUrl(appPrefs.getLogoUrl());
            return appBrand;
        }
    }
}
