/*
 * Receives the result of one page request made by MessageSyncThread.requestMessages. On error, it
 * reissues the same request with itself as handler while the thread's retryCounter is below 3,
 * then pauses the thread and releases its latch. On success, it copies the list (null becomes
 * empty) and submits a FetchedMessagesHandler, which releases the latch later.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.BackgroundSyncThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MessageListFetchCallback implements BaseChannel.GetMessagesHandler {
    final MessageSyncThread sync;

    final long timestamp;

    final CountDownLatch latch;

    MessageListFetchCallback(MessageSyncThread sync, long timestamp, CountDownLatch latch) {
        this.sync = sync;
        this.timestamp = timestamp;
        this.latch = latch;
    }

    @Override
    public void onResult(List<BaseMessage> list, SendBirdException e) {
        SyncLogger.debug("getSucceededMessagesByTimestamp. list size = " + (null == list ? "null" : list.size()) + ", e = " + e);

        if (e != null) {
            if (sync.retryCounter < 3) {
                sync.retryCounter++;
                // A retry reuses this callback, so the shared latch is counted down once, by
                // whichever attempt ends the round.
                sync.requestMessages(timestamp, this);
            } else {
                // Give up after three failed attempts so the sync loop ends
                sync.state = BackgroundSyncThread.SyncState.PAUSED;
                latch.countDown();
            }
            return;
        }

        List<BaseMessage> fetchedList = new ArrayList<>();
        if (list != null) {
            fetchedList.addAll(list);
        }

        ApiRequestManager.submitRequest(new FetchedMessagesHandler(this, fetchedList));
    }
}
