/*
 * Keeps a channel's messages as two sorted lists, chunkMessages for those inside the locally
 * synced chunk and tempMessages for those outside it, plus a lock-guarded list of failed
 * pendingMessages, and reports changes to a listener through posted callbacks. Most list changes
 * run as tasks on a single-thread executor, so they apply in submission order. A page load goes
 * from fetchMessages to fetchAndSync, loadMessages from the local store and
 * filterIntoChunkAndTemp; when too few land in the chunk, continueSync waits on the background
 * sync through a SyncStateListener and loads again. Sends, resends and deletes go through
 * pmManager and background requests, and their results return as MessageSyncManager notifications.
 */
package com.sendbird.syncmanager;

import android.util.Pair;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import app.chat.sync.log.SyncLogger;
import app.channel.list.ApiClient;
import app.channel.list.ApiRequestManager;
import app.channel.list.BackgroundTask;
import app.channel.list.ChannelManager;
import app.channel.list.ChatUtils;
import app.channel.list.MessageChunk;
import app.channel.list.MessageFilter;
import app.channel.list.MessageQueueManager;
import app.channel.list.MessageSyncManager;
import app.channel.list.MessageSynchronizer;
import app.channel.list.PendingMessageManager;
import app.channel.list.SharedPreferencesManager;
import app.channel.list.SyncErrorFactory;
import app.channel.list.ValueConsumer;
import sendbird.sync.callback.MessageCollectionCreateHandler;
import sendbird.sync.callback.CompletionHandler;
import sendbird.sync.callback.MessageEventHandler;
import sendbird.sync.callback.ResultHandler;

import com.sendbird.android.AdminMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the messages of a group channel in sync with the local store and
 * reports the changes to a {@link MessageEventHandler}.
 */
public class MessageCollection {
    /**
     * Replaced by onChannelChanged. Its URL keys the message queue, the chunk cache lookups and
     * every notification this class sends.
     */
    public GroupChannel channel;
    public MessageFilter filter;
    /**
     * Anchor timestamp used by loadMessages when both lists are empty, and passed to every
     * getCurrentChunk lookup alongside the channel URL and filter.
     */
    public long viewpointTimestamp;

    /**
     * Messages confirmed to lie in the current chunk. They are re-sorted by ChatUtils.sortMessages
     * after each add, and getChunkEdgeMessage reads its two ends as the previous and next edges.
     */
    public List<BaseMessage> chunkMessages;
    /**
     * Succeeded messages shown before they are confirmed inside the chunk. Kept sorted like
     * chunkMessages, and moved across by extractTempInChunk or addToChunkMessages once a chunk
     * covers them.
     */
    public List<BaseMessage> tempMessages;
    /**
     * Failed messages, matched by request id rather than message id. Every read and write here
     * goes through lock, because fetchFailedMessages changes it from a background request instead
     * of the executor.
     */
    public List<BaseMessage> pendingMessages;

    /**
     * Background sync with separate state per direction: getThreadState(true) for next and
     * getThreadState(false) for previous. Its subscribe and unsubscribe calls take the same
     * direction flag.
     */
    public MessageSynchronizer syncThread;
    /**
     * A single worker thread, so tasks from submitTask never overlap and run in submission order.
     * dispose stops it with shutdownNow.
     */
    public ExecutorService executor;

    /**
     * Owns sending of queued messages. It is handed chunkMessages and reports back through the
     * callbacks given to insertMessages, fetchById, resendMessages, fetchMessages and
     * syncMessages.
     */
    public PmManager pmManager;

    /**
     * Read only when a posted callback runs, not when it is queued, so callbacks posted before
     * setListener or after dispose reach nobody.
     */
    public MessageEventHandler listener;

    /**
     * Page size for fetchMessages. fetchAllNextMessages uses Integer.MAX_VALUE instead.
     */
    public int loadLimit = 20;
    /**
     * Per-direction guard against overlapping loads. Set to true when a load starts, and cleared
     * only by applyMessageChanges with isFinished true.
     */
    public boolean nextLoading = false;
    public boolean prevLoading = false;
    /**
     * True while the changelog chain started by applyChangeLog is running. resumeSync then does
     * not start a second chain, and continueSync does not treat a paused sync in that direction as
     * paused.
     */
    public boolean applyingChangelog = false;

    /**
     * Monitor for pendingMessages only. appendMessage and fetchAndSync synchronize on the
     * collection itself, which is a different monitor.
     */
    public final Object lock = new Object();

    /**
     * Once true, submitTask refuses new work, so tasks queued after dispose are silently dropped
     * and return a null future.
     */
    public boolean removed = false;

    /**
     * Returns at once. The handler later gets either a new collection with a null error, or a null
     * collection with the error from the remote channel load.
     */
    public static void create(final String channelUrl,
                                 final MessageFilter filter,
                                 final long viewpointTimestamp,
                                 final MessageCollectionCreateHandler handler) {
        SyncLogger.debug("create(). channelUrl = " + channelUrl + ", filter = " + filter + ", viewpointTimestamp = " + viewpointTimestamp);

        // CreateChannelTask looks in the local session first and falls back to
        // ChannelManager.loadChannel when nothing is stored.
        ApiRequestManager.submitRequest(new CreateChannelTask(
                channelUrl,
                handler,
                filter,
                viewpointTimestamp
        ));
    }

    /**
     * Construction has side effects: it registers with MessageSyncManager, prepares the channel's
     * message queue and starts syncing, which begins applying the changelog. A listener can only
     * be set afterwards, so events posted and run before setListener are lost.
     */
    public MessageCollection(GroupChannel channel, MessageFilter filter, long startingPoint) {
        this.channel = channel;
        this.filter = filter;
        this.viewpointTimestamp = startingPoint;

        chunkMessages = new ArrayList<>();
        tempMessages = new ArrayList<>();
        pendingMessages = new ArrayList<>();

        // The synchronizer gets the same channel, filter and starting point, so its chunk agrees
        // with the getCurrentChunk lookups made here.
        syncThread = new MessageSynchronizer(channel, filter, startingPoint);
        executor = Executors.newSingleThreadExecutor();

        pmManager = new PendingMessageManager(this);

        MessageSyncManager.getInstance().addCollection(this);
        MessageQueueManager.getInstance().prepareQueue(this.channel);

        startSync();
    }

    public void setListener(MessageEventHandler listener) {
        this.listener = listener;
    }

    public GroupChannel getChannel() {
        return channel;
    }

    public String getChannelUrl() {
        return channel.getUrl();
    }

    public MessageFilter getFilter() {
        return filter;
    }

    /**
     * Counts chunk and temp messages but not pending ones. trimOverflow compares this count with
     * the configured maximum.
     */
    public int getMessageCount() {
        return chunkMessages.size() + tempMessages.size();
    }

    /**
     * Returns a fresh list with chunk messages first and temp messages after. The two parts are
     * each sorted, but the whole is not sorted across them, so callers that need one order must
     * sort it, as removeMessagesUpTo does.
     */
    public List<BaseMessage> getAllMessages() {
        List<BaseMessage> messages = new ArrayList<>();
        messages.addAll(chunkMessages);
        messages.addAll(tempMessages);
        return messages;
    }

    /**
     * Sets removed first so that any submitTask after this point is refused. shutdownNow
     * interrupts a task that is still running. The collection stays registered with
     * MessageSyncManager; remove() is the call that also unregisters it.
     */
    public void dispose() {
        removed = true;
        MessageQueueManager.getInstance().removeQueue(channel.getUrl());
        syncThread.reset();
        executor.shutdownNow();
        pmManager.destroy();
        setListener(null);
    }

    /**
     * Unregisters before disposing, so the manager stops routing notifications to a collection
     * whose executor is shutting down.
     */
    public void remove() {
        SyncLogger.debug("remove(), channel url = " + channel.getUrl());
        MessageSyncManager.getInstance().removeCollection(this);
        dispose();
    }

    /**
     * Removes every message with getCreatedAt() at or below the offset, then sends CLEAR followed by INSERT
     * of the rest, so listeners rebuild their lists.
     */
    public void removeMessagesUpTo(final long offset) {
        SyncLogger.debug("offset : " + offset);

        submitTask(new Runnable() {
            @Override
            public void run() {
                // This local flag shadows the field of the same name and only records whether
                // either list shrank. Example: with offset 100 and messages at 90, 100 and 110,
                // the first two go and listeners get CLEAR and then INSERT of [110]. With nothing
                // at or below 100, no event is sent.
                boolean removed = false;

                for (Iterator<BaseMessage> i = chunkMessages.iterator(); i.hasNext(); ) {
                    if (i.next().getCreatedAt() <= offset) {
                        i.remove();
                        removed = true;
                    }
                }

                for (Iterator<BaseMessage> i = tempMessages.iterator(); i.hasNext(); ) {
                    if (i.next().getCreatedAt() <= offset) {
                        i.remove();
                        removed = true;
                    }
                }

                if (removed) {
                    // CLEAR is sent with an empty list, which the dispatch methods let through,
                    // unlike the other actions.
                    dispatchMessageEvent(new ArrayList<BaseMessage>(),
                        MessageEventAction.CLEAR
                    );
                    dispatchSucceededMessageEvent(new ArrayList<BaseMessage>(),
                        MessageEventAction.CLEAR
                    );

                    // getAllMessages concatenates the two lists, so the remainder is sorted here
                    // before being re-inserted.
                    List<BaseMessage> remainingMessages = getAllMessages();
                    ChatUtils.sortMessages(remainingMessages);
                    dispatchMessageEvent(remainingMessages,
                        MessageEventAction.INSERT
                    );
                    dispatchSucceededMessageEvent(remainingMessages,
                        MessageEventAction.INSERT
                    );
                }
            }
        });
    }

