/*
 * Declares a callback-based contract for syncing, inserting, fetching and resending chat messages,
 * plus cancelling pending work and teardown. Results come back through ValueConsumer, Runnable or
 * SyncFinished arguments rather than return values, and SyncFinished reports which ends of a
 * loaded message chunk are synced with the server.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;

import app.channel.list.MessageChunk;
import app.channel.list.ValueConsumer;

import java.util.Collection;
import java.util.List;

public interface PmManager {
    void syncMessages(List<? extends BaseMessage> messages, SyncFinished syncFinished);
    void insertMessages(List<BaseMessage> messages, BaseMessage baseMessage, Runnable runnable);
    void fetchById(BaseMessage message, ValueConsumer<BaseMessage> callback);

    void syncAt(long anchorTs, SyncFinished syncFinished);
    void fetchMessages(MessageCollection messageCollection, ValueConsumer<? super Collection<BaseMessage>> callback);

    void resendMessages(Collection<? extends BaseMessage> failedMessages, ValueConsumer<? super List<BaseMessage>> callback);
    void cancelPending();

    void destroy();

    enum SyncFinished {
        PREV, NEXT, BOTH, NONE;

        public static SyncFinished from(MessageChunk chunk) {
            // A chunk loaded from the database reports NONE whatever its start and end flags say.
            if (chunk.isFromDb)
                return NONE;

            // Example: start synced and end synced gives BOTH; only start gives PREV; only end
            // gives NEXT; neither gives NONE.
            return chunk.isStartSynced() && chunk.isEndSynced() ? BOTH : chunk.isStartSynced() ? PREV : chunk.isEndSynced() ? NEXT : NONE;
        }
    }
}
