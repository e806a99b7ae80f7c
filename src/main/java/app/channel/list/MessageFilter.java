/*
 * Describes which messages a view wants: a message type, a custom type and a set of sender ids,
 * where an empty custom type or sender list means no restriction. matches runs the three tests
 * against one message. equals and hashCode compare filters by value, which ChunkCache relies on
 * when it matches chunks to a filter. toJson and the String constructor convert a filter to and
 * from a JSON object with the keys message_type_filter, custom_type and senderUserIds.
 */
package app.channel.list;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MessageFilter {
    public BaseChannel.MessageTypeFilter messageType;
    public String customType;
    public List<String> senderUserIds;

    public MessageFilter(BaseChannel.MessageTypeFilter messageType, String customType, List<String> senderUserIds) {
        this.messageType = messageType;
        this.customType = customType;
        this.senderUserIds = senderUserIds;

        // A null custom type becomes "" and a null sender list becomes an empty list, so equals
        // can call customType.equals and senderUserIds.size without null checks.
        if (customType == null) this.customType = "";
        if (senderUserIds == null) this.senderUserIds = new ArrayList<>();
    }

    /**
     * Any unknown string falls back to ALL, just as "all" does; a null string makes the switch
     * throw NullPointerException.
     */
    public final BaseChannel.MessageTypeFilter parseMessageType(String messageType) {
        switch (messageType) {
            case "admin":
                return BaseChannel.MessageTypeFilter.ADMIN;
            case "user":
                return BaseChannel.MessageTypeFilter.USER;
            case "file":
                return BaseChannel.MessageTypeFilter.FILE;
            case "all":
            default:
                return BaseChannel.MessageTypeFilter.ALL;
        }
    }

    /**
     * messageType must be non-null here, because a switch on a null enum throws
     * NullPointerException. The strings returned are the ones parseMessageType reads back.
     */
    public final String messageTypeToString() {
        switch (messageType) {
            case ADMIN:
                return "admin";
            case USER:
                return "user";
            case FILE:
                return "file";
            case ALL:
            default:
                return "all";
        }
    }

    public String getCustomType() {
        return customType;
    }

    public BaseChannel.MessageTypeFilter getMessageType() {
        return messageType;
    }

    public List<String> getSenderUserIds() {
        return senderUserIds;
    }

    /**
     * True only for type ALL with no custom type and no senders, which is the case
     * ChunkCache.getNearestChunk requires before it falls back to a chunk of any filter.
     */
    public boolean isUnfiltered() {
        return messageType == BaseChannel.MessageTypeFilter.ALL && (customType == null || customType.isEmpty()) && (senderUserIds == null || senderUserIds.isEmpty());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MessageFilter)) {
            return false;
        }

        MessageFilter filter = (MessageFilter) obj;
        if (messageType != filter.getMessageType()) return false;
        if (!customType.equals(filter.getCustomType())) return false;
        // The comparison ignores order but not multiplicity. Lists [a, a, b] and [a, b, b] compare
        // equal, so hashCode uses only the list size.
        if (senderUserIds.size() != filter.getSenderUserIds().size()) return false;

        for (String senderUserId : senderUserIds) {
            if (!filter.getSenderUserIds().contains(senderUserId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A message must pass the custom type, sender and type tests in turn. For example, a FILE
     * filter with senders [u1] accepts a FileMessage sent by u1 but rejects a UserMessage from u1
     * at the type test.
     */
    public boolean matches(BaseMessage message) {
        if (customType != null && !customType.isEmpty()) {
            if (!customType.equals(message.getCustomType())) {
                return false;
            }
        }

        // Only user and file messages yield a sender here, so once a sender list is set, any other
        // message, such as an admin message, fails.
        if (senderUserIds != null && senderUserIds.size() != 0) {
            String userId = null;
            if (message instanceof UserMessage) {
                userId = ((UserMessage) message).getSender().getUserId();
            } else if (message instanceof FileMessage) {
                userId = ((FileMessage) message).getSender().getUserId();
            }
            if (userId == null) {
                return false;
            }

            boolean contains = false;
            for (String senderUserId : senderUserIds) {
                if (senderUserId.equals(userId)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                return false;
            }
        }

        // Type ALL passes every message that got this far.
        if (messageType == BaseChannel.MessageTypeFilter.USER && !(message instanceof UserMessage)) {
            return false;
        } else if (messageType == BaseChannel.MessageTypeFilter.FILE && !(message instanceof FileMessage)) {
            return false;
        } else if (messageType == BaseChannel.MessageTypeFilter.ADMIN && !(message instanceof AdminMessage)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The keys written here are the ones the String constructor reads.
     */
    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type_filter", messageTypeToString());
        jsonObject.addProperty("custom_type", customType);

        JsonArray senderUserIdsArray = new JsonArray();
        if (senderUserIds != null) {
            for (String senderUserId : senderUserIds) {
                senderUserIdsArray.add(senderUserId);
            }
        }
        jsonObject.add("senderUserIds", senderUserIdsArray);

        return jsonObject.toString();
    }

    @Override
    public int hashCode() {
        return HashUtils.hashAll(
                messageType,
                customType,
                senderUserIds == null ? 0 : senderUserIds.size()
        );
    }

    /**
     * On a syntax error or a value of the wrong kind, the exception is swallowed. Fields set
     * before it keep their parsed values, and later ones stay null instead of taking the "" and
     * empty-list defaults of the other constructor.
     */
    public MessageFilter(String json) {
        JsonParser parser = new JsonParser();
        try {
            JsonObject filterObject = parser.parse(json).getAsJsonObject();
            this.messageType = parseMessageType(filterObject.get("message_type_filter").getAsString());
            this.customType = filterObject.get("custom_type").getAsString();

            // The list is created before the array is read, so a failure partway through leaves
            // the ids read so far.
            this.senderUserIds = new ArrayList<>();
            JsonArray senderUserIdsArray = filterObject.get("senderUserIds").getAsJsonArray();
            for (int i = 0; i < senderUserIdsArray.size(); i++) {
                this.senderUserIds.add(senderUserIdsArray.get(i).getAsString());
            }
        } catch (JsonSyntaxException e) {
            // fields keep their defaults
        } catch (UnsupportedOperationException e) {}
    }
}