    public void insertMessage(final BaseMessage message) {
        SyncLogger.debug("inserting : " + message);
        // A message with id 0 or one already in the chunk list is ignored. The chunk list check
        // runs on the executor, inside the queued task.
        if (message.getMessageId() == 0) {
            return;
        }

        this.submitTask(new Runnable() {
            @Override
            public void run() {
                // The duplicate check runs inside the task, after earlier queued inserts and loads
                // have changed chunkMessages. Checking on the caller's thread could miss them.
                if (containsChunkMessage(message.getMessageId())) {
                    return;
                }
                List<BaseMessage> filtered = new ArrayList<>();
                filtered.add(message);

                // With nothing loaded yet there is no edge to compare against, so the message is
                // shown as a temp message straight away.
                if (chunkMessages.isEmpty() && tempMessages.isEmpty()) {
                    // When chunk is not loaded.
                    addToTempMessagesList(filtered);
                    dispatchMessageEvent(filtered,
                        MessageEventAction.INSERT
                    );
                    dispatchSucceededMessageEvent(filtered,
                        MessageEventAction.INSERT
                    );
                } else {
                    boolean isLatestChunkMessagesSyncedWithChunk = false;
                    // The chunk and both sync states are read inside the task, so they reflect the
                    // sync's progress at the moment the message is handled.
                    final MessageChunk currentChunk = MessageSyncManager.getInstance().getMessageCache().getCurrentChunk(channel.getUrl(), filter, viewpointTimestamp, syncThread.isRunning(), true);
                    final BackgroundSyncThread.SyncState syncState = syncThread.getThreadState(true);
                    SyncLogger.debug("currentChunk : " + (currentChunk == null ? null : currentChunk.toString()) + ", syncState : " + syncState);

                    // Without a chunk, the message is shown only when the next-direction sync is
                    // not running. While it runs, the message is left for that sync to deliver.
                    if (currentChunk == null) {
                        if (syncState != BackgroundSyncThread.SyncState.RUNNING) {
                            addToTempMessagesList(filtered);
                            dispatchMessageEvent(filtered,
                                MessageEventAction.INSERT
                            );
                            dispatchSucceededMessageEvent(filtered,
                                MessageEventAction.INSERT
                            );
                        }
                    } else {
                        // Temp messages that now fall inside the chunk are moved first, so that
                        // the latest chunk message below reflects the current chunk.
                        extractTempInChunk(currentChunk);

                        BaseMessage latestChunk = null;
                        if (chunkMessages.size() > 0) {
                            latestChunk = chunkMessages.get(chunkMessages.size() - 1);
                        }

                        // Example: chunk end at 500 and newest chunk message at 500 means synced,
                        // so a FINISHED sync lets the message in. A newest chunk message at 480
                        // means not synced, and the message is not shown here.
                        if (latestChunk != null && latestChunk.getCreatedAt() >= currentChunk.getEndAt()) {
                            isLatestChunkMessagesSyncedWithChunk = true;
                        }

                        SyncLogger.debug("syncState : " + syncState
                            + ", latestChunk : " + ((latestChunk == null) ? -1 : latestChunk.getCreatedAt())
                            + ", chunk : " + currentChunk
                            + ", isLatestChunkMessagesSyncedWithChunk: " + isLatestChunkMessagesSyncedWithChunk
                            + ", chunkSize : " + chunkMessages.size()
                        );

                        // If either condition fails, the message is not added to a list. Only
                        // onNewMessage below still fires for it.
                        if (syncState == BackgroundSyncThread.SyncState.FINISHED && isLatestChunkMessagesSyncedWithChunk) {
                            addToTempMessagesList(filtered);
                            dispatchMessageEvent(filtered,
                                MessageEventAction.INSERT
                            );
                            dispatchSucceededMessageEvent(filtered,
                                MessageEventAction.INSERT
                            );
                        }
                    }

                }

                // Runs whether or not the message was added, and removes any excess from the
                // previous side because the insert is treated as next-direction.
                trimOverflow(true);

                // Fires for every message that passed the duplicate check, including ones not
                // added to a list above.
                dispatchNewMessage(message);
            }
        });
    }

    /**
     * Each incoming message replaces the first entry with the same id, searching chunk messages
     * first and then temp messages. Messages matching neither are ignored, and an empty result
     * sends no events.
     */
    public void updateMessages(final List<BaseMessage> messages) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> updated = new ArrayList<>();

                for (BaseMessage message : messages) {
                    boolean found = false;

                    for (int i = 0; i < chunkMessages.size(); i++) {
                        if (chunkMessages.get(i).getMessageId() == message.getMessageId()) {
                            updated.add(message);
                            chunkMessages.set(i, message);
                            found = true;
                            break;
                        }
                    }

                    // Temp is searched only on a chunk miss, so a message present in both lists is
                    // replaced only in chunkMessages.
                    if (!found) {
                        for (int i = 0; i < tempMessages.size(); i++) {
                            if (tempMessages.get(i).getMessageId() == message.getMessageId()) {
                                updated.add(message);
                                tempMessages.set(i, message);
                                break;
                            }
                        }
                    }
                }

