/*
 * Stores app settings in one private SharedPreferences file. Each PrefsContract getter or setter
 * maps to a fixed string key, except the long pair, which uses the caller's key. Getters never
 * write, so an unset key yields its default: false, an empty string or Long.MAX_VALUE. Writes go
 * through apply, which updates the in-memory values at once and saves to disk in the background.
 */
package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrero.app.data.network.response_models.inappmessaging.ChatUserDetails;

public class PrefsStore implements PrefsContract {

    public final SharedPreferences prefs;

    public PrefsStore(Context context, String prefName) {
        // MODE_PRIVATE limits the file to this app. Stores built with the same prefName share one
        // file, so they see each other's values.
        this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    @Override
    public long getLongPref(String key) {
        // Long.MAX_VALUE stands for an absent key, so a stored MAX_VALUE cannot be told apart from
        // one that was never set.
        return prefs.getLong(key, Long.MAX_VALUE);
    }

    @Override
    public boolean isSendbirdEnabled() {
        return prefs.getBoolean("PREF_KEY_SENDBIRD", false);
    }

    @Override
    public void setConfigurableTaskCard(boolean isConfigurableTaskCard) {
        prefs.edit().putBoolean("PREF_KEY_IS_CONFIGURABLE_TASK_CARD",
                isConfigurableTaskCard).apply();
    }

    @Override
    public void setLongPref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public ChatUserDetails getChatUser() {
        // Builds a new object on each call from the four keys that saveChatUser writes. If nothing
        // was saved yet, the result has active false and three empty strings.
        ChatUserDetails userDetails = new ChatUserDetails();
        userDetails.setActive(prefs.getBoolean("PREF_KEY_SENDBIRD_USER_IS_ACTIVE", false));
        userDetails.setAccessToken(prefs.getString("PREF_KEY_SENDBIRD_USER_ACCESSTOKEN", ""));
        userDetails.setApplicationId(prefs.getString("PREF_KEY_SENDBIRD_USER_APPID", ""));
        userDetails.setUserId(prefs.getString("PREF_KEY_SENDBIRD_USER_USERID", ""));
        return userDetails;
    }

    @Override
    public boolean isConfigurableTaskCard() {
        return prefs.getBoolean("PREF_KEY_IS_CONFIGURABLE_TASK_CARD", false);
    }

    @Override
    public boolean isSendbirdConnected() {
        return prefs.getBoolean("PREF_KEY_SENDBIRD_CONNECTED", false);
    }

    @Override
    public void saveChatUser(ChatUserDetails response) {
        // The response must be non-null because its getters are called directly. Each field goes
        // through its own edit and apply, and uses the same key that getChatUser reads back.
        prefs.edit().putBoolean("PREF_KEY_SENDBIRD_USER_IS_ACTIVE", response.isActive()).apply();
        prefs.edit().putString("PREF_KEY_SENDBIRD_USER_ACCESSTOKEN", response.getAccessToken()).apply();
        prefs.edit().putString("PREF_KEY_SENDBIRD_USER_APPID", response.getApplicationId()).apply();
        prefs.edit().putString("PREF_KEY_SENDBIRD_USER_USERID", response.getUserId()).apply();
    }

    @Override
    public void setSendbirdConnected(boolean connected) {
        prefs.edit().putBoolean("PREF_KEY_SENDBIRD_CONNECTED", connected).apply();
    }

    @Override
    public void setSendbirdEnabled(boolean booleanValue) {
        prefs.edit().putBoolean("PREF_KEY_SENDBIRD", booleanValue).apply();
    }
}
