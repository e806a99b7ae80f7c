package app.channel.list;

import android.content.Context;
import android.util.Pair;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.SendBirdSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sync layer's local store, per user (the key every BackgroundTask runs with): the channels,
 * the server queries with their last page key, the message chunks, the sent messages, the pending
 * messages and the failed-message queue. It lives in memory for the process.
 */
public class ApiClient {
    public static ApiClient instance;

    public final Map<String, Map<String, GroupChannel>> channels = new HashMap<>();
    public final Map<String, Pair<GroupChannelListQuery, String>> queries = new HashMap<>();
    public final Map<String, Map<String, MessageChunk>> chunks = new HashMap<>();
    /** user → channel url → message id → message */
    public final Map<String, Map<String, Map<Long, BaseMessage>>> messages = new HashMap<>();
    /** user → message id → pending message */
    public final Map<String, Map<String, PendingMessageWrapper>> pending = new HashMap<>();
    /** user → key → failed message, and when it failed */
    public final Map<String, Map<String, Pair<BaseMessage, Long>>> failed = new HashMap<>();

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            throw new RuntimeException(SyncErrorFactory.createError(810100));
        }
        return instance;
    }

    private static <K, V> Map<K, V> of(Map<String, Map<K, V>> table, String key) {
        Map<K, V> map = table.get(key);
        if (map == null) {
            table.put(key, map = new LinkedHashMap<>());
        }
        return map;
    }

    public synchronized void clear() {
        channels.clear();
        queries.clear();
        chunks.clear();
        messages.clear();
        pending.clear();
        failed.clear();
    }

    // channels

    public synchronized List<GroupChannel> loadChannels(String userId) {
        return new ArrayList<>(of(channels, userId).values());
    }

    public synchronized GroupChannel getChannel(String userId, String channelUrl) {
        return of(channels, userId).get(channelUrl);
    }

    /** Stores the channels; returns those new to the store and all of them. */
    public synchronized Pair<List<GroupChannel>, List<GroupChannel>> syncChannels(String userId, List<GroupChannel> list) {
        List<GroupChannel> inserted = new ArrayList<>();
        for (GroupChannel channel : list) {
            if (of(channels, userId).put(channel.getUrl(), channel) == null) {
                inserted.add(channel);
            }
        }
        return new Pair<>(inserted, new ArrayList<>(list));
    }

    public synchronized void leaveChannel(String userId, String channelUrl) {
        of(channels, userId).remove(channelUrl);
    }

    public synchronized void leaveChannels(String userId, List<String> channelUrls) {
        if (channelUrls != null) {
            for (String url : channelUrls) {
                leaveChannel(userId, url);
            }
        }
    }

    /** Drops what the store holds of the channels: their messages, chunks, pending and failed messages. */
    public synchronized void removeChannelRecords(String userId, List<String> channelUrls) throws SendBirdException {
        if (channelUrls == null) {
            return;
        }
        for (String url : channelUrls) {
            of(messages, userId).remove(url);
            chunks.remove(url);
            deleteChannelMessages(userId, url);
            for (Iterator<Pair<BaseMessage, Long>> i = of(failed, userId).values().iterator(); i.hasNext(); ) {
                if (url.equals(i.next().first.getChannelUrl())) {
                    i.remove();
                }
            }
        }
    }

    public final String queryKey(String userId, List<String> customTypes, boolean includeEmpty, GroupChannelListQuery.Order order) {
        return userId + "_" + ChatUtils.toKey(customTypes) + "_" + includeEmpty + "_" + ChatUtils.nullToEmpty(order);
    }

    /** The server query last run for these settings, and the sort key of the last channel it loaded; (null, null) before any. */
    public synchronized Pair<GroupChannelListQuery, String> getChannelListQuery(String userId, List<String> customTypes,
                                                                               boolean includeEmpty, GroupChannelListQuery.Order order) {
        Pair<GroupChannelListQuery, String> saved = queries.get(queryKey(userId, customTypes, includeEmpty, order));
        return saved != null ? saved : new Pair<GroupChannelListQuery, String>(null, null);
    }

    public synchronized void saveChannelListQuery(String userId, GroupChannelListQuery query, GroupChannelListQuery serverQuery, String lastKey) {
        String key = queryKey(userId, query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder());
        Pair<GroupChannelListQuery, String> saved = queries.get(key);
        queries.put(key, new Pair<>(serverQuery, lastKey != null ? lastKey : saved == null ? null : saved.second));
    }

    // chunks

    public synchronized List<MessageChunk> getChunks(String userId) {
        return new ArrayList<>(of(chunks, userId).values());
    }

    public synchronized void upsertChunk(String userId, MessageChunk chunk) {
        of(chunks, userId).put(chunk.getChunkId(), chunk);
    }

    public synchronized void deleteChunks(String userId, List<MessageChunk> list) {
        for (MessageChunk chunk : list) {
            of(chunks, userId).remove(chunk.getChunkId());
        }
    }

    // sent messages

    public synchronized void upsertMessages(String userId, Collection<? extends BaseMessage> list, boolean replace) {
        for (BaseMessage message : list) {
            if (message.getMessageId() > 0) {
                Map<Long, BaseMessage> channel = of(of(messages, userId), message.getChannelUrl());
                if (replace || !channel.containsKey(message.getMessageId())) {
                    channel.put(message.getMessageId(), message);
                }
            }
        }
    }

    public synchronized void saveMessages(String userId, List<? extends BaseMessage> list, boolean replace) {
        upsertMessages(userId, list, replace);
    }

    /** Deletes the messages; returns those it held. */
    public synchronized List<BaseMessage> deleteMessages(String userId, List<Long> messageIds) {
        List<BaseMessage> deleted = new ArrayList<>();
        for (Map<Long, BaseMessage> channel : of(messages, userId).values()) {
            for (Long id : messageIds) {
                BaseMessage message = channel.remove(id);
                if (message != null) {
                    deleted.add(message);
                }
            }
        }
        return deleted;
    }

    public synchronized void deleteMessagesBefore(String userId, String channelUrl, long ts) {
        for (Iterator<BaseMessage> i = of(of(messages, userId), channelUrl).values().iterator(); i.hasNext(); ) {
            if (i.next().getCreatedAt() < ts) {
                i.remove();
            }
        }
    }

    private List<BaseMessage> sorted(String userId, String channelUrl) {
        List<BaseMessage> list = new ArrayList<>(of(of(messages, userId), channelUrl).values());
        ChatUtils.sortMessages(list);
        return list;
    }

    /** The messages of the chunk's channel within its time range, oldest first. */
    public synchronized List<BaseMessage> getChunkMessages(String userId, MessageChunk chunk) {
        List<BaseMessage> list = new ArrayList<>();
        for (BaseMessage message : sorted(userId, chunk.getChannelUrl())) {
            if (message.getCreatedAt() >= chunk.getStartAt() && message.getCreatedAt() <= chunk.getEndAt()) {
                list.add(message);
            }
        }
        return list;
    }

    /** The channel's messages from ts on (isNext) or up to ts, oldest first. */
    public synchronized List<BaseMessage> getSucceededMessages(String userId, String channelUrl, long ts, boolean isNext) {
        List<BaseMessage> list = new ArrayList<>();
        for (BaseMessage message : sorted(userId, channelUrl)) {
            if (isNext ? message.getCreatedAt() >= ts : message.getCreatedAt() <= ts) {
                list.add(message);
            }
        }
        return list;
    }

    public synchronized BaseMessage getLatestMessageBefore(String userId, String channelUrl, long ts) {
        List<BaseMessage> list = getSucceededMessages(userId, channelUrl, ts, false);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // pending messages

    public synchronized List<PendingMessageWrapper> fetchPendingMessages(String userId, String channelUrl) {
        List<PendingMessageWrapper> list = new ArrayList<>();
        for (PendingMessageWrapper wrapper : of(pending, userId).values()) {
            if (channelUrl.equals(wrapper.getMessage().getChannelUrl())) {
                list.add(wrapper);
            }
        }
        return list;
    }

    public synchronized Boolean insertMessage(String userId, PendingMessageWrapper wrapper) {
        of(pending, userId).put(wrapper.getMessageId(), wrapper);
        return Boolean.TRUE;
    }

    public synchronized void saveMessages(String userId, Collection<PendingMessageWrapper> wrappers) {
        for (PendingMessageWrapper wrapper : wrappers) {
            insertMessage(userId, wrapper);
        }
    }

    public synchronized Boolean deleteMessage(String userId, BaseMessage message) {
        return of(pending, userId).remove(ChatUtils.getMessageId(message)) != null;
    }

    public synchronized Boolean deleteMessages(String userId, String channelUrl, Collection<String> messageIds) {
        boolean any = false;
        for (String id : messageIds) {
            PendingMessageWrapper wrapper = of(pending, userId).get(id);
            if (wrapper != null && channelUrl.equals(wrapper.getMessage().getChannelUrl())) {
                of(pending, userId).remove(id);
                any = true;
            }
        }
        return any;
    }

    public synchronized void deleteChannelMessages(String userId, String channelUrl) throws SendBirdException {
        for (Iterator<PendingMessageWrapper> i = of(pending, userId).values().iterator(); i.hasNext(); ) {
            if (channelUrl.equals(i.next().getMessage().getChannelUrl())) {
                i.remove();
            }
        }
    }

    // the failed-message queue

    /** Queues the failed messages not queued yet (first) and refreshes the ones already queued (second). */
    public synchronized Pair<List<BaseMessage>, List<BaseMessage>> splitPendingMessages(String userId, Iterable<? extends BaseMessage> list) {
        List<BaseMessage> added = new ArrayList<>(), updated = new ArrayList<>();
        for (BaseMessage message : list) {
            String key = ChatUtils.getMessageKey(message);
            if (key.isEmpty() || message.getSendingStatus() != BaseMessage.SendingStatus.FAILED) {
                continue;
            }
            (of(failed, userId).containsKey(key) ? updated : added).add(message);
            of(failed, userId).put(key, new Pair<BaseMessage, Long>(message, System.currentTimeMillis()));
        }
        return new Pair<>(added, updated);
    }

    public synchronized List<BaseMessage> loadMessages(String userId, String channelUrl) {
        List<BaseMessage> list = new ArrayList<>();
        for (Pair<BaseMessage, Long> entry : of(failed, userId).values()) {
            if (channelUrl.equals(entry.first.getChannelUrl())) {
                list.add(entry.first);
            }
        }
        ChatUtils.sortMessages(list);
        return list;
    }

    /** Drops the oldest failed messages of the channel beyond the per-channel cap; returns their keys. */
    public synchronized List<String> removeExcessFailedMessages(String userId, String channelUrl) {
        List<BaseMessage> list = loadMessages(userId, channelUrl);
        List<String> removed = new ArrayList<>();
        int cap = SendBirdSyncManager.getInstance().getOptions().getMaxFailedMessagesPerChannel();
        for (int i = 0; i < list.size() - cap; i++) {
            String key = ChatUtils.getMessageKey(list.get(i));
            of(failed, userId).remove(key);
            removed.add(key);
        }
        return removed;
    }

    /** The failed messages were sent after all: they leave the queue. */
    public synchronized void removeFailedMessages(String userId, List<String> keys) {
        for (String key : keys) {
            of(failed, userId).remove(key);
        }
    }

    /** Drops failed messages older than the retention period; returns their keys by channel, and the time of this cleanup. */
    public synchronized Pair<Map<String, List<String>>, Long> loadExpiredMessages(String userId) {
        long now = System.currentTimeMillis();
        long limit = now - SendBirdSyncManager.getInstance().getOptions().getFailedMessageRetentionDays() * 86400000L;
        Map<String, List<String>> expired = new HashMap<>();
        for (Iterator<Map.Entry<String, Pair<BaseMessage, Long>>> i = of(failed, userId).entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<String, Pair<BaseMessage, Long>> entry = i.next();
            if (entry.getValue().second < limit) {
                String url = entry.getValue().first.getChannelUrl();
                if (!expired.containsKey(url)) {
                    expired.put(url, new ArrayList<String>());
                }
                expired.get(url).add(entry.getKey());
                i.remove();
            }
        }
        return new Pair<Map<String, List<String>>, Long>(expired, now);
    }
}
