/*
 * Declares the operations for locally kept settings: long values under caller-chosen keys, a
 * task-card flag, two chat-service flags, and the saved chat user's details.
 */
package app.data.prefs;

import com.alrero.app.data.network.response_models.inappmessaging.ChatUserDetails;

public interface PrefsContract {

    long getLongPref(String key);

    boolean isSendbirdEnabled();

    void setConfigurableTaskCard(boolean isConfigurableTaskCard);

    void setLongPref(String key, long value);

    ChatUserDetails getChatUser();

    boolean isConfigurableTaskCard();

    boolean isSendbirdConnected();

    void saveChatUser(ChatUserDetails response);

    void setSendbirdConnected(boolean connected);

    void setSendbirdEnabled(boolean booleanValue);
}
