/*
 * Single-channel upsert step run on the cache's executor: it filters the channel against the
 * cache's query, then either applies it as a normal update or seeds an empty cache with it.
 */
package app.channel.list;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.syncmanager.ChannelEventAction;

import java.util.Collections;
import java.util.List;

public class UpsertChannelRunnable implements Runnable {
    public final UpsertChannelTask task;
    public final GroupChannelListQuery query;
    public final String key;

    public UpsertChannelRunnable(UpsertChannelTask task, GroupChannelListQuery query, String key) {
        this.task = task;
        this.query = query;
        this.key = key;
    }

    @Override
    public void run() {
        List<GroupChannel> channels = task.cache.filterChannels(Collections.singletonList(task.channel));
        if (channels.size() == 0) {
            return;
        }

        // Seeding happens only when a server query exists with no more pages, the page key is
        // empty and the cache holds nothing. The channel then becomes the only entry and its key
        // becomes lastSortKey, which applyChannelUpdates would not do because an empty lastSortKey
        // rejects every insert.
        if (query == null ||
                query.hasNext() ||
                (key != null && !key.isEmpty()) ||
                task.cache.channels.size() != 0) {
            task.cache.applyChannelUpdates(channels);
            return;
        }

        task.cache.channels.add(task.channel);


        final String sortKey = ChatUtils.getSortKey(task.channel, task.cache.getQuery());
        task.cache.lastSortKey = sortKey;
        task.cache.channelKeys.put(task.channel.getUrl(), sortKey);
        task.cache.dispatchChannelEvent(channels, ChannelEventAction.INSERT);
    }
}
