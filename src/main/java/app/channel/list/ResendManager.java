/*
 * Keeps per-channel lists of failed user messages and resends them one at a time on a delayed
 * scheduler. addMessages sorts incoming messages into an automatic or a manual list according to
 * the resend policy, skipping keys already tracked. It schedules a task if the manager is running
 * and no resend is in flight. Each task sends the head of the automatic list, then reschedules
 * itself until that list empties or the retry limit moves it to the manual list.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.SendBirdSyncManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ResendManager {

    /**
     * Guards changes to autoMessages and manualMessages; scheduling is guarded separately by this
     * object's monitor through the synchronized methods.
     */
    private final Object lock = new Object();

    private GroupChannel channel;

    private final List<BaseMessage> autoMessages;
    private final List<BaseMessage> manualMessages;
    /**
     * Holds the key of each queued message and is used to drop duplicates on add; it is backed by
     * a concurrent map.
     */
    private Set<String> messageKeys;

    private final AtomicLong retryDelay;
    private final AtomicInteger retryCount;
    private final AtomicInteger refCount;
    private final AtomicBoolean running;
    private final AtomicBoolean resending;
    private final TrackingScheduledExecutor scheduler;

    ResendManager(GroupChannel channel) {
        this.channel = channel;
        autoMessages = new ArrayList<>();
        manualMessages = new ArrayList<>();
        messageKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        retryDelay = new AtomicLong(0);
        retryCount = new AtomicInteger(0);
        // Starts at 1, counting the creator as the first holder; release must run once per
        // acquire, plus once more, before the lists are cleared.
        refCount = new AtomicInteger(1);
        running = new AtomicBoolean(true);
        resending = new AtomicBoolean(false);
        scheduler = new TrackingScheduledExecutor();
    }

    /**
     * Returns true for any non-null message unless ChatUtils reports the version as supported, in
     * which case only a FAILED sending status qualifies. An exception thrown by the check also
     * falls back to true.
     */
    private static boolean isResendable(BaseMessage message) {
        if (message == null) {
            return false;
        }
        try {
            if (ChatUtils.isVersionSupported("3.0.121")) {
                return message.getSendingStatus() == BaseMessage.SendingStatus.FAILED;
            }
        } catch (Throwable e) {
            SyncLogger.debugError(e);
        }
        return true;
    }

    /**
     * Only UserMessage instances with a non-empty key are queued, and a key already present is
     * ignored, so adding the same message twice stores it once.
     */
    private void addMessage(BaseMessage message, SendBirdSyncManager.MessageResendPolicy policy) {
        final String key = ChatUtils.getMessageKey(message);
        if (key == null || key.isEmpty()) {
            return;
        }

        if (message instanceof UserMessage) {
            if (!messageKeys.contains(key)) {
                if (policy == SendBirdSyncManager.MessageResendPolicy.MANUAL) {
                    manualMessages.add(message);
                } else if (policy == SendBirdSyncManager.MessageResendPolicy.AUTOMATIC) {
                    autoMessages.add(message);
                }
                messageKeys.add(key);
            }
        }
    }

    void addMessages(List<BaseMessage> messages) {
        if (messages == null) {
            return;
        }

        SendBirdSyncManager.MessageResendPolicy policy = SendBirdSyncManager.getInstance().getOptions().getResendPolicy();
        SyncLogger.debug("policy : " + policy);

        synchronized (lock) {
            for (BaseMessage message : messages) {
                addMessage(message, policy);
            }

            // Both lists are re-sorted after every batch, so the resend task always takes
            // autoMessages.get(0) in ChatUtils.sortMessages order.
            ChatUtils.sortMessages(autoMessages);
            ChatUtils.sortMessages(manualMessages);
        }
        SyncLogger.debug("running : " + running.get() + ", resending : " + resending.get());
        // A task is scheduled only while running and not mid-resend; a resend in flight
        // reschedules itself when its callback finishes.
        if (running.get() && !resending.get()) {
            scheduleResend();
        }
    }

    private synchronized void cancelScheduled() {
        scheduler.cancelAll();
    }

    private void clearMessages() {
        synchronized (lock) {
            autoMessages.clear();
            manualMessages.clear();
        }
        cancelScheduled();
    }

    void release() {
        // Clearing happens only when the decremented count is exactly 0, that is, when it passes
        // from 1 to 0.
        int refCount = this.refCount.decrementAndGet();
        SyncLogger.debug("refCount : " + refCount);
        if (refCount == 0) {
            clearMessages();
        }
    }

    public int getRefCount() {
        return refCount.get();
    }

    void acquire() {
        int refCount = this.refCount.incrementAndGet();
        SyncLogger.debug("refCount : " + refCount);
    }

    private void increaseDelay() {
        // Adds 2000 ms per failure, capped at 10000 ms: 0, 2000, 4000, 6000, 8000, then 10000. It
        // stays at 10000 until a success or resetState sets it back to 0.
        retryDelay.set(Math.min(retryDelay.addAndGet(1000 * 2), 10 * 1000));
    }

    void stop() {
        // Clearing running stops addMessages from scheduling, and pending tasks are cancelled; the
        // lists are kept for startResending.
        running.set(false);
        resending.set(false);
        cancelScheduled();
    }

    private void removeMessageByKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }

        // Untracked keys skip both scans; otherwise the first match in autoMessages, then in
        // manualMessages, is removed together with its key.
        if (!messageKeys.contains(key)) {
            return;
        }

        for (int i = 0; i < autoMessages.size(); i++) {
            if (key.equals(ChatUtils.getMessageKey(autoMessages.get(i)))) {
                autoMessages.remove(i);
                messageKeys.remove(key);
                return;
            }
        }

        for (int i = 0; i < manualMessages.size(); i++) {
            if (key.equals(ChatUtils.getMessageKey(manualMessages.get(i)))) {
                manualMessages.remove(i);
                messageKeys.remove(key);
                return;
            }
        }
    }

    void removeMessages(List<String> keys) {
        if (keys == null) {
            return;
        }

        synchronized (lock) {
            for (String key : keys) {
                removeMessageByKey(key);
            }
        }
    }

    private class ResendTask extends TimerTask {

        @Override
        public void run() {
            // An empty automatic list ends the cycle and resets the delay, the count and the
            // resending flag, so the next addMessages schedules afresh.
            if (autoMessages.size() == 0) {
                resetState();
                return;
            }

            // The count rises on every task run, including runs that only drop an unresendable
            // message, and a successful send resets it to 0.
            int retryCount = ResendManager.this.retryCount.incrementAndGet();
            SyncLogger.infoFormat("[resendingMessageRunnable] run(). retryCount : " + retryCount);
            // Once the retry limit is exceeded, move the waiting messages to the manual list and report them as failed.
            if (retryCount > SendBirdSyncManager.getInstance().getOptions().getMaxResendRetries()) {
                // With a limit of 3, the fourth run moves the whole automatic list: the messages
                // stay in manualMessages and are reported failed together.
                final List<BaseMessage> sendFailedMessageList = new ArrayList<>();

                synchronized (lock) {
                    sendFailedMessageList.addAll(autoMessages);
                    manualMessages.addAll(autoMessages);
                    autoMessages.clear();
                }
                // Change message state and notify to user
                MessageSyncManager.getInstance().notifyFailedMessages(channel.getUrl(), sendFailedMessageList, FailedMessageEventActionReason.UPDATE_RESEND_FAILED);

                // Clear resources
                resetState();
                return;
            }

            resending.set(true);

            final UserMessage userMessage = (UserMessage) autoMessages.get(0);

            if (!isResendable(userMessage)) {
                // Remove unresendable message
                synchronized (lock) {
                    SyncLogger.debug("removing : " + autoMessages.get(0));
                    // Only the list entry is removed here; the next task runs after the current
                    // retryDelay.
                    autoMessages.remove(0);
                }
                scheduleResend();
                return;
            }

            channel.resendUserMessage(userMessage, new BaseChannel.ResendUserMessageHandler() {

                @Override
                public void onSent(final UserMessage message, SendBirdException e) {
                    if (e == null) {
                        synchronized (lock) {
                            removeMessageByKey(ChatUtils.getMessageKey(userMessage));
                        }
                        retryDelay.set(0);
                        ResendManager.this.retryCount.set(0);

                        // Change message state in API thread
                        ApiRequestManager.executeRequest(new BackgroundTask<List<String>>() {
                            @Override
                            public List<String> execute(String userId) throws Exception {
                                // The failed copy is removed from the queue store and the sent
                                // message is saved. The returned keys drive the removal event, and
                                // null keys suppress both notifications.
                                List<String> keys = MessageQueueManager.getInstance().removeFailedMessage(userId, userMessage);
                                ApiClient.getInstance().saveMessages(userId, Collections.singletonList(message), true);
                                return keys;
                            }

                            @Override
                            public void onResult(List<String> ketList, SendBirdException e) {
                                if (ketList != null) {
                                    MessageSyncManager.getInstance().notifyFailedMessageEvent(message.getChannelUrl(), ketList, FailedMessageEventActionReason.REMOVE_RESEND_SUCCEEDED);
                                    MessageSyncManager.getInstance().notifyMessageReceived(message.getChannelUrl(), message);
                                }
                            }
                        });
                    } else {
                        SyncLogger.debugFormat("resendUserMessage: message=%s, e=%s", userMessage, e);
                        // This error code removes the message for good; like the other errors,
                        // the delay grows and the next message is scheduled.
                        if (e.getCode() == 800110) {
                            // Remove unknown message
                            removeMessageByKey(ChatUtils.getMessageKey(userMessage));
                            ApiRequestManager.executeRequest(new BackgroundTask<List<String>>() {
                                @Override
                                public List<String> execute(String userId) throws Exception {
                                    return MessageQueueManager.getInstance().removeFailedMessage(userId, userMessage);
                                }

                                @Override
                                public void onResult(List<String> keyList, SendBirdException e) {
                                    if (keyList != null) {
                                        MessageSyncManager.getInstance().notifyFailedMessageEvent(userMessage.getChannelUrl(), keyList, FailedMessageEventActionReason.REMOVE_UNKNOWN);
                                    }
                                }
                            });
                        } else if (800400 == userMessage.getErrorCode()) {
                            // Remove message and its pending request
                            if (message != null) {
                                // This branch tests the error code stored on the queued message,
                                // not on e, and also needs a non-null returned message, whose
                                // pending copy is filtered out of the queue store.
                                removeMessageByKey(ChatUtils.getMessageKey(userMessage));
                                ApiRequestManager.executeRequest(new BackgroundTask<Void>() {
                                    @Override
                                    public Void execute(String userId) throws SendBirdException {
                                        MessageQueueManager.getInstance().filterPendingMessages(userId, channel.getUrl(), Arrays.asList(message));
                                        return null;
                                    }
                                });
                            }
                        }
                        // Increase delay
                        resending.set(false);
                        // This runs for every error, including the two removal branches, so the
                        // delay grows even when the message was dropped.
                        increaseDelay();
                    }

                    // After either outcome the task chains itself: an empty list resets state;
                    // otherwise the next head is tried after retryDelay, for example 2000 ms after
                    // the first failure.
                    if (autoMessages.size() == 0) {
                        resetState();
                    } else {
                        scheduleResend();
                    }
                }
            });
        }
    }

    /**
     * Pending tasks are cancelled before the new one is queued with the current retryDelay.
     */
    private synchronized void scheduleResend() {
        SyncLogger.debug("resendMessage. delay : " + retryDelay.get());
        cancelScheduled();
        scheduler.schedule(new ResendTask(), retryDelay.get(), TimeUnit.MILLISECONDS);
    }

    private void resetState() {
        retryDelay.set(0);
        retryCount.set(0);
        resending.set(false);
    }

    void startResending() {
        SyncLogger.debug("isResending : " + resending.get());
        running.set(true);
        // Restarting clears the delay so the first attempt runs immediately, but keeps retryCount.
        // A resend already in flight is left to reschedule itself.
        retryDelay.set(0);
        if (!resending.get()) {
            scheduleResend();
        }
    }
}
