// Stand-in for the Sendbird Chat SDK v3 UserMessageParams (com.sendbird.android); see SendBird.java.
package com.sendbird.android;

import java.util.List;

public class UserMessageParams {
    String message, customType, data;
    List<String> mentionedUserIds;

    public UserMessageParams() {}
    public UserMessageParams(String message) { this.message = message; }

    public UserMessageParams setMessage(String message) { this.message = message; return this; }
    public UserMessageParams setCustomType(String customType) { this.customType = customType; return this; }
    public UserMessageParams setData(String data) { this.data = data; return this; }
    public UserMessageParams setMentionedUserIds(List<String> mentionedUserIds) { this.mentionedUserIds = mentionedUserIds; return this; }
}
