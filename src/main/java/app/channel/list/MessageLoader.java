/*
 * Pages messages around a timestamp, either inside one chunk or among a channel's succeeded
 * messages tested against a MessageFilter. Both methods fetch a list through ApiClient and walk it
 * outward from the timestamp, backwards for older and forwards for newer. They skip messages
 * outside the chunk or filter and stop once limit is reached, except that messages at the
 * timestamp itself, or tied in createdAt with the last one taken, are still added. Older results
 * are reversed, so both directions come back in the fetched list's order.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageLoader {
    public List<BaseMessage> getMessagesInChunk(String userId, MessageChunk chunk, long ts, boolean isNext, int limit, boolean inclusive) throws SendBirdException {
        SyncLogger.debug("getMessagesInChunk(). chunkId = " + chunk.getChunkId() + ", ts = " + ts + ", inclusive : " + inclusive + ", isNext = " + isNext);
        List<BaseMessage> filteredMessages = new ArrayList<>();
        // The whole chunk is fetched and then filtered here; limit bounds only the result, not the
        // fetch.
        List<BaseMessage> chunkMessages = ApiClient.getInstance().getChunkMessages(userId, chunk);

        // Walking backwards from the end collects the messages nearest before ts first.
        if (!isNext) {
            for (int i = chunkMessages.size() - 1; i >= 0; i--) {
                BaseMessage message = chunkMessages.get(i);
                if (message.getCreatedAt() < ts || (inclusive && message.getCreatedAt() == ts)) {
                    if (chunk.containsMessage(message)) {
                        // Example: isNext, ts 100, limit 2, and chunk messages at 101, 102, 102
                        // and 103. The method adds 101 and 102, adds the second 102 because it
                        // ties with the last message taken, then stops at 103, returning 3
                        // messages.
                        if (filteredMessages.size() >= limit && message.getCreatedAt() != ts) {
                            // lastMessage is null only when limit is zero or less, so in that case
                            // the first message not at ts ends the walk.
                            BaseMessage lastMessage = filteredMessages.isEmpty() ? null : filteredMessages.get(filteredMessages.size() - 1);
                            if (lastMessage == null || lastMessage.getCreatedAt() != message.getCreatedAt()) {
                                break;
                            }
                        }
                        filteredMessages.add(message);
                    }
                }
            }
            // Restores the fetched order after the backward walk.
            Collections.reverse(filteredMessages);
        } else {
            for (int i = 0; i < chunkMessages.size(); i++) {
                BaseMessage message = chunkMessages.get(i);
                if (message.getCreatedAt() > ts || (inclusive && message.getCreatedAt() == ts)) {
                    if (chunk.containsMessage(message)) {
                        if (filteredMessages.size() >= limit && message.getCreatedAt() != ts) {
                            BaseMessage lastMessage = filteredMessages.isEmpty() ? null : filteredMessages.get(filteredMessages.size() - 1);
                            if (lastMessage == null || lastMessage.getCreatedAt() != message.getCreatedAt()) {
                                break;
                            }
                        }

                        filteredMessages.add(message);
                    }
                }
            }
        }

        return filteredMessages;
    }

    /**
     * Get up to limit succeeded messages before or after the timestamp that match the filter.
     * Messages sharing the timestamp of the last added message are kept beyond the limit.
     */
    public List<BaseMessage> getSucceededMessagesByTimestamp(String userId, String channelUrl, long timestamp, MessageFilter filter, int limit, boolean isNext, boolean inclusive) throws SendBirdException {
        SyncLogger.debug("getSucceededMessagesByTimestamp(). ts = " + timestamp + ", isNext = " + isNext);
        List<BaseMessage> filteredMessages = new ArrayList<>();
        // Works like getMessagesInChunk, but the ApiClient call already takes the timestamp and
        // direction, and messages are tested with filter.matches instead of chunk membership.
        List<BaseMessage> chunkMessages = ApiClient.getInstance().getSucceededMessages(userId, channelUrl, timestamp, isNext);

        if (!isNext) {
            for (int i = chunkMessages.size() - 1; i >= 0; i--) {
                BaseMessage message = chunkMessages.get(i);
                // A message on the wrong side of the timestamp, or one that fails the filter, is
                // skipped without counting toward limit; only the limit check ends the walk early.
                if (message.getCreatedAt() < timestamp || (inclusive && message.getCreatedAt() == timestamp)) {
                    if (filter.matches(message)) {
                        if (filteredMessages.size() >= limit && message.getCreatedAt() != timestamp) {
                            BaseMessage lastMessage = filteredMessages.isEmpty() ? null : filteredMessages.get(filteredMessages.size() - 1);
                            if (lastMessage == null || lastMessage.getCreatedAt() != message.getCreatedAt()) {
                                break;
                            }
                        }
                        filteredMessages.add(message);
                    }
                }
            }
            Collections.reverse(filteredMessages);
        } else {
            for (int i = 0; i < chunkMessages.size(); i++) {
                BaseMessage message = chunkMessages.get(i);
                if (message.getCreatedAt() > timestamp || (inclusive && message.getCreatedAt() == timestamp)) {
                    if (filter.matches(message)) {
                        if (filteredMessages.size() >= limit && message.getCreatedAt() != timestamp) {
                            BaseMessage lastMessage = filteredMessages.isEmpty() ? null : filteredMessages.get(filteredMessages.size() - 1);
                            if (lastMessage == null || lastMessage.getCreatedAt() != message.getCreatedAt()) {
                                break;
                            }
                        }

                        filteredMessages.add(message);
                    }
                }
            }
        }

        return filteredMessages;
    }
}
