/*
 * Batch-upsert step run on the cache's executor: it keeps only the task's channels that pass the
 * cache's query filters and, if any remain, applies them to the cache.
 */
package app.channel.list;

import com.sendbird.android.GroupChannel;

import java.util.List;

public class ApplyChannelsRunnable implements Runnable {
    public final UpsertChannelsTask task;

    public ApplyChannelsRunnable(UpsertChannelsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        List<GroupChannel> channels = task.cache.filterChannels(task.channels);
        if (channels.size() == 0) {
            return;
        }

        task.cache.applyChannelUpdates(channels);
    }
}
