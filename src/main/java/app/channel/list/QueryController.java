package app.channel.list;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.List;

/**
 * Loads a channel list query from the server page by page: each page is stored, handed to the
 * channel caches, and recorded with the sort key of its last channel; the listener hears once the
 * last page is in or a page fails.
 */
public class QueryController {
    public final GroupChannelListQuery query;
    public final SubscriptionHub.CompletionListener listener;
    public GroupChannelListQuery serverQuery;
    public boolean running;
    private boolean loading;

    public QueryController(GroupChannelListQuery query, SubscriptionHub.CompletionListener listener) {
        this.query = query;
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        if (loading) {
            return;
        }
        loading = true;
        if (serverQuery == null || !serverQuery.hasNext()) {
            serverQuery = GroupChannel.createMyGroupChannelListQuery();
            serverQuery.setLimit(query.getLimit());
            serverQuery.setIncludeEmpty(query.isIncludeEmpty());
        }
        loadNext();
    }

    public synchronized void stop() {
        running = false;
    }

    public final void loadNext() {
        final GroupChannelListQuery current = serverQuery;
        current.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(final List<GroupChannel> channels, SendBirdException e) {
                if (e != null || !running) {
                    finish(e);
                    return;
                }
                ApiRequestManager.submitRequest(new BackgroundTask<Void>() {
                    @Override
                    public Void execute(String userId) throws Exception {
                        ChannelManager.getInstance().getSession().syncChannels(userId, channels);
                        String key = channels.isEmpty() ? null : ChatUtils.getSortKey(channels.get(channels.size() - 1), query);
                        ApiClient.getInstance().saveChannelListQuery(userId, query, current, key);
                        return null;
                    }

                    @Override
                    public void onResult(Void result, SendBirdException error) {
                        if (error == null) {
                            ChannelManager.getInstance().notifyChannelsChanged(channels);
                        }
                        if (error != null || !current.hasNext() || !running) {
                            finish(error);
                        } else {
                            loadNext();
                        }
                    }
                });
            }
        });
    }

    public final void finish(SendBirdException e) {
        synchronized (this) {
            running = false;
            loading = false;
        }
        if (listener != null) {
            listener.onComplete(e);
        }
    }
}
