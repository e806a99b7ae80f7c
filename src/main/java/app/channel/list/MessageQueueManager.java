/*
 * Tracks one reference-counted ResendManager per channel URL, which holds that channel's unsent or
 * failed messages. Each load, split or removal of messages through ApiClient is mirrored into the
 * matching queue, if one exists. A repeating timer triggers cleanup of failed messages past the
 * retention period, and lastCleanupTime, set by removeExpiredMessages, decides whether a tick does
 * any work.
 */
package app.channel.list;

import android.util.Pair;

import app.chat.sync.log.SyncLogger;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.SendBirdSyncManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class MessageQueueManager {

    public static MessageQueueManager instance;
    /**
     * Channel URL to its resend queue. prepareQueue and removeQueue keep each queue's reference
     * count, and the entry is dropped when that count reaches 0.
     */
    public Map<String, ResendManager> queues = new ConcurrentHashMap<>();
    /**
     * Cleanup time reported by the last expiry pass, compared against the retention cutoff on each
     * timer tick.
     */
    public long lastCleanupTime = 0;

    public static MessageQueueManager getInstance() {
        if (instance == null) {
            instance = new MessageQueueManager();
        }
        return instance;
    }

    public void clear() {
        stopAllQueues();
        queues.clear();
    }

    /**
     * A second preparer for the same channel shares the existing queue by acquiring it instead of
     * creating another.
     */
    public void prepareQueue(GroupChannel channel) {
        ResendManager queue = queues.get(channel.getUrl());

        if (queue != null) {
            queue.acquire();
        } else {
            queues.put(channel.getUrl(), new ResendManager(channel));
        }
    }

    public List<BaseMessage> filterMessages(String userId, String channelUrl, MessageFilter filter) throws SendBirdException {
        List<BaseMessage> messages = ApiClient.getInstance().loadMessages(userId, channelUrl);

        ResendManager resendManager = queues.get(channelUrl);
        if (resendManager != null) {
            // The queue receives the full loaded list before filtering, so messages the filter
            // rejects are still queued.
            resendManager.addMessages(messages);
        }

        Iterator<BaseMessage> iterator = messages.iterator();

        while (iterator.hasNext()) {
            if (!filter.matches(iterator.next())) {
                iterator.remove();
            }
        }
        return messages;
    }

    public void stop() {
        cancelTimer();
        stopAllQueues();
    }

    public final void stopAllQueues() {
        for (ResendManager queue : queues.values()) {
            if (queue != null) {
                queue.stop();
            }
        }
    }

    /**
     * Deletes failed messages over the stored limit for the channel and removes the same IDs from
     * its queue.
     */
    public List<String> removeExcessFailedMessages(String userId, String channelUrl) throws SendBirdException {
        List<String> failedMessageIds = ApiClient.getInstance().removeExcessFailedMessages(userId, channelUrl);

        ResendManager resendManager = queues.get(channelUrl);
        if (resendManager != null) {
            resendManager.removeMessages(failedMessageIds);
        }
        return failedMessageIds;
    }

    public void removeExpiredMessages(String userId) throws SendBirdException {
        SyncLogger.infoFormat("removeExpiredMessages");
        Pair<Map<String, List<String>>, Long> refreshResult = ApiClient.getInstance().loadExpiredMessages(userId);

        Map<String, List<String>> failedMessageIds = refreshResult.first;
        Long lastCleanupTime = refreshResult.second;

        // A null time leaves the previous cleanup time in place.
        if (lastCleanupTime != null) {
            this.lastCleanupTime = lastCleanupTime;
        }
        if (failedMessageIds != null) {
            for (Map.Entry<String, List<String>> set : failedMessageIds.entrySet()) {
                String channelUrl = set.getKey();
                List<String> messageIds = set.getValue();

                ResendManager resendManager = queues.get(channelUrl);
                if (resendManager != null) {
                    resendManager.removeMessages(messageIds);
                }
                // Listeners are told about each channel's expired IDs even when that channel has
                // no open queue.
                MessageSyncManager.getInstance().notifyFailedMessageEvent(channelUrl, messageIds, FailedMessageEventActionReason.REMOVE_RETENTION_EXPIRED);
            }
        }
    }

    public List<String> removeFailedMessage(String userId, BaseMessage message) throws SendBirdException {
        SyncLogger.infoFormat("message : " + message);

        List<String> messageIds = new ArrayList<>();

        String messageId = ChatUtils.getMessageKey(message);

        // A null or empty message key gives an empty ID list, which is still passed to ApiClient
        // and to the queue.
        if (messageId != null && !messageId.isEmpty()) {
            messageIds.add(messageId);
        }

        ApiClient.getInstance().removeFailedMessages(userId, messageIds);

        ResendManager resendManager = queues.get(message.getChannelUrl());
        if (resendManager != null) {
            resendManager.removeMessages(messageIds);
        }
        return messageIds;
    }

    /**
     * Releases one reference, and only when the count reaches 0 removes and stops the queue,
     * returning it; otherwise it returns null.
     */
    public ResendManager removeQueue(String channelUrl) {
        ResendManager queue = queues.get(channelUrl);

        if (queue != null) {
            queue.release();

            if (queue.getRefCount() == 0) {
                queue = queues.remove(channelUrl);
                if (queue != null) {
                    queue.stop();
                    return queue;
                }
            }
        }
        return null;
    }

    public void startResendingAll() {
        SyncLogger.debug("queue map size : " + queues.values().size());

        for (ResendManager mgr : queues.values()) {
            if (mgr != null) {
                mgr.startResending();
            }
        }
    }

    public void startRetentionTimer() {
        // The period is 5 seconds in debug mode and 43,200,000 ms (12 hours) otherwise; the first
        // run happens at once, with 0 delay.
        long delay = SendBirdSyncManager.debugMode ? 5 * 1000 : 12 * 60 * 60 * 1000;
        cancelTimer();
        // A cancelled Timer cannot be scheduled again, so each start creates a new one after
        // cancelling the old.
        retentionTimer = new Timer();
        retentionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int retentionDay = SendBirdSyncManager.getInstance().getOptions().getFailedMessageRetentionDays();
                // The multiplier is a long, so the product is computed as long; for example, 7
                // days gives 604,800,000 ms before now.
                long diff = System.currentTimeMillis() - retentionDay * 86400000L;

                // Cleanup runs only when the retention cutoff is later than the last cleanup time,
                // so a recent pass makes later ticks skip.
                if (diff > getLastCleanupTime(MessageQueueManager.this)) {
                    ApiRequestManager.executeRequest(new BackgroundTask<Void>() {
                        @Override
                        public Void execute(String userId) throws Exception {
                            MessageQueueManager.getInstance().removeExpiredMessages(userId);
                            return null;
                        }
                    });
                }
            }
        }, 0, delay);
    }

    public Timer retentionTimer;

    public final void cancelTimer() {
        if (retentionTimer != null) {
            retentionTimer.cancel();
        }
        retentionTimer = null;
    }

    public static long getLastCleanupTime(MessageQueueManager manager) {
        return manager.lastCleanupTime;
    }

    /**
     * Only the pending half (first) of the split is queued for resending; both halves are returned
     * to the caller.
     */
    public Pair<List<BaseMessage>, List<BaseMessage>> filterPendingMessages(String userId, String channelUrl, Iterable<? extends BaseMessage> messages) throws SendBirdException {
        SyncLogger.infoFormat("message : " + messages);

        Pair<List<BaseMessage>, List<BaseMessage>> separateResult = ApiClient.getInstance().splitPendingMessages(userId, messages);
        List<BaseMessage> pendingMessages = separateResult.first;

        ResendManager messageQueue = queues.get(channelUrl);
        if (messageQueue != null) {
            messageQueue.addMessages(pendingMessages);
        }

        return separateResult;
    }
}
