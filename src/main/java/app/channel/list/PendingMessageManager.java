/*
 * Tracks, for one channel's message collection, the messages that were sent while still pending,
 * keeps a copy of them in a local store through ApiClient, and decides when server chunks prove
 * them sent or failed. Most map work is sent through submitTask to a single-thread executor, so
 * those tasks run one after another in submission order. Store calls run on ApiRequestManager's
 * pool and take the fair one-permit semaphore in execute, giving it back in onResult, so they go
 * one at a time. insertMessages records a message with a time window and schedules its store
 * insert after a delay. syncMessages and syncAt test the windows against a chunk or an empty
 * range, and applyResult removes the matches and notifies MessageSyncManager. cancelPending and
 * destroy shut down both executors, after which submitTask and scheduleTimeoutTask silently do
 * nothing.
 */
package app.channel.list;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.PmManager;
import com.sendbird.syncmanager.SendBirdSyncManager;

import app.chat.sync.log.SyncLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingMessageManager implements PmManager {
    /**
     * Both maps are keyed by message id as given by ChatUtils.getMessageId. The failed map holds
     * copies rebuilt with FAILED status, not the wrappers' own message objects.
     */
    public static class PartitionResult {
        public final Map<String, BaseMessage> succeeded, failed;

        public PartitionResult(Map<String, BaseMessage> succeededMessages, Map<String, BaseMessage> failedMessages) {
            this.succeeded = succeededMessages;
            this.failed = failedMessages;
        }
    }

    public static final Map<String, String> registry = new HashMap<>();

    /**
     * Fair, with a single permit: each store request made here through ApiRequestManager acquires
     * it in execute and releases it in onResult. At most one such request from this manager holds
     * it at a time, and waiters get it in arrival order.
     */
    public final Semaphore semaphore = new Semaphore(1, true);
    /**
     * Each lock guards the isShutdown check together with the submit or schedule call, so a
     * shutdown cannot slip in between them and make the submit throw RejectedExecutionException.
     */
    public final Object executorLock = new Object();
    public final Object schedulerLock = new Object();

    /**
     * A single worker thread, so queued tasks never run in parallel with each other.
     */
    public final ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public final MessageCollection messageCollection;

    /**
     * sessionMessages holds messages inserted through this instance, allPendingMessages holds
     * every tracked message including those loaded from the store, and pendingMessages holds those
     * whose store insert has not yet reported success. The keys are message ids.
     */
    public final Map<String, PendingMessageWrapper> sessionMessages = new HashMap<>();
    public final Map<String, PendingMessageWrapper> allPendingMessages = new HashMap<>();
    public final Map<String, PendingMessageWrapper> pendingMessages = new HashMap<>();
    /**
     * Delayed store-insert futures keyed by request id. A successful cancel means the insert never
     * reached the store.
     */
    public final Map<String, ScheduledFuture<?>> timeoutTasks = new HashMap<>();

    /**
     * Atomic because it is read inside execute on pool threads. cancelPending sets it so that
     * inserts and saves already handed to the pool skip the store.
     */
    public final AtomicBoolean channelRemoved = new AtomicBoolean(false);
    /**
     * When true, insertMessages dedupes against allPendingMessages instead of sessionMessages.
     * applyResult then neither spares session messages from failing nor limits sent notifications
     * to them.
     */
    public boolean sessionDisabled = false;

    public PendingMessageManager(MessageCollection messageCollection) {
        SyncLogger.debug("create");
        this.messageCollection = messageCollection;

        // The load is queued on the executor and uses executeRequest, which waits on the fetch's
        // future. The executor thread stays blocked until that future completes, so tasks queued
        // after construction wait behind the load.
        submitTask(new Runnable() {
            @Override
            public void run() {
                ApiRequestManager.executeRequest(new BackgroundTask<List<PendingMessageWrapper>>() {
                    @Override
                    public List<PendingMessageWrapper> execute(String userId) throws SendBirdException {
                        acquireSemaphore();
                        return ApiClient.getInstance().fetchPendingMessages(userId, messageCollection.getChannelUrl());
                    }

                    @Override
                    public void onResult(List<PendingMessageWrapper> result, SendBirdException e) {
                        // This release matches the acquire in execute. The loaded list is only
                        // read when there is no error.
                        if (e != null) {
                            SyncLogger.errorThrowable(e);
                            releaseSemaphore();
                            return;
                        }

                        for (PendingMessageWrapper wrapper : result) {
                            allPendingMessages.put(wrapper.getMessageId(), wrapper);
                        }

                        SyncLogger.debug("loaded pending messages =" + describePendingMessages(allPendingMessages.values()));
                        releaseSemaphore();
                    }
                });
            }
        });
    }

    /**
     * Joins message texts with ", " and trims the trailing separator. For example, "a" and "b"
     * give "a, b, ", which becomes "a, b". An empty collection returns "" early.
     */
    public static String describePendingMessages(Collection<PendingMessageWrapper> messages) {
        if (messages.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (PendingMessageWrapper wrapper : messages) {
            builder.append(wrapper.getMessage().getMessage());
            builder.append(", ");
        }

        if (builder.length() > 2) {
            builder.delete(builder.length() - 2, builder.length());
        }

        return builder.toString();
    }

    /**
     * Once sync has reached the newest end (NEXT or BOTH), the range is left open up to
     * Long.MAX_VALUE, so any later pending message falls inside it. Otherwise the given time is
     * used.
     */
    public static long clampEnd(long syncEndTime, SyncFinished syncFinished) {
        return (SyncFinished.NEXT == syncFinished || SyncFinished.BOTH == syncFinished)
                ? Long.MAX_VALUE
                : syncEndTime;
    }

    /**
     * Reads the chunk as ordered oldest first and takes its last element as the newest.
     * syncMessages returns early on an empty chunk, so get never sees an empty list from that
     * caller.
     */
    public static long getLastMessageTime(List<? extends BaseMessage> chunkMessages, SyncFinished syncFinished) {
        return (SyncFinished.NEXT == syncFinished || SyncFinished.BOTH == syncFinished)
                ? Long.MAX_VALUE
                : chunkMessages.get(chunkMessages.size() - 1).getCreatedAt();
    }

    /**
     * This mirrors clampEnd for the older side: with PREV or BOTH the range opens down to
     * Long.MIN_VALUE.
     */
    public static long clampStart(long syncStartTime, SyncFinished syncFinished) {
        return (SyncFinished.PREV == syncFinished || SyncFinished.BOTH == syncFinished)
                ? Long.MIN_VALUE
                : syncStartTime;
    }

    public static long getFirstMessageTime(List<? extends BaseMessage> chunkMessages, SyncFinished syncFinished) {
        SyncLogger.debug("syncFinished=" + syncFinished);
        return (SyncFinished.PREV == syncFinished || SyncFinished.BOTH == syncFinished)
                ? Long.MIN_VALUE
                : chunkMessages.get(0).getCreatedAt();
    }

    /**
     * Partitions the searchTarget PendingMessageWrapper set into 2 - succeeded and failed.
     *
     * @param searchTarget    targeted for search
     * @param chunkMessages   server messages used for the search
     * @param chunkStartTime  start time of the message chunk
     * @param chunkEndTime    end time of the message chunk
     * @return A {@link PartitionResult} containing split messages
     */
    public static PartitionResult partitionPendingMessages(
            Collection<PendingMessageWrapper> searchTarget, Collection<? extends BaseMessage> chunkMessages,
            long chunkStartTime, long chunkEndTime) {
        SyncLogger.debug("searchTarget=" + describePendingMessages(searchTarget) + ", chunkMessages=" + ChatUtils.describeMessages(chunkMessages));
        Map<String, BaseMessage> succeeded = new HashMap<>();
        Map<String, BaseMessage> failed = new HashMap<>();

        // A wrapper that does not overlap the chunk's range is left out of both maps. An
        // overlapping wrapper found in the chunk succeeds. An overlapping wrapper that is absent
        // fails only if its whole window lies inside the range; a partly covered wrapper stays
        // undecided. For example, with a chunk spanning 100..200, a wrapper [150, MAX] that is
        // absent stays undecided, because MAX > 200. If syncFinished is NEXT, the end becomes MAX,
        // the window lies inside, and the wrapper fails.
        for (PendingMessageWrapper wrapper : searchTarget) {
            if (!wrapper.overlaps(chunkStartTime, chunkEndTime)) {
                continue;
            }

            if (containsMessage(chunkMessages, wrapper)) {
                succeeded.put(wrapper.getMessageId(), wrapper.getMessage());
                continue;
            }

            if (chunkStartTime <= wrapper.getStartAt()
                    && wrapper.getEndAt() <= chunkEndTime) {
                // A new message is built from the serialized pending one with FAILED status. The
                // wrapper keeps its own message object.
                BaseMessage failedMessage = BaseMessage.buildFromSerializedData(wrapper.getMessage().serialize(), BaseMessage.SendingStatus.FAILED);
                failed.put(wrapper.getMessageId(), failedMessage);
            }
        }

        SyncLogger.debug("succeeded=" + ChatUtils.describeMessages(succeeded.values()));
        SyncLogger.debug("failed=" + ChatUtils.describeMessages(failed.values()));
        SyncLogger.debug(registry.toString());
        return new PartitionResult(succeeded, failed);
    }

    /**
     * A linear scan that stops at the first id match, so one partition costs about wrappers ×
     * chunk comparisons.
     */
    public static boolean containsMessage(Iterable<? extends BaseMessage> haystack, PendingMessageWrapper needle) {
        String target = needle.getMessageId();
        SyncLogger.debug("contains: target=" + target);
        for (BaseMessage message : haystack) {
            SyncLogger.debug("\tcompare with:" + ChatUtils.getMessageId(message));
            if (ChatUtils.getMessageId(message).equals(needle.getMessageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the thread is interrupted while waiting, the exception is logged and the method returns
     * without holding a permit.
     */
    public final void acquireSemaphore() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            SyncLogger.errorThrowable(e);
        }
    }

    public final void releaseSemaphore() {
        semaphore.release();
    }

    public final void shutdownScheduler() {
        synchronized (schedulerLock) {
            scheduler.shutdown();
        }
    }

    public final void shutdownExecutor() {
        synchronized (executorLock) {
            executor.shutdown();
        }
    }

    /**
     * After a 3-second delay the task goes to ApiRequestManager's pool. The future is kept under
     * the request id so that fetchById, removeMultiple, fetchMessages or destroy can cancel it
     * before it fires. Once the scheduler is shut down, the call returns quietly and the task
     * never runs.
     */
    public final void scheduleTimeoutTask(BaseMessage message, final BackgroundTask<?> task) {
        synchronized (schedulerLock) {
            if (scheduler.isShutdown()) {
                return;
            }

            ScheduledFuture<?> future = scheduler.schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        ApiRequestManager.submitRequest(task);
                    }
                },
                /* Run after 3 seconds. */
                3L, TimeUnit.SECONDS
            );
            timeoutTasks.put(message.getRequestId(), future);
        }
    }

    /**
     * Worked example: session ids {a, s}, succeeded {a, c}, failed {b, s}. The first step trims
     * failed to {b}, so merged is {a, c, b}. retainAll leaves {a}, and removing failed still
     * leaves {a}. So a is reported as sent and b as updated, while c, which came from an earlier
     * session, is removed with no notification. Note that result.failed is modified in place.
     */
    public final void applyResult(final PartitionResult result) {
        if (!sessionDisabled) {
            /* A message sent in this session and not yet in a chunk is still on its way: its send's
             * own callback tells whether it failed (and resends it), so it is not failed here. */
            result.failed.keySet().removeAll(sessionMessages.keySet());
        }
        // Also used below as the initial capacity of the merged map.
        int totalSize = result.succeeded.size() + result.failed.size();

        if (totalSize == 0) {
            /* No result received. */
            return;
        } else {
            /* Merge succeeded and failed messages. */
            final Map<String, BaseMessage> merged = new HashMap<>(totalSize);
            merged.putAll(result.succeeded);
            merged.putAll(result.failed);
            // Session ids are read here on the executor, since the callback may run on another thread.
            final Set<String> sessionIds = new HashSet<>(sessionMessages.keySet());

            // removeMultiple drops these messages from the local maps and the store. The callback
            // runs once the delete finishes, or at once if no delete is needed.
            removeMultiple(
                merged.values(),
                new ValueConsumer<List<BaseMessage>>() {
                    @Override
                    public void accept(List<BaseMessage> removedMessages) {
                        MessageSyncManager syncManager = MessageSyncManager.getInstance();

                        if (!sessionDisabled) {
                            /* Truly successful messages are defined as messages that has been successfully
                             * sent during the current SyncManager session. Use the sessionMessages to
                             * determine this. */
                            merged.keySet().retainAll(sessionIds);
                        }

                        /* Truly successful messages are notified as sent. */
                        merged.keySet().removeAll(result.failed.keySet());
                        if (!merged.isEmpty()) {
                            syncManager.notifyMessagesSent(messageCollection.getChannelUrl(), merged.values());
                        }

                        /* Failed messages should mark the sending status. */
                        if (!result.failed.isEmpty()) {
                            syncManager.notifyMessagesUpdated(messageCollection.getChannelUrl(), result.failed.values());
                        }
                    }
                });
        }
    }

    /**
     * After shutdown the task is dropped with no signal to the caller.
     */
    public final void submitTask(Runnable task) {
        synchronized (executorLock) {
            if (executor.isShutdown()) {
                return;
            }

            executor.submit(task);
        }
    }

    /**
     * Removes a message from allPendingMessages and pendingMessages.
     * <p></p>
     * This method is non-blocking.
     *
     * @param message      message to remove
     * @param canceledTask if the timeout task is already canceled, this will become true.
     * @param callback     callback method
     */
    public final void removeInternal(final BaseMessage message, final boolean canceledTask, final ValueConsumer<BaseMessage> callback) {
        // The map removals run on the calling thread. With no wrapper the callback gets null. If
        // the timeout task was cancelled, the insert never reached the store, so the message is
        // returned at once with no delete. Otherwise a delete request is sent, and the message is
        // returned only when it reports TRUE.
        SyncLogger.debug("removeInternal multiple w/ collection");
        final PendingMessageWrapper wrapper = allPendingMessages.remove(message.getRequestId());
        pendingMessages.remove(message.getRequestId());

        if (wrapper == null) {
            SyncLogger.debug("no such message in set: " + message.getRequestId());
            callback.accept(null);
            return;
        } else if (canceledTask) {
            callback.accept(wrapper.getMessage());
            return;
        }

        ApiRequestManager.submitRequest(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute(String userId) throws SendBirdException {
                acquireSemaphore();
                return ApiClient.getInstance().deleteMessage(userId, message);
            }

            @Override
            public void onResult(Boolean result, SendBirdException e) {
                if (Boolean.TRUE == result && callback != null) {
                    callback.accept(wrapper.getMessage());
                } else {
                    callback.accept(null);
                }
                releaseSemaphore();
            }
        });
    }

    public final void removeMultiple(final Collection<? extends BaseMessage> collection,
                                final ValueConsumer<? super List<BaseMessage>> callback) {
        SyncLogger.debug("remove multiple w/ collection");
        // Starts with every message, then drops each one whose delayed insert is cancelled in
        // time. The timeout entries are removed whether or not cancel succeeds.
        Collection<BaseMessage> filtered = new HashSet<>(collection);
        for (BaseMessage message : collection) {
            ScheduledFuture<?> timeoutTask = timeoutTasks.remove(message.getRequestId());
            if (timeoutTask != null && timeoutTask.cancel(false)) {
                filtered.remove(message);
            }
        }

        // The delete request uses ids from the whole collection, not just the filtered set. For
        // example, with three messages of which two were cancelled, filtered has one element, but
        // the delete still names all three ids.
        final Collection<String> messageIds = new HashSet<>();
        for (BaseMessage message : collection) {
            messageIds.add(message.getRequestId());
        }

        // Only ids still tracked are returned, and each result is the wrapper's stored message
        // rather than the one passed in.
        final List<BaseMessage> removedMessages = new ArrayList<>();
        for (String key : messageIds) {
            if (allPendingMessages.containsKey(key)) {
                removedMessages.add(allPendingMessages.get(key).getMessage());
            }
        }

        allPendingMessages.keySet().removeAll(messageIds);
        pendingMessages.keySet().removeAll(messageIds);

        // If every insert was cancelled, nothing was written to the server and the callback runs
        // at once. If the delete is sent, the callback runs when it completes.
        if (filtered.isEmpty()) {
            if (callback != null) {
                callback.accept(removedMessages);
            }
            return;
        }

        ApiRequestManager.submitRequest(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute(String userId) throws SendBirdException {
                acquireSemaphore();
                return ApiClient.getInstance().deleteMessages(userId, messageCollection.getChannelUrl(), messageIds);
            }

            @Override
            public void onResult(Boolean result, SendBirdException e) {
                if (e != null) {
                    SyncLogger.errorThrowable(e);
                }

                // The messages are already removed locally, so the callback runs whatever the result.
                if (callback != null) {
                    callback.accept(removedMessages);
                }
                releaseSemaphore();
            }
        });
    }

    /**
     * Runs removeMultiple on the executor. The given messages are only removed from tracking and
     * from the store; no send happens here, and the callback receives what was removed.
     */
    @Override
    public void resendMessages(final Collection<? extends BaseMessage> failedMessages,
                               final ValueConsumer<? super List<BaseMessage>> callback) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                removeMultiple(failedMessages, callback);
            }
        });
    }

    @Override
    public void fetchMessages(final MessageCollection collection, final ValueConsumer<? super Collection<BaseMessage>> callback) {
        SyncLogger.debug("clear");
        submitTask(new Runnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<String, ScheduledFuture<?>>> iterator = timeoutTasks.entrySet().iterator();
                while (iterator.hasNext()) {
                    iterator.next().getValue().cancel(false);
                    iterator.remove();
                }

                final Collection<BaseMessage> removedMessages = new HashSet<>();
                final Collection<String> messageIds = new HashSet<>();
                for (PendingMessageWrapper wrapper : allPendingMessages.values()) {
                    removedMessages.add(wrapper.getMessage());
                    messageIds.add(wrapper.getMessageId());
                }

                allPendingMessages.clear();
                pendingMessages.clear();
                sessionMessages.clear();

                if (removedMessages.isEmpty()) {
                    if (callback != null) {
                        callback.accept(Collections.<BaseMessage>emptySet());
                    }
                    return;
                }

                ApiRequestManager.submitRequest(new BackgroundTask<Boolean>() {
                    @Override
                    public Boolean execute(String userId) throws SendBirdException {
                        acquireSemaphore();
                        return ApiClient.getInstance().deleteMessages(userId, collection.getChannelUrl(), messageIds);
                    }

                    @Override
                    public void onResult(Boolean result, SendBirdException e) {
                        if (e != null) {
                            SyncLogger.errorThrowable(e);
                        }

                        if (callback != null) {
                            callback.accept(removedMessages);
                        }
                        releaseSemaphore();
                    }
                });
            }
        });
    }

    @Override
    public void cancelPending() {
        SyncLogger.debug("onChannelRemoved");
        shutdownScheduler();

        channelRemoved.set(true);
        submitTask(new Runnable() {
            @Override
            public void run() {
                allPendingMessages.clear();
                pendingMessages.clear();
                sessionMessages.clear();

                for (ScheduledFuture<?> future : timeoutTasks.values()) {
                    future.cancel(false);
                }
                timeoutTasks.clear();

                try {
                    ApiClient.getInstance().deleteChannelMessages(SendBirdSyncManager.getInstance().getUserId(), messageCollection.getChannelUrl());
                } catch (SendBirdException e) {
                    SyncLogger.errorThrowable(e);
                }
            }
        });
        shutdownExecutor();
    }

    @Override
    public void syncMessages(final List<? extends BaseMessage> chunkMessages, final SyncFinished syncFinished) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                SyncLogger.debug("onChunkUpserted: chunkMessages=" + ChatUtils.describeMessages(chunkMessages) + ", syncFinished=" + syncFinished);
                // Both early returns leave the state as it was, and no notification is sent.
                if (chunkMessages.isEmpty()) {
                    SyncLogger.error("empty chunk in onChunkUpdated.");
                    return;
                }

                if (allPendingMessages.isEmpty()) {
                    SyncLogger.debug("allPendingMessages.isEmpty");
                    return;
                }

                long chunkStartTime = getFirstMessageTime(chunkMessages, syncFinished);
                long chunkEndTime = getLastMessageTime(chunkMessages, syncFinished);

                PartitionResult result = partitionPendingMessages(allPendingMessages.values(), chunkMessages, chunkStartTime, chunkEndTime);
                applyResult(result);
            }
        });
    }

    @Override
    public void syncAt(final long syncTime, final SyncFinished syncFinished) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                SyncLogger.debug("onEmptyChunkCreated: syncFinished=" + syncFinished);
                if (allPendingMessages.isEmpty()) {
                    return;
                }

                long startTime = clampStart(syncTime, syncFinished);
                long endTime = clampEnd(syncTime, syncFinished);

                PartitionResult result = partitionPendingMessages(allPendingMessages.values(), Collections.<BaseMessage>emptySet(), startTime, endTime);
                applyResult(result);
            }
        });
    }

    @Override
    public void insertMessages(final List<BaseMessage> chunkMessages, final BaseMessage pendingMessage, final Runnable onInserted) {
        SyncLogger.debug("chunkMessages: " + ChatUtils.describeMessages(chunkMessages)
                 + ", pendingMessage=" + pendingMessage.getMessage() + ", raw=" + pendingMessage);
        submitTask(new Runnable() {
            @Override
            public void run() {
                // With sessions off, a message already tracked is ignored. With sessions on, the
                // check below uses sessionMessages instead.
                if (sessionDisabled) {
                    PendingMessageWrapper existsWrapper = allPendingMessages.get(pendingMessage.getRequestId());
                    if (existsWrapper != null) {
                        SyncLogger.debug("message already in set: " + pendingMessage.getRequestId());
                        return;
                    }
                }

                // The window starts from the newest message in chunkMessages;
                // PendingMessageWrapper's constructor derives it.
                final PendingMessageWrapper wrapper
                        = new PendingMessageWrapper(pendingMessage, chunkMessages);
                SyncLogger.debug("new wrapper=" + wrapper);

                if (!sessionDisabled) {
                    PendingMessageWrapper checkInSession = sessionMessages.get(pendingMessage.getRequestId());
                    if (checkInSession != null) {
                        SyncLogger.debug("message already in currentSession: "
                                + describePendingMessages(sessionMessages.values()));
                        return;
                    }

                    sessionMessages.put(wrapper.getMessageId(), wrapper);
                }

                allPendingMessages.put(wrapper.getMessageId(), wrapper);
                pendingMessages.put(wrapper.getMessageId(), wrapper);

                // Runs on the executor thread after the maps are updated and before the store
                // insert is scheduled.
                onInserted.run();

                scheduleTimeoutTask(pendingMessage, new BackgroundTask<Boolean>() {
                    @Override
                    public Boolean execute(String userId) throws SendBirdException {
                        acquireSemaphore();

                        // Checked after the permit is taken, so a channel removal made while this
                        // task waited still stops the insert.
                        if (channelRemoved.get()) {
                            return Boolean.FALSE;
                        }

                        return ApiClient.getInstance().insertMessage(userId, wrapper);
                    }

                    @Override
                    public void onResult(final Boolean result, final SendBirdException e) {
                        // Map changes are sent back to the executor thread, while the semaphore is
                        // released right away on the pool thread. If the executor has already shut
                        // down, this cleanup is dropped.
                        submitTask(new Runnable() {
                            @Override
                            public void run() {
                                timeoutTasks.remove(wrapper.getMessageId());

                                if (e != null) {
                                    SyncLogger.errorThrowable(e);
                                } else if (Boolean.TRUE == result) {
                                    // After a successful insert the message leaves
                                    // pendingMessages, so destroy does not save it again.
                                    pendingMessages.remove(wrapper.getMessageId());
                                }
                            }
                        });
                        releaseSemaphore();
                    }
                });
            }
        });
    }

    @Override
    public void fetchById(final BaseMessage message, final ValueConsumer<BaseMessage> callback) {
        SyncLogger.debug("remove");
        submitTask(new Runnable() {
            @Override
            public void run() {
                /* Remove single message. */
                SyncLogger.debug("remove single w/ collection");
                ScheduledFuture<?> timeoutTask = timeoutTasks.remove(message.getRequestId());

                boolean canceled = false;
                if (timeoutTask != null) {
                    canceled = timeoutTask.cancel(false);
                }

                removeInternal(message, canceled, callback);
            }
        });
    }

    @Override
    public void destroy() {
        SyncLogger.debug("destroy");
        submitTask(new Runnable() {
            @Override
            public void run() {
                allPendingMessages.clear();

                Iterator<Map.Entry<String, ScheduledFuture<?>>> iterator = timeoutTasks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ScheduledFuture<?>> entry = iterator.next();

                    if (!entry.getValue().cancel(false)) {
                        String messageId = entry.getKey();
                        pendingMessages.remove(messageId);
                    }
                }
                timeoutTasks.clear();

                sessionMessages.clear();

                if (pendingMessages.isEmpty()) {
                    shutdownExecutor();
                    shutdownScheduler();
                    return;
                }

                ApiRequestManager.submitRequest(new BackgroundTask<Void>() {
                    @Override
                    public Void execute(String userId) throws SendBirdException {
                        acquireSemaphore();

                        if (channelRemoved.get()) {
                            return null;
                        }

                        ApiClient.getInstance().saveMessages(userId, pendingMessages.values());
                        return null;
                    }

                    @Override
                    public void onResult(Void result, SendBirdException e) {
                        // pendingMessages is cleared whether the save succeeded, failed or was
                        // skipped.
                        pendingMessages.clear();
                        releaseSemaphore();
                    }
                });

                // Shutdown happens only after the save request is submitted. On the early return
                // above, both are shut down before returning.
                shutdownExecutor();
                shutdownScheduler();
            }
        });
    }
}
