/*
 * Pairs a pending message with a time window [startAt, endAt] during which its server copy is
 * expected, and partition checks test that window. A new message gets an open-ended window
 * starting at the later of the last connection time and the previous chunk's newest message. A row
 * read from the store restores the stored bounds. Equality and the hash both use the message id
 * and both bounds.
 */
package app.channel.list;

import android.database.Cursor;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;

import java.util.List;

public final class PendingMessageWrapper {
    public final BaseMessage message;
    public final long startAt, endAt;
    /**
     * Computed once in each constructor from final fields, so it stays consistent with equals.
     */
    public final int hash;

    public PendingMessageWrapper(BaseMessage message, List<BaseMessage> previousChunkMessages) {
        this.message = message;
        // For example, with a last connection at 1000 and the chunk's last message created at
        // 1200, startAt is 1200. With an empty chunk it is 1000.
        if (previousChunkMessages.isEmpty()) {
            this.startAt = SendBird.getLastConnectedAt();
        } else {
            BaseMessage lastMessage = previousChunkMessages.get(previousChunkMessages.size() - 1);
            this.startAt = Math.max(
                SendBird.getLastConnectedAt(),
                lastMessage.getCreatedAt()
            );
        }
        // The open end means any later chunk or range reaching past startAt overlaps this window.
        this.endAt = Long.MAX_VALUE;
        this.hash = HashUtils.hashAll(
            getMessageId(),
            getStartAt(),
            getEndAt()
        );
    }

    public PendingMessageWrapper(BaseMessage message, long startAt, long endAt) {
        this.message = message;
        this.startAt = startAt;
        this.endAt = endAt;
        this.hash = HashUtils.hashAll(
            getMessageId(),
            getStartAt(),
            getEndAt()
        );
    }

    public static PendingMessageWrapper fromCursor(Cursor cursor) {
        byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
        // Returns null when the row has no serialized data, so callers must skip it.
        if (serializedData == null) {
            return null;
        }

        BaseMessage baseMessage = BaseMessage.buildFromSerializedData(serializedData);
        long startAt = cursor.getLong(cursor.getColumnIndex("start_at"));
        long endAt = cursor.getLong(cursor.getColumnIndex("end_at"));
        return new PendingMessageWrapper(baseMessage, startAt, endAt);
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public BaseMessage getMessage() {
        return message;
    }

    public String getMessageId() {
        return ChatUtils.getMessageId(message);
    }

    /**
     * Closed intervals, so touching bounds count as overlap. For example, [150, MAX] overlaps a
     * range [100, 150].
     */
    public boolean overlaps(long startAt, long endAt) {
        return startAt <= getEndAt() && getStartAt() <= endAt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof PendingMessageWrapper)) {
            return false;
        }
        PendingMessageWrapper wrapped = (PendingMessageWrapper) obj;
        return getStartAt() == wrapped.getStartAt()
                && getEndAt() == wrapped.getEndAt()
                && ChatUtils.equalsNullable(getMessageId(), wrapped.getMessageId());
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return "PendingMessageWrapper{"
                + "message=" + message.getMessage()
                + ", startAt=" + startAt
                + ", endAt=" + endAt
                + ", pendingMessage=" + message
                + '}';
    }
}
