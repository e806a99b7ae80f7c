/*
 * Keeps the local group channel data in step with the server by paging through channel change logs
 * on a background thread. A lazily created single instance tracks one ChannelSyncThread, which
 * startSync starts and which stopSync or reset stop through a flag. Each loop round asks for one
 * batch from the stored change-log token, or from the current time when none is stored. It then
 * blocks on a latch while a background task applies the batch. After a successful batch the new
 * token is saved, listeners are notified, and MessageSyncManager receives the updated and removed
 * channels.
 */
package app.channel.list;

import android.util.Pair;

import app.chat.sync.log.SyncLogger;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ChannelSyncManager {

    /**
     * Called once per successfully applied batch with the lists as received, either of which may
     * be null, while the listeners lock is held.
     */
    public interface ChannelSyncListener {
        void onChannelsChanged(List<GroupChannel> updated, List<String> deletedUrls);
    }

    public static ChannelSyncManager instance;
    public ChannelSyncThread syncThread;
    public final List<ChannelSyncListener> listeners = new ArrayList<>();

    /**
     * Becomes true only when a batch reports no more pages; reset clears it, and while it is true
     * startSync does nothing unless forced.
     */
    public boolean synced = false;

    public static ChannelSyncManager getInstance() {
        if (instance == null) {
            instance = new ChannelSyncManager();
        }

        return instance;
    }

    /**
     * The thread sees the stop flag only between rounds, so a batch already requested is still
     * applied and may still notify listeners added later.
     */
    public void reset() {
        synced = false;
        listeners.clear();
        if (syncThread != null) {
            syncThread.requestStop();
            syncThread = null;
        }
    }

    /**
     * force restarts a sync even after a full sync, but does nothing while a thread is still running.
     */
    public void startSync(boolean force) {
        if (!force && synced) return;

        // Only one thread is tracked; a live one is left running rather than replaced, even when
        // forced.
        if (syncThread == null || !syncThread.isAlive()) {
            syncThread = new ChannelSyncThread();
            syncThread.start();
        }
    }

    public void stopSync() {
        if (syncThread != null) {
            syncThread.requestStop();
            syncThread = null;
        }
    }

    public void addListener(ChannelSyncListener listener) {
        synchronized (listeners) {
            // Duplicate registrations are ignored, so each listener is notified once per batch.
            if (listeners.contains(listener)) return;

            listeners.add(listener);
        }
    }

    public void removeListener(ChannelSyncListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public class ChannelSyncThread extends Thread {
        /**
         * Set by requestStop, by an error result or by the final page; the loop checks it only
         * after the current batch has been fully handled.
         */
        public boolean stopRequested = false;

        public void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {
            SyncLogger.debug("ChannelChangeLogSyncThread run()");

            while (!stopRequested) {
                // A fresh latch per round makes the loop wait for this batch's background task, so
                // batches are applied in order and the next round reads the latest saved token.
                final CountDownLatch latch = new CountDownLatch(1);
                String token = SharedPreferencesManager.getInstance().getChannelChangeLogToken();

                SendBird.GetMyGroupChannelChangeLogsHandler handler = new SendBird.GetMyGroupChannelChangeLogsHandler() {
                    @Override
                    public void onResult(List<GroupChannel> updatedChannels, List<String> deletedChannelUrls, boolean hasMore, String token, SendBirdException e) {
                        SyncLogger.debug("ChannelChangeLogSyncThread onResult(). updatedChannels = "
                                + (updatedChannels == null ? "null" : updatedChannels.size()) + ", deletedChannelUrls = "
                                + (deletedChannelUrls == null ? "null" : deletedChannelUrls.size()) + ", hasMore = " + hasMore + ", token = " + token + ", e = " + e);

                        // On an error nothing is applied or saved and the loop ends; the latch is
                        // released here because no background task will release it.
                        if (e != null) {
                            stopRequested = true;
                            latch.countDown();
                            return;
                        }

                        // The final page still goes through the apply step below; only further
                        // rounds are skipped.
                        if (!hasMore) {
                            synced = true;
                            stopRequested = true;
                        }

                        ApiRequestManager.submitRequest(new BackgroundTask<List<GroupChannel>>() {
                            @Override
                            public List<GroupChannel> execute(String userId) throws Exception {
                                // Offsets are saved for every updated channel before syncChannels
                                // runs; a null list skips both steps and the task returns null.
                                if (updatedChannels != null) {
                                    for (GroupChannel channel : updatedChannels) {
                                        ChannelManager.getInstance().saveOffset(userId, channel);
                                    }
                                }

                                List<GroupChannel> updatedChannelWithOffset = null;
                                if (updatedChannels != null) {
                                    Pair<List<GroupChannel>, List<GroupChannel>> ret = ChannelManager.getInstance().getSession().syncChannels(userId, updatedChannels);
                                    if (ret != null) {
                                        // Only the second list of the pair is passed on to
                                        // MessageSyncManager; a null pair leaves the result null.
                                        updatedChannelWithOffset = ret.second;
                                    }
                                }

                                ChannelManager.getInstance().getSession().leaveChannels(userId, deletedChannelUrls);

                                ApiClient.getInstance().removeChannelRecords(userId, deletedChannelUrls);

                                return updatedChannelWithOffset;
                            }

                            @Override
                            public void onResult(List<GroupChannel> updatedChannelWithOffset, SendBirdException e) {
                                if (e == null) {
                                    // This token is the handler's parameter from the batch result,
                                    // not the one read at the top of the round, so the next
                                    // request continues after this batch; on failure the stored
                                    // token stays unchanged.
                                    SharedPreferencesManager.getInstance().setChannelChangeLogToken(token);

                                    // Holding the lock keeps addListener and removeListener from
                                    // changing the list during notification.
                                    synchronized (listeners) {
                                        for (ChannelSyncListener listener : listeners) {
                                            listener.onChannelsChanged(updatedChannels, deletedChannelUrls);
                                        }
                                    }

                                    if (updatedChannelWithOffset != null) {
                                        MessageSyncManager.getInstance().onChannelsUpdated(updatedChannelWithOffset);
                                    }

                                    MessageSyncManager.getInstance().onChannelsRemoved(deletedChannelUrls);
                                }

                                // Released on success and failure alike, so the waiting loop never
                                // stays blocked after the task finishes.
                                latch.countDown();
                            }
                        });
                    }
                };

                // Without a stored token, request change logs starting from the current time.
                if (token == null) {
                    SendBird.getMyGroupChannelChangeLogsByTimestamp(Calendar.getInstance().getTimeInMillis(), null, true, handler);
                } else {
                    SendBird.getMyGroupChannelChangeLogsByToken(token, null, true, handler);
                }

                try {
                    // An interrupt is only printed; the loop then rechecks stopRequested and goes
                    // on.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
