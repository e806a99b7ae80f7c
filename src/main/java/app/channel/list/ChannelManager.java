/*
 * Keeps a local cache of group channels in step with live channel events and fans changes out to
 * registered ChannelListCache listeners. A SendBird channel handler turns each event into one of
 * two background jobs. saveChannel syncs the channel into the ChannelStore, applies its message
 * offset and notifies listeners. removeLocalChannel drops the channel from the store and notifies
 * removal. The singleton must be created by init before getInstance is used. flush and resume
 * pause and restart syncing, and login reloads the store for a user.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChannelManager {
    /**
     * Singleton set by init; getInstance throws until it exists.
     */
    public static ChannelManager instance;
    /**
     * Routes SDK channel events: events meaning the current user lost the channel remove it, and
     * most other events re-save the channel.
     */
    public SendBird.ChannelHandler eventListener = new SendBird.ChannelHandler() {
        @Override
        public void onUserLeft(GroupChannel channel, User user) {
            SyncLogger.debug("onUserLeft, channel = " + channelToString(channel) + ", user = " + userToString(user));

            // A null channel falls through to handleChannelUpdate, where saveChannel returns at
            // once, so nothing is written.
            if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId()) && channel != null) {
                removeChannelByUrl(getInstance(), channel.getUrl());
            } else {
                handleChannelUpdate(getInstance(), channel);
            }
        }

        @Override
        public void onUserMuted(BaseChannel channel, User user) {
            SyncLogger.debug("onUserMuted, channel = " + channelToString(channel) + ", user = " + userToString(user));

            // Only group channels are cached, so other channel types are ignored, and the cast
            // below relies on this check.
            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onUserReceivedInvitation(GroupChannel channel, User user, List<User> list) {
            SyncLogger.debug("onUserReceivedInvitation, channel = " + channelToString(channel) + ", inviter = " + userToString(user) + ", I am = " + userToString(SendBird.getCurrentUser()));
            handleChannelUpdate(getInstance(), channel);
        }

        @Override
        public void onUserUnbanned(BaseChannel channel, User user) {
            SyncLogger.debug("onUserUnbanned, channel = " + channelToString(channel) + ", user = " + userToString(user));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onUserUnmuted(BaseChannel channel, User user) {
            SyncLogger.debug("onUserUnmuted, channel = " + channelToString(channel) + ", user = " + userToString(user));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        // Log helpers that print "null" for a missing object instead of dereferencing it.
        public final String channelToString(BaseChannel channel) {
            if (channel == null) {
                return "null";
            }

            return channel.getUrl();
        }

        public final String messageToString(BaseMessage msg) {
            if (msg == null) {
                return "null";
            }

            return String.valueOf(msg.getMessageId());
        }

        public final String userToString(User user) {
            if (user == null) {
                return "null";
            }

            return user.getUserId();
        }

        @Override
        public void onChannelChanged(BaseChannel baseChannel) {
            SyncLogger.debug("onChannelChanged, channel = " + channelToString(baseChannel));

            if (baseChannel != null && baseChannel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
            SyncLogger.debug("onChannelDeleted, channelUrl = " + channelUrl + ", channelType = " + channelType);
            removeChannelByUrl(getInstance(), channelUrl);
        }

        @Override
        public void onChannelFrozen(BaseChannel channel) {
            SyncLogger.debug("onChannelFrozen, channel = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onChannelHidden(GroupChannel channel) {
            SyncLogger.debug("onChannelHidden, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), channel);
            }
        }

        @Override
        public void onChannelUnfrozen(BaseChannel channel) {
            SyncLogger.debug("onChannelUnfrozen, channel = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> map) {
            SyncLogger.debug("onMetaCountersCreated, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onMetaCountersDeleted(BaseChannel channel, List<String> list) {
            SyncLogger.debug("onMetaCountersDeleted, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> map) {
            SyncLogger.debug("onMetaCountersUpdated, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onMetaDataCreated(BaseChannel channel, Map<String, String> map) {
            SyncLogger.debug("onMetaDataCreated, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onMetaDataDeleted(BaseChannel channel, List<String> list) {
            SyncLogger.debug("onMetaDataDeleted, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> map) {
            SyncLogger.debug("onMetaDataUpdated, channelUrl = " + channelToString(channel));

            if (channel != null && channel.isGroupChannel()) {
                handleChannelUpdate(getInstance(), (GroupChannel) channel);
            }
        }

        @Override
        public void onReadReceiptUpdated(GroupChannel channel) {
            SyncLogger.debug("onReadReceiptUpdated, channel url = " + channelToString(channel));
            handleChannelUpdate(getInstance(), channel);
        }

        @Override
        public void onTypingStatusUpdated(GroupChannel channel) {
            // Typing changes are only logged; the cached channel is not re-saved.
            SyncLogger.debug("onTypingStatusUpdated, channelUrl = " + channelToString(channel));
        }

        @Override
        public void onUserBanned(BaseChannel channel, User user) {
            SyncLogger.debug("onUserBanned, channel = " + channelToString(channel) + ", user = " + userToString(user));

            if (channel != null && channel.isGroupChannel()) {
                // When the banned user is the current user, the channel is removed locally instead
                // of being updated.
                if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                    removeChannelByUrl(getInstance(), channel.getUrl());
                } else {
                    handleChannelUpdate(getInstance(), (GroupChannel) channel);
                }
            }
        }

        @Override
        public void onUserDeclinedInvitation(GroupChannel channel, User user, User invitee) {
            SyncLogger.debug("onUserDeclinedInvitation, channel = " + channelToString(channel) + ", inviter = " + userToString(user) + ", invitee = " + userToString(invitee));

            // If the current user declined the invitation, the channel leaves the local list; any
            // other decline only refreshes it.
            if (SendBird.getCurrentUser() != null && invitee.getUserId().equals(SendBird.getCurrentUser().getUserId()) && channel != null) {
                removeChannelByUrl(getInstance(), channel.getUrl());
            } else {
                handleChannelUpdate(getInstance(), channel);
            }
        }

        @Override
        public void onUserJoined(GroupChannel channel, User user) {
            SyncLogger.debug("onUserJoined, channel = " + channelToString(channel) + ", user = " + userToString(user));
            handleChannelUpdate(getInstance(), channel);
        }

        @Override
        public void onMessageReceived(BaseChannel channel, BaseMessage message) {
            // Incoming messages are only logged here; the channel is not re-saved.
            SyncLogger.debug("onMessageReceived, channel url = " + channelToString(channel) + ", messageId = " + messageToString(message));

        }
    };
    /**
     * Last applied message offset per channel URL. It is loaded from preferences in the
     * constructor and written back whenever it grows.
     */
    public Map<String, Long> channelOffsets;

    /**
     * Saves a single channel in the background: it syncs the store first, then applies the offset,
     * so messages are pruned only after the channel row exists.
     */
    public final void saveChannel(GroupChannel channel) {

        if (channel == null) {
            return;
        }
        ApiRequestManager.submitRequest(new BackgroundTask<List<GroupChannel>>() {
            @Override
            public List<GroupChannel> execute(String userId) throws Exception {
                List<GroupChannel> channels = new ArrayList<>();
                channels.add(channel);
                getInstance().getSession().syncChannels(userId, channels);
                getInstance().saveOffset(userId, channel);
                return channels;
            }

            @Override
            public void onResult(List<GroupChannel> result, SendBirdException e) {
                // The result is null when execute threw, so a failed sync notifies neither the
                // message sync manager nor any listener.
                if (result != null) {
                    MessageSyncManager.getInstance().onChannelsUpdated(result);
                    getInstance().notifyChannelsChanged(result);
                }
            }
        });
    }

    /**
     * Shared entry point for event-driven saves; it delegates to saveChannel, which ignores null
     * channels.
     */
    public static void handleChannelUpdate(ChannelManager instance, GroupChannel channel) {
        instance.saveChannel(channel);
    }


    public static void removeChannelByUrl(ChannelManager instance, String url) {
        instance.removeLocalChannel(url);
    }

    /**
     * Random key for registering eventListener with the SDK, unique per manager instance.
     */
    public String instanceId = UUID.randomUUID().toString();

    /**
     * Caches told about upserts, removals and pause or resume. Notifications iterate over a copy
     * taken by snapshotListeners.
     */
    public List<ChannelListCache> listeners = new ArrayList<>();

    /**
     * Local channel store, filled by login and cleared by reset.
     */
    public ChannelStore session = new ChannelStore();

    /**
     * Fails fast with error 810100 if init has not been called yet.
     */
    public static ChannelManager getInstance() {

        if (instance == null) {
            throw new RuntimeException(SyncErrorFactory.createError(810100));
        }

        return instance;
    }

    /**
     * Loads persisted offsets before registering the handler, so events that arrive early already
     * see the saved offsets.
     */
    public ChannelManager() {
        channelOffsets = SharedPreferencesManager.getInstance().getMessageOffsetMap();
        SendBird.addChannelHandler(instanceId, eventListener);
    }

    /**
     * Creates the singleton once; later calls keep the existing instance.
     */
    public static void init() {
        if (instance == null) {
            instance = new ChannelManager();
        }
    }

    public void addListener(ChannelListCache cache) {
        getInstance().listeners.add(cache);
    }

    public void removeListener(ChannelListCache cache) {
        getInstance().listeners.remove(cache);
    }

    public void notifyChannelsRemoved(List<String> removedChannelUrls) {
        if (removedChannelUrls == null || removedChannelUrls.isEmpty()) {
            return;
        }
        // Iterating a copy lets a listener add or remove listeners during the callback without
        // disturbing this loop.
        for (ChannelListCache listener : snapshotListeners()) {
            listener.removeChannelsByUrl(removedChannelUrls);
        }
    }

    public void notifyChannelsChanged(List<GroupChannel> channels) {
        if (channels == null || channels.isEmpty()) {
            return;
        }

        // Each channel is upserted into every non-null listener, and a fresh copy of the listener
        // list is taken for each channel.
        for (GroupChannel channel : channels) {
            for (ChannelListCache listener : snapshotListeners()) {
                if (listener == null) {
                    continue;
                }
                listener.upsertChannel(channel);
            }
        }
    }

    /**
     * Puts every listener into its paused state; flush calls this before stopping sync.
     */
    public final void notifyConnected() {
        for (ChannelListCache listener : snapshotListeners()) {
            listener.onPause();
        }
    }

    /**
     * Resumes every listener; resume calls this before restarting sync.
     */
    public final void notifyDisconnected() {
        for (ChannelListCache listener : snapshotListeners()) {
            listener.onResume();
        }
    }

    /**
     * Prunes stored messages older than the channel's message offset, but only when that offset
     * moved forward since it was last applied.
     */
    public void saveOffset(String userId, GroupChannel channel) throws SendBirdException {
        long offset = 0;

        try {
            // The offset getter is used only on SDK 3.0.107 or later; on older versions, or if it
            // throws, the offset stays 0.
            if(ChatUtils.isVersionAtLeast("3.0.107")) {
                offset = channel.getMessageOffsetTimestamp();
            }
        } catch (Exception e) {
            SyncLogger.debugError(e);
        }

        // An offset of 0 means there is nothing to prune, so no delete or write happens.
        if (offset == 0) {
            return;
        }

        Long savedOffset = channelOffsets.get(channel.getUrl());

        SyncLogger.debug("checkMessageOffset: savedOffset : " + savedOffset + ", channelOffset : " + offset);

        // For example, with 1000 saved, an offset of 1500 goes on to prune, while 1000 or 900
        // return here; a channel with no saved entry always proceeds.
        if (savedOffset != null && offset <= savedOffset) {
            return;
        }

        // Messages are deleted before the new offset is recorded, so a failed delete throws and
        // leaves the old offset in place for a later retry.
        MessageSyncManager.getInstance().deleteMessagesBefore(userId, channel.getUrl(), offset);
        channelOffsets.put(channel.getUrl(), offset);

        SharedPreferencesManager.getInstance().setMessageOffsetMap(channelOffsets);
    }

    /**
     * Clears the in-memory state only; the offset map in preferences is not rewritten here.
     */
    public void reset() {
        session.clear();
        listeners.clear();
        channelOffsets.clear();
    }

    /**
     * Fetches a channel from the server and caches it when found, then always forwards the result
     * or error to the caller's handler, if one was given.
     */
    public static void loadChannel(String channelUrl, final GroupChannel.GroupChannelGetHandler handler) {
        GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (groupChannel != null) {
                    handleChannelUpdate(getInstance(), groupChannel);
                }

                if (handler != null) {
                    handler.onResult(groupChannel, e);
                }
            }
        });
    }

    /**
     * Copy of listeners used by every notify method.
     */
    public final List<ChannelListCache> snapshotListeners() {
        return new ArrayList<>(listeners);
    }

    public ChannelStore getSession() {
        return session;
    }

    /**
     * Pauses listeners, then stops channel sync and every subscription query; resume undoes these
     * steps in the same order.
     */
    public void flush() {
        notifyConnected();
        ChannelSyncManager.getInstance().stopSync();
        SubscriptionHub.getInstance().stopAll();
    }

    /**
     * Leaves the channel in the store and removes its records, then reports the single URL to the
     * message sync manager and to listeners.
     */
    public final void removeLocalChannel(final String channelUrl) {
        ApiRequestManager.submitRequest(new BackgroundTask<List<String>>() {
            @Override
            public List<String> execute(String userId) throws Exception {
                getInstance().getSession().leaveChannel(userId, channelUrl);
                List<String> channelUrls = new ArrayList<>();
                channelUrls.add(channelUrl);
                ApiClient.getInstance().removeChannelRecords(userId, channelUrls);
                return channelUrls;
            }

            @Override
            public void onResult(List<String> result, SendBirdException e) {
                // A null result means execute failed, so no removal is announced.
                if (result != null) {
                    MessageSyncManager.getInstance().onChannelsRemoved(result);
                    ChannelManager.getInstance().notifyChannelsRemoved(result);
                }
            }
        });
    }

    /**
     * Restarting subscriptions goes through startAll, which does nothing while the sync manager is
     * paused.
     */
    public void resume() {
        notifyDisconnected();
        ChannelSyncManager.getInstance().startSync(true);
        SubscriptionHub.getInstance().startAll();
    }

    /**
     * Loads the user's channels first, then clears subscriptions and resets channel sync, and
     * registers the handler again under the same instanceId.
     */
    public void login(String userId) throws SendBirdException {
        session.loadChannels(userId);
        SubscriptionHub.getInstance().clearAll();
        ChannelSyncManager.getInstance().reset();
        SendBird.addChannelHandler(instanceId, eventListener);
    }
}
