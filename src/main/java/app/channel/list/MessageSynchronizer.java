/*
 * Synchronizes one channel's messages around a fixed viewpoint timestamp in two directions. start
 * looks for a cached chunk around that timestamp and, if none exists, fetches up to 30 messages on
 * each side, retrying a failed fetch up to three times, then stores them and merges them into the
 * cache as a new chunk through a background task. The chunk is then handed to a "prev" and a
 * "next" MessageSyncThread, which carry the sync further. Progress reaches per-direction listener
 * lists: subscribe adds a listener, and notifyListeners calls and then clears all listeners of one
 * direction, so each subscription fires at most once. syncState, runningFlag, retryCounter and the
 * two thread fields are shared between the caller, worker threads and SDK callbacks.
 */
package app.channel.list;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.BackgroundSyncThread;
import com.sendbird.syncmanager.PmManager;

import app.chat.sync.log.SyncLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageSynchronizer {
    public final BaseChannel channel;
    public final MessageFilter filter;
    /**
     * Every fetch and chunk lookup starts from this timestamp; it cannot change for the life of
     * the synchronizer.
     */
    public final long viewpointTimestamp;
    /**
     * Counts re-fetches after a failed request; start sets it back to 0 when no chunk is cached,
     * and a retry happens only while it is below 3.
     */
    public int retryCounter = 0;
    /**
     * Both thread fields are created lazily by startPrev and startNext and set back to null by
     * stopPrev and stopNext.
     */
    public MessageSyncThread prevThread;
    public MessageSyncThread nextThread;
    public final List<SyncListener> prevListeners = new ArrayList<SyncListener>();
    public final List<SyncListener> nextListeners = new ArrayList<SyncListener>();
    /**
     * State of the initial chunk step; getThreadState falls back to it for a direction that has no
     * thread yet.
     */
    public BackgroundSyncThread.SyncState syncState = BackgroundSyncThread.SyncState.INIT;
    /**
     * Set true once a chunk exists and the direction threads have been handed it, and false after
     * a failed fetch or a failed store; its value is also passed to getCurrentChunk.
     */
    public final AtomicBoolean runningFlag = new AtomicBoolean();

    public interface SyncListener {
        void onSynced(BackgroundSyncThread.SyncState syncState, SendBirdException e);
    }

    public MessageSynchronizer(BaseChannel channel, MessageFilter filter, long viewpointTimestamp) {
        this.channel = channel;
        this.filter = filter;
        this.viewpointTimestamp = viewpointTimestamp;
    }

    /**
     * Before the first start both directions report INIT, because neither thread exists and
     * syncState still holds its initial value.
     */
    public BackgroundSyncThread.SyncState getThreadState(boolean isNext) {
        BackgroundSyncThread thread = isNext ? nextThread : prevThread;
        SyncLogger.debug("next : " + isNext + ", thread : " + (thread == null ? null : thread.getSyncState()));
        return thread == null ? this.syncState : thread.getSyncState();
    }

    public boolean isRunning() {
        return runningFlag.get();
    }

    /**
     * Each list is copied and cleared under its own lock, and the listeners are then called
     * outside that lock, so a listener that subscribes again during its callback is kept for the
     * next report instead of being called in this round.
     */
    public final synchronized void notifyListeners(boolean next, BackgroundSyncThread.SyncState syncState, SendBirdException e) {
        SyncLogger.debug("onSynced. isNext : " + next + ", syncState : " + syncState + ", e : " + e + ", next : " + nextListeners.size() + ", prev : " + prevListeners.size());
        List<SyncListener> listeners = null;
        if (next) {
            synchronized (nextListeners) {
                if (!nextListeners.isEmpty()) {
                    listeners = new ArrayList<>(nextListeners);
                    nextListeners.clear();
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.isEmpty()) {
                    listeners = new ArrayList<>(prevListeners);
                    prevListeners.clear();
                }
            }
        }
        if (listeners != null) {
            for (SyncListener listener : listeners) {
                listener.onSynced(syncState, e);
            }
        }
    }

    /**
     * Returns at once if the synchronizer or either direction thread is RUNNING; otherwise the
     * chunk lookup and any fetch run on a new thread, so the caller is not blocked.
     */
    public synchronized void start() {
        SyncLogger.infoFormat("start(). syncState : " + this.syncState + ", next syncState : " + getThreadState(true) + ", prev syncState : " + getThreadState(false));
        if (this.syncState == BackgroundSyncThread.SyncState.RUNNING
                || getThreadState(true) == BackgroundSyncThread.SyncState.RUNNING
                || getThreadState(false) == BackgroundSyncThread.SyncState.RUNNING) {
            SyncLogger.debug("RUNNING ALREADY");
            return;
        }
        // startNext and startPrev only build a thread when the field is null, so the old threads
        // must be stopped here for the new chunk to reach fresh threads.
        stopNext();
        stopPrev();

        // Set before the worker starts, so a second start call made meanwhile sees RUNNING and
        // returns.
        this.syncState = BackgroundSyncThread.SyncState.RUNNING;
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                MessageChunk current = MessageSyncManager.getInstance()
                        .getMessageCache()
                        .getCurrentChunk(
                                channel.getUrl(),
                                filter,
                                viewpointTimestamp,
                                runningFlag.get(),
                                false
                        );

                SyncLogger.debug("current chunk : " + current);

                if (current == null) {
                    // No cached chunk yet: load messages on both sides of the viewpoint.
                    retryCounter = 0;
                    channel.getPreviousAndNextMessagesByTimestamp(
                            viewpointTimestamp,
                            30,
                            30,
                            false,
                            filter.getMessageType(),
                            filter.getCustomType(),
                            filter.getSenderUserIds(),
                            true,
                            new BaseChannel.GetMessagesHandler() {
                                @Override
                                public void onResult(List<BaseMessage> messages, final SendBirdException e) {
                                    SyncLogger.debug("getPreviousAndNextMessagesByTimestamp. list size = "
                                            + (messages == null ? "null" : messages.size()) + ", e = " + e);

                                    // Kept so a retry can pass this same handler again, bringing
                                    // the next result back through this method.
                                    final BaseChannel.GetMessagesHandler callback = this;
                                    // The result is handled on a new thread instead of in the SDK
                                    // callback itself.
                                    Thread thr = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (e != null) {
                                                SyncLogger.debug("retryCounter : " + retryCounter);
                                                // The first request fails with the counter at 0 and
                                                // a retry raises it to 1; after the fourth failed
                                                // request the counter is 3, so no retry is made and
                                                // PAUSED goes to both directions.
                                                if (retryCounter < 3) {
                                                    retryCounter++;
                                                    channel.getPreviousAndNextMessagesByTimestamp(
                                                            viewpointTimestamp,
                                                            30,
                                                            30,
                                                            false,
                                                            filter.getMessageType(),
                                                            filter.getCustomType(),
                                                            filter.getSenderUserIds(),
                                                            true,
                                                            callback
                                                    );
                                                } else {
                                                    syncState = BackgroundSyncThread.SyncState.PAUSED;
                                                    notifyListeners(true, BackgroundSyncThread.SyncState.PAUSED, e);
                                                    notifyListeners(false, BackgroundSyncThread.SyncState.PAUSED, e);
                                                }
                                                // Cleared after every failure, including those that
                                                // schedule a retry.
                                                runningFlag.set(false);
                                                e.printStackTrace();
                                                return;
                                            }

                                            if (messages != null && messages.size() != 0) {

                                                // A full page means more messages may exist beyond this chunk.
                                                final boolean apiRequired
                                                        = messages.size() >= 30;
                                                // The chunk spans the first to the last message's
                                                // createdAt, which requires the list to be ordered
                                                // from oldest to newest.
                                                final long startAt = messages.get(0).getCreatedAt();
                                                final long endAt = messages.get(messages.size() - 1).getCreatedAt();

                                                ApiRequestManager.submitRequest(
                                                        new BackgroundTask<MessageChunk>() {
                                                            @Override
                                                            public MessageChunk execute(String userId) throws Exception {
                                                                ApiClient.getInstance()
                                                                        .upsertMessages(
                                                                                userId,
                                                                                messages,
                                                                                true
                                                                        );

                                                                MessageChunk chunk =
                                                                        new MessageChunk(
                                                                                channel.getUrl(),
                                                                                startAt,
                                                                                endAt,
                                                                                filter
                                                                        );
                                                                // Both ends count as synced only when fewer than 30
                                                                // messages came back.
                                                                chunk.setStartSynced(!apiRequired);
                                                                chunk.setEndSynced(!apiRequired);
                                                                SyncLogger.debug(chunk.toString());

                                                                // The merged chunk is stored together with its
                                                                // messages, so it can be found by later
                                                                // getCurrentChunk lookups.
                                                                MessageSyncManager.getInstance().getMessageCache().mergeChunk(userId, chunk, messages);
                                                                return chunk;
                                                            }

                                                            @Override
                                                            public void onResult(MessageChunk result, SendBirdException e) {
                                                                // A failed store leaves runningFlag false and reports
                                                                // PAUSED to both directions.
                                                                runningFlag.set(result != null);

                                                                if (result != null) {
                                                                    SyncLogger.debug("newChunk : " + result + ", apiRequired ; " + apiRequired);
                                                                    // Both directions get the new chunk; with
                                                                    // apiRequired false they are marked FINISHED instead
                                                                    // of being started.
                                                                    startPrev(result, apiRequired);
                                                                    startNext(result, apiRequired);

                                                                    syncState = BackgroundSyncThread.SyncState.FINISHED;
                                                                    // syncState itself becomes FINISHED, but listeners
                                                                    // hear RUNNING while the direction threads still
                                                                    // have work left to do.
                                                                    notifyListeners(true, apiRequired ? BackgroundSyncThread.SyncState.RUNNING : BackgroundSyncThread.SyncState.FINISHED, e);
                                                                    notifyListeners(false, apiRequired ? BackgroundSyncThread.SyncState.RUNNING : BackgroundSyncThread.SyncState.FINISHED, e);
                                                                } else {
                                                                    syncState = BackgroundSyncThread.SyncState.PAUSED;
                                                                    notifyListeners(true, BackgroundSyncThread.SyncState.PAUSED, e);
                                                                    notifyListeners(false, BackgroundSyncThread.SyncState.PAUSED, e);
                                                                }
                                                            }
                                                        }
                                                );

                                            } else {
                                                // A null or empty result still creates both threads,
                                                // with a null chunk, and marks them FINISHED.
                                                startPrev(null, false);
                                                startNext(null, false);

                                                syncState = BackgroundSyncThread.SyncState.FINISHED;
                                                notifyListeners(true, BackgroundSyncThread.SyncState.FINISHED, null);
                                                notifyListeners(false, BackgroundSyncThread.SyncState.FINISHED, null);

                                                // Only an empty list, not a null one, reports to the
                                                // manager that both sides finished at the viewpoint
                                                // timestamp.
                                                if (messages != null && messages.isEmpty()) {
                                                    MessageSyncManager.getInstance().notifySyncFinished(
                                                            viewpointTimestamp,
                                                            channel.getUrl(),
                                                            filter,
                                                            PmManager.SyncFinished.BOTH
                                                    );
                                                }
                                            }
                                        }
                                    });
                                    thr.start();
                                }
                            }
                    );
                } else {
                    // With a cached chunk, both threads are started without notifying anyone here;
                    // listeners hear later through the threads' event listeners.
                    runningFlag.set(true);
                    startPrev(current, true);
                    startNext(current, true);

                    syncState = BackgroundSyncThread.SyncState.FINISHED;
                }
            }
        });
        thr.start();
    }

    /**
     * Builds the next-direction thread only if none exists, so the chunk argument is ignored when
     * one is already there, and the new thread's events go to the next listeners. With apiRequired
     * the thread is started, and an IllegalThreadStateException from start is logged and otherwise
     * ignored; without it the thread is just marked FINISHED.
     */
    public final synchronized void startNext(MessageChunk chunk, boolean apiRequired) {
        SyncLogger.debug("startNext, apiRequired : " + apiRequired);
        if (nextThread == null) {
            nextThread = new MessageSyncThread(channel, chunk, true, apiRequired);
            nextThread.setEventListener(new SyncListener() {
                @Override
                public void onSynced(BackgroundSyncThread.SyncState syncState, SendBirdException e) {
                    notifyListeners(true, syncState, e);
                }
            });
        }
        if (apiRequired) {
            try {
                nextThread.start();
            } catch (IllegalThreadStateException e) {
                SyncLogger.debugError(e);
            }
        } else {
            nextThread.setSyncState(BackgroundSyncThread.SyncState.FINISHED);
        }
    }

    /**
     * Mirrors startNext for the previous direction, with the thread's events going to the prev
     * listeners.
     */
    public final synchronized void startPrev(MessageChunk chunk, boolean apiRequired) {
        SyncLogger.debug("startPrev, apiRequired : " + apiRequired);
        if (prevThread == null) {
            prevThread = new MessageSyncThread(channel, chunk, false, apiRequired);
            prevThread.setEventListener(new SyncListener() {
                @Override
                public void onSynced(BackgroundSyncThread.SyncState syncState, SendBirdException e) {
                    notifyListeners(false, syncState, e);
                }
            });
        }
        if (apiRequired) {
            try {
                prevThread.start();
            } catch (IllegalThreadStateException e) {
                SyncLogger.debugError(e);
            }
        } else {
            prevThread.setSyncState(BackgroundSyncThread.SyncState.FINISHED);
        }
    }

    /**
     * Drops all pending listeners without calling them, discards both threads and leaves the
     * synchronizer PAUSED, so the next start builds everything again.
     */
    public void reset() {
        synchronized (nextListeners) {
            nextListeners.clear();
        }
        synchronized (prevListeners) {
            prevListeners.clear();
        }
        stopNext();
        stopPrev();
        syncState = BackgroundSyncThread.SyncState.PAUSED;
    }

    /**
     * Resets the thread and clears the field, so the next startNext creates a new thread.
     */
    public final synchronized void stopNext() {
        SyncLogger.debug("thread : " + nextThread);
        if (nextThread != null) {
            nextThread.reset();
            nextThread = null;
        }
    }

    public final synchronized void stopPrev() {
        SyncLogger.debug("thread : " + prevThread);
        if (prevThread != null) {
            prevThread.reset();
            prevThread = null;
        }
    }

    @Override
    public String toString() {
        return "MessageSynchronizer{"
                + "mNextThread=" + nextThread
                + ", mPrevThread=" + prevThread
                + ", mChannel=" + channel
                + ", mFilter=" + filter
                + ", mViewpointTimestamp=" + viewpointTimestamp
                + ", mRetryCounter=" + retryCounter
                + ", mPrevEventListeners=" + prevListeners
                + ", mNextEventListeners=" + nextListeners
                + ", mSyncState=" + syncState
                + '}';
    }

    /** Takes back a listener not yet called; false when a report already took it. */
    public boolean unsubscribe(boolean isNext, SyncListener syncListener) {
        List<SyncListener> listeners = isNext ? nextListeners : prevListeners;
        synchronized (listeners) {
            return listeners.remove(syncListener);
        }
    }

    /**
     * A listener already in the list, judged by equals, is not added again, so it is called once
     * per report.
     */
    public void subscribe(boolean isNext, SyncListener syncListener) {
        SyncLogger.debug("subscribe. isNext : " + isNext);
        if (isNext) {
            synchronized (nextListeners) {
                if (!nextListeners.contains(syncListener)) {
                    nextListeners.add(syncListener);
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.contains(syncListener)) {
                    prevListeners.add(syncListener);
                }
            }
        }
    }
}
