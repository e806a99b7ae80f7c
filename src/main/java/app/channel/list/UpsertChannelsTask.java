/*
 * Request task for a batch of changed channels. execute makes the same server query request but
 * returns null, and onResult queues ApplyChannelsRunnable on the cache's executor whatever the
 * result or exception.
 */
package app.channel.list;

import com.sendbird.android.SendBirdException;

import java.util.List;

public class UpsertChannelsTask extends BackgroundTask<Object> {
    public final ChannelListCache cache;
    public final List channels;

    public UpsertChannelsTask(ChannelListCache cache, List channels) {
        this.cache = cache;
        this.channels = channels;
    }

    @Override
    public Void execute(String userId) throws Exception {
        ApiClient.getInstance().getChannelListQuery(userId, cache.getQuery().getCustomTypesFilter(), cache.getQuery().isIncludeEmpty(), cache.getQuery().getOrder());
        return null;
    }

    @Override
    public void onResult(Object result, SendBirdException e) {
        cache.runOnExecutor(new ApplyChannelsRunnable(this));
    }
}
