/*
 * Request task for one changed channel. execute fetches the server query for the cache's custom
 * types, empty-channel setting and order together with its last page key, and onResult hands both
 * to an UpsertChannelRunnable on the cache's executor. A null result ends the upsert, whatever the
 * exception.
 */
package app.channel.list;

import android.util.Pair;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

public class UpsertChannelTask extends BackgroundTask<Pair<GroupChannelListQuery, String>> {
    public final ChannelListCache cache;
    public final GroupChannel channel;

    public UpsertChannelTask(ChannelListCache cache, GroupChannel channel) {
        this.cache = cache;
        this.channel = channel;
    }

    @Override
    public void onResult(Pair<GroupChannelListQuery, String> result, SendBirdException e) {
        if (result == null) {
            return;
        }

        GroupChannelListQuery query = result.first;
        String key = result.second;

        cache.runOnExecutor(new UpsertChannelRunnable(this, query, key));
    }

    @Override
    public Pair<GroupChannelListQuery, String> execute(String userId) throws Exception {
        return ApiClient.getInstance().getChannelListQuery(userId, cache.getQuery().getCustomTypesFilter(), cache.getQuery().isIncludeEmpty(), cache.getQuery().getOrder());
    }
}
