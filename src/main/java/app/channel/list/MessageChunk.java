/*
 * Represents one time span [startAt, endAt] of a channel's messages under one filter, with flags
 * for whether each edge has been synced. A chunk comes either from a database row through
 * fromCursor (isFromDb true) or from a fresh range (isFromDb false). toContentValues writes the
 * same columns that fromCursor reads. mergeChunk grows a chunk to absorb an overlapping chunk with
 * an equal filter, and containsMessage tests whether a message falls inside the span and passes
 * the filter.
 */
package app.channel.list;

import android.content.ContentValues;
import android.database.Cursor;

import app.chat.sync.log.SyncLogger;
import com.sendbird.android.BaseMessage;

import java.util.UUID;

public class MessageChunk {
    private boolean startSynced;
    private boolean endSynced;
    public final boolean isFromDb;
    private String chunkId;
    private String channelUrl;
    private long startAt;
    private long endAt;
    private MessageFilter filter;

    private MessageChunk(String chunkId, String channelUrl, long startAt, long endAt, MessageFilter filter, boolean startSynced, boolean endSynced) {
        this.chunkId = chunkId;
        this.channelUrl = channelUrl;
        this.startAt = startAt;
        this.endAt = endAt;
        this.filter = filter;
        this.startSynced = startSynced;
        this.endSynced = endSynced;
        this.isFromDb = true;
    }

    MessageChunk(String channelUrl, long startAt, long endAt, MessageFilter filter) {
        // The id is the channel URL, an underscore and a random UUID, so two chunks built from the
        // same range still get distinct ids.
        this.chunkId = channelUrl + "_" + UUID.randomUUID().toString();
        this.channelUrl = channelUrl;
        this.startAt = startAt;
        this.endAt = endAt;
        this.filter = filter;
        this.startSynced = false;
        this.endSynced = false;
        this.isFromDb = false;
    }

    static MessageChunk fromCursor(Cursor cursor) {
        String chunkId = cursor.getString(cursor.getColumnIndex("chunk_id"));
        String channelUrl = cursor.getString(cursor.getColumnIndex("channel_url"));
        long startAt = cursor.getLong(cursor.getColumnIndex("start_at"));
        long endAt = cursor.getLong(cursor.getColumnIndex("end_at"));
        String filterJson = cursor.getString(cursor.getColumnIndex("filter"));
        // Synced flags are stored as integers; only the value 1 reads as true, and any other value
        // reads as false.
        boolean startSynced = cursor.getInt(cursor.getColumnIndex("start_synced")) == 1;
        boolean endSynced = cursor.getInt(cursor.getColumnIndex("end_synced")) == 1;
        return new MessageChunk(chunkId, channelUrl, startAt, endAt, new MessageFilter(filterJson), startSynced, endSynced);
    }

    String getChannelUrl() {
        return channelUrl;
    }

    public String getChunkId() {
        return chunkId;
    }

    public long getEndAt() {
        return endAt;
    }

    public MessageFilter getFilter() {
        return filter;
    }

    String getRangeText() {
        return "[" + getStartAt() + " - " + getEndAt() + ']';
    }

    public long getStartAt() {
        return startAt;
    }

    public boolean isEndSynced() {
        if (isFromDb) {
            SyncLogger.errorThrowable(new IllegalStateException("called when isFromDB is true."));
        }
        return endSynced;
    }

    public boolean overlaps(MessageChunk target) {
        if (target == null) {
            return false;
        }

        // A chunk compared with itself is reported as not overlapping, so mergeChunk given the
        // same object returns without changes.
        if (this == target) {
            return false;
        }

        if (!target.getChannelUrl().equals(channelUrl)) {
            return false;
        }

        // Closed-interval test where touching endpoints count: [10 - 20] and [20 - 30] overlap,
        // while [10 - 20] and [21 - 30] do not.
        return getStartAt() <= target.getEndAt() && getEndAt() >= target.getStartAt();
    }

    public boolean containsMessage(BaseMessage baseMessage) {
        return baseMessage.getCreatedAt() >= startAt && baseMessage.getCreatedAt() <= endAt && filter.matches(baseMessage);
    }

    boolean hasFilter() {
        return !filter.isUnfiltered();
    }

    public boolean isStartSynced() {
        if (isFromDb) {
            SyncLogger.errorThrowable(new IllegalStateException("called when isFromDB is true."));
        }
        return startSynced;
    }

    public void mergeChunk(MessageChunk another, boolean skipSynced) {
        SyncLogger.debug("merge(). acquirer range = " + getRangeText() + ", merged = " + another.getRangeText());

        if (!overlaps(another) || !filter.equals(another.getFilter())) {
            return;
        }

        // Synced flags are copied only when neither chunk came from the database. The range
        // widening below happens in every case that passed the check above.
        if (!another.isFromDb && !isFromDb) {
            // The flag of whichever edge reaches further wins: merging [10 - 30] into [10 - 20]
            // copies the other chunk's end flag. When the edges are equal, the flag is copied only
            // if skipSynced is true.
            if (getEndAt() < another.getEndAt()) {
                setEndSynced(another.isEndSynced());
            } else if (getEndAt() == another.getEndAt()) {
                if (skipSynced) {
                    setEndSynced(another.isEndSynced());
                }
            }

            if (another.getStartAt() < getStartAt()) {
                setStartSynced(another.isStartSynced());
            } else if (getStartAt() == another.getStartAt()) {
                if (skipSynced) {
                    setStartSynced(another.isStartSynced());
                }
            }
        }
        // The result covers the union of both spans; for example, [10 - 20] merged with [15 - 40]
        // becomes [10 - 40].
        startAt = Math.min(startAt, another.getStartAt());
        endAt = Math.max(endAt, another.getEndAt());
    }

    void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    void setEndSynced(boolean isEndSynced) {
        this.endSynced = isEndSynced;
    }

    void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    void setStartSynced(boolean isStartSynced) {
        this.startSynced = isStartSynced;
    }

    ContentValues toContentValues(String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("chunk_id", getChunkId());
        values.put("channel_url", getChannelUrl());
        values.put("start_at", getStartAt());
        values.put("end_at", getEndAt());
        values.put("filter", getFilter().toJson());
        values.put("start_synced", startSynced ? 1 : 0);
        values.put("end_synced", endSynced ? 1 : 0);
        return values;
    }

    @Override
    public String toString() {
        return "MessageChunk{" +
                "range=" + getRangeText() + ", " +
                "mIsStartSynced=" + startSynced +", " +
                "mIsEndSynced=" + endSynced +
                '}';
    }
}
