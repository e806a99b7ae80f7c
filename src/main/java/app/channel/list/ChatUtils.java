package app.channel.list;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Small helpers of the sync layer: message keys, ordering, sort keys of channels and the SDK
 * version checks.
 */
public final class ChatUtils {

    private ChatUtils() {
    }

    public static boolean safeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsNullable(Object a, Object b) {
        return safeEquals(a, b);
    }

    public static String nullToEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    /** One key for a list of strings: the sorted values joined, "" for none. */
    public static String toKey(List<String> values) {
        if (values == null) {
            return "";
        }
        List<String> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        return android.text.TextUtils.join(",", sorted);
    }

    public static String getRequestId(BaseMessage message) {
        return message == null || message.getRequestId() == null ? "" : message.getRequestId();
    }

    /** The request id, which a message keeps from pending to sent; the message id when it has none. */
    public static String getMessageId(BaseMessage message) {
        String requestId = getRequestId(message);
        return requestId.isEmpty() ? String.valueOf(message.getMessageId()) : requestId;
    }

    /** The key of a message in the failed-message queue. */
    public static String getMessageKey(BaseMessage message) {
        return getRequestId(message);
    }

    public static UserMessage.RequestState getRequestState(BaseMessage message) {
        return message instanceof UserMessage ? ((UserMessage) message).getRequestState() : null;
    }

    /** Oldest first. */
    public static void sortMessages(List<? extends BaseMessage> messages) {
        Collections.sort(messages, new Comparator<BaseMessage>() {
            @Override
            public int compare(BaseMessage a, BaseMessage b) {
                return Long.compare(a.getCreatedAt(), b.getCreatedAt());
            }
        });
    }

    /** The value a channel sorts by in the query's order (see ChannelListCache.compareChannelWithKey). */
    public static String getSortKey(GroupChannel channel, GroupChannelListQuery query) {
        switch (query.getOrder()) {
            case CHANNEL_NAME_ALPHABETICAL:
                return channel.getName();
            case LATEST_LAST_MESSAGE:
                if (channel.getLastMessage() != null) {
                    return String.valueOf(channel.getLastMessage().getCreatedAt());
                }
            default:
                return String.valueOf(channel.getCreatedAt());
        }
    }

    public static String describeMessages(Collection<? extends BaseMessage> messages) {
        if (messages == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (BaseMessage message : messages) {
            builder.append(message.getMessageId()).append('/').append(getRequestId(message)).append('@')
                    .append(message.getCreatedAt()).append(' ');
        }
        return builder.append(']').toString();
    }

    public static String toLogString(Collection<? extends BaseMessage> messages) {
        return describeMessages(messages);
    }

    /** Whether the chat SDK is at least the given version (x.y.z). */
    public static boolean isVersionAtLeast(String version) {
        String[] have = SendBird.getSDKVersion().split("\\."), need = version.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0, b = i < need.length ? Integer.parseInt(need[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    public static boolean isVersionSupported(String version) {
        return isVersionAtLeast(version);
    }

    public static boolean isSdkVersionSupported(String version) {
        return isVersionAtLeast(version);
    }
}
