// Stand-in for the Sendbird Chat SDK v3 group channel (com.sendbird.android.GroupChannel); see SendBird.java.
// The service keeps one object per channel url; the app is handed this device's copy of it (one per url,
// as the SDK caches its channels), which takes the service's state when an answer or an event reaches
// the device. A copy's calls reach the service's object by url. "My" state is the current user's.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GroupChannel extends BaseChannel {
    public interface GroupChannelGetHandler { void onResult(GroupChannel groupChannel, SendBirdException e); }
    public interface GroupChannelCreateHandler { void onResult(GroupChannel groupChannel, SendBirdException e); }
    public interface GroupChannelRefreshHandler { void onResult(SendBirdException e); }
    public interface GroupChannelJoinHandler { void onResult(SendBirdException e); }
    public interface GroupChannelLeaveHandler { void onResult(SendBirdException e); }
    public interface GroupChannelInviteHandler { void onResult(SendBirdException e); }
    public interface GroupChannelSetPushPreferenceHandler { void onResult(SendBirdException e); }
    public interface GroupChannelTotalUnreadMessageCountHandler { void onResult(int totalUnreadMessageCount, SendBirdException e); }

    Map<String, Member> members = new LinkedHashMap<>();
    Map<String, Integer> unread = new LinkedHashMap<>();
    Map<String, Long> read = new LinkedHashMap<>();
    Map<String, Long> delivered = new LinkedHashMap<>();
    Set<String> typing = new LinkedHashSet<>();
    BaseMessage lastMessage;
    boolean isPublic, isSuper, isDistinct, pushEnabled = true;
    long changedAt;

    private static String me() { return SendBird.currentUser == null ? null : SendBird.currentUser.getUserId(); }

    @Override GroupChannel service() { return (GroupChannel) super.service(); }

    /** This device's object for the channel, given the service's state now: what an answer or an event hands the app. */
    @Override GroupChannel onDevice() {
        GroupChannel mine = SendBird.device.get(url);
        if (mine == null) SendBird.device.put(url, mine = buildFromSerializedData(service().serialize()));
        else mine.takeState(service());
        return mine;
    }

    /** This copy takes the service's state of the channel. */
    void takeState(GroupChannel live) {
        GroupChannel c = buildFromSerializedData(live.serialize());
        name = c.name;
        coverUrl = c.coverUrl;
        customType = c.customType;
        data = c.data;
        members = c.members;
        unread = c.unread;
        read = c.read;
        delivered = c.delivered;
        typing = c.typing;
        lastMessage = c.lastMessage;
        isPublic = c.isPublic;
        isSuper = c.isSuper;
        isDistinct = c.isDistinct;
        pushEnabled = c.pushEnabled;
        changedAt = c.changedAt;
    }

    public List<Member> getMembers() { return new ArrayList<>(members.values()); }
    public int getMemberCount() { return members.size(); }
    public BaseMessage getLastMessage() { return lastMessage == null ? null : lastMessage.copy(); }
    public int getUnreadMessageCount() { Integer n = unread.get(me()); return n == null ? 0 : n; }
    public boolean isPushEnabled() { return pushEnabled; }
    public boolean isPublic() { return isPublic; }
    public boolean isSuper() { return isSuper; }
    public boolean isDistinct() { return isDistinct; }
    public long getMessageOffsetTimestamp() { return 0; }

    public Member.MemberState getMyMemberState() {
        Member m = members.get(me());
        return m == null ? Member.MemberState.NONE : m.state;
    }

    public List<User> getTypingMembers() {
        List<User> list = new ArrayList<>();
        for (String id : typing) if (!id.equals(me()) && members.containsKey(id)) list.add(members.get(id));
        return list;
    }

    public boolean isTyping() { return !getTypingMembers().isEmpty(); }

    private int countBehind(Map<String, Long> marks, BaseMessage message) {
        if (message == null) return 0;
        int n = 0;
        for (String id : members.keySet()) {
            Long at = marks.get(id);
            if ((message.sender == null || !id.equals(message.sender.userId)) && (at == null || at < message.createdAt)) n++;
        }
        return n;
    }

    /** How many members (the sender aside) have not read the message. */
    public int getReadReceipt(BaseMessage message) { return countBehind(read, message); }

    /** How many members (the sender aside) have not received the message. */
    public int getDeliveryReceipt(BaseMessage message) { return countBehind(delivered, message); }

    private void event(SendBird.HandlerCall call) { SendBird.forEachHandler(call); }

    void channelChanged() {
        changedAt = SendBird.now();
        event(new SendBird.HandlerCall() { public void on(SendBird.ChannelHandler h) { h.onChannelChanged(onDevice()); } });
    }

    @Override void accepted(BaseMessage stored) {
        lastMessage = stored;
        for (String id : members.keySet()) if (stored.sender == null || !id.equals(stored.sender.userId)) unread.put(id, getUnread(id) + 1);
        typing.remove(stored.sender == null ? null : stored.sender.userId);
        channelChanged();
    }

    /**
     * A member's message sent from another device: the service stores it, then delivers it to this
     * device's channel handlers (received, and mentioned when it names me) while I am a connected member.
     */
    @SuppressWarnings("unchecked")
    <T extends BaseMessage> T receive(final User sender, final T m) {
        synchronized (BaseChannel.class) { m.messageId = ++lastMessageId; }
        m.requestId = UUID.randomUUID().toString();
        m.channelUrl = url;
        m.createdAt = SendBird.now();
        m.sender = sender;
        m.sendingStatus = BaseMessage.SendingStatus.SUCCEEDED;
        SendBird.post(new Runnable() {
            @Override public void run() {
                messages.add(m);
                accepted(m);
                if (!SendBird.isConnected() || !members.containsKey(me()) || me().equals(sender.userId)) return;
                final boolean mentioned = m.mentionedUsers.contains(SendBird.currentUser);
                event(new SendBird.HandlerCall() {
                    public void on(SendBird.ChannelHandler h) {
                        h.onMessageReceived(onDevice(), m.copy());
                        if (mentioned) h.onMentionReceived(onDevice(), m.copy());
                    }
                });
            }
        });
        return (T) m.copy();
    }

    private int getUnread(String id) { Integer n = unread.get(id); return n == null ? 0 : n; }

    @Override void changed(BaseMessage m, boolean deleted) {
        if (lastMessage != null && lastMessage.messageId == m.messageId) {
            lastMessage = !deleted ? m : messages.isEmpty() ? null : messages.get(messages.size() - 1);
            channelChanged();
        }
    }

    public void markAsRead() {
        if (service() != this) { service().markAsRead(); return; }
        String me = me();
        if (me == null) return;
        unread.put(me, 0);
        read.put(me, SendBird.now());
        event(new SendBird.HandlerCall() { public void on(SendBird.ChannelHandler h) { h.onReadReceiptUpdated(onDevice()); } });
    }

    private void setTyping(boolean on) {
        if (service() != this) { service().setTyping(on); return; }
        if (me() == null || !(on ? typing.add(me()) : typing.remove(me()))) return;
        event(new SendBird.HandlerCall() { public void on(SendBird.ChannelHandler h) { h.onTypingStatusUpdated(onDevice()); } });
    }

    public void startTyping() { setTyping(true); }
    public void endTyping() { setTyping(false); }

    private interface Done { void on(SendBirdException e); }
    private interface Change { void on(GroupChannel live); }

    /**
     * Runs the change on the service's channel on the main looper when connected, then this copy takes the
     * channel's state, as the answer brings it; the callback gets null or the error.
     */
    private void call(final Change change, final Done done) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                if (!SendBird.isConnected()) { if (done != null) done.on(SendBird.notConnected()); return; }
                if (change != null) change.on(service());
                if (service() != GroupChannel.this) takeState(service());
                if (done != null) done.on(null);
            }
        });
    }

    public void refresh(final GroupChannelRefreshHandler handler) {
        call(null, new Done() { public void on(SendBirdException e) { if (handler != null) handler.onResult(e); } });
    }

    public void setPushPreference(final boolean pushOn, final GroupChannelSetPushPreferenceHandler handler) {
        call(new Change() { public void on(GroupChannel live) { live.pushEnabled = pushOn; } },
                new Done() { public void on(SendBirdException e) { if (handler != null) handler.onResult(e); } });
    }

    public void join(final GroupChannelJoinHandler handler) {
        call(new Change() {
            public void on(final GroupChannel live) {
                final User me = SendBird.currentUser;
                live.members.put(me.userId, new Member(me, Member.MemberState.JOINED));
                if (SendBird.left.containsKey(me.userId)) SendBird.left.get(me.userId).remove(url);
                live.channelChanged();
                event(new SendBird.HandlerCall() { public void on(SendBird.ChannelHandler h) { h.onUserJoined(live.onDevice(), me); } });
            }
        }, new Done() { public void on(SendBirdException e) { if (handler != null) handler.onResult(e); } });
    }

    /** The invited users become members (they accept invitations automatically). */
    public void inviteWithUserIds(final List<String> userIds, final GroupChannelInviteHandler handler) {
        call(new Change() {
            public void on(final GroupChannel live) {
                final List<User> invitees = new ArrayList<>();
                for (String id : userIds) {
                    if (!live.members.containsKey(id)) live.members.put(id, new Member(SendBird.user(id), Member.MemberState.JOINED));
                    invitees.add(SendBird.user(id));
                }
                live.channelChanged();
                event(new SendBird.HandlerCall() {
                    public void on(SendBird.ChannelHandler h) { h.onUserReceivedInvitation(live.onDevice(), SendBird.currentUser, invitees); }
                });
            }
        }, new Done() { public void on(SendBirdException e) { if (handler != null) handler.onResult(e); } });
    }

    public void leave(final GroupChannelLeaveHandler handler) {
        call(new Change() {
            public void on(final GroupChannel live) {
                final User me = SendBird.currentUser;
                live.members.remove(me.userId);
                live.typing.remove(me.userId);
                Map<String, Long> mine = SendBird.left.get(me.userId);
                if (mine == null) SendBird.left.put(me.userId, mine = new LinkedHashMap<>());
                mine.put(url, SendBird.now());
                live.changedAt = SendBird.now();
                event(new SendBird.HandlerCall() { public void on(SendBird.ChannelHandler h) { h.onUserLeft(live.onDevice(), me); } });
            }
        }, new Done() { public void on(SendBirdException e) { if (handler != null) handler.onResult(e); } });
    }

    /** The channel that serialize() wrote: a copy, its calls reaching the service's channel by url. */
    public static GroupChannel buildFromSerializedData(byte[] data) {
        if (data == null) return null;
        try {
            return (GroupChannel) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() { return new GroupChannelListQuery(); }

    public static void getChannel(final String channelUrl, final GroupChannelGetHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                GroupChannel channel = SendBird.channels.get(channelUrl);
                if (!SendBird.isConnected()) handler.onResult(null, SendBird.notConnected());
                else if (channel == null) handler.onResult(null, new SendBirdException("Channel not found.", 400201));
                else handler.onResult(channel.onDevice(), null);
            }
        });
    }

    public static void createChannel(final GroupChannelParams params, final GroupChannelCreateHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                if (!SendBird.isConnected()) { handler.onResult(null, SendBird.notConnected()); return; }
                Set<String> ids = new LinkedHashSet<>(params.userIds);
                ids.add(me());
                if (params.distinct)
                    for (GroupChannel c : SendBird.channels.values())
                        if (c.isDistinct && new HashSet<>(c.members.keySet()).equals(ids)) { handler.onResult(c.onDevice(), null); return; }
                String url = params.channelUrl != null ? params.channelUrl : "sendbird_group_channel_" + UUID.randomUUID();
                if (SendBird.channels.containsKey(url)) { handler.onResult(null, new SendBirdException("Channel url already exists.", 400202)); return; }
                GroupChannel c = new GroupChannel();
                c.url = url;
                c.name = params.name == null ? "Group Channel" : params.name;
                c.isPublic = params.isPublic;
                c.isDistinct = params.distinct;
                c.createdAt = SendBird.now();
                for (String id : ids) c.members.put(id, new Member(SendBird.user(id), Member.MemberState.JOINED));
                SendBird.channels.put(url, c);
                c.channelChanged();
                handler.onResult(c.onDevice(), null);
            }
        });
    }

    /** Negative when a comes before b in the order (newest first, or by name). */
    public static int compareTo(GroupChannel a, GroupChannel b, GroupChannelListQuery.Order order) {
        if (order == GroupChannelListQuery.Order.CHANNEL_NAME_ALPHABETICAL) return a.name.compareTo(b.name);
        long ta = a.createdAt, tb = b.createdAt;
        if (order == GroupChannelListQuery.Order.LATEST_LAST_MESSAGE) {
            if (a.lastMessage != null) ta = a.lastMessage.createdAt;
            if (b.lastMessage != null) tb = b.lastMessage.createdAt;
        }
        return Long.compare(tb, ta);
    }

    @Override public String toString() { return "GroupChannel{url='" + url + "', name='" + name + "', members=" + members.keySet() + "}"; }
}
