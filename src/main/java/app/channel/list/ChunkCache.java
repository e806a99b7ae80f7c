package app.channel.list;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// In-memory cache of message chunks, keyed by chunk id.
public class ChunkCache {

    /**
     * All reads and writes of chunks are meant to hold this monitor.
     */
    public final Object lock = new Object();
    public Map<String, MessageChunk> chunks;

    public ChunkCache() {
        this.chunks = new HashMap<>();
    }

    public void clear() {
        synchronized (lock) {
            chunks.clear();
        }
    }

    /**
     * The remote delete runs first, so if it throws, the cache still holds every chunk in the
     * list.
     */
    public void removeChunks(String userId, List<MessageChunk> chunks) throws SendBirdException {
        ApiClient.getInstance().deleteChunks(userId, chunks);
        synchronized (lock) {
            for (MessageChunk chunk : chunks) {
                // The parameter shadows the field, so this.chunks is the cache map and chunks is
                // the list passed in.
                this.chunks.remove(chunk.getChunkId());
            }
        }
    }

    /**
     * An exact filter match wins over any other chunk covering ts. With allowAny, a second pass
     * accepts any covering chunk whose hasFilter() is true. Bounds are inclusive, so ts equal to
     * startAt or endAt counts as inside.
     */
    public MessageChunk getChunkByTimestamp(String channelUrl, MessageFilter filter, long ts, boolean allowAny) {
        SyncLogger.debug("getChunkByTimestamp(). channelUrl = " + channelUrl + ", filter = " + filter + ", ts = " + ts);
        synchronized (lock) {
            for (MessageChunk chunk : chunks.values()) {
                if (channelUrl.equals(chunk.getChannelUrl())) {
                    if (ts >= chunk.getStartAt() && ts <= chunk.getEndAt() && filter.equals(chunk.getFilter())) {
                        return chunk;
                    }
                }
            }

            // This second pass runs only when the exact-filter pass found nothing.
            if (allowAny) {
                for (MessageChunk chunk : chunks.values()) {
                    if (channelUrl.equals(chunk.getChannelUrl())) {
                        if (ts >= chunk.getStartAt() && ts <= chunk.getEndAt() && chunk.hasFilter()) {
                            return chunk;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * The cache is replaced wholesale by the remote list, so chunks of every other channel are
     * dropped from memory.
     */
    public List<MessageChunk> loadChunks(String userId) throws SendBirdException {
        List<MessageChunk> chunks = ApiClient.getInstance().getChunks(userId);
        synchronized (lock) {
            this.chunks.clear();
            for (MessageChunk chunk : chunks) {
                this.chunks.put(chunk.getChunkId(), chunk);
            }
            return chunks;
        }
    }

    public List<MessageChunk> getChunksForMessage(BaseMessage message) {
        List<MessageChunk> chunks = new ArrayList<>();
        synchronized (lock) {
            for (MessageChunk chunk : this.chunks.values()) {
                // A chunk is picked only when the message timestamp equals its endAt exactly, not when
                // it merely falls inside the range.
                if (message.getChannelUrl().equals(chunk.getChannelUrl())) {
                    if (message.getCreatedAt() == chunk.getEndAt()) {
                        chunks.add(chunk);
                    }
                }
            }
        }
        return chunks;
    }

    public List<MessageChunk> getChunksStartedBefore(String channelUrl, long ts) {
        List<MessageChunk> chunks = new ArrayList<>();
        synchronized (lock) {
            for (MessageChunk chunk : this.chunks.values()) {
                if (channelUrl.equals(chunk.getChannelUrl())) {
                    if (chunk.getStartAt() <= ts) {
                        chunks.add(chunk);
                    }
                }
            }
        }
        return chunks;
    }

    /**
     * The nearest-chunk fallback runs only once the channel has synced, because before that the
     * cache may not reflect the remote state.
     */
    public MessageChunk getCurrentChunk(String channelUrl, MessageFilter filter, long ts, boolean isSynced, boolean anyFilter) {
        SyncLogger.debug("getCurrentChunk(). syncedOnce : " + isSynced + ", needParentChunk : " + anyFilter);
        MessageChunk chunk = getChunkByTimestamp(channelUrl, filter, ts, anyFilter);
        if (chunk == null) {
            if (isSynced) {
                chunk = getNearestChunk(channelUrl, filter, ts);
            }
        }

        return chunk;
    }

    /**
     * Only chunks of the target chunk's channel with an equal filter and an overlapping range are
     * returned. Iteration order of the HashMap decides which overlap is found first.
     */
    public MessageChunk getIntersectedChunk(MessageChunk targetChunk) {
        SyncLogger.debug("getIntersectedChunk(). chunk range = " + targetChunk.getRangeText());
        MessageChunk intersectedChunk = null;
        synchronized (lock) {
            for (MessageChunk chunk : this.chunks.values()) {
                if (Objects.equals(chunk.getChannelUrl(), targetChunk.getChannelUrl())
                        && chunk.getFilter().equals(targetChunk.getFilter())) {
                    if (targetChunk.overlaps(chunk)) {
                        intersectedChunk = chunk;
                        SyncLogger.debug("getIntersectedChunk(). Find! intersected chunk range = " + chunk.getRangeText());
                        break;
                    }
                }
            }
        }

        return intersectedChunk;
    }

    /**
     * Chunk search process.
     * 1. Get a chunk of the channel that matches the filter and contains the ts (startAt <= ts <= endAt).
     * 2. If not found in 1, get a chunk of the channel that contains the ts and for which hasFilter() is true.
     * 3. If chunk is not found in 1 and 2, get chunk that matches the filter and minimizes the time difference between chunk.startAt and chunk.endAt with ts.
     * 4. If chunk is not found in 1, 2, 3 and the filter is the default one, get the chunk of the channel that minimizes the time difference between startAt and endAt with ts.
     *
     * @param ts Timestamp of message
     * @return If there is no matched chunk, null is returned.
     */
    public MessageChunk getNearestChunk(String channelUrl, MessageFilter filter, long ts) {
        SyncLogger.debug("getNearestChunk(). channelUrl = " + channelUrl + ", filter = " + filter + ", ts = " + ts);
        MessageChunk nearestChunk;

        // case 1, 2 : getChunkByTs
        nearestChunk = getChunkByTimestamp(channelUrl, filter, ts, true);
        if (nearestChunk != null) {
            return nearestChunk;
        }

        // case 3 : chunk of the same filter nearest to the timestamp
        synchronized (lock) {
            nearestChunk = null;
            long diff = Long.MAX_VALUE;
            for (MessageChunk chunk : this.chunks.values()) {
                long newDiff;

                // A chunk that contains ts has a distance of zero by neither bound unless ts hits
                // one. Cases 1 and 2 already return covering chunks, so here both bounds lie on
                // one side. Example: startAt 100, endAt 200, ts 250 gives min(150, 50) = 50.
                newDiff = Math.min(Math.abs(chunk.getStartAt() - ts), Math.abs(chunk.getEndAt() - ts));
                if (channelUrl.equals(chunk.getChannelUrl())) {
                    if (filter.equals(chunk.getFilter())) {
                        // The strict comparison keeps the first chunk seen on a tie, so with
                        // HashMap order the winner among equally near chunks is not fixed.
                        if (diff > newDiff) {
                            nearestChunk = chunk;
                            diff = newDiff;
                        }
                    }
                }
            }

            if (nearestChunk != null) {
                return nearestChunk;
            }

            // case 4 : only for the default filter, any chunk of the channel
            nearestChunk = null;
            diff = Long.MAX_VALUE;
            for (MessageChunk chunk : this.chunks.values()) {
                long newDiff;

                newDiff = Math.min(Math.abs(chunk.getStartAt() - ts), Math.abs(chunk.getEndAt() - ts));
                if (channelUrl.equals(chunk.getChannelUrl())) {
                    // The condition does not depend on the chunk, so for a non-default filter this
                    // loop never picks anything and the method returns null.
                    if (filter.isUnfiltered()) {
                        if (diff > newDiff) {
                            nearestChunk = chunk;
                            diff = newDiff;
                        }
                    }
                }
            }

            return nearestChunk;
        }
    }


    /**
     * Merge intersected chunks into targetChunk, remove the old intersected chunks and save targetChunk.
     */
    public void mergeChunk(String userId, MessageChunk targetChunk, List<BaseMessage> chunkMessages) throws SendBirdException {
        SyncLogger.debug("userId=" + userId + ", chunk=" + targetChunk + ", chunkMessages=" + ChatUtils.describeMessages(chunkMessages));

        MessageChunk mergedChunk = targetChunk;
        List<MessageChunk> oldChunks = new ArrayList<>();
        MessageChunk intersectedChunk = getIntersectedChunk(mergedChunk);
        // Merging widens mergedChunk's range, which can make it overlap chunks it did not touch
        // before, so the search repeats until no overlap remains. Each found chunk is removed from
        // the map first, otherwise the same chunk would be found again forever.
        while (intersectedChunk != null) {
            mergedChunk.mergeChunk(intersectedChunk, false);
            if (!Objects.equals(intersectedChunk.getChunkId(), mergedChunk.getChunkId())) {
                oldChunks.add(intersectedChunk);
            }

            synchronized (lock) {
                chunks.remove(intersectedChunk.getChunkId());
            }

            intersectedChunk = getIntersectedChunk(mergedChunk);
        }
        // The merged chunk is upserted before the old chunks are deleted remotely, so a failed
        // upsert leaves the old chunks stored remotely.
        saveChunk(userId, mergedChunk);
        removeChunks(userId, oldChunks);

        synchronized (lock) {
            // saveChunk already put this entry, so this put repeats it.
            chunks.put(mergedChunk.getChunkId(), mergedChunk);
        }

        // Listeners are told only after the remote save has succeeded. An exception above skips
        // this call.
        MessageSyncManager.getInstance().notifyChunkMessages(mergedChunk, chunkMessages);
    }

    public void reloadChunks(String userId) throws SendBirdException {
        synchronized (lock) {
            chunks.clear();
        }

        loadChunks(userId);
    }

    /**
     * The cache is updated only after the remote upsert returns, so a failed upsert leaves the
     * cache unchanged.
     */
    public void saveChunk(String userId, MessageChunk chunk) throws SendBirdException {
        ApiClient.getInstance().upsertChunk(userId, chunk);

        synchronized (lock) {
            chunks.put(chunk.getChunkId(), chunk);
        }
    }
}
