/*
 * Implements the preference and network parts of AppDataSource by forwarding each call to one of
 * two objects built in the constructor: a PrefsStore for settings and an AppApiHelperHost for
 * requests. Branding and chat loading are left to subclasses. Apart from construction, no call
 * order is required. Return values and callbacks pass through unchanged, so each result comes from
 * the delegate that handled the call.
 */
package app.data.manager;

import android.content.Context;

import com.alrero.app.data.network.ApiHelperHost;
import com.alrero.app.data.network.AppApiHelperHost;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageRequest;
import com.alrero.app.data.network.request_models.inAppMessage.InAppMessageUserRequest;
import com.alrero.app.data.network.request_models.inAppMessage.SearchUsersRequest;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserDetails;
import com.alrero.isac_platform_sdk.data.network.ApiModule;

import app.data.prefs.PrefsContract;
import app.data.prefs.PrefsStore;

public abstract class BaseAppDataManager implements AppDataSource {

    /**
     * Both delegates are public, so outside code can call them directly, skipping any override a
     * subclass adds to the forwarding methods.
     */
    public final PrefsContract prefStore;
    public final ApiHelperHost apiHelper;

    /**
     * Every instance opens the same store name, so separate instances share one set of stored
     * data. Each instance gets its own network helper.
     */
    public BaseAppDataManager(Context context) {
        // Every instance opens the same "alrero_pref" store name, so separate instances read and
        // write shared preference data.
        this.prefStore = new PrefsStore(context, "alrero_pref");
        this.apiHelper = new AppApiHelperHost();
    }

    /**
     * This and each preference method below is a one-line pass-through, so defaults for missing
     * keys and storage format come from PrefsStore.
     */
    @Override
    public long getLongPref(String key) {
        return prefStore.getLongPref(key);
    }

    @Override
    public boolean isSendbirdEnabled() {
        return prefStore.isSendbirdEnabled();
    }

    @Override
    public void setConfigurableTaskCard(boolean isConfigurableTaskCard) {
        prefStore.setConfigurableTaskCard(isConfigurableTaskCard);
    }

    @Override
    public void setLongPref(String key, long value) {
        prefStore.setLongPref(key, value);
    }

    @Override
    public ChatUserDetails getChatUser() {
        return prefStore.getChatUser();
    }

    @Override
    public boolean isConfigurableTaskCard() {
        return prefStore.isConfigurableTaskCard();
    }

    @Override
    public boolean isSendbirdConnected() {
        return prefStore.isSendbirdConnected();
    }

    @Override
    public void saveChatUser(ChatUserDetails data) {
        prefStore.saveChatUser(data);
    }

    @Override
    public void setSendbirdConnected(boolean isSendbirdConnected) {
        prefStore.setSendbirdConnected(isSendbirdConnected);
    }

    @Override
    public void setSendbirdEnabled(boolean isSendbirdEnabled) {
        prefStore.setSendbirdEnabled(isSendbirdEnabled);
    }

    @Override
    public void fetchInAppChatDetails(InAppMessageRequest inAppMessageRequest, ApiModule.CustomCallback partnerInAppChatCallBack) {
        apiHelper.fetchInAppChatDetails(inAppMessageRequest, partnerInAppChatCallBack);
    }

    @Override
    public void fetchInAppChatUsers(InAppMessageUserRequest inAppMessageUserRequest, ApiModule.CustomCallback callback) {
        apiHelper.fetchInAppChatUsers(inAppMessageUserRequest, callback);
    }

    @Override
    public void searchUsers(SearchUsersRequest searchUsersRequest, ApiModule.CustomCallback callBack){
        apiHelper.searchUsers(searchUsersRequest, callBack);
    }
}
