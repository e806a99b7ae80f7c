// Stand-in for the Sendbird Chat SDK v3 channel member (com.sendbird.android.Member); see SendBird.java.
package com.sendbird.android;

public class Member extends User {
    public enum MemberState { NONE, INVITED, JOINED }

    MemberState state;

    Member(User user, MemberState state) {
        super(user.userId, user.nickname, user.profileUrl);
        this.state = state;
    }

    public MemberState getState() { return state; }

    /** A member shows the user's current profile and presence. */
    @Override public String getNickname() { return SendBird.user(userId).nickname; }
    @Override public String getProfileUrl() { return SendBird.user(userId).profileUrl; }
    @Override public ConnectionStatus getConnectionStatus() { return SendBird.user(userId).connectionStatus; }
    @Override public long getLastSeenAt() { return SendBird.user(userId).lastSeenAt; }
}