                dispatchMessageEvent(
                    updated,
                    MessageEventAction.UPDATE
                );
                dispatchSucceededMessageEvent(
                    updated,
                    MessageEventAction.UPDATE
                );
            }
        });
    }

    /**
     * Only posts events and does not touch the lists. INSERT goes to the general and pending
     * streams but not to the succeeded stream. enqueueMessage uses it as the callback of
     * pmManager.insertMessages.
     */
    public void notifyInsertedMessages(final List<BaseMessage> messages) {
        dispatchMessageEvent(messages,
            MessageEventAction.INSERT
        );
        dispatchPendingMessageEvent(messages,
            MessageEventAction.INSERT
        );
    }

    /**
     * Applies only to the user's own messages with a server id. The store is updated by a
     * background request, and the change reaches this and other collections through
     * notifyMessagesReceived rather than through direct list edits.
     */
    public void updateMessage(final BaseMessage message) {
        if (message == null) {
            SyncLogger.debug("updateMessage(). given message is null");
            return;
        }

        if (!isMyMessage(message)) {
            SyncLogger.debug("deleteMessage(). given message is not my message");
            return;
        }

        SyncLogger.debug("updateMessage. message id = " + message.getMessageId());

        if (message.getMessageId() == 0) {
            return;
        }

        ApiRequestManager.executeRequest(new BackgroundTask<Void>() {
            @Override
            public Void execute(String userId) throws Exception {
                ApiClient.getInstance().upsertMessages(
                    userId,
                    Collections.singletonList(message),
                    true
                );
                return null;
            }

            @Override
            public void onResult(Void aVoid, SendBirdException e) {
                // onResult does not look at e before notifying. The single message is copied into
                // an ArrayList because Collections.singletonList cannot be modified.
                MessageSyncManager.getInstance().notifyMessagesReceived(
                    message.getChannelUrl(),
                    new ArrayList<>(Collections.singletonList(message))
                );
            }
        });
    }

    public void deleteMessage(final BaseMessage message) {
        if (message == null) {
            SyncLogger.debug("deleteMessage(). given message is null");
            return;
        }

        if (!isMyMessage(message)) {
            SyncLogger.debug("deleteMessage(). given message is not my message");
            return;
        }

        SyncLogger.debug("deleteMessage. message id = " + message.getMessageId());

        if (message.getMessageId() == 0) { // Local Message..
            // A pending local message is looked up in pmManager and any removed copy is
            // dispatched, with no follow-up. A failed one also gets DeleteFailedMessageTask to
            // drop it from the failed queue. Local messages in other states are left alone.
            if (message.getSendingStatus() == BaseMessage.SendingStatus.PENDING) {
                sendPendingMessage(message, null);
            } else if (ChatUtils.getRequestState(message) == UserMessage.RequestState.FAILED) {
                sendPendingMessage(message, new DeleteFailedMessageTask(this, message));
            }
        } else {
            // Server messages are deleted from the local store. The returned list is passed to
            // refreshMessages, and onResult then announces the removal by id without checking e.
            ApiRequestManager.executeRequest(new BackgroundTask<Void>() {
                @Override
                public Void execute(String userId) throws Exception {
                    List<BaseMessage> failed = ApiClient.getInstance().deleteMessages(userId,
                        Collections.singletonList(message.getMessageId())
                    );
                    MessageSyncManager.getInstance().refreshMessages(userId, failed);
                    return null;
                }

                @Override
                public void onResult(Void result, SendBirdException e) {
                    MessageSyncManager.getInstance().notifyMessagesRemoved(
                        channel.getUrl(),
                        new ArrayList<>(Collections.singletonList(message.getMessageId()))
                    );
                }
            });
        }
    }

    /**
     * Routes by id and state. A local pending UserMessage is enqueued unless its request id is
     * already pending. A local failed UserMessage goes through resendFailedMessage. Any other
     * local message is enqueued with no state or duplicate check. A message with a server id is
     * treated as sent: ResendMessageTask drops it from the failed queue and stores it.
     */
    public synchronized void appendMessage(final BaseMessage message) {
        if (message == null) {
            SyncLogger.debug("appendMessage(). given message is null");
            return;
        }

        if (!isMyMessage(message)) {
            SyncLogger.debug("appendMessage(). given message is not my message");
            return;
        }

        SyncLogger.debug("appendMessage(). message id = " + message.getMessageId());

        if (message.getMessageId() == 0) {
            if (message instanceof UserMessage) {
                if (((UserMessage) message).getRequestState() == UserMessage.RequestState.PENDING) {
                    if (!isPendingDuplicate(message)) {
                        enqueueMessage(message);
                    }
                } else if (((UserMessage) message).getRequestState() == UserMessage.RequestState.FAILED) {
                    resendFailedMessage(message);
                }
            } else {
                enqueueMessage(message);
            }
        } else {
            // The pmManager lookup runs first, so the pending copy is removed and dispatched
            // before the sent message is stored and announced.
            sendPendingMessage(message, new ResendMessageTask(this, message));
        }
    }

    /**
     * pmManager receives the live chunkMessages list together with the message. Listeners hear of
     * the insert only through the callback, via notifyInsertedMessages.
     */
    public final void enqueueMessage(final BaseMessage message) {
        SyncLogger.debug(message.getMessage());
        pmManager.insertMessages(chunkMessages, message, new Runnable() {
            @Override
            public void run() {
                notifyInsertedMessages(Arrays.asList(message));
            }
        });
    }

    /**
     * Example: with policy NONE, a send error deletes the message. With MANUAL or AUTOMATIC, a
     * failed UserMessage is appended, which sends it down the failed path, while other message
     * types are deleted. Without an error, appendMessage takes the server-id branch and stores the
     * sent message.
     */
    public void handleSendMessageResponse(BaseMessage message, SendBirdException e) {
        if (message == null) {
            SyncLogger.debug("handleSendMessageResponse(). given message is null");
            return;
        }

        if (e != null) {
            switch (SendBirdSyncManager.getInstance().getOptions().getResendPolicy()) {
                case NONE:
                    deleteMessage(message);
                    break;
                case MANUAL:
                case AUTOMATIC:
                    if (message instanceof UserMessage) {
                        appendMessage(message);
                    } else {
                        deleteMessage(message);
                    }
                    break;
            }
        } else {
            appendMessage(message);
        }
    }

    /**
     * Loads messages in the given direction.
     *
     * @param direction Direction.PREVIOUS or Direction.NEXT
     * @param handler ResultHandler
     */
    public void fetchMessages(final Direction direction, final ResultHandler handler) {
        SyncLogger.debug("direction : " + direction + ", nextLoading : " + nextLoading + ", prevLoading : " + prevLoading);

        // The busy check and the flag update happen inside one executor task, so two calls for the
        // same direction cannot both start a load. A null direction matches neither branch, and
        // its handler is never called.
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (direction == Direction.PREVIOUS) {
                    // A load in this direction is still running. The handler gets a failed result
                    // built from code 810200, and the running load's flag is left unchanged.
                    if (prevLoading) {
                        SendBirdSyncManager.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onResult(false,
                                        SyncErrorFactory.createError(810200)
                                    );
                                }
                            }
                        });
                        return;
                    }

                    prevLoading = true;
                    // The sync state is read before loading and passed on as initialSyncState, so
                    // continueSync can tell whether the sync had already finished when this load
                    // began.
                    fetchAndSync(false, loadLimit, syncThread.getThreadState(false), handler);
                } else if (direction == Direction.NEXT) {
                    if (nextLoading) {
                        SendBirdSyncManager.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onResult(false,
                                        SyncErrorFactory.createError(810200)
                                    );
                                }
                            }
                        });
                        return;
                    }

                    nextLoading = true;
                    fetchAndSync(true, loadLimit, syncThread.getThreadState(true), handler);
                }
            }
        });
    }

    public void fetchAllNextMessages(final ResultHandler handler) {
        SyncLogger.debug("fetchAllNextMessages()");

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (nextLoading) {
                    SendBirdSyncManager.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onResult(false,
                                    SyncErrorFactory.createError(810200)
                                );
                            }
                        }
                    });
                    return;
                }
                nextLoading = true;
                // With Integer.MAX_VALUE as the limit, the chunk count almost never reaches it, so
                // the load goes on through continueSync until the sync finishes or pauses.
                fetchAndSync(true, Integer.MAX_VALUE, syncThread.getThreadState(true), handler);
            }
        });
    }

    public void fetchFailedMessages(final CompletionHandler handler) {
        SyncLogger.debug("fetchFailedMessages().");

        ApiRequestManager.submitRequest(new BackgroundTask<Pair<List<BaseMessage>, List<BaseMessage>>>() {
            @Override
            public Pair<List<BaseMessage>, List<BaseMessage>> execute(String userId) throws Exception {
                // Runs on the background request, not on the executor, which is why
                // pendingMessages is only touched under lock here.
                List<BaseMessage> fetched = MessageQueueManager.getInstance().filterMessages(userId, channel.getUrl(), filter);
                SyncLogger.debug("fetchedFailedMessages : " + (fetched == null ? -1 : fetched.size()));

                if (fetched == null) {
                    fetched = new ArrayList<>();
                }

                List<BaseMessage> added = new ArrayList<>(fetched);
                List<BaseMessage> stale = new ArrayList<>();

                // Example: pending {A, B} against stored {B, C}. B matches by request id and
                // stays, A is stale and removed, and C is added, leaving {B, C}. A pending entry
                // with an empty request id never matches, so it is always dropped as stale.
                synchronized (lock) {
                    for (Iterator<BaseMessage> i = pendingMessages.iterator(); i.hasNext(); ) {
                        BaseMessage pendingMessage = i.next();
                        String requestId = ChatUtils.getRequestId(pendingMessage);
                        boolean found = false;

                        for (Iterator<BaseMessage> it = added.iterator(); it.hasNext(); ) {
                            BaseMessage fetchedMessage = it.next();
                            if (requestId.length() > 0 && requestId.equals(ChatUtils.getRequestId(fetchedMessage))) {
                                it.remove();
                                found = true;
                                break;
                            }
                        }

                        // Pending messages that are no longer failed in the store are dropped.
                        if (!found) {
                            stale.add(pendingMessage);
                            i.remove();
                        }
                    }
                    // Only fetched messages with no pending counterpart are appended, so matched
                    // ones keep their existing pending entry.
                    pendingMessages.addAll(added);
                }

                return new Pair<>(added, stale);
            }

            @Override
            public void onResult(Pair<List<BaseMessage>, List<BaseMessage>> result, final SendBirdException e) {
                // Stale entries are reported as REMOVE with REMOVE_UNKNOWN before the new ones are
                // reported as INSERT with a null reason. Empty lists send nothing.
                if (result != null) {
                    dispatchFailedMessageEvent(result.second,
                        MessageEventAction.REMOVE,
                        FailedMessageEventActionReason.REMOVE_UNKNOWN
                    );
                    dispatchFailedMessageEvent(result.first,
                        MessageEventAction.INSERT,
                        null
                    );
                }

                // The handler is posted whether or not the request failed, and receives e as
                // given.
                SendBirdSyncManager.postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onCompleted(e);
                        }
                    }
                });
            }
        });
    }

    public void addFailedMessages(Collection<BaseMessage> failedMessages) {
        List<BaseMessage> justFailed = new ArrayList<>();

        for (BaseMessage failedMessage : failedMessages) {
            // Only local messages whose request id is not yet pending are taken. Entries in the
            // same batch are not compared with each other, because pendingMessages is only updated
            // after the loop.
            if (failedMessage.getMessageId() == 0 && !isPendingDuplicate(failedMessage)) {
                justFailed.add(failedMessage);
            }
        }
        // pmManager is told to resend the new failures. Whatever it reports back is dispatched as
        // REMOVE to the general and pending streams.
        pmManager.resendMessages(justFailed, new ValueConsumer<List<BaseMessage>>() {
            @Override
            public void accept(List<BaseMessage> messages) {
                dispatchRemovedMessages(messages);
            }
        });
        // Added under lock because other threads read pendingMessages through isPendingDuplicate
        // and fetchFailedMessages.
        synchronized (lock) {
            this.pendingMessages.addAll(justFailed);
        }
        dispatchFailedMessageEvent(
            justFailed,
            MessageEventAction.INSERT,
            FailedMessageEventActionReason.NONE
        );
    }

    public void updateFailedMessages(List<BaseMessage> messages, FailedMessageEventActionReason reason) {
        List<BaseMessage> updated = new ArrayList<>();

        for (BaseMessage fetchedMessage : messages) {
            // getPendingIndex takes the lock on its own, and the lock is taken again for the
            // write. Only local messages whose request id is already pending are replaced and
            // reported.
            Integer index = getPendingIndex(fetchedMessage);
            if (index != null) {
                updated.add(fetchedMessage);
                synchronized (lock) {
                    this.pendingMessages.set(index, fetchedMessage);
                }
            }
        }
        dispatchFailedMessageEvent(
            updated,
            MessageEventAction.UPDATE,
            reason
        );
    }

    public void resendFailedMessage(BaseMessage message) {
        if (isPendingDuplicate(message)) {
            return;
        }
        // Already-pending request ids are skipped. Otherwise the pmManager copy is removed first,
        // and FailedMessageSyncTask then re-files the message through the queue manager.
        sendPendingMessage(message, new FailedMessageSyncTask(this, message));
    }

    /**
     * Removes up to len messages from one edge, one at a time. It stops early when
     * removeEdgeMessage returns null, which happens when both lists are empty or their edges tie.
     */
    public final void removeEdgeMessages(int len, boolean last) {
        List<BaseMessage> removedMessages = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            BaseMessage removed = removeEdgeMessage(last);

            if (removed == null) {
                break;
            }

            removedMessages.add(removed);
        }

        // Messages come off the edge outermost first, so they are sorted before dispatch to give
        // listeners the usual order.
        ChatUtils.sortMessages(removedMessages);

        dispatchMessageEvent(removedMessages,
            MessageEventAction.REMOVE
        );
        dispatchSucceededMessageEvent(removedMessages,
            MessageEventAction.REMOVE
        );
    }

    /**
     * Removes the single outermost message across both lists. A missing side is given a value that
     * always loses the comparison. When both edges have the same getCreatedAt(), nothing is removed, and
     * removeEdgeMessages stops early.
     */
    public final BaseMessage removeEdgeMessage(boolean last) {
        BaseMessage chunkOffset = getChunkEdgeMessage(last);
        BaseMessage tempOffset = null;
        if (!tempMessages.isEmpty()) {
            tempOffset = tempMessages.get(last ? tempMessages.size() - 1 : 0);
        }
        if (chunkOffset == null && tempOffset == null) {
            return null;
        }

        long chunkTs = 0L;
        long tempTs = 0L;

        if (chunkOffset == null) {
            chunkTs = last ? 0L : Long.MAX_VALUE;
        } else {
            chunkTs = chunkOffset.getCreatedAt();
        }

        if (tempOffset == null) {
            tempTs = last ? 0L : Long.MAX_VALUE;
        } else {
            tempTs = tempOffset.getCreatedAt();
        }

        // Example for the next edge (last true): newest chunk at 200 and newest temp at 250, so
        // 250 > 200 and the temp message is removed. For the previous edge the smaller timestamp
        // wins, so oldest chunk at 100 and oldest temp at 150 removes the chunk message.
        if ((last && chunkTs > tempTs) || (!last && chunkTs < tempTs)) {
            chunkMessages.remove(chunkOffset);
            return chunkOffset;
        } else if ((last && tempTs > chunkTs) || (!last && tempTs < chunkTs)) {
            if (tempMessages.remove(tempOffset)) {
                return tempOffset;
            }
        }
        return null;
    }

    public void onChannelChanged(final GroupChannel channel) {
        // The field is replaced before the callback is posted, so the listener's onCollectionEnded
        // receives the new channel. The lists and the sync thread are left as they are.
        this.channel = channel;

        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCollectionEnded(MessageCollection.this, channel);
                }
            }
        });
    }

    public void onChannelRemoved() {
        SyncLogger.debug("onChannelRemoved");

        submitTask(new Runnable() {
            @Override
            public void run() {
                SyncLogger.debug("onChannelRemoved - running");
                // The lists are cleared without REMOVE events. Listeners learn of it only through
                // onCollectionStarted, posted after the clear.
                chunkMessages.clear();
                tempMessages.clear();
                pmManager.cancelPending();
                // pmManager is cancelled before its list is cleared, and the clear happens under
                // lock because other threads read pendingMessages.
                synchronized (lock) {
                    pendingMessages.clear();
                }

                SendBirdSyncManager.postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCollectionStarted(MessageCollection.this, channel);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards synced messages to pmManager, which decides what to do with its pending messages.
     * The chunk is turned into the completion marker by SyncFinished.from.
     */
    public final void notifyMessagesSynced(MessageChunk chunk, List<? extends BaseMessage> messages) {
        pmManager.syncMessages(messages, PmManager.SyncFinished.from(chunk));
    }

    /**
     * Same hand-off for a synced timestamp instead of a message list.
     */
    public final void notifyTimestampSynced(long ts, PmManager.SyncFinished finished) {
        pmManager.syncAt(ts, finished);
    }

    public final void applyChangeLog(final CompletionHandler handler) {
        SyncLogger.debug("applyChangeLog()");
        applyingChangelog = true;

        // The stored token marks the last changelog page applied. Without one, the chain starts
        // from timestamp 0.
        String delimiter = SharedPreferencesManager.getInstance().getDelimiter(channel.getUrl());

        BaseChannel.GetMessageChangeLogsHandler listener = new BaseChannel.GetMessageChangeLogsHandler() {
            @Override
            public void onResult(List<BaseMessage> updatedMessages,
                          List<Long> deletedMessageIds,
                          boolean hasMore,
                          String token,
                          SendBirdException e) {
                SyncLogger.debug("updatedMessages = [" + updatedMessages + "], deletedMessageIds = [" + deletedMessageIds + "], hasMore = [" + hasMore + "], token = [" + token + "], e = [" + e + "]");
                // A failed page ends the chain. The stored token is not advanced, so the next run
                // starts again from the last saved one.
                if (e != null) {
                    e.printStackTrace();
                    applyingChangelog = false;
                    if (handler != null) {
                        handler.onCompleted(e);
                    }
                    return;
                }

                // The store work below runs through executeRequest. Its error reaches this method
                // only through this reference, and only if onResult has run by the time
                // executeRequest returns.
                final AtomicReference<SendBirdException> failure = new AtomicReference<>();

                final List<BaseMessage> messages = updatedMessages;
                final List<Long> deletedIds = deletedMessageIds;

                ApiRequestManager.executeRequest(new BackgroundTask<Void>() {
                    @Override
                    public Void execute(String userId) throws Exception {
                        // Updated messages are stored before deleted ids are removed. Messages
                        // that refreshMessages is given back from the delete are refreshed before
                        // onResult announces both lists.
                        ApiClient.getInstance().upsertMessages(userId, messages, false);

                        List<BaseMessage> deleted = ApiClient.getInstance().deleteMessages(
                            userId,
                            deletedIds
                        );

                        MessageSyncManager.getInstance().refreshMessages(userId, deleted);
                        return null;
                    }

                    @Override
                    public void onResult(Void aVoid, SendBirdException e) {
                        if (e != null) {
                            SyncLogger.debugError(e);
                            failure.set(e);
                        } else {
                            MessageSyncManager.getInstance().notifyMessagesReceived(
                                channel.getUrl(),
                                messages
                            );
                            MessageSyncManager.getInstance().notifyMessagesRemoved(
                                channel.getUrl(),
                                deletedIds
                            );
                        }
                    }
                });

                // A store failure stops the chain without saving the token, so the same page is
                // requested again next time.
                if (failure.get() != null) {
                    applyingChangelog = false;
                    if (handler != null) {
                        handler.onCompleted(failure.get());
                    }
                } else {
                    // The token is saved before the next page is requested, so an interrupted
                    // chain resumes after the last page that was applied.
                    SharedPreferencesManager.getInstance().setDelimiter(channel.getUrl(), token);
                    if (hasMore) {
                        // The same handler object is reused for every page, so each page goes
                        // through the same store-then-save steps until hasMore is false.
                        channel.getMessageChangeLogs(token, this);
                    } else {
                        applyingChangelog = false;
                        if (handler != null) {
                            handler.onCompleted(null);
                        }
                    }
                }
            }
        };

        if (delimiter == null) {
            channel.getMessageChangeLogsByTimestamp(0L, true, listener);
        } else {
            channel.getMessageChangeLogsByToken(delimiter, true, listener);
        }
    }

    /**
     * Called from the constructor. Without a listener, nobody is told when the sync finishes.
     */
    public void startSync() {
        resumeSync(null);
    }

    public void pauseSync() {
        SyncLogger.debug("pauseSync()");
        // Clearing the flag lets a later resumeSync start a new changelog chain. Pages already in
        // flight still run their callbacks.
        applyingChangelog = false;
        syncThread.reset();
    }

    public void resumeSync(final MessageSynchronizer.SyncListener syncListener) {
        SyncLogger.debug("resumeSync(). eventListener : " + syncListener);

        // With no channel nothing can sync, so the listener is told the current next-direction
        // state and a null error straight away.
        if (channel == null) {
            if (syncListener != null) {
                syncListener.onSynced(syncThread.getThreadState(true), null);

            }
            return;
        }

        // A chain is already running, so the listener is subscribed to the next-direction sync and
        // no second chain starts. The error from code 810210 is only printed.
        if (applyingChangelog) {
            if (syncListener != null) {
                syncThread.subscribe(true, syncListener);
            }
            SyncErrorFactory.createError(810210).printStackTrace();
            return;

        }

        applyChangeLog(new CompletionHandler() {
            @Override
            public void onCompleted(SendBirdException e) {
                SyncLogger.debug("applyChangeLog onCompleted(). paused : " + SendBirdSyncManager.getInstance().isPaused() + ", e : " + e);
                // The sync starts after the changelog completes whatever e was, as long as the
                // manager is not paused. A paused manager gets neither a start nor a listener
                // call.
                if (!SendBirdSyncManager.getInstance().isPaused()) {
                    if (syncListener != null) {

                        syncThread.subscribe(true, new MessageSynchronizer.SyncListener() {
                            @Override
                            public void onSynced(BackgroundSyncThread.SyncState syncState, SendBirdException e) {
                                SyncLogger.debug("resumeSync. state : " + syncState + ", e : " + e);
                                // Only FINISHED reaches the caller's listener. RUNNING
                                // re-subscribes this wrapper to catch a later report, and any
                                // other state is dropped without telling the caller.
                                if (syncState == BackgroundSyncThread.SyncState.FINISHED) {
                                    syncListener.onSynced(syncState, e);
                                } else if (syncState == BackgroundSyncThread.SyncState.RUNNING) {
                                    syncThread.subscribe(true, this);
                                }
                            }
                        });
                    }
                    syncThread.start();
                }
            }
        });
    }

    public void removeFailedMessagesById(final List<String> requestIds, final FailedMessageEventActionReason reason) {
        List<BaseMessage> justFailed = new ArrayList<>();

        synchronized (lock) {

            for (String requestId : requestIds) {
                for (Iterator<BaseMessage> i = pendingMessages.iterator(); i.hasNext(); ) {
                    BaseMessage pendingMessage = i.next();
                    String pmRequestId = ChatUtils.getRequestId(pendingMessage);

                    // A null or empty id matches nothing. For each valid id, only the first
                    // pending entry with that request id is removed.
                    if (requestId != null && !requestId.isEmpty()) {
                        if (requestId.equals(pmRequestId)) {
                            justFailed.add(pendingMessage);
                            i.remove();
                            break;
                        }
                    }
                }
            }
        }

        // Dispatched after the lock is released. An empty result sends no event.
        dispatchFailedMessageEvent(justFailed,
            MessageEventAction.REMOVE,
            reason
        );
    }

    public void removeMessagesById(final List<Long> messageIds) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> removed = new ArrayList<>();

                // Each id removes its first match, from chunk messages or else from temp messages.
                // Ids with no match are ignored.
                for (Long messageId : messageIds) {
                    boolean found = false;

                    for (Iterator<BaseMessage> i = chunkMessages.iterator(); i.hasNext(); ) {
                        BaseMessage message = i.next();

                        if (message.getMessageId() == messageId) {
                            removed.add(message);
                            i.remove();
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        for (Iterator<BaseMessage> i = tempMessages.iterator(); i.hasNext(); ) {
                            BaseMessage message = i.next();
                            if (message.getMessageId() == messageId) {
                                removed.add(message);
                                i.remove();
                                break;
                            }
                        }
                    }
                }

                dispatchMessageEvent(
                    removed,
                    MessageEventAction.REMOVE
                );
                dispatchSucceededMessageEvent(
                    removed,
                    MessageEventAction.REMOVE
                );
            }
        });
    }

    /**
     * Synchronized on the collection. It runs inside executor tasks and re-enters itself through
     * continueSync and the sync listeners, which Java's reentrant monitors allow on the same
     * thread.
     */
    public final synchronized void fetchAndSync(final boolean hasNext,
                              final int sizeForFetchMessage,
                              final BackgroundSyncThread.SyncState initialSyncState,
                              final ResultHandler handler) {
        SyncLogger.debug("isNext = " + hasNext + ", limit = " + sizeForFetchMessage
                + ", handler : " + handler + ", initialSyncState : " + initialSyncState);

        // A sync paused in this direction is restarted, so that waiting on it later in
        // continueSync can make progress.
        if (syncThread.getThreadState(hasNext) == BackgroundSyncThread.SyncState.PAUSED) {
            syncThread.start();
        }

        // Load messages
        List<BaseMessage> messages;

        // Load messages with given condition.
        try {
            messages = loadMessages(hasNext, sizeForFetchMessage);
            SyncLogger.debug("isNext : " + hasNext + ", messages : " + messages.size());
        } catch (SendBirdException e) {
            SyncLogger.debugError(e);
            // A failed store read ends the load and clears its loading flag, then the error is
            // posted to the handler.
            applyMessageChanges(hasNext, null, null, null, true);

            SendBirdSyncManager.postTask(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(false, e);
                    }
                }
            });
            return;
        }

        // The count covers messages newly added to chunkMessages, not everything loaded. Example:
        // limit 20, 20 loaded, 12 new in the chunk, so 12 < 20 and continueSync takes over. Had
        // all 20 been new chunk messages, the load would finish with hasMore true.
        int chunkMessageCount = filterIntoChunkAndTemp(messages);

        // Keep copy of messages before modification
        List<BaseMessage> messagesOriginal = new ArrayList<>(messages);
        SyncLogger.debug("chunkMessageCount : " + chunkMessageCount);

        if (chunkMessageCount < sizeForFetchMessage) {
            // Not enough messages within the chunk; keep syncing.
            continueSync(hasNext, sizeForFetchMessage, messagesOriginal, initialSyncState, handler);
        } else {
            // Loaded whole messages from chunk

            applyMessageChanges(hasNext, messagesOriginal, null, null, true);

            // The chunk held a full page, so the handler is told more may remain.
            SendBirdSyncManager.postTask(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(true, null);
                    }
                }
            });
        }

    }

    /**
     * Decides whether a short page ends the load or waits for the background sync. An active
     * changelog chain keeps a paused direction from counting as paused, since the chain will
     * restart the sync.
     */
    public final void continueSync(boolean hasNext, int sizeForFetchMessage, List<BaseMessage> messages, BackgroundSyncThread.SyncState initialSyncState, final ResultHandler handler) {
        // Sync is already paused
        boolean isSyncPaused =
            SendBirdSyncManager.getInstance().isPaused() ||
            (!applyingChangelog && syncThread.getThreadState(hasNext) == BackgroundSyncThread.SyncState.PAUSED);

        SyncLogger.debugFormat("isNext : %b, paused : %b, applyingChangelog : %b, isSyncPaused : %b. initialState : %s, currentState : %s.",
                hasNext,
                SendBirdSyncManager.getInstance().isPaused(),
                applyingChangelog,
                isSyncPaused,
                initialSyncState,
                syncThread.getThreadState(hasNext)
        );

        // Java groups this as (FINISHED at start and nothing loaded) or paused. Either way the
        // load ends with what was found and reports no more messages.
        if (initialSyncState == BackgroundSyncThread.SyncState.FINISHED && messages.isEmpty() || isSyncPaused) {
            // Return what we have in chunk
            applyMessageChanges(hasNext, messages, null, null, true);

            SendBirdSyncManager.postTask(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(false, null);
                    }
                }
            });

        } else {
            applyMessageChanges(hasNext, messages, null, null, false);

            // Example: limit 20 with 8 messages loaded leaves 12 to wait for. messages holds both
            // chunk and temp arrivals, so temp messages count toward the page too.
            int remainingCount = sizeForFetchMessage - messages.size();
            BackgroundSyncThread.SyncState syncState = syncThread.getThreadState(hasNext);

            SyncLogger.debug("isNext : " + hasNext + ", syncState : " + syncState + ", limit : " + sizeForFetchMessage + ", remainingFetchLimit : " + remainingCount);

            // A sync that is paused or already finished will send no further report, so loading is
            // retried right away for the remainder instead of subscribing.
            if (syncState == BackgroundSyncThread.SyncState.PAUSED || syncState == BackgroundSyncThread.SyncState.FINISHED) {
                fetchAndSync(hasNext, remainingCount, syncState, handler);

            } else {

                // The listener carries the original limit, the remainder and the handler, so the
                // load can continue on the executor when the sync reports.
                SyncStateListener listener = new SyncStateListener(
                        hasNext,
                        sizeForFetchMessage,
                        remainingCount,
                        handler
                );

                syncThread.subscribe(hasNext, listener);
                // The sync may have reported between the state read above and subscribing: then no report is left for this load.
                BackgroundSyncThread.SyncState now = syncThread.getThreadState(hasNext);
                // The state is read again after subscribing. Loading continues here only when
                // unsubscribe reports the listener was still registered, so this call and the
                // listener do not both continue the same load.
                if ((now == BackgroundSyncThread.SyncState.PAUSED || now == BackgroundSyncThread.SyncState.FINISHED) && syncThread.unsubscribe(hasNext, listener)) {
                    fetchAndSync(hasNext, remainingCount, now, handler);
                }
            }
        }
    }

    public void syncPendingMessages(final Collection<BaseMessage> messages) {
        // Messages whose request id is already pending are dropped. If none remain, no store
        // request is made.
        Collection<BaseMessage> pendingToAdd = filterNewPendingMessages(messages);
        if (pendingToAdd.isEmpty()) {
            return;
        }

        ApiRequestManager.executeRequest(new BackgroundTask<Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<String>>>() {
            @Override
            public Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<String>> execute(String userId) throws Exception {
                // The queue manager splits the messages into two lists and also trims failed
                // messages beyond its limit. All three results are announced through
                // MessageSyncManager, not applied here.
                Pair<List<BaseMessage>, List<BaseMessage>> fetched = MessageQueueManager.getInstance().filterPendingMessages(userId, getChannelUrl(), messages);
                List<String> failedMessageIds = MessageQueueManager.getInstance().removeExcessFailedMessages(userId, getChannelUrl());
                return new Pair<>(fetched, failedMessageIds);
            }

            @Override
            public void onResult(Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<String>> objectListPair, SendBirdException e) {
                // A failed request gives a null pair, and then nothing is announced.
                if (objectListPair != null) {
                    Pair<List<BaseMessage>, List<BaseMessage>> fetched = objectListPair.first;
                    List<String> failedMessageIds = objectListPair.second;

                    MessageSyncManager.getInstance().notifyMessagesAdded(getChannelUrl(), fetched.first);
                    MessageSyncManager.getInstance().notifyFailedMessages(getChannelUrl(), fetched.second, FailedMessageEventActionReason.NONE);
                    MessageSyncManager.getInstance().notifyFailedMessageEvent(getChannelUrl(), failedMessageIds, FailedMessageEventActionReason.REMOVE_EXCEEDED_MAX_COUNT);
                }
            }
        });
    }

    /**
     * Loads the messages closest to the current edge from the local store.
     *
     * @return List<BaseMessage>
     * @throws SendBirdException
     */
    public final List<BaseMessage> loadMessages(final boolean isNext, final int limit) throws SendBirdException {
        // The anchor is the outermost message in the load direction across both lists. With
        // neither list holding one, the load starts at viewpointTimestamp and the last argument is
        // true.
        final BaseMessage offset = getNearestEdgeMessage(isNext);
        final long ts = (offset == null) ? viewpointTimestamp : offset.getCreatedAt();

        SyncLogger.debug("load(), isNext : " + isNext + ", offset : " + offset + ", ts ; " + ts);

        // executeRequest returns the list itself. The error arrives only through onResult, so it
        // is carried out in this reference and rethrown on the calling thread.
        final AtomicReference<SendBirdException> error = new AtomicReference<>();

        List<BaseMessage> messages = ApiRequestManager.executeRequest(
                new BackgroundTask<List<BaseMessage>>() {
                    @Override
                    public List<BaseMessage> execute(String userId) throws Exception {
                        return MessageSyncManager.getInstance().getMessageLoader().getSucceededMessagesByTimestamp(
                                userId,
                                channel.getUrl(),
                                ts,
                                filter,
                                limit,
                                isNext,
                                offset == null
                        );
                    }

                    @Override
                    public void onResult(List<BaseMessage> messages, SendBirdException e) {
                        error.set(e);
                    }
                });

        if (error.get() != null) {
            throw error.get();
        }

        // A null list from the loader becomes an empty list, so callers can always call size().
        return (messages == null) ? new ArrayList<BaseMessage>() : messages;
    }

    public final int filterIntoChunkAndTemp(List<BaseMessage> messages) {
        List<BaseMessage> inChunk = new ArrayList<>();
        List<BaseMessage> notInChunk = new ArrayList<>();

        MessageChunk currentChunk = MessageSyncManager.getInstance().getMessageCache().getCurrentChunk(channel.getUrl(), filter, viewpointTimestamp, syncThread.isRunning(), true);
        SyncLogger.debug("currentChunk : " + currentChunk);
        // Without a chunk, nothing can be confirmed, so every loaded message goes to the temp
        // list.
        if (currentChunk == null) {
            notInChunk.addAll(messages);
        } else {
            for (BaseMessage message : messages) {
                if (currentChunk.containsMessage(message)) {
                    inChunk.add(message);
                } else {
                    notInChunk.add(message);
                }
            }
        }

        // addToChunkMessages strips entries already in chunkMessages from inChunk itself, so the
        // size returned below counts only new chunk messages. Example: 5 in the chunk with 2
        // already present returns 3.
        addToChunkMessages(inChunk);

        addToTempMessagesList(notInChunk);

        // Temp messages the chunk now covers are moved over too, but they are not part of the
        // returned count.
        extractTempInChunk(currentChunk);

        return inChunk.size();
    }

    /**
     * Sends REMOVE, then UPDATE, then INSERT, each to both the general and the succeeded streams.
     * Null or empty lists send nothing. The loading flag for the direction is cleared only when
     * isFinished is true.
     */
    public void applyMessageChanges(boolean isNext,
                                            List<BaseMessage> inserted,
                                            List<BaseMessage> updated,
                                            List<BaseMessage> removed,
                                            boolean isFinished) {
        SyncLogger.debugFormat("isNext: %b, insertedMessages : %d, updatedMessages : %d, removedMessages: %d, isFinished : %b",
            isNext,
            inserted == null ? -1 : inserted.size(),
            updated == null ? -1 : updated.size(),
            removed == null ? -1 : removed.size(),
            isFinished
        );

        if (isFinished) {
            if (isNext) {
                nextLoading = false;
            } else {
                prevLoading = false;
            }
        }

        if (removed != null && !removed.isEmpty()) {
            dispatchMessageEvent(removed,
                MessageEventAction.REMOVE
            );
            dispatchSucceededMessageEvent(removed,
                MessageEventAction.REMOVE
            );
        }

        if (updated != null && !updated.isEmpty()) {
            dispatchMessageEvent(updated,
                MessageEventAction.UPDATE
            );
            dispatchSucceededMessageEvent(updated,
                MessageEventAction.UPDATE
            );
        }

        if (inserted != null && !inserted.isEmpty()) {
            dispatchMessageEvent(inserted,
                MessageEventAction.INSERT
            );
            dispatchSucceededMessageEvent(inserted,
                MessageEventAction.INSERT
            );
        }

        // Runs after the dispatches, so any overflow trimmed from the far edge shows up as a later
        // REMOVE.
        trimOverflow(isNext);
    }

    /**
     * Drops messages beyond the configured maximum from the side opposite to the loading direction.
     * @param isNext whether messages were loaded in the next direction.
     */
    public final void trimOverflow(boolean isNext) {
        // Example: maximum 100 and 130 messages after a next load gives 30, so the 30 oldest are
        // removed. After a previous load the 30 newest would go instead.
        int overflowCount = getMessageCount() - SendBirdSyncManager.getInstance().getOptions().getMaxCount();
        if (overflowCount > 0) {
            removeEdgeMessages(overflowCount, !isNext);
        }
    }

    /**
     * Returns the outermost message in the direction across both lists, or the only one if a list
     * is empty.
     */
    public final BaseMessage getNearestEdgeMessage(boolean isNext) {
        BaseMessage chunkOffset = getChunkEdgeMessage(isNext);
        BaseMessage tempOffset = getTempEdgeMessage(isNext);

        SyncLogger.debug("chunkMessageOffset : " + chunkOffset);
        SyncLogger.debug("tempMessageOffset : " + tempOffset);

        if (chunkOffset == null && tempOffset == null) {
            return null;
        }

        if (chunkOffset != null && tempOffset == null) {
            return chunkOffset;
        }

        if (chunkOffset == null && tempOffset != null) {
            return tempOffset;
        }

        // Example: next direction with newest chunk at 300 and newest temp at 350 returns the temp
        // message. On equal timestamps the comparison is false, so the temp message is returned.
        if (isNext) {
            return chunkOffset.getCreatedAt() > tempOffset.getCreatedAt() ? chunkOffset : tempOffset;
        } else {
            return chunkOffset.getCreatedAt() < tempOffset.getCreatedAt() ? chunkOffset : tempOffset;
        }
    }

    public final BaseMessage getChunkEdgeMessage(boolean isNext) {
        SyncLogger.debug("chunkMessageSize : " + chunkMessages.size() + ", isNext : " + isNext);
        if (chunkMessages.size() == 0) {
            return null;
        }
        // The last element is taken as the next-side edge and the first as the previous-side edge.
        // This holds because the list is re-sorted by ChatUtils.sortMessages after every add.
        return isNext ? chunkMessages.get(chunkMessages.size() - 1) : chunkMessages.get(0);
    }

    public final BaseMessage getTempEdgeMessage(boolean isNext) {
        SyncLogger.debug("temp size : " + tempMessages.size() + ", isNext : " + isNext);
        if (tempMessages.isEmpty()) {
            return null;
        }

        return isNext ? tempMessages.get(tempMessages.size() - 1) : tempMessages.get(0);
    }

    public final Future<?> submitTask(Runnable task) {
        SyncLogger.debug("shutDown : " + executor.isShutdown() + ", isRemoved : " + removed);
        // A shut-down executor or a removed collection makes this return null without running the
        // task. Only SyncStateListener checks the returned future.
        if (executor.isShutdown() || removed) {
            return null;
        }
        return executor.submit(task);
    }

    /**
     * pmManager looks the message up and hands back what it removed. That copy, if any, is
     * dispatched as REMOVE, and the follow-up runs either way.
     */
    public final void sendPendingMessage(final BaseMessage message, final Runnable runnable) {
        pmManager.fetchById(message, new ValueConsumer<BaseMessage>() {
            @Override
            public void accept(BaseMessage removed) {
                if (removed != null) {
                    dispatchRemoveMessage(removed);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }


    public final void addToTempMessagesList(List<BaseMessage> messages) {
        SyncLogger.debug("addToTempMessages : " + (messages == null ? -1 : messages.size()));
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // The caller's list is edited in place. insertMessage dispatches that same list
        // afterwards, so a duplicate ends up as an empty list and sends no event.
        for (Iterator<BaseMessage> i = messages.iterator(); i.hasNext(); ) {
            BaseMessage message = i.next();
            for (BaseMessage chunkMessage : chunkMessages) {
                if (message.getMessageId() == chunkMessage.getMessageId()) {
                    SyncLogger.debug("message exists in chunk message (prevent from adding to temp). id : " + message.getMessageId() + ", message : " + message.getMessage());
                    i.remove();
                    break;
                }
            }
        }

        // Entries already shown as temp messages are dropped too, so only messages new to both
        // lists are appended.
        for (BaseMessage tempMessage : tempMessages) {
            for (Iterator<BaseMessage> i = messages.iterator(); i.hasNext(); ) {
                BaseMessage message = i.next();
                if (message.getMessageId() == tempMessage.getMessageId()) {
                    SyncLogger.debug("already exists in tempMessage. id : " + message.getMessageId() + ", message : " + message.getMessage());
                    i.remove();
                    break;
                }
            }
        }

        SyncLogger.debug("adding : " + messages.size());

        // The whole temp list is re-sorted after appending, keeping its ends valid for
        // getTempEdgeMessage and removeEdgeMessage.
        tempMessages.addAll(messages);

        ChatUtils.sortMessages(tempMessages);
    }

    public final void addToChunkMessages(List<BaseMessage> messages) {
        SyncLogger.debug("addToChunkMessages : " + (messages == null ? -1 : messages.size()));
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // Removing matches from temp first moves a message from temp to chunk instead of keeping
        // it in both lists.
        removeFromTempMessages(messages);

        // Edits the caller's list in place. filterIntoChunkAndTemp relies on this to count only
        // new chunk messages.
        for (Iterator<BaseMessage> i = messages.iterator(); i.hasNext(); ) {
            BaseMessage message = i.next();
            for (BaseMessage chunkMessage : chunkMessages) {
                if (chunkMessage.getMessageId() == message.getMessageId()) {
                    SyncLogger.debug("already exists in chunkMessage. id : " + message.getMessageId() + ", message : " + message.getMessage());
                    i.remove();
                    break;
                }
            }
        }

        SyncLogger.debug("adding : " + messages.size());

        chunkMessages.addAll(messages);

        ChatUtils.sortMessages(chunkMessages);
    }

    /**
     * Picks temp messages at or beyond the chunk list's edge in the given direction. Equal getCreatedAt()
     * values count as beyond. An empty chunk list makes every temp message beyond.
     */
    public final List<BaseMessage> collectTempMessagesBeyondChunk(boolean isNext) {
        SyncLogger.debug("chunk size : " + chunkMessages.size() + ", temp size : " + tempMessages.size() + ", isNext : " + isNext);

        List<BaseMessage> tempMessagesBeyondChunk = new ArrayList<>();

        if (chunkMessages.isEmpty()) {
            tempMessagesBeyondChunk.addAll(tempMessages);
        } else {
            for (BaseMessage message : tempMessages) {
                if (isNext) {
                    // Example: newest chunk message at 500 and temp messages at 480, 500 and 520
                    // picks 500 and 520.
                    if (message.getCreatedAt() >= chunkMessages.get(chunkMessages.size() - 1).getCreatedAt()) {
                        tempMessagesBeyondChunk.add(message);
                    }
                } else {
                    if (message.getCreatedAt() <= chunkMessages.get(0).getCreatedAt()) {
                        tempMessagesBeyondChunk.add(message);
                    }
                }
            }
        }

        return tempMessagesBeyondChunk;
    }

    /**
     * Moves every temp message whose getCreatedAt() lies within the chunk's oldest and latest bounds, both
     * ends included, into the chunk list.
     */
    public final void extractTempInChunk(MessageChunk chunk) {
        SyncLogger.debug("currentChunk : " + chunk);
        if (chunk == null) {
            return;
        }

        List<BaseMessage> tempToChunk = new ArrayList<>();

        for (Iterator<BaseMessage> i = tempMessages.iterator(); i.hasNext(); ) {
            BaseMessage message = i.next();
            // Example: chunk 100 to 500 and temp messages at 50, 100, 300 and 600 moves 100 and
            // 300 into the chunk list.
            if (message.getCreatedAt() >= chunk.getStartAt() && message.getCreatedAt() <= chunk.getEndAt()) {
                i.remove();
                tempToChunk.add(message);
            }
        }

        SyncLogger.debug("temp to chunk : " + tempToChunk.size());

        addToChunkMessages(tempToChunk);
    }

    public final void removeFromTempMessages(List<BaseMessage> removedMessages) {
        SyncLogger.debug("messages to remove : " + (removedMessages == null ? -1 : removedMessages.size()));

        if (removedMessages == null || removedMessages.isEmpty()) {
            return;
        }

        // The inner loop does not stop at the first match, so every temp entry with a given id is
        // removed.
        for (BaseMessage messageToRemove : removedMessages) {
            for (Iterator<BaseMessage> i = tempMessages.iterator(); i.hasNext(); ) {
                BaseMessage message = i.next();
                if (messageToRemove.getMessageId() == message.getMessageId()) {
                    SyncLogger.debug("removing from temp. id : " + message.getMessageId() + ", message : " + message.getMessage());
                    i.remove();
                }
            }
        }
    }

    /**
     * A linear scan by message id. The temp list is not checked.
     */
    public final boolean containsChunkMessage(long messageId) {
        for (int i = 0; i < chunkMessages.size(); i++) {
            BaseMessage message = chunkMessages.get(i);
            if (message.getMessageId() == messageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Admin messages never count as the user's own. Any other type that is not a UserMessage is
     * cast to FileMessage. Without sender or current user data, a message counts as own only if
     * getMessageId() is at most 0.
     */
    public final boolean isMyMessage(BaseMessage message) {
        boolean result = false;

        if (message instanceof AdminMessage) {
            return false;
        }

        User sender = null;
        if (message instanceof UserMessage) {
            sender = ((UserMessage) message).getSender();
        } else {
            sender = ((FileMessage) message).getSender();
        }


        User currentUser = SendBird.getCurrentUser();

        // Without sender or current user data, local messages with id 0 or lower count as the
        // user's own and messages with a server id do not.
        if (sender == null || sender.getUserId() == null || currentUser == null) {
            result = message.getMessageId() <= 0;
        } else {
            result = currentUser.getUserId().equals(sender.getUserId());
        }

        return result;
    }

    public final boolean isPendingDuplicate(BaseMessage message) {
        // Only local messages with id 0 can be pending duplicates. Pending entries with an empty
        // request id never match.
        if (message == null || message.getMessageId() != 0) {
            return false;
        }

        synchronized (lock) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                String reqId = ChatUtils.getRequestId(pendingMessages.get(i));
                if (reqId.length() > 0 && reqId.equals(ChatUtils.getRequestId(message))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the position of the first pending entry with the same non-empty request id, or null
     * for a server message or no match. The index is found under lock, and updateFailedMessages
     * takes the lock again before writing to it.
     */
    public final Integer getPendingIndex(BaseMessage message) {
        if (message == null || message.getMessageId() != 0) {
            return null;
        }

        synchronized (lock) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                String reqId = ChatUtils.getRequestId(pendingMessages.get(i));
                if (reqId.length() > 0 && reqId.equals(ChatUtils.getRequestId(message))) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Messages without a request id always count as new. The others are compared against pending
     * request ids through getRequestId().
     */
    public final Collection<BaseMessage> filterNewPendingMessages(final Collection<BaseMessage> pendingMessages) {
        if (pendingMessages == null || pendingMessages.isEmpty()) {
            return Collections.emptySet();
        }

        // Returns a HashSet, so input order is not kept and messages that are equal under equals
        // collapse into one. Empty input returns Collections.emptySet(), which cannot be modified.
        Collection<BaseMessage> newMessages = new HashSet<>();
        synchronized (lock) {
            for (BaseMessage incoming: pendingMessages) {
                String requestId = ChatUtils.getRequestId(incoming);

                if (requestId.isEmpty()) {
                    newMessages.add(incoming);
                    continue;
                }


                boolean found = false;
                for (BaseMessage pendingMessage : this.pendingMessages) {
                    String pmRequestId = ChatUtils.getRequestId(pendingMessage);

                    if (pmRequestId.equals(incoming.getRequestId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    newMessages.add(incoming);
                }
            }
        }

        return newMessages;
    }

    /**
     * Holds one load's progress while it waits on the background sync. limit is the page size
     * asked for, and remainingCount is how many are still wanted; it goes down as chunk pages are
     * fetched and can become negative.
     */
    public class SyncStateListener implements MessageSynchronizer.SyncListener {

        public boolean isNext;
        public int limit;
        public int remainingCount;
        public ResultHandler handler;

        public SyncStateListener(boolean isNext, int limit, int remainingCount, ResultHandler handler) {
            this.isNext = isNext;
            this.limit = limit;
            this.remainingCount = remainingCount;
            this.handler = handler;
        }

        /**
         * Called on the synchronizer's side. The work is queued on the executor and this call
         * blocks until it finishes, so list changes stay on the executor thread and the sync waits
         * for them.
         */
        @Override
        public void onSynced(final BackgroundSyncThread.SyncState syncState, final SendBirdException e) {
            SyncLogger.debug("isNext = " + isNext + ", syncState : " + syncState + ", e : " + e);

            Future<?> future = submitTask(new SyncStateTask(this, e, syncState));

            SyncLogger.debug("future : " + future);

            // A null future means the collection was disposed. The load then ends without calling
            // its handler.
            if (future != null) {
                try {
                    future.get();
                } catch (Exception ex) {
                    SyncLogger.debugError(ex);
                }
            }
        }

        private class SyncStateTask implements Runnable {
            private final SyncStateListener owner;
            private final SendBirdException e;
            private final BackgroundSyncThread.SyncState syncState;

            public SyncStateTask(SyncStateListener owner, SendBirdException e, BackgroundSyncThread.SyncState syncState) {
                this.owner = owner;
                this.e = e;
                this.syncState = syncState;
            }

            @Override
            public void run() {
                // A sync error ends the load, clearing the direction's loading flag, and posts the
                // error to the handler.
                if (e != null) {
                    applyMessageChanges(owner.isNext, null, null, null, true);

                    SendBirdSyncManager.postTask(new SyncErrorRunnable(this));
                    return;
                }

                // Temp messages at or past the chunk edge show whether the sync has reached the
                // region the user has already seen.
                List<BaseMessage> tempBeyondChunk = collectTempMessagesBeyondChunk(owner.isNext);
                SyncLogger.debug("tempMessages size : " + tempBeyondChunk.size()
                    + ", temp : " + tempBeyondChunk
                    + ", remainingCount : " + remainingCount
                );
                // With nothing beyond the edge, loading restarts from the store with the larger of
                // the page size and the remainder.
                if (tempBeyondChunk.size() == 0) {
                    fetchAndSync(owner.isNext, Math.max(owner.limit, owner.remainingCount), syncState, owner.handler);
                } else {

                    // Filter Chunk
                    final MessageChunk currentChunk = MessageSyncManager.getInstance().getMessageCache().getCurrentChunk(
                            channel.getUrl(),
                            filter,
                            viewpointTimestamp,
                            syncThread.isRunning(),
                            true
                    );
                    // With no chunk to compare against, the load ends and the handler gets false.
                    if (currentChunk == null) {
                        SyncLogger.debug("There is no chunk.");

                        applyMessageChanges(owner.isNext, null, null, null, true);

                        SendBirdSyncManager.postTask(new SyncCompleteRunnable(this));
                        return;
                    }

                    boolean isBeyondChunkInChunk = false;

                    // Only the first and last messages beyond the edge are checked. If either lies
                    // in the chunk, the range is treated as reached.
                    isBeyondChunkInChunk |= currentChunk.containsMessage(tempBeyondChunk.get(0));
                    isBeyondChunkInChunk |= currentChunk.containsMessage(tempBeyondChunk.get(tempBeyondChunk.size() - 1));

                    // When neither end is in the chunk, those temp messages are removed and
                    // reported as REMOVE. If the sync had finished, it is restarted and this
                    // listener re-subscribed to wait for the next report.
                    if (!isBeyondChunkInChunk) {
                        SyncLogger.debug("None in chunk. remainingFetchCount : " + owner.remainingCount);
                        removeFromTempMessages(tempBeyondChunk);

                        List<BaseMessage> removedMessages = new ArrayList<>(tempBeyondChunk);

                        dispatchMessageEvent(
                            removedMessages,
                            MessageEventAction.REMOVE
                        );
                        dispatchSucceededMessageEvent(
                            removedMessages,
                            MessageEventAction.REMOVE
                        );
                        tempBeyondChunk.clear();

                        if (syncState == BackgroundSyncThread.SyncState.FINISHED) {
                            syncThread.start();
                            syncThread.subscribe(owner.isNext, owner);
                            return;
                        }
                    }

                    // Example: page size 20 with 3 messages beyond the edge fetches up to 20. With
                    // 150 beyond, it fetches up to 150, so every beyond message can be matched
                    // against the chunk.
                    int distance = Math.max(owner.limit, tempBeyondChunk.size());
                    List<BaseMessage> chunkMessages = owner.fetchMessagesInChunk(currentChunk, distance);

                    SyncLogger.debug("chunkMessages : " + (chunkMessages == null ? -1 : chunkMessages.size()) + ", messages : " + chunkMessages);
                    // Null means the chunk read failed. fetchMessagesInChunk has already ended the
                    // load and posted the error.
                    if (chunkMessages == null) {
                        return;
                    }

                    int fetchedCount = chunkMessages.size();
                    owner.remainingCount = owner.remainingCount - fetchedCount;

                    // The target is capped at 100. Example: distance 20 with 20 fetched gives
                    // true, and distance 150 with 100 fetched also gives true.
                    boolean hasFetchedToSyncLimit = fetchedCount >= Math.min(distance, 100);

                    // The fetched list is matched against the beyond-edge temp messages before
                    // pending messages are checked, so both see the updated chunk list.
                    owner.handleFetchedMessages(hasFetchedToSyncLimit, syncState, chunkMessages, tempBeyondChunk);
                    owner.checkPendingMessages();
                }
            }

            /**
             * Posted when there is no chunk, telling the handler there is nothing more to load.
             */
            private class SyncCompleteRunnable implements Runnable {
                private final SyncStateTask task;

                public SyncCompleteRunnable(SyncStateTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    if (task.owner.handler != null) {
                        task.owner.handler.onResult(false, null);
                    }
                }
            }

            /**
             * Posted on a sync error, passing the sync's exception to the handler.
             */
            private class SyncErrorRunnable implements Runnable {
                private final SyncStateTask task;

                public SyncErrorRunnable(SyncStateTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    if (task.owner.handler != null) {
                        task.owner.handler.onResult(false, task.e);
                    }
                }
            }
        }

        public final void checkPendingMessages() {
            SyncLogger.debug("checkPendingMessages");

            // Whatever pmManager hands back is dispatched as REMOVE to the general and pending
            // streams. Nothing here touches the lists.
            pmManager.fetchMessages(MessageCollection.this, new ValueConsumer<Collection<BaseMessage>>() {
                @Override
                public void accept(Collection<BaseMessage> pendingMessages) {
                    SyncLogger.debug("checkPendingMessages. pendingMessages : " + pendingMessages.size());
                    List<BaseMessage> list = new ArrayList<>(pendingMessages);

                    dispatchMessageEvent(list,
                        MessageEventAction.REMOVE
                    );
                    dispatchPendingMessageEvent(new ArrayList<>(pendingMessages),
                        MessageEventAction.REMOVE
                    );
                }
            });
        }

        /**
         * Matches fetched chunk messages against temp messages past the edge by id. Unequal pairs
         * under equals are reported as UPDATE. Equal pairs move to the chunk with no event. Temp
         * messages that no fetched message matches are removed and reported as REMOVE. What is
         * left in inserted is reported as INSERT.
         */
        public final void handleFetchedMessages(
                boolean hasFetchedToSyncLimit,
                BackgroundSyncThread.SyncState syncState,
                List<BaseMessage> inserted,
                List<BaseMessage> tempMessages
        ) {
            SyncLogger.debug("hasFetchedToSyncLimit : " + hasFetchedToSyncLimit
                    + ", isNext : " + isNext
                    + ", remainingCount : " + this.remainingCount
                    + ", syncState : " + syncState
            );
            SyncLogger.debug("inserted : " + (inserted == null ? -1 : inserted.size())
                    + ", tempMessages : " + (tempMessages == null ? -1 : tempMessages.size())
            );

            // With nothing fetched, this returns without ending the load or calling the handler.
            if (inserted == null || inserted.isEmpty()) {
                return;
            }

            List<BaseMessage> temp = new ArrayList<>();
            List<BaseMessage> updated = new ArrayList<>();
            List<BaseMessage> initialized = new ArrayList<>();

            if (tempMessages != null) {
                for (BaseMessage tempOne : tempMessages) {
                    boolean found = false;
                    for (Iterator<BaseMessage> i = inserted.iterator(); i.hasNext(); ) {
                        BaseMessage newMessage = i.next();
                        if (tempOne.getMessageId() == newMessage.getMessageId()) {
                            // equals decides whether the stored copy changed. Only changed copies
                            // produce an UPDATE event.
                            if (!tempOne.equals(newMessage)) {
                                updated.add(newMessage);
                            } else {
                                initialized.add(newMessage);
                            }
                            i.remove();
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        temp.add(tempOne);
                    }
                }
            }

            // The three lists are separate after matching, so each message is added to the chunk
            // once. Its temp copy is removed by addToChunkMessages.
            addToChunkMessages(inserted);

            addToChunkMessages(updated);

            addToChunkMessages(initialized);

            // These temp messages lay beyond the edge but were not in the fetched page, so they
            // leave the list and are reported as REMOVE.
            removeFromTempMessages(temp);

            if (hasFetchedToSyncLimit) {
                // Example: page of 20 with remainder 12. Fetching 20 of 20 leaves -8, so the load
                // finishes and reports hasMore while the sync is unfinished. With a remainder
                // still positive and the sync unfinished, the listener waits for the next report.
                if (remainingCount > 0 && syncState != BackgroundSyncThread.SyncState.FINISHED) {
                    applyMessageChanges(
                        isNext,
                        inserted,
                        updated,
                        temp,
                        false
                    );
                    // The changes are dispatched with the load still open, and this listener
                    // re-subscribes so the next sync report continues the same load.
                    syncThread.subscribe(isNext, this);
                } else {
                    applyMessageChanges(
                        isNext,
                        inserted,
                        updated,
                        temp,
                        true
                    );

                    // The load ended because it reached the page target. More may remain only if
                    // the sync had not finished.
                    final boolean hasMore = (syncState != BackgroundSyncThread.SyncState.FINISHED);
                    SyncLogger.debug("finished fetch. hasMore : " + hasMore);

                    SendBirdSyncManager.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onResult(hasMore, null);
                            }
                        }
                    });
                }
            } else {
                // Fewer than the target came back, so the chunk is exhausted for now. A positive
                // remainder goes back to the store read, while none left finishes with hasMore
                // false.
                if (remainingCount > 0) {
                    applyMessageChanges(
                        isNext,
                        inserted,
                        updated,
                        temp,
                        false
                    );
                    fetchAndSync(isNext, Math.max(limit, remainingCount), syncState, handler);
                } else {
                    applyMessageChanges(
                        isNext,
                        inserted,
                        updated,
                        temp,
                        true
                    );
                    SendBirdSyncManager.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onResult(false, null);
                                }
                            }
                    });
                }
            }
        }

        /**
         * Reads up to limit messages from the chunk, starting next to the chunk list's edge in
         * this direction.
         */
        public final List<BaseMessage> fetchMessagesInChunk(
                final MessageChunk chunk,
                final int limit
        ) {
            SyncLogger.debug("isNext : " + isNext + ", current chunk : " + chunk + ", limit : " + limit);
            if (chunk == null) return null;

            BaseMessage chunkOffset = getChunkEdgeMessage(isNext);

            // Example: next direction, chunk 100 to 500. With an empty chunk list the read starts
            // at 100 and passes true as the inclusive flag. With a newest chunk message at 300, it
            // starts at 300 with false, so that message is not read again.
            long offsetFromChunk = isNext ? chunk.getStartAt() : chunk.getEndAt();
            final long ts = (chunkOffset != null) ? chunkOffset.getCreatedAt() : offsetFromChunk;
            final boolean isInclusive = (chunkOffset == null);

            SyncLogger.debug("isNext : " + isNext + ", chunkOffset : " + chunkOffset + ", ts : " + ts + ", isInclusive : " + isInclusive);

            final AtomicReference<SendBirdException> error = new AtomicReference<>();

            List<BaseMessage> messages = ApiRequestManager.executeRequest(
                    new BackgroundTask<List<BaseMessage>>() {
                        @Override
                        public List<BaseMessage> execute(String userId) throws Exception {
                            return MessageSyncManager.getInstance().getMessageLoader().getMessagesInChunk(
                                    userId,
                                    chunk,
                                    ts,
                                    isNext,
                                    limit,
                                    isInclusive
                            );
                        }

                        @Override
                        public void onResult(List<BaseMessage> messages, SendBirdException e) {
                            error.set(e);
                        }
                    });

            // On error the load is ended and the handler told here. null is returned so the caller
            // stops without posting a second result.
            if (error.get() != null) {
                applyMessageChanges(isNext, null, null, null, true);

                SendBirdSyncManager.postTask(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onResult(false, error.get());
                        }
                    }
                });

                return null;
            }

            // A null list becomes empty. handleFetchedMessages then returns early on it.
            return (messages == null) ? new ArrayList<BaseMessage>() : messages;
        }
    }

    /**
     * Used once a message has a server id. The collection argument is not kept.
     */
    private static class ResendMessageTask implements Runnable {
        private final BaseMessage message;

        public ResendMessageTask(MessageCollection collection, BaseMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            ApiRequestManager.executeRequest(new ResendMessageRequest(this));
        }

        private static class ResendMessageRequest extends BackgroundTask<List<String>> {
            private final ResendMessageTask task;

            public ResendMessageRequest(ResendMessageTask task) {
                this.task = task;
            }

            @Override
            public List<String> execute(String userId) throws Exception {
                // The message is dropped from the failed queue before the sent version is stored.
                // The returned request ids are announced as REMOVE_RESEND_SUCCEEDED.
                List<String> failedMessageIds = MessageQueueManager.getInstance().removeFailedMessage(userId, task.message);

                ApiClient.getInstance().upsertMessages(
                    userId,
                    Collections.singletonList(task.message),
                    true
                );
                return failedMessageIds;
            }

            /**
             * Both notifications go out without checking e. failedMessageIds can be null if the
             * request failed.
             */
            @Override
            public void onResult(List<String> failedMessageIds, SendBirdException e) {
                MessageSyncManager.getInstance().notifyFailedMessageEvent(
                    task.message.getChannelUrl(),
                    failedMessageIds,
                    FailedMessageEventActionReason.REMOVE_RESEND_SUCCEEDED
                );
                MessageSyncManager.getInstance().notifyMessageReceived(task.message.getChannelUrl(), task.message);
            }

        }
    }

    /**
     * Re-files one failed message through the queue manager, as syncPendingMessages does for a
     * batch, including trimming failed messages beyond the limit.
     */
    private static class FailedMessageSyncTask implements Runnable {
        private final BaseMessage message;

        public FailedMessageSyncTask(MessageCollection collection, BaseMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            ApiRequestManager.executeRequest(new FailedMessageSyncRequest(this));
        }

        public static class FailedMessageSyncRequest extends BackgroundTask<Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<String>>> {
            private final FailedMessageSyncTask task;

            public FailedMessageSyncRequest(FailedMessageSyncTask task) {
                this.task = task;
            }

            @Override
            public Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<String>> execute(String userId) throws Exception {
                Pair<List<BaseMessage>, List<BaseMessage>> fetched = MessageQueueManager.getInstance().filterPendingMessages(
                    userId,
                    task.message.getChannelUrl(),
                    Arrays.asList(task.message)
                );
                List<String> failedMessageIds = MessageQueueManager.getInstance().removeExcessFailedMessages(
                    userId,
                    task.message.getChannelUrl()
                );
                return new Pair<>(fetched, failedMessageIds);
            }

            /**
             * The three notifications reach every collection for the channel through
             * MessageSyncManager. A null pair, from a failed request, sends nothing.
             */
            @Override
            public void onResult(Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<String>> pairListPair, SendBirdException e) {
                if (pairListPair != null) {
                    Pair<List<BaseMessage>, List<BaseMessage>> fetched = pairListPair.first;

                    List<String> failedMessageIds = pairListPair.second;

                    MessageSyncManager.getInstance().notifyMessagesAdded(task.message.getChannelUrl(), fetched.first);
                    MessageSyncManager.getInstance().notifyFailedMessages(task.message.getChannelUrl(), fetched.second, FailedMessageEventActionReason.NONE);

                    MessageSyncManager.getInstance().notifyFailedMessageEvent(
                            task.message.getChannelUrl(),
                            failedMessageIds,
                            FailedMessageEventActionReason.REMOVE_EXCEEDED_MAX_COUNT
                    );
                }
            }
        }

    }

    /**
     * Removes a local failed message from the failed queue and announces its request ids as
     * removed by manual action.
     */
    private static class DeleteFailedMessageTask implements Runnable {
        private final BaseMessage message;

        public DeleteFailedMessageTask(MessageCollection collection, BaseMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            ApiRequestManager.executeRequest(new DeleteFailedMessageRequest(this));
        }

        private static class DeleteFailedMessageRequest extends BackgroundTask<List<String>> {
            private final DeleteFailedMessageTask task;

            public DeleteFailedMessageRequest(DeleteFailedMessageTask task) {
                this.task = task;
            }
            @Override
            public List<String> execute(String userId) throws Exception {
                return MessageQueueManager.getInstance().removeFailedMessage(userId, task.message);
            }

            @Override
            public void onResult(List<String> failedMessageIds, SendBirdException e) {
                MessageSyncManager.getInstance().notifyFailedMessageEvent(
                    task.message.getChannelUrl(),
                    failedMessageIds,
                    FailedMessageEventActionReason.REMOVE_MANUAL_ACTION
                );
            }
        }
    }

    private static class CreateChannelTask extends BackgroundTask<GroupChannel> {
        private final String channelUrl;
        private final MessageCollectionCreateHandler handler;

        private final MessageFilter filter;
        private final long viewpointTimestamp;

        private CreateChannelTask(String channelUrl, MessageCollectionCreateHandler handler, MessageFilter filter, long viewpointTimestamp) {
            this.channelUrl = channelUrl;
            this.handler = handler;
            this.filter = filter;
            this.viewpointTimestamp = viewpointTimestamp;
        }

        @Override
        public GroupChannel execute(String userId) throws Exception {
            // Reads the channel from the local session only. A null result triggers the remote
            // load in onResult.
            GroupChannel channel = ChannelManager.getInstance().getSession().fetchChannel(userId, channelUrl);
            return channel;
        }

        @Override
        public void onResult(GroupChannel channel, SendBirdException e) {
            // A local miss ignores the local error and falls back to the network, so the handler
            // hears only the remote result.
            if (channel == null) {
                SyncLogger.debug("create(). failed to get local channel");
                // Not stored locally; load the channel instead.
                ChannelManager.loadChannel(channelUrl, new ChannelFetchCallback(this));
                return;
            }

            // The collection is built inside the posted runnable, so its constructor and first
            // sync start run on the thread that postTask uses.
            SendBirdSyncManager.postTask(new ChannelCreatedRunnable(this, channel));
        }

        private static class ChannelCreatedRunnable implements Runnable {
            private final CreateChannelTask task;
            private final GroupChannel channel;

            public ChannelCreatedRunnable(CreateChannelTask task, GroupChannel channel) {
                this.task = task;
                this.channel = channel;
            }

            @Override
            public void run() {
                if (task.handler != null) {
                    // The new collection is delivered through onResult with a null error.
                    task.handler.onResult(new MessageCollection(channel, task.filter, task.viewpointTimestamp), null);
                }
            }
        }
    }

    /**
     * Completes creation after a remote channel load, sending either the error or a new collection
     * to the original handler.
     */
    private static class ChannelFetchCallback implements GroupChannel.GroupChannelGetHandler {
        private final CreateChannelTask task;

        public ChannelFetchCallback(CreateChannelTask task) {
            this.task = task;
        }

        @Override
        public void onResult(GroupChannel channel, SendBirdException e) {
            // On error the handler receives a null collection and the exception.
            if (e != null) {
                SendBirdSyncManager.postTask(new ChannelErrorRunnable(this, e));
                return;
            }

            SendBirdSyncManager.postTask(new ChannelReadyRunnable(this, channel));
        }

        private static class ChannelErrorRunnable implements Runnable {
            private final ChannelFetchCallback callback;
            private final SendBirdException error;

            public ChannelErrorRunnable(ChannelFetchCallback callback, SendBirdException error) {
                this.callback = callback;
                this.error = error;
            }

            @Override
            public void run() {
                if (callback.task.handler != null) {
                    callback.task.handler.onResult(null, error);
                }
            }
        }

        /**
         * Builds the collection from the remotely loaded channel and delivers it with a null
         * error.
         */
        private static class ChannelReadyRunnable implements Runnable {
            private final ChannelFetchCallback callback;
            private final GroupChannel channel;

            public ChannelReadyRunnable(ChannelFetchCallback callback, GroupChannel channel) {
                this.callback = callback;
                this.channel = channel;
            }

            @Override
            public void run() {
                CreateChannelTask task = callback.task;
                if (task.handler != null) {
                    task.handler.onResult(
                            new MessageCollection(channel, task.filter, task.viewpointTimestamp),
                            null
                    );
                }
            }
        }
    }

    /**
     * Selects which edge fetchMessages loads from. PREVIOUS maps to the false direction flag and
     * NEXT to true.
     */
    public enum Direction {
        PREVIOUS, NEXT
    }

    /**
     * The list is passed to the listener as given, not copied. Changes made to it before the
     * posted callback runs are visible to the listener.
     */
    public final void dispatchFailedMessageEvent(final List<BaseMessage> messages,
                                     final MessageEventAction action,
                                     final FailedMessageEventActionReason reason) {
        SyncLogger.debug("onFailedMessageEvent. list size = " + messages.size() + ", action = " + action + ", reason = " + reason);
        // All four list dispatchers skip empty lists, except for CLEAR, which removeMessagesUpTo
        // sends with an empty list.
        if (action != MessageEventAction.CLEAR && messages.size() == 0) {
            return;
        }

        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedMessageEvent(MessageCollection.this, messages, action, reason);
                }
            }
        });
    }

    /**
     * General message stream. Every list change here is reported on it, and most also go to either
     * the succeeded or the pending stream.
     */
    public final void dispatchMessageEvent(final List<BaseMessage> messages, final MessageEventAction action) {
        SyncLogger.debug("onMessageEvent. list size = " + messages.size() + ", action = " + action);
        if (action != MessageEventAction.CLEAR && messages.size() == 0) {
            return;
        }

        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMessageEvent(MessageCollection.this, messages, action);
                }
            }
        });
    }

    /**
     * Posted separately from list events. insertMessage calls it even when the message was not
     * added to a list.
     */
    public final void dispatchNewMessage(final BaseMessage message) {
        SyncLogger.debug("onNewMessage. messageId = " + (message == null ? null : message.getMessageId()));

        if (message == null) {
            return;
        }

        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNewMessage(MessageCollection.this, message);
                }
            }
        });
    }

    /**
     * Pending stream, used for inserts from enqueueMessage and removals reported by pmManager.
     */
    public final void dispatchPendingMessageEvent(final List<BaseMessage> messages, final MessageEventAction action) {
        SyncLogger.debug("onPendingMessageEvent. list size = " + messages.size() + ", action = " + action);
        if (action != MessageEventAction.CLEAR && messages.size() == 0) {
            return;
        }

        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPendingMessageEvent(MessageCollection.this, messages, action);
                }
            }
        });
    }

    /**
     * Arrays.asList gives fixed-size lists holding the one message, sent to the general and
     * pending streams.
     */
    public final void dispatchRemoveMessage(BaseMessage removed) {
        dispatchMessageEvent(Arrays.asList(removed), MessageEventAction.REMOVE);
        dispatchPendingMessageEvent(Arrays.asList(removed), MessageEventAction.REMOVE);
    }

    /**
     * Each stream gets its own copy, so the two listener calls do not share a list.
     */
    public void dispatchRemovedMessages(Collection<? extends BaseMessage> removedMessages) {
        dispatchMessageEvent(new ArrayList<BaseMessage>(removedMessages), MessageEventAction.REMOVE);
        dispatchPendingMessageEvent(new ArrayList<BaseMessage>(removedMessages), MessageEventAction.REMOVE);
    }

    /**
     * Succeeded stream, which mirrors the general stream for chunk and temp list changes.
     */
    public final void dispatchSucceededMessageEvent(final List<BaseMessage> messages, final MessageEventAction action) {
        SyncLogger.debug("onSucceededMessageEvent. list size = " + messages.size() + ", action = " + action);
        if (action != MessageEventAction.CLEAR && messages.size() == 0) {
            return;
        }

        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSucceededMessageEvent(MessageCollection.this, messages, action);
                }
            }
        });
    }

}
