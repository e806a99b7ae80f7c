// Stand-in for the Sendbird Chat SDK v3 (com.sendbird.android.SendBird), not served by the registry:
// an in-process chat service keeping users, group channels, members and messages in memory and
// delivering the SDK's callbacks and channel events on the main looper. Uploaded files are kept by
// the service and served over HTTP (127.0.0.1, ephemeral port). The service's Platform API (server
// to server, not the SDK) is here too: the platform backend keeps the chat users and their names in
// step with its own, and a member on another device sends through it. As the SDK does, it hears of
// the device's network: a lost network loses the connection, which is made again when it is back
// (the connection handlers hear of both); channel events reach the device only while connected.
package com.sendbird.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SendBird {
    public enum ConnectionState { CONNECTING, OPEN, CLOSED }

    public interface ConnectHandler { void onConnected(User user, SendBirdException e); }
    public interface DisconnectHandler { void onDisconnected(); }
    public interface ConnectionHandler { void onReconnectStarted(); void onReconnectFailed(); void onReconnectSucceeded(); }
    public interface GetMyGroupChannelChangeLogsHandler {
        void onResult(List<GroupChannel> updatedChannels, List<String> deletedChannelUrls, boolean hasMore, String token, SendBirdException e);
    }

    public static abstract class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);
        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {}
        public void onMessageDeleted(BaseChannel channel, long msgId) {}
        public void onMentionReceived(BaseChannel channel, BaseMessage message) {}
        public void onChannelChanged(BaseChannel channel) {}
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {}
        public void onChannelHidden(GroupChannel channel) {}
        public void onChannelFrozen(BaseChannel channel) {}
        public void onChannelUnfrozen(BaseChannel channel) {}
        public void onReadReceiptUpdated(GroupChannel channel) {}
        public void onDeliveryReceiptUpdated(GroupChannel channel) {}
        public void onTypingStatusUpdated(GroupChannel channel) {}
        public void onUserJoined(GroupChannel channel, User user) {}
        public void onUserLeft(GroupChannel channel, User user) {}
        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) {}
        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) {}
        public void onUserMuted(BaseChannel channel, User user) {}
        public void onUserUnmuted(BaseChannel channel, User user) {}
        public void onUserBanned(BaseChannel channel, User user) {}
        public void onUserUnbanned(BaseChannel channel, User user) {}
        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaDataMap) {}
        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaDataMap) {}
        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {}
        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounterMap) {}
        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounterMap) {}
        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) {}
    }

    static final Handler main = new Handler(Looper.getMainLooper());
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    /** This device's copies of the channels (url → copy), as the SDK caches them. */
    static final Map<String, GroupChannel> device = new LinkedHashMap<>();
    static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    static final Map<String, ConnectionHandler> connectionHandlers = new LinkedHashMap<>();
    /** userId → (url of a channel the user left → when). */
    static final Map<String, Map<String, Long>> left = new LinkedHashMap<>();
    static String appId;
    static User currentUser;
    static ConnectionState state = ConnectionState.CLOSED;
    /** The connection the network took, to be made again when it is back. */
    static boolean reconnecting;
    static Context appContext;
    static long lastConnectedAt;
    static long lastTs;
    static final Map<String, String> extensions = new LinkedHashMap<>();
    /** The files members uploaded (path → bytes), served by fileServer. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static HttpServer fileServer;

    /** A strictly increasing clock, so that every change has its own timestamp. */
    static synchronized long now() {
        lastTs = Math.max(lastTs + 1, System.currentTimeMillis());
        return lastTs;
    }

    static void post(Runnable r) { main.post(r); }

    static synchronized User user(String userId) {
        User u = users.get(userId);
        if (u == null) users.put(userId, u = new User(userId, userId, null));
        return u;
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    static synchronized String upload(File file, String name) throws IOException {
        if (fileServer == null) {
            fileServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fileServer.createContext("/", ex -> {
                byte[] body = files.get(ex.getRequestURI().getRawPath());
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = ex.getResponseBody()) { if (body != null) out.write(body); }
            });
            fileServer.start();
        }
        String path = "/files/" + UUID.randomUUID() + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        files.put(path, Files.readAllBytes(file.toPath()));
        return "http://127.0.0.1:" + fileServer.getAddress().getPort() + path;
    }

    static boolean isConnected() { return state == ConnectionState.OPEN && currentUser != null; }

    static SendBirdException notConnected() { return new SendBirdException("Connection must be made before you send message.", 800101); }

    static void forEachHandler(final HandlerCall call) {
        post(new Runnable() {
            @Override public void run() {
                if (!isConnected()) return; // the service reaches the device only over its connection
                for (ChannelHandler h : new ArrayList<>(channelHandlers.values())) call.on(h);
            }
        });
    }

    interface HandlerCall { void on(ChannelHandler h); }

    public static boolean init(String appId, Context context) {
        SendBird.appId = appId;
        if (appContext != context.getApplicationContext()) { // the device's network, as the system reports it
            appContext = context.getApplicationContext();
            appContext.registerReceiver(new BroadcastReceiver() {
                @Override public void onReceive(Context c, Intent intent) {
                    NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    networkChanged(info != null && info.isConnected());
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return true;
    }

    /** The network gone, the open connection is lost and being made again; back, it is open again. */
    static void networkChanged(boolean online) {
        if (!online && state == ConnectionState.OPEN) {
            state = ConnectionState.CONNECTING;
            reconnecting = true;
            for (ConnectionHandler h : new ArrayList<>(connectionHandlers.values())) h.onReconnectStarted();
        } else if (online && reconnecting) {
            reconnecting = false;
            state = ConnectionState.OPEN;
            lastConnectedAt = now();
            for (ConnectionHandler h : new ArrayList<>(connectionHandlers.values())) h.onReconnectSucceeded();
        }
    }

    public static String getApplicationId() { return appId; }

    public static String getSDKVersion() { return "3.1.0"; }

    public static void connect(final String userId, String accessToken, final ConnectHandler handler) {
        final boolean reconnect = currentUser != null && currentUser.getUserId().equals(userId) && lastConnectedAt > 0;
        state = ConnectionState.CONNECTING;
        post(new Runnable() {
            @Override public void run() {
                if (userId == null || userId.isEmpty()) {
                    state = ConnectionState.CLOSED;
                    if (handler != null) handler.onConnected(null, new SendBirdException("Invalid user id.", 400302));
                    return;
                }
                currentUser = user(userId);
                currentUser.connectionStatus = User.ConnectionStatus.ONLINE;
                state = ConnectionState.OPEN;
                reconnecting = false;
                lastConnectedAt = now();
                if (handler != null) handler.onConnected(currentUser, null);
                if (reconnect) for (ConnectionHandler h : new ArrayList<>(connectionHandlers.values())) h.onReconnectSucceeded();
            }
        });
    }

    public static void disconnect(final DisconnectHandler handler) {
        state = ConnectionState.CLOSED;
        reconnecting = false;
        if (currentUser != null) {
            currentUser.connectionStatus = User.ConnectionStatus.OFFLINE;
            currentUser.lastSeenAt = now();
        }
        post(new Runnable() {
            @Override public void run() { if (handler != null) handler.onDisconnected(); }
        });
    }

    public static ConnectionState getConnectionState() { return state; }

    public static User getCurrentUser() { return currentUser; }

    public static long getLastConnectedAt() { return lastConnectedAt; }

    public static void addChannelHandler(String identifier, ChannelHandler handler) { channelHandlers.put(identifier, handler); }

    public static ChannelHandler removeChannelHandler(String identifier) { return channelHandlers.remove(identifier); }

    public static void addConnectionHandler(String identifier, ConnectionHandler handler) { connectionHandlers.put(identifier, handler); }

    public static ConnectionHandler removeConnectionHandler(String identifier) { return connectionHandlers.remove(identifier); }

    public static void addExtension(String key, String version) { extensions.put(key, version); }

    public static void setAutoBackgroundDetection(boolean autoBackgroundDetection) {}

    public static void markAsDelivered(String channelUrl) {
        final GroupChannel channel = channels.get(channelUrl);
        if (channel == null || currentUser == null) return;
        channel.delivered.put(currentUser.getUserId(), now());
        forEachHandler(new HandlerCall() { public void on(ChannelHandler h) { h.onDeliveryReceiptUpdated(channel.onDevice()); } });
    }

    public static void getTotalUnreadMessageCount(final GroupChannel.GroupChannelTotalUnreadMessageCountHandler handler) {
        post(new Runnable() {
            @Override public void run() {
                if (!isConnected()) { handler.onResult(0, notConnected()); return; }
                int total = 0;
                for (GroupChannel c : myChannels()) total += c.getUnreadMessageCount();
                handler.onResult(total, null);
            }
        });
    }

    static synchronized List<GroupChannel> myChannels() {
        List<GroupChannel> list = new ArrayList<>();
        for (GroupChannel c : channels.values()) if (currentUser != null && c.members.containsKey(currentUser.getUserId())) list.add(c);
        return list;
    }

    public static void getMyGroupChannelChangeLogsByTimestamp(final long ts, List<String> customTypes, final boolean includeEmpty,
                                                            final GetMyGroupChannelChangeLogsHandler handler) {
        post(new Runnable() {
            @Override public void run() {
                if (!isConnected()) { handler.onResult(null, null, false, null, notConnected()); return; }
                String token = String.valueOf(now());
                List<GroupChannel> updated = new ArrayList<>();
                for (GroupChannel c : myChannels())
                    if (c.changedAt >= ts && (includeEmpty || c.getLastMessage() != null)) updated.add(c.onDevice());
                List<String> deleted = new ArrayList<>();
                Map<String, Long> mine = left.get(currentUser.getUserId());
                if (mine != null) for (Map.Entry<String, Long> e : mine.entrySet()) if (e.getValue() >= ts) deleted.add(e.getKey());
                handler.onResult(updated, deleted, false, token, null);
            }
        });
    }

    public static void getMyGroupChannelChangeLogsByToken(String token, List<String> customTypes, boolean includeEmpty,
                                                        GetMyGroupChannelChangeLogsHandler handler) {
        getMyGroupChannelChangeLogsByTimestamp(token == null ? 0 : Long.parseLong(token), customTypes, includeEmpty, handler);
    }

    // The Platform API (server to server).

    /** Creates or updates a user: the name and picture every member sees. */
    public static synchronized void upsertUser(String userId, String nickname, String profileUrl) {
        User u = user(userId);
        u.nickname = nickname;
        u.profileUrl = profileUrl;
    }

    /** The member makes a group channel with the others from another device. */
    public static GroupChannel createChannelAs(String userId, String name, List<String> userIds) {
        final GroupChannel c = new GroupChannel();
        c.url = "sendbird_group_channel_" + UUID.randomUUID();
        c.name = name == null ? "Group Channel" : name;
        c.createdAt = now();
        c.members.put(userId, new Member(user(userId), Member.MemberState.JOINED));
        for (String id : userIds) c.members.put(id, new Member(user(id), Member.MemberState.JOINED));
        synchronized (SendBird.class) { channels.put(c.url, c); }
        post(new Runnable() { @Override public void run() { c.channelChanged(); } });
        return c;
    }

    /** The member sends a text to the channel from another device (null when the channel is unknown). */
    public static UserMessage sendUserMessageAs(String userId, String channelUrl, String text, List<String> mentionedUserIds) {
        GroupChannel channel = channels.get(channelUrl);
        if (channel == null) return null;
        UserMessage m = new UserMessage();
        m.message = text;
        if (mentionedUserIds != null) for (String id : mentionedUserIds) m.mentionedUsers.add(user(id));
        return channel.receive(user(userId), m);
    }

    /** The member uploads a file to the channel from another device (null when the channel is unknown). */
    public static FileMessage sendFileMessageAs(String userId, String channelUrl, File file, String name, String type) throws IOException {
        GroupChannel channel = channels.get(channelUrl);
        if (channel == null) return null;
        FileMessage m = new FileMessage();
        m.name = name;
        m.type = type;
        m.size = (int) file.length();
        m.url = upload(file, name);
        return channel.receive(user(userId), m);
    }

    /** The service forgets its users, channels, messages and files (a fresh service for the next test run). */
    public static synchronized void clearService() {
        users.clear();
        channels.clear();
        device.clear();
        left.clear();
        files.clear();
        currentUser = null;
        state = ConnectionState.CLOSED;
    }
}
