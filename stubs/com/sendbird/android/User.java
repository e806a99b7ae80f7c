// Stand-in for the Sendbird Chat SDK v3 user (com.sendbird.android.User); see SendBird.java.
package com.sendbird.android;

import java.io.Serializable;

public class User implements Serializable {
    public enum ConnectionStatus { NON_AVAILABLE, ONLINE, OFFLINE }

    final String userId;
    String nickname;
    String profileUrl;
    ConnectionStatus connectionStatus = ConnectionStatus.OFFLINE;
    long lastSeenAt;

    User(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    public String getUserId() { return userId; }
    public String getNickname() { return nickname; }
    public String getProfileUrl() { return profileUrl; }
    public ConnectionStatus getConnectionStatus() { return connectionStatus; }
    public long getLastSeenAt() { return lastSeenAt; }

    @Override public boolean equals(Object o) { return o instanceof User && userId.equals(((User) o).userId); }
    @Override public int hashCode() { return userId.hashCode(); }
    @Override public String toString() { return "User{userId='" + userId + "', nickname='" + nickname + "'}"; }
}
