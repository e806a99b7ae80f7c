/*
 * Keeps one shared registry of open message collections and passes channel and message events on
 * to those whose channel URL matches, and for sync reports also whose filter matches. SendBird
 * channel events reach the inner handler, which wraps each one in a background task: the task's
 * execute writes to the local store through ApiClient, and its onResult then notifies the matching
 * collections. When messages are deleted, cached chunks in ChunkCache are shrunk or dropped so
 * their time ranges stay within stored messages. initInstance must run before getInstance, which
 * throws until then. Most loops run over a copy from getCollectionsSnapshot, so changes to the
 * list during a callback do not disturb them.
 */
package app.channel.list;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.BackgroundSyncThread;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.PmManager;

import app.chat.sync.log.SyncLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class MessageSyncManager {
    /**
     * Registered collections, changed by addCollection and removeCollection through the singleton;
     * a plain ArrayList with no locking of its own.
     */
    public List<MessageCollection> collections = new ArrayList<>();
    public MessageLoader messageLoader;
    public SendBird.ChannelHandler eventHandler;
    public ChunkCache messageCache;
    /**
     * Random key under which eventHandler is registered with SendBird; removeChannelCache
     * registers the handler again under this same key.
     */
    public String handlerId;
    /**
     * Set only by initInstance; getInstance throws while it is still null.
     */
    public static MessageSyncManager instance;

    /**
     * A chunk belongs to a collection only when both the channel URL and the filter compare equal
     * through ChatUtils.safeEquals; notifyChunkMessages routes by this test.
     */
    public static boolean matchesChunk(MessageChunk chunk, MessageCollection collection) {
        return ChatUtils.safeEquals(collection.getChannelUrl(), chunk.getChannelUrl())
                && ChatUtils.safeEquals(collection.getFilter(), chunk.getFilter());
    }

    /**
     * The handler is built with a reference back to this manager and registered last, so events
     * start arriving as soon as a manager is constructed, with the loader and cache already in
     * place.
     */
    public MessageSyncManager() {
        eventHandler = new ChatEventHandler(this);
        handlerId = UUID.randomUUID().toString();

        messageLoader = new MessageLoader();
        messageCache = new ChunkCache();
        SendBird.addChannelHandler(handlerId, eventHandler);
    }

    /**
     * Throws a RuntimeException built by SyncErrorFactory for code 810100 when initInstance has
     * not created the singleton.
     */
    public static MessageSyncManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(SyncErrorFactory.createError(810100));
        }
        return instance;
    }

    /**
     * Only the first call creates the manager; later calls keep the existing instance and its
     * registered handler.
     */
    public static void initInstance() {
        if (instance == null) {
            instance = new MessageSyncManager();
        }
    }

    public final void reset() {

    }

    /**
     * Used after messages leave the store: for each given message, every cached chunk returned for
     * it has its end pulled back to the newest message still stored before the old end. For
     * example, a chunk spanning 100 to 500 whose end message is deleted becomes 100 to 420 if the
     * newest remaining earlier message was created at 420. A null or empty list returns at once.
     */
    public void refreshMessages(String userId, List<BaseMessage> messages) throws SendBirdException {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (BaseMessage message : messages) {
            List<MessageChunk> chunks = getMessageCache().getChunksForMessage(message);
            // The message lies in no cached chunk, so there is no range to adjust.
            if (chunks == null || chunks.size() == 0) {
                continue;
            }

            for (MessageChunk chunk : chunks) {
                // Shrink the chunk to the last message still stored, or drop it if none is left.
                BaseMessage m = ApiClient.getInstance()
                        .getLatestMessageBefore(userId, chunk.getChannelUrl(), chunk.getEndAt());
                if (m != null) {
                    chunk.setEndAt(m.getCreatedAt());
                    // The shrunk chunk must be saved back, or the cache keeps the old end.
                    getMessageCache().saveChunk(userId, chunk);
                } else {
                    getMessageCache().removeChunks(userId, Collections.singletonList(chunk));
                }
            }
        }
    }

    /**
     * Goes through getInstance(), so it throws if initInstance has not run.
     */
    public void addCollection(MessageCollection collection) {
        MessageSyncManager.getInstance().collections.add(collection);
    }

    /**
     * Receives SendBird events for received, updated and deleted messages; each one is logged and
     * then handed to ApiRequestManager as a task rather than handled on the calling thread.
     */
    public class ChatEventHandler extends SendBird.ChannelHandler {
        private final MessageSyncManager manager;

        public ChatEventHandler(MessageSyncManager manager) {
            this.manager = manager;
        }

        /**
         * Turns a null channel into the text "null", so log lines and the notify calls below do
         * not dereference null.
         */
        public final String channelUrlOf(BaseChannel channel) {
            return channel == null ? "null" : channel.getUrl();
        }

        public final String messageIdOf(BaseMessage message) {
            return message == null ? "null" : String.valueOf(message.getMessageId());
        }

        @Override
        public void onMessageReceived(BaseChannel channel, BaseMessage message) {
            SyncLogger.debug("onMessageReceived, channelUrl = " + channelUrlOf(channel) + ", messageId = " + messageIdOf(message));
            ApiRequestManager.submitRequest(new MessageReceivedTask(message, channel));
        }

        @Override
        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
            SyncLogger.debug("onMessageUpdated, channelUrl = " + channelUrlOf(channel) + ", messageId = " + messageIdOf(message));
            ApiRequestManager.submitRequest(new MessageUpdatedTask(message, channel));
        }

        @Override
        public void onMessageDeleted(BaseChannel channel, final long messageId) {
            SyncLogger.debug("onMessageDeleted, channelUrl = " + channelUrlOf(channel) + ", messageId = " + messageId);
            // The delete task's onResult calls channel.getUrl(), so a null channel is dropped here
            // before any task is built.
            if (channel == null) {
                return;
            }
            ApiRequestManager.submitRequest(new MessageDeletedTask(messageId, channel));
        }

        /**
         * Removes the message from the store and passes whatever deleteMessages returns to
         * refreshMessages, so chunks that ended on it are shrunk before collections hear of the
         * removal.
         */
        public class MessageDeletedTask extends BackgroundTask<Void> {
            public final long messageId;
            public final BaseChannel channel;

            public MessageDeletedTask(long messageId, BaseChannel channel) {
                this.messageId = messageId;
                this.channel = channel;
            }

            @Override
            public Void execute(String userId) throws Exception {
                List<BaseMessage> messages = ApiClient.getInstance()
                        .deleteMessages(userId, Collections.singletonList(messageId));

                manager.refreshMessages(userId, messages);

                return null;
            }

            @Override
            public void onResult(Void result, SendBirdException e) {

                // The singleton list is copied into an ArrayList, so the list passed on can be
                // modified.
                manager.notifyMessagesRemoved(
                        channel.getUrl(),
                        new ArrayList<>(Collections.singletonList(messageId))
                );
            }
        }

        /**
         * Stores the new message and then, in onResult, has each collection of that channel insert
         * it.
         */
        public class MessageReceivedTask extends BackgroundTask<Void> {
            public final BaseMessage message;
            public final BaseChannel channel;

            public MessageReceivedTask(BaseMessage message, BaseChannel channel) {
                this.message = message;
                this.channel = channel;
            }

            @Override
            public Void execute(String userId) throws Exception {
                // Writes the single message into the local store before any collection is told
                // about it.
                ApiClient.getInstance()
                        .upsertMessages(
                                userId,
                                Collections.singletonList(message),
                                true
                        );

                return null;
            }

            @Override
            public void onResult(Void result, SendBirdException e) {
                manager.notifyMessageReceived(channelUrlOf(channel), message);
            }
        }

        /**
         * Stores the changed message like MessageReceivedTask does, but its onResult goes through
         * notifyMessagesReceived, so collections apply it with updateMessages instead of
         * insertMessage.
         */
        public class MessageUpdatedTask extends BackgroundTask<Void> {
            public final BaseMessage message;
            public final BaseChannel channel;

            public MessageUpdatedTask(BaseMessage message, BaseChannel channel) {
                this.message = message;
                this.channel = channel;
            }

            @Override
            public Void execute(String userId) throws Exception {
                ApiClient.getInstance()
                        .upsertMessages(
                                userId,
                                Collections.singletonList(message),
                                true
                        );
                return null;
            }

            @Override
            public void onResult(Void result, SendBirdException e) {
                manager.notifyMessagesReceived(channelUrlOf(channel), new ArrayList<BaseMessage>(Collections.singletonList(message)));
            }
        }
    }

    /**
     * For each removed URL, every collection with exactly that channel URL gets onChannelRemoved;
     * a null or empty list does nothing.
     */
    public void onChannelsRemoved(List<String> channelUrlList) {
        SyncLogger.debug("broadcastChannelRemoved.");
        if (channelUrlList == null || channelUrlList.isEmpty()) {
            return;
        }

        for (String channelUrl : channelUrlList) {
            for (MessageCollection collection : getCollectionsSnapshot()) {
                if (!collection.getChannelUrl().equals(channelUrl)) {
                    continue;
                }
                collection.onChannelRemoved();
            }
        }
    }

    /**
     * Passes each changed GroupChannel to every collection whose channel URL equals that channel's
     * URL.
     */
    public void onChannelsUpdated(List<GroupChannel> channelList) {
        SyncLogger.debug("broadcastChannelUpdated.");
        if (channelList == null || channelList.isEmpty()) {
            return;
        }

        for (GroupChannel channel : channelList) {
            for (MessageCollection collection : getCollectionsSnapshot()) {
                if (!collection.getChannelUrl().equals(channel.getUrl())) {
                    continue;
                }
                collection.onChannelChanged(channel);
            }
        }
    }

    /**
     * A null list is ignored, but an empty list is still passed to every matching collection. This
     * loop runs over the live list, not a snapshot.
     */
    public final void notifyChunkMessages(MessageChunk key, List<? extends BaseMessage> chunkMessages) {
        SyncLogger.debug("chunkMessages=" + ChatUtils.toLogString(chunkMessages));
        if (chunkMessages == null) {
            return;
        }
        for (MessageCollection collection : collections) {
            if (!matchesChunk(key, collection)) {
                continue;
            }
            collection.notifyMessagesSynced(key, chunkMessages);
        }
    }

    /**
     * A collection is told only when both the filter and the channel URL match; offset is the
     * timestamp the sync ran from, and finished says which side is done.
     */
    public final void notifySyncFinished(long offset, String channelUrl, MessageFilter filter, PmManager.SyncFinished finished) {
        for (MessageCollection collection : collections) {
            if (!ChatUtils.safeEquals(filter, collection.getFilter())) {
                continue;
            }
            if (!ChatUtils.safeEquals(channelUrl, collection.getChannelUrl())) {
                continue;
            }
            collection.notifyTimestampSynced(offset, finished);
        }
    }

    /**
     * channelUrl has equals called on it, so it must not be null; matching collections drop the
     * failed messages with these ids.
     */
    public void notifyFailedMessageEvent(String channelUrl, List<String> messageIdList, FailedMessageEventActionReason failedMessageEventActionReason) {
        if (messageIdList == null || messageIdList.size() == 0) {
            return;
        }
        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!channelUrl.equals(collection.getChannelUrl())) {
                continue;
            }
            collection.removeFailedMessagesById(messageIdList, failedMessageEventActionReason);
        }
    }

    /**
     * Matching collections receive the messages through addFailedMessages; a null or empty list
     * does nothing.
     */
    public void notifyMessagesAdded(String channelUrl, List<BaseMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!collection.getChannelUrl().equals(channelUrl)) {
                continue;
            }
            collection.addFailedMessages(messages);
        }
    }

    /**
     * Matching collections replace their copies of these failed messages, passing the reason
     * along.
     */
    public void notifyFailedMessages(String channelUrl, List<BaseMessage> messageList, FailedMessageEventActionReason reason) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!collection.getChannelUrl().equals(channelUrl)) {
                continue;
            }
            collection.updateFailedMessages(messageList, reason);
        }
    }

    /**
     * Matching collections reconcile their pending messages against the sent ones through
     * syncPendingMessages.
     */
    public void notifyMessagesSent(String channelUrl, Collection<BaseMessage> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!channelUrl.equals(collection.getChannelUrl())) {
                continue;
            }
            collection.syncPendingMessages(messageList);
        }
    }

    /**
     * Uses the same collection call as notifyMessagesAdded, but accepts any Collection; channelUrl
     * must not be null.
     */
    public void notifyMessagesUpdated(String channelUrl, Collection<BaseMessage> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!channelUrl.equals(collection.getChannelUrl())) {
                continue;
            }
            collection.addFailedMessages(messageList);
        }
    }

    /**
     * Runs over the singleton's snapshot and expects a non-null channelUrl.
     */
    public void notifyMessagesRemoved(String channelUrl, List<Long> messageIdList) {
        if (messageIdList == null || messageIdList.isEmpty()) {
            return;
        }
        for (MessageCollection collection : MessageSyncManager.getInstance().getCollectionsSnapshot()) {
            if (!channelUrl.equals(collection.getChannelUrl())) {
                continue;
            }
            collection.removeMessagesById(messageIdList);
        }
    }

    public void notifyMessageReceived(String channelUrl, BaseMessage message) {
        // The URL is logged even when the message is null and nothing else happens.
        SyncLogger.debug("channelUrl=" + channelUrl);
        if (message == null) {
            return;
        }
        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!collection.getChannelUrl().equals(channelUrl)) {
                continue;
            }
            collection.insertMessage(message);
        }
    }

    /**
     * A null or empty list does nothing; otherwise each collection of the channel applies the
     * whole list with updateMessages.
     */
    public void notifyMessagesReceived(String channelUrl, List<BaseMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!collection.getChannelUrl().equals(channelUrl)) {
                continue;
            }
            collection.updateMessages(messages);
        }
    }

    /**
     * Each collection is removed before dispose() runs, so anything dispose() triggers no longer sees it in the
     * list.
     */
    public void clearAll() {
        for (Iterator<MessageCollection> iterator = collections.iterator(); iterator.hasNext(); ) {
            MessageCollection collection = iterator.next();
            iterator.remove();
            collection.dispose();
        }
        // The chunk cache is emptied only after the loop, once every collection has been removed
        // and disposed.
        getMessageCache().clear();
        reset();
    }

    /**
     * Deletes stored messages before the timestamp, fixes the chunks that began before it, then
     * has each collection of the channel drop its messages up to that timestamp.
     */
    public void deleteMessagesBefore(String userId, String channelUrl, long viewpointTimestamp) throws SendBirdException {
        SyncLogger.debug("deleteMessagesBeforeOffset: channelUrl : " + channelUrl + ", offset : " + viewpointTimestamp);
        ApiClient.getInstance().deleteMessagesBefore(userId, channelUrl, viewpointTimestamp);

        // Chunks reaching past the offset are trimmed, the others are dropped.
        List<MessageChunk> chunks = getMessageCache().getChunksStartedBefore(channelUrl, viewpointTimestamp);
        for (MessageChunk chunk : chunks) {
            // With a timestamp of 1000, a chunk from 400 to 1500 is cut to start at 1000 and
            // saved; chunks from 200 to 900 or from 400 to 1000 end at or before 1000 and are
            // removed.
            if (chunk.getEndAt() > viewpointTimestamp) {
                chunk.setStartAt(viewpointTimestamp);
                getMessageCache().saveChunk(userId, chunk);
            } else {
                getMessageCache().removeChunks(userId, Collections.singletonList(chunk));
            }
        }

        for (MessageCollection collection : getCollectionsSnapshot()) {
            if (!collection.getChannelUrl().equals(channelUrl)) {
                continue;
            }
            collection.removeMessagesUpTo(viewpointTimestamp);
        }
    }

    public ChunkCache getMessageCache() {
        return messageCache;
    }

    /**
     * A shallow copy: loops over it are unaffected by later adds or removes, though the collection
     * objects themselves are shared.
     */
    public final List<MessageCollection> getCollectionsSnapshot() {
        return new ArrayList<>(collections);
    }

    public MessageLoader getMessageLoader() {
        return messageLoader;
    }

    /**
     * The message queue is stopped first, then each collection pauses its own sync.
     */
    public void pauseSync() {
        MessageQueueManager.getInstance().stop();
        for (MessageCollection collection : getCollectionsSnapshot()) {
            collection.pauseSync();
        }
    }

    public void removeCollection(MessageCollection collection) {
        MessageSyncManager.getInstance().collections.remove(collection);
    }

    /**
     * Restarts the retention timer and each collection's sync; a latch sized to the number of
     * collections counts the collections' reports, and resending of all queued messages starts
     * when the count reaches zero. With three collections, the third onSynced brings the count
     * from 1 to 0 and triggers the resend. With no collections no listener exists, so the resend
     * is not started from here.
     */
    public void resumeSync() {
        MessageQueueManager.getInstance().startRetentionTimer();
        final List<MessageCollection> collections = getCollectionsSnapshot();

        SyncLogger.debug("resumeSync. count : " + collections.size());
        final CountDownLatch latch = new CountDownLatch(collections.size());
        for (MessageCollection collection : collections) {
            collection.resumeSync(
                    new MessageSynchronizer.SyncListener() {
                        @Override
                        public void onSynced(BackgroundSyncThread.SyncState syncState, SendBirdException e) {
                            latch.countDown();
                            SyncLogger.debug("resumeSync onSynced. count : " + latch.getCount());
                            if (latch.getCount() <= 0) MessageQueueManager.getInstance().startResendingAll();
                        }
                    }
            );
        }
    }

    /**
     * Reloads the user's chunks, then registers the same handler under the same id again.
     */
    public void removeChannelCache(String userId) throws SendBirdException {
        getMessageCache().reloadChunks(userId);

        SendBird.addChannelHandler(handlerId, eventHandler);
    }
}
