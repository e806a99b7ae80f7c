// Stand-in for the Sendbird Chat SDK v3 message (com.sendbird.android.BaseMessage); see SendBird.java.
// Messages handed to the app are copies of the service's own; serialize() is Java serialization.
package com.sendbird.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessage implements Serializable, Cloneable {
    public enum SendingStatus { NONE, PENDING, FAILED, SUCCEEDED, CANCELED }

    long messageId;
    String requestId = "";
    String channelUrl;
    long createdAt;
    long updatedAt;
    String message = "";
    String customType = "";
    String data = "";
    User sender;
    List<User> mentionedUsers = new ArrayList<>();
    SendingStatus sendingStatus = SendingStatus.NONE;
    int errorCode;

    public long getMessageId() { return messageId; }
    public String getRequestId() { return requestId; }
    public String getChannelUrl() { return channelUrl; }
    public long getCreatedAt() { return createdAt; }
    public long getUpdatedAt() { return updatedAt; }
    public String getMessage() { return message; }
    public String getCustomType() { return customType; }
    public String getData() { return data; }
    public User getSender() { return sender; }
    public List<User> getMentionedUsers() { return mentionedUsers; }
    public SendingStatus getSendingStatus() { return sendingStatus; }
    public int getErrorCode() { return errorCode; }

    BaseMessage copy() {
        try {
            BaseMessage m = (BaseMessage) clone();
            m.mentionedUsers = new ArrayList<>(mentionedUsers);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    BaseMessage copy(SendingStatus status, int errorCode) {
        BaseMessage m = copy();
        m.sendingStatus = status;
        m.errorCode = errorCode;
        return m;
    }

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

    public static BaseMessage buildFromSerializedData(byte[] data) {
        if (data == null) return null;
        try {
            return (BaseMessage) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static BaseMessage buildFromSerializedData(byte[] data, SendingStatus status) {
        BaseMessage m = buildFromSerializedData(data);
        if (m != null) m.sendingStatus = status;
        return m;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof BaseMessage)) return false;
        BaseMessage m = (BaseMessage) o;
        return messageId > 0 ? messageId == m.messageId : m.messageId == 0 && requestId.equals(m.requestId);
    }

    @Override public int hashCode() { return messageId > 0 ? Long.hashCode(messageId) : requestId.hashCode(); }

    @Override public String toString() {
        return getClass().getSimpleName() + "{messageId=" + messageId + ", requestId='" + requestId + "', createdAt=" + createdAt
                + ", status=" + sendingStatus + ", message='" + message + "'}";
    }
}
