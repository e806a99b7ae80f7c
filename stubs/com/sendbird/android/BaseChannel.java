// Stand-in for the Sendbird Chat SDK v3 channel (com.sendbird.android.BaseChannel); see SendBird.java.
// The service's own channel object stores the channel's messages and answers the queries; the copies
// handed to the app (GroupChannel.onDevice) reach it by url.
package com.sendbird.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseChannel implements Serializable {
    public enum MessageTypeFilter { ALL, USER, FILE, ADMIN }
    public enum ChannelType { OPEN, GROUP }

    public interface GetMessagesHandler { void onResult(List<BaseMessage> messages, SendBirdException e); }
    public interface GetMessageChangeLogsHandler {
        void onResult(List<BaseMessage> updatedMessages, List<Long> deletedMessageIds, boolean hasMore, String token, SendBirdException e);
    }
    public interface SendUserMessageHandler { void onSent(UserMessage userMessage, SendBirdException e); }
    public interface ResendUserMessageHandler { void onSent(UserMessage userMessage, SendBirdException e); }
    public interface UpdateUserMessageHandler { void onUpdated(UserMessage userMessage, SendBirdException e); }
    public interface SendFileMessageHandler { void onSent(FileMessage fileMessage, SendBirdException e); }
    public interface DeleteMessageHandler { void onResult(SendBirdException e); }

    /** The largest file the service takes (bytes); a larger one fails with 400111. */
    static final int FILE_SIZE_LIMIT = 25 * 1024 * 1024;
    static long lastMessageId;

    String url;
    String name = "";
    String coverUrl = "";
    String customType = "";
    String data = "";
    long createdAt;
    transient List<BaseMessage> messages = new ArrayList<>();
    transient Map<Long, Long> deletedAt = new LinkedHashMap<>();

    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getCoverUrl() { return coverUrl; }
    public long getCreatedAt() { return createdAt; }
    public String getCustomType() { return customType; }
    public String getData() { return data; }
    public boolean isGroupChannel() { return this instanceof GroupChannel; }

    /** The service's own object for the channel (this one, or the one a copy's url names). */
    BaseChannel service() {
        BaseChannel live = SendBird.channels.get(url);
        return live != null ? live : this;
    }

    /** The object an answer or an event hands the app. */
    BaseChannel onDevice() { return this; }

    public byte[] serialize() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A message accepted by the service: stored, the channel's last message; called on the main looper. */
    void accepted(BaseMessage stored) {}

    private <T extends BaseMessage> T pending(T m, String requestId, String customType, String data, List<User> mentioned) {
        m.requestId = requestId == null ? UUID.randomUUID().toString() : requestId;
        m.channelUrl = url;
        m.createdAt = SendBird.now();
        m.sender = SendBird.currentUser;
        m.customType = customType == null ? "" : customType;
        m.data = data == null ? "" : data;
        if (mentioned != null) m.mentionedUsers = new ArrayList<>(mentioned);
        m.sendingStatus = BaseMessage.SendingStatus.PENDING;
        return m;
    }

    /** Sends a pending message: the callback gets the stored SUCCEEDED copy, or a FAILED copy and the error. */
    private interface Sent<T> { void on(T message, SendBirdException e); }

    @SuppressWarnings("unchecked")
    private <T extends BaseMessage> void send(final T pending, final int errorCode, final Sent<T> callback) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                SendBirdException e = !SendBird.isConnected() ? SendBird.notConnected()
                        : errorCode == 400111 ? new SendBirdException("File size limit exceeded.", errorCode)
                        : errorCode != 0 ? new SendBirdException("Invalid parameter.", errorCode) : null;
                if (e != null) {
                    if (callback != null) callback.on((T) pending.copy(BaseMessage.SendingStatus.FAILED, e.getCode()), e);
                    return;
                }
                T stored = (T) pending.copy(BaseMessage.SendingStatus.SUCCEEDED, 0);
                synchronized (BaseChannel.class) { stored.messageId = ++lastMessageId; }
                stored.createdAt = SendBird.now();
                stored.sender = SendBird.currentUser;
                service().messages.add(stored);
                service().accepted(stored);
                if (callback != null) callback.on((T) stored.copy(), null);
            }
        });
    }

    public UserMessage sendUserMessage(UserMessageParams params, final SendUserMessageHandler handler) {
        List<User> mentioned = new ArrayList<>();
        if (params.mentionedUserIds != null) for (String id : params.mentionedUserIds) mentioned.add(SendBird.user(id));
        UserMessage m = pending(new UserMessage(), null, params.customType, params.data, mentioned);
        m.message = params.message == null ? "" : params.message;
        send(m, 0, new Sent<UserMessage>() {
            public void on(UserMessage message, SendBirdException e) { if (handler != null) handler.onSent(message, e); }
        });
        return (UserMessage) m.copy();
    }

    public UserMessage resendUserMessage(UserMessage failed, final ResendUserMessageHandler handler) {
        UserMessage m = pending(new UserMessage(), failed.requestId, failed.customType, failed.data, failed.mentionedUsers);
        m.message = failed.message;
        send(m, 0, new Sent<UserMessage>() {
            public void on(UserMessage message, SendBirdException e) { if (handler != null) handler.onSent(message, e); }
        });
        return (UserMessage) m.copy();
    }

    public FileMessage sendFileMessage(File file, String name, String type, int size, String data, String customType,
                                       List<FileMessage.ThumbnailSize> thumbnailSizes, final SendFileMessageHandler handler) {
        FileMessage m = pending(new FileMessage(), null, customType, data, null);
        m.name = name;
        m.type = type;
        m.size = size;
        int error = size > FILE_SIZE_LIMIT ? 400111 : 0;
        try {
            if (error == 0) m.url = SendBird.upload(file, name);
        } catch (java.io.IOException e) {
            error = 800110;
        }
        if (thumbnailSizes != null && type != null && type.startsWith("image"))
            for (FileMessage.ThumbnailSize t : thumbnailSizes) m.thumbnails.add(new FileMessage.Thumbnail(m.url, t.maxWidth, t.maxHeight));
        send(m, error, new Sent<FileMessage>() {
            public void on(FileMessage message, SendBirdException e) { if (handler != null) handler.onSent(message, e); }
        });
        return (FileMessage) m.copy();
    }

    BaseMessage stored(long messageId) {
        for (BaseMessage m : messages) if (m.messageId == messageId) return m;
        return null;
    }

    public void updateUserMessage(final long messageId, final UserMessageParams params, final UpdateUserMessageHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                final BaseChannel live = service();
                final BaseMessage m = live.stored(messageId);
                if (!SendBird.isConnected() || !(m instanceof UserMessage)) {
                    handler.onUpdated(null, SendBird.isConnected() ? new SendBirdException("Message not found.", 400201) : SendBird.notConnected());
                    return;
                }
                if (params.message != null) m.message = params.message;
                if (params.customType != null) m.customType = params.customType;
                if (params.data != null) m.data = params.data;
                if (params.mentionedUserIds != null) {
                    m.mentionedUsers = new ArrayList<>();
                    for (String id : params.mentionedUserIds) m.mentionedUsers.add(SendBird.user(id));
                }
                m.updatedAt = SendBird.now();
                live.changed(m, false);
                if (handler != null) handler.onUpdated((UserMessage) m.copy(), null);
                SendBird.forEachHandler(new SendBird.HandlerCall() {
                    public void on(SendBird.ChannelHandler h) { h.onMessageUpdated(live.onDevice(), m.copy()); }
                });
            }
        });
    }

    public void deleteMessage(final BaseMessage message, final DeleteMessageHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                final BaseChannel live = service();
                final BaseMessage m = message == null ? null : live.stored(message.messageId);
                if (!SendBird.isConnected() || m == null) {
                    if (handler != null) handler.onResult(SendBird.isConnected() ? new SendBirdException("Message not found.", 400201) : SendBird.notConnected());
                    return;
                }
                live.messages.remove(m);
                live.deletedAt.put(m.messageId, SendBird.now());
                live.changed(m, true);
                if (handler != null) handler.onResult(null);
                SendBird.forEachHandler(new SendBird.HandlerCall() {
                    public void on(SendBird.ChannelHandler h) { h.onMessageDeleted(live.onDevice(), m.messageId); }
                });
            }
        });
    }

    /** A stored message was edited or deleted. */
    void changed(BaseMessage m, boolean deleted) {}

    static boolean matches(BaseMessage m, MessageTypeFilter type, String customType, List<String> senderUserIds) {
        if (type == MessageTypeFilter.USER && !(m instanceof UserMessage)) return false;
        if (type == MessageTypeFilter.FILE && !(m instanceof FileMessage)) return false;
        if (type == MessageTypeFilter.ADMIN && !(m instanceof AdminMessage)) return false;
        if (customType != null && !customType.isEmpty() && !customType.equals(m.customType)) return false;
        return senderUserIds == null || senderUserIds.isEmpty() || (m.sender != null && senderUserIds.contains(m.sender.userId));
    }

    /** Up to prevLimit messages before ts and nextLimit after it (one at ts on the inclusive side), oldest first. */
    List<BaseMessage> around(long ts, boolean prevInclusive, boolean nextInclusive, int prevLimit, int nextLimit, boolean reverse,
                             MessageTypeFilter type, String customType, List<String> senderUserIds) {
        List<BaseMessage> before = new ArrayList<>(), after = new ArrayList<>();
        for (BaseMessage m : service().messages) {
            if (!matches(m, type, customType, senderUserIds)) continue;
            if (m.createdAt < ts || (prevInclusive && m.createdAt == ts)) before.add(m.copy());
            else if (m.createdAt > ts || (nextInclusive && m.createdAt == ts)) after.add(m.copy());
        }
        List<BaseMessage> result = new ArrayList<>(before.subList(Math.max(0, before.size() - prevLimit), before.size()));
        result.addAll(after.subList(0, Math.min(nextLimit, after.size())));
        if (reverse) Collections.reverse(result);
        return result;
    }

    private void answer(final long ts, final boolean prevInclusive, final boolean nextInclusive, final int prevLimit, final int nextLimit, final boolean reverse,
                        final MessageTypeFilter type, final String customType, final List<String> senderUserIds,
                        final GetMessagesHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                if (!SendBird.isConnected()) handler.onResult(null, SendBird.notConnected());
                else handler.onResult(around(ts, prevInclusive, nextInclusive, prevLimit, nextLimit, reverse, type, customType, senderUserIds), null);
            }
        });
    }

    public void getNextMessagesByTimestamp(long ts, boolean inclusive, int nextResultSize, boolean reverse, MessageTypeFilter messageType,
                                           String customType, List<String> senderUserIds, boolean includeMetaArray, GetMessagesHandler handler) {
        answer(ts, false, inclusive, 0, nextResultSize, reverse, messageType, customType, senderUserIds, handler);
    }

    public void getPreviousMessagesByTimestamp(long ts, boolean inclusive, int prevResultSize, boolean reverse, MessageTypeFilter messageType,
                                               String customType, List<String> senderUserIds, boolean includeMetaArray, GetMessagesHandler handler) {
        answer(ts, inclusive, false, prevResultSize, 0, reverse, messageType, customType, senderUserIds, handler);
    }

    public void getPreviousAndNextMessagesByTimestamp(long ts, int prevResultSize, int nextResultSize, boolean reverse, MessageTypeFilter messageType,
                                                      String customType, List<String> senderUserIds, boolean includeMetaArray, GetMessagesHandler handler) {
        answer(ts, true, false, prevResultSize, nextResultSize, reverse, messageType, customType, senderUserIds, handler);
    }

    public void getMessagesByMessageId(final long messageId, final MessageListParams params, final GetMessagesHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                BaseMessage m = service().stored(messageId);
                if (!SendBird.isConnected() || m == null) {
                    handler.onResult(null, SendBird.isConnected() ? new SendBirdException("Message not found.", 400201) : SendBird.notConnected());
                    return;
                }
                handler.onResult(around(m.createdAt, params.inclusive, false, params.previousResultSize + (params.inclusive ? 1 : 0),
                        params.nextResultSize, params.reverse, MessageTypeFilter.ALL, null, null), null);
            }
        });
    }

    /** The messages edited and the ids deleted since the token (a timestamp); all on one page. */
    public void getMessageChangeLogsByTimestamp(final long ts, boolean includeMetaArray, final GetMessageChangeLogsHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                if (!SendBird.isConnected()) { handler.onResult(null, null, false, null, SendBird.notConnected()); return; }
                String token = String.valueOf(SendBird.now());
                List<BaseMessage> updated = new ArrayList<>();
                for (BaseMessage m : service().messages) if (m.updatedAt > ts) updated.add(m.copy());
                List<Long> deleted = new ArrayList<>();
                for (Map.Entry<Long, Long> e : service().deletedAt.entrySet()) if (e.getValue() > ts) deleted.add(e.getKey());
                handler.onResult(updated, deleted, false, token, null);
            }
        });
    }

    public void getMessageChangeLogsByToken(String token, boolean includeMetaArray, GetMessageChangeLogsHandler handler) {
        getMessageChangeLogsByTimestamp(token == null ? 0 : Long.parseLong(token), includeMetaArray, handler);
    }

    public void getMessageChangeLogs(String token, GetMessageChangeLogsHandler handler) {
        getMessageChangeLogsByToken(token, false, handler);
    }
}
