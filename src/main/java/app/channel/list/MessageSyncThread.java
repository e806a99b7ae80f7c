/*
 * Pulls pages of up to 100 messages for one channel in one direction, chosen by isNext, starting
 * from an edge of its chunk. run loops while the state is neither FINISHED nor PAUSED. Each round
 * requests a page from the chunk's current edge and blocks on a fresh latch until
 * MessageListFetchCallback or FetchedMessagesHandler counts it down. By then those classes have
 * widened the chunk and may have changed state.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.BackgroundSyncThread;

import java.util.concurrent.CountDownLatch;

public class MessageSyncThread extends BackgroundSyncThread {
    BaseChannel channel;
    MessageChunk chunk;
    boolean isNext;
    private MessageSynchronizer.SyncListener listener;
    /**
     * MessageListFetchCallback increments this once per failed attempt; run resets it to 0 at the
     * start of each round.
     */
    int retryCounter = 0;
    private boolean isApiCallRequired;

    MessageSyncThread(BaseChannel channel, MessageChunk mChunk, boolean isNext, boolean isApiCallRequired) {
        this.channel = channel;
        this.chunk = mChunk;
        this.isNext = isNext;
        this.isApiCallRequired = isApiCallRequired;
    }

    void requestMessages(long ts, BaseChannel.GetMessagesHandler handler) {
        if (isNext) {
            // Both directions ask for 100 messages from ts with the chunk's filter;
            // FetchedMessagesHandler compares page size against the same 100.
            channel.getNextMessagesByTimestamp(
                    ts, true, 100, false, chunk.getFilter().getMessageType(), chunk.getFilter().getCustomType(), chunk.getFilter().getSenderUserIds(),
                    true, handler);
        } else {
            channel.getPreviousMessagesByTimestamp(
                    ts, true, 100, false, chunk.getFilter().getMessageType(), chunk.getFilter().getCustomType(), chunk.getFilter().getSenderUserIds(),
                    true, handler);
        }
    }

    void notifyFailure(SendBirdException e) {
        if (listener != null) {
            listener.onSynced(state, e);
        }
    }

    void setEventListener(MessageSynchronizer.SyncListener listener) {
        this.listener = listener;
    }

    void reset() {
        listener = null;
        state = SyncState.PAUSED;
    }

    @Override
    public void run() {
        SyncLogger.debug("run(). channelUrl = " + channel.getUrl() + ", isNext = " + isNext + ", chunk : " + chunk);
        state = SyncState.RUNNING;

        // With no chunk or no API call required, the loop below is skipped entirely.
        if (chunk == null || !isApiCallRequired) {
            state = SyncState.FINISHED;
        }

        while (state != SyncState.FINISHED && state != SyncState.PAUSED) {
            retryCounter = 0;
            final CountDownLatch latch = new CountDownLatch(1);
            // Forward rounds resume from endAt and backward rounds from startAt, which the
            // previous page's merge has already widened.
            final long myTs = isNext ? chunk.getEndAt() : chunk.getStartAt();
            requestMessages(myTs, new MessageListFetchCallback(this, myTs, latch));

            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        SyncLogger.debug("sync finished. channel url = " + channel.getUrl() + ", isNext = " + isNext);
    }

    @Override
    public String toString() {
        return "MessageBackgroundSyncThread{" +
                "mChannel=" + channel.getUrl() +
                ", mChunk=" + chunk +
                ", mIsNext=" + isNext +
                ", mEventListener=" + listener +
                ", mRetryCounter=" + retryCounter +
                ", mIsApiCallRequired=" + isApiCallRequired +
                '}';
    }
}
