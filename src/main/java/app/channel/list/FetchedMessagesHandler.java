/*
 * Processes one page of messages fetched for a MessageSyncThread on the API request thread. For a
 * non-empty page, execute stores the messages, widens the thread's chunk to cover them and merges
 * the chunk into the message cache. For an empty page, it announces that sync in that direction
 * finished. onResult then marks the thread FINISHED when the page held fewer than 100 messages,
 * passes the thread state and any exception to the listener, and counts down the latch that the
 * thread's run loop waits on.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.BackgroundSyncThread;
import com.sendbird.syncmanager.PmManager;

import java.util.List;

public class FetchedMessagesHandler extends BackgroundTask<Void> {
    final MessageListFetchCallback callback;
    final List messages;

    FetchedMessagesHandler(MessageListFetchCallback callback, List messages) {
        super();
        this.callback = callback;
        this.messages = messages;
    }
    @Override
    public Void execute(String userId) throws Exception {
        if (!messages.isEmpty()) {
            SyncLogger.debug("fetchedList=" + ChatUtils.toLogString(messages));
            ApiClient.getInstance().saveMessages(userId, messages, true);
            // Assumes the page is ordered by getCreatedAt(), so the first and last messages
            // bound the new range.
            long start = ((BaseMessage) messages.get(0)).getCreatedAt();
            long end = ((BaseMessage) messages.get(messages.size() - 1)).getCreatedAt();
            MessageChunk newChunk = new MessageChunk(callback.sync.channel.getUrl(), start, end, callback.sync.chunk.getFilter());
            // this chunk should have merged.
            callback.sync.chunk.mergeChunk(newChunk, true);

            // The request size in requestMessages is also 100. A shorter page means nothing more
            // came back in this direction, so the chunk's edge on that side is marked synced.
            if (messages.size() < 100) {
                if (callback.sync.isNext) {
                    callback.sync.chunk.setEndSynced(true);
                } else {
                    callback.sync.chunk.setStartSynced(true);
                }
            }

            MessageSyncManager.getInstance().getMessageCache().mergeChunk(userId, callback.sync.chunk, messages);
        } else {
            /*
             * 더 이상 가져올 메시지가 없음
             */
            MessageSyncManager.getInstance().notifySyncFinished(
                    callback.timestamp, callback.sync.chunk.getChannelUrl(), callback.sync.chunk.getFilter(), callback.sync.isNext ? PmManager.SyncFinished.NEXT : PmManager.SyncFinished.PREV
            );
        }
        return null;
    }

    @Override
    public void onResult(Void result, SendBirdException e) {
        if (messages.size() < 100) {
            callback.sync.state = BackgroundSyncThread.SyncState.FINISHED;
        }

        callback.sync.notifyFailure(e);
        callback.latch.countDown();
    }
}
