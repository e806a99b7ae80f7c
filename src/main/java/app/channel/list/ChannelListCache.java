/*
 * Keeps a sorted, paged list of group channels that match a channel list query, and reports
 * inserts, removals, moves and updates to one ChannelEventHandler. Pages come from the session's
 * channels through loadPage, which appends channels past the current last entry and records each
 * URL's sort key and the last loaded key. Changes from the channel sync listener go through upsert
 * request tasks and end in applyChannelUpdates, which uses those keys to sort each channel into an
 * event kind. The shown list and key changes run as runnables on a single-thread executor, and
 * listener callbacks are posted through SendBirdSyncManager.postTask. The constructor registers
 * with the channel, subscription and sync managers, and dispose undoes those registrations and
 * stops the executor.
 */
package app.channel.list;

import android.util.Pair;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.Member;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.ChannelEventAction;
import com.sendbird.syncmanager.SendBirdSyncManager;

import sendbird.sync.callback.ChannelEventHandler;
import sendbird.sync.callback.CompletionHandler;
import app.chat.sync.log.SyncLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * group channel cache for sync.
 */
public class ChannelListCache {
    /**
     * Its order, limit and filters drive sorting, paging and filterChannels; it is never null,
     * because the constructor puts the default my-channels query in place of a null argument.
     */
    public final GroupChannelListQuery query;
    /**
     * Prefix for some debug log lines; it stays empty unless set from outside.
     */
    public String tag = "";
    /**
     * Single worker thread that runs the runnables queued by runOnExecutor one at a time, in
     * submit order.
     */
    public final ExecutorService executor;
    /**
     * Loaded channels, re-sorted with channelComparator after each update; the last entry marks
     * where loadPage continues.
     */
    public final List<GroupChannel> channels = new ArrayList<>();
    /**
     * Channel URL to the sort key recorded when the channel was cached or last moved; a present
     * key means the channel is in the list, and a changed key means it moved.
     */
    public final Map<String, String> channelKeys = new ConcurrentHashMap<>();
    public ChannelEventHandler listener;
    /**
     * Sort key of the last loaded channel, and so the edge of the loaded range. It stays empty
     * until a page or a seeding upsert sets it, and while it is empty isAfterLastSortKey treats
     * every channel as outside the range.
     */
    public String lastSortKey = "";
    /**
     * Set by fetch and cleared at the end of loadPage, so that a fetch made during a load is
     * refused instead of starting a second one.
     */
    public boolean loading = false;
    /**
     * Set by dispose; runOnExecutor drops all later work once it is true.
     */
    public boolean removed = false;

    /**
     * compare two channels
     */
    public final Comparator<GroupChannel> channelComparator = new Comparator<GroupChannel>() {
        // Reads query.getOrder() on each comparison and delegates to compareChannelsByOrder, so
        // the list order always follows the query's order.
        @Override
        public int compare(GroupChannel channel1, GroupChannel channel2) {
            return compareChannelsByOrder(channel1, channel2, query.getOrder());
        }
    };

    /**
     * channel event listener of cache level
     */
    public final ChannelSyncManager.ChannelSyncListener cacheEventListener = new ChannelSyncManager.ChannelSyncListener() {
        // Changed channels first pass through an upsert request task before they reach the
        // executor, while deletions are queued on the executor directly.
        @Override
        public void onChannelsChanged(List<GroupChannel> channelList, List<String> deletedChannelUrlList) {
            upsertChannels(channelList);

            removeChannelsByUrl(deletedChannelUrlList);
        }
    };

    /**
     * loads the missing channels once the subscription has synced
     */
    public class FillMissingListener implements SubscriptionHub.CompletionListener {
        public final int insufficientChannelCount;

        public FillMissingListener(int insufficientChannelCount) {
            this.insufficientChannelCount = insufficientChannelCount;
        }

        @Override
        public void onComplete(SendBirdException e) {
            // Created by loadPage with its shortfall. For example, limit 20 with 15 channels found
            // gives 5, and once the subscription completes loadPage(5, null) runs whatever the
            // exception, with no handler to notify.
            SyncLogger.debug(getTag() + " onSynced. insufficientChannelCount = " + insufficientChannelCount);
            loadPage(insufficientChannelCount, null);
        }
    }

    /**
     * A null query is replaced with the default my-group-channel query before anything reads it,
     * and the registrations below are reversed in dispose.
     */
    public ChannelListCache(GroupChannelListQuery query) {
        if (query == null) {
            query = GroupChannel.createMyGroupChannelListQuery();
        }

        this.query = query;
        executor = Executors.newSingleThreadExecutor();

        ChannelManager.getInstance().addListener(this);
        SubscriptionHub.getInstance().startQuery(this.query);

        ChannelSyncManager.getInstance().addListener(cacheEventListener);
        ChannelSyncManager.getInstance().startSync(false);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * remove cache
     */
    public void dispose() {
        // Steps: removed is set first so runOnExecutor stops taking work, then both listeners are
        // dropped, shutdownNow interrupts the running task and discards the queued ones, and the
        // subscription for the query stops.
        SyncLogger.debug("remove()");
        removed = true;

        ChannelManager.getInstance().removeListener(this);
        ChannelSyncManager.getInstance().removeListener(cacheEventListener);
        executor.shutdownNow();
        SubscriptionHub.getInstance().stopQuery(this.query);
    }

    /**
     * Remove cached channels.
     *
     * @param channelUrlList the list of channel URLs
     */
    public void removeChannelsByUrl(final List<String> channelUrlList) {
        // Null or empty input returns at once. Otherwise the removal runs on the executor, deletes
        // each matching channel and its key, and dispatches one REMOVE event that holds only the
        // channels actually found; unknown URLs are ignored.
        SyncLogger.debug("removeChannelUrls. size = " + (channelUrlList == null ? -1 : channelUrlList.size()));
        if (channelUrlList == null || channelUrlList.isEmpty()) {
            return;
        }

        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                List<GroupChannel> removedChannelList = new ArrayList<>();

                Iterator<GroupChannel> iterator = channels.iterator();
                while (iterator.hasNext()) {
                    GroupChannel channel = iterator.next();
                    for (String channelUrl : channelUrlList) {
                        if (channel.getUrl().equals(channelUrl)) {
                            channelKeys.remove(channel.getUrl());
                            removedChannelList.add(channel);

                            // Removing through the iterator lets the list shrink during the walk,
                            // and break stops checking further URLs once this channel has matched.
                            iterator.remove();
                            break;
                        }
                    }
                }

                dispatchChannelEvent(removedChannelList, ChannelEventAction.REMOVE);
            }
        });
    }

    /**
     * remove channel in local
     */
    public final void removeChannelLocally(GroupChannel channel) {
        // Drops only the first entry with the same URL and leaves channelKeys alone, so callers
        // such as applyChannelUpdates remove the key themselves.
        for (int n = 0; n < channels.size(); n++) {
            if (channel.getUrl().equals(channels.get(n).getUrl())) {
                channels.remove(n);
                return;
            }
        }
    }

    /**
     * run worker task
     */
    public final void runOnExecutor(Runnable runnable) {
        // Work arriving after dispose or shutdown is silently discarded, so late callbacks from
        // request tasks do nothing.
        if (executor.isShutdown() || removed) {
            return;
        }

        executor.execute(runnable);
    }

    /**
     * set channel event listener
     */
    public void setListener(ChannelEventHandler listener) {
        // The listener is read only when each posted event task runs, so a listener set now also
        // receives events posted earlier that have not yet run.
        this.listener = listener;
    }

    /**
     * replace channels
     */
    public final void replaceChannels(List<GroupChannel> channels) {
        // Swaps each cached entry whose URL matches a given channel for the new object and keeps
        // its position; channels that are not cached are not added, and null entries on either
        // side are skipped.
        if (channels == null) {
            return;
        }

        for (GroupChannel tc : channels) {
            if (tc == null) {
                continue;
            }

            for (int n = 0; n < this.channels.size(); n++) {
                GroupChannel c = this.channels.get(n);
                if (c == null) {
                    continue;
                }

                if (tc.getUrl().equals(c.getUrl())) {
                    this.channels.set(n, tc);
                    break;
                }
            }
        }
    }

    /**
     * add or update a channel
     *
     * @param channel group channel
     */
    public void upsertChannel(GroupChannel channel) {
        // A single channel goes through UpsertChannelTask, which can seed an empty cache, while a
        // batch from upsertChannels goes through UpsertChannelsTask and always ends in
        // applyChannelUpdates.
        SyncLogger.debug("upsertChannel.");
        if (channel == null) {
            return;
        }

        ApiRequestManager.submitRequest(new UpsertChannelTask(this, channel));
    }

    /**
     * add or update channels
     */
    public void upsertChannels(List<GroupChannel> channels) {
        SyncLogger.debug("upsertChannels. size = " + (channels == null ? -1 : channels.size()));
        if (channels == null || channels.size() == 0) {
            return;
        }

        ApiRequestManager.submitRequest(new UpsertChannelsTask(this, channels));
    }

    /**
     * apply channel updates
     * <pre>
     * - replace cached channels with the given ones.
     * - remove cached channels which are after lastSortKey.
     * - check for movements by comparing sortKey.
     * - insert channels which are not cached yet and not after lastSortKey.
     * - sort channels
     * - call handler
     * </pre>
     * @param newerOrActiveChannels the newer channels or active channels
     */
    public final void applyChannelUpdates(List<GroupChannel> newerOrActiveChannels) {
        final List<GroupChannel> insertedChannels = new ArrayList<>();
        final List<GroupChannel> updatedChannels = new ArrayList<>();
        final List<GroupChannel> removedChannels = new ArrayList<>();
        final List<GroupChannel> movedChannels = new ArrayList<>();

        // Runs first so the list holds the new objects, which the later sort and events then use.
        replaceChannels(newerOrActiveChannels);

        for (GroupChannel channel : newerOrActiveChannels) {
            // This fresh key is compared with the one stored in channelKeys to tell an update from
            // a move.
            final String sortKey = ChatUtils.getSortKey(channel, query);
            boolean isInList = channelKeys.containsKey(channel.getUrl());

            if (isInList) {  //如果有此client有此channel
                // A cached channel whose new key sorts past the loaded range is dropped from the
                // list and the keys and reported as REMOVE. For example, with a name key "M",
                // renaming a cached channel from "B" to "Z" makes compareTo positive.
                if (isAfterLastSortKey(channel)) {
                    removedChannels.add(channel);
                    channelKeys.remove(channel.getUrl());
                    removeChannelLocally(channel);
                    continue;
                }

                // Same key as recorded means the position is unchanged, so UPDATE. A different
                // key, for example a stored "100" against a new "250", means MOVE, and the stored
                // key is refreshed so the next comparison uses it.
                if (sortKey.equals(channelKeys.get(channel.getUrl()))) {
                    updatedChannels.add(channel);
                } else {
                    movedChannels.add(channel);

                    channelKeys.put(channel.getUrl(), sortKey);
                }
            } else  //如果嚐試更新的channel還未在channel cache 的新增或移動等情況

                if (!isAfterLastSortKey(channel)) { //如果嚐試更新的channel不在上次fetch 的lastSortKey之後
                    // A channel past lastSortKey is left for a later page, and while lastSortKey
                    // is empty nothing is inserted here at all.
                    insertedChannels.add(channel);  //insert

                    channelKeys.put(channel.getUrl(), sortKey); //加入接收更新channelList
                    this.channels.add(channel);         //cache 內channelList 加入
                }
        }

        //sort channelList
        Collections.sort(this.channels, channelComparator);


        // Each event kind is posted separately and skipped when empty, in the order INSERT,
        // REMOVE, MOVE, UPDATE; the list is already sorted by then.
        dispatchChannelEvent(insertedChannels, ChannelEventAction.INSERT);
        dispatchChannelEvent(removedChannels, ChannelEventAction.REMOVE);
        dispatchChannelEvent(movedChannels, ChannelEventAction.MOVE);
        dispatchChannelEvent(updatedChannels, ChannelEventAction.UPDATE);
    }

    /**
     * load a page
     */
    public final void loadPage(final int limit, final CompletionHandler handler) {
        // Appends up to limit channels that come after the cache's last entry, taken from the
        // session's channels, then reports them as one INSERT and arranges a follow-up load for
        // any shortfall.
        SyncLogger.debug(getTag() + " fetch() limit = " + limit);
        runOnExecutor(new Runnable() {
            @Override
            public void run() {

                SyncLogger.infoFormat("run");
                // Holds the error from the request callback so that the completion handler can
                // report it at the end.
                final AtomicReference<SendBirdException> exceptionRef = new AtomicReference<>();
                // Asks for a server query matching this cache's custom types, empty-channel
                // setting and order, plus its last page key; a null result leaves both null, so no
                // server-side page limit applies below.
                Pair<GroupChannelListQuery, String> queryAndLastKey =
                        ApiRequestManager.executeRequest(new BackgroundTask<Pair<GroupChannelListQuery, String>>() {
                            @Override
                            public Pair<GroupChannelListQuery, String> execute(String userId) throws Exception {
                                return ApiClient.getInstance().getChannelListQuery(
                                        userId, query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder());
                            }

                            @Override
                            public void onResult(Pair<GroupChannelListQuery, String> result, SendBirdException e) {
                                exceptionRef.set(e);
                            }
                        });

                GroupChannelListQuery serverQuery = null;
                String lastPageKey = null;
                if (queryAndLastKey != null) {
                    serverQuery = queryAndLastKey.first;
                    lastPageKey = queryAndLastKey.second;
                }

                // Candidates are the session's channels, filtered by this query and sorted in list
                // order so they can be walked from the cache's current end.
                List<GroupChannel> sortedChannels = filterChannels(
                        ChannelManager.getInstance().getSession().getChannels());
                Collections.sort(sortedChannels, channelComparator);
                List<GroupChannel> fetchChannelList = new ArrayList<>();
                // With an empty cache the walk collects from the first candidate. Otherwise it
                // skips up to and including the candidate whose URL matches the last cached entry,
                // and if no candidate matches, nothing is collected.
                GroupChannel lastChannel = channels.size() == 0 ? null : channels.get(channels.size() - 1);
                boolean startFetch = lastChannel == null;
                for (GroupChannel channel : sortedChannels) {
                    if (!startFetch) {
                        if (channel.getUrl().equals(lastChannel.getUrl())) {
                            startFetch = true;
                        }
                    } else { //當startFetch 為true之後..
                        // A channel the cache holds already is not added twice: the store's order
                        // can move ahead of the cache's while an update is on its way.
                        if (channelKeys.containsKey(channel.getUrl())) {
                            continue;
                        }
                        // While the server query reports more pages, channels sorting past
                        // lastPageKey are skipped; with a null or empty key isAfterKey returns
                        // false and nothing is skipped.
                        if (serverQuery != null && serverQuery.hasNext() && isAfterKey(channel, lastPageKey)) {  //如果serverQuery 還有其他頁數; lastPageKey 目前取得最後一頁的key
                            continue;
                        }
                        fetchChannelList.add(channel);  //取得此頁channel 還需要的channelList

                        // Caps at the requested limit.
                        if (fetchChannelList.size() >= limit) {
                            break;
                        }
                    }
                }
                SyncLogger.infoFormat("fetchedChanenlSize : " + fetchChannelList.size());

                // Keys are stored before the list grows so that lastSortKey below can be read from
                // channelKeys for the new last entry.
                for (GroupChannel channel : fetchChannelList) { //channel 填入channelKeys
                    String lastKey = ChatUtils.getSortKey(channel, query);
                    channelKeys.put(channel.getUrl(), lastKey);
                }
                channels.addAll(fetchChannelList); //cache channelList 加入需要的channelsList
                if (channels.size() > 0) {
                    // When nothing was collected, this just reads the key of the existing last
                    // entry again.
                    lastSortKey = channelKeys.get(channels.get(channels.size() - 1).getUrl()); //lastSortKey  代表此頁最後的key
                }

                dispatchChannelEvent(fetchChannelList, ChannelEventAction.INSERT);

                // Shortfall example: limit 20 with 12 collected gives 8, so the hub is asked to
                // sync and FillMissingListener then loads 8 more; that follow-up load subscribes
                // again if it is still short.
                int cnt = limit - fetchChannelList.size();
                if (cnt > 0) {
                    // load the rest of the page after the subscription has synced
                    SubscriptionHub.getInstance().subscribe(ChannelListCache.this, new FillMissingListener(cnt));
                }

                // Cleared after the page is applied and before the handler is posted, so a fetch
                // made from the handler is not refused.
                loading = false;

                // The handler gets the request's recorded error, or null if the callback reported
                // none, and is run through SendBirdSyncManager.postTask.
                if (handler != null) {
                    SendBirdSyncManager.postTask(new Runnable() {
                        @Override
                        public void run() {
                            handler.onCompleted(exceptionRef.get());
                        }
                    });
                }
            }
        });
    }

    /**
     * fetch the next page of channels
     */
    public synchronized void fetch(final CompletionHandler handler) {
        // Loads the next query.getLimit() channels. It is synchronized so two callers cannot both
        // pass the loading check, and a call made during a load only posts the factory's error to
        // the handler.
        SyncLogger.debug("fetch()");

        if (loading) {
            SyncLogger.debug("Loading is already in progress. Finish fetch");
            SendBirdSyncManager.postTask(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onCompleted(SyncErrorFactory.createError(810200));
                    }
                }
            });
            return;
        }

        loading = true;

        loadPage(query.getLimit(), handler);
    }

    /**
     * filter channels
     *
     * @param channels group channels
     * @return filtered channels
     */
    public final List<GroupChannel> filterChannels(List<GroupChannel> channels) {
        // Applies the query's filters to local channels in a fixed order and returns a new list in
        // input order; null channels are dropped and the given list is not changed.
        List<GroupChannel> result = new ArrayList<>();

        for (GroupChannel channel : channels) {
            if (channel == null) {
                continue;
            }

            // Without includeEmpty, channels that have no last message are dropped.
            if (!query.isIncludeEmpty() && channel.getLastMessage() == null) {
                continue;
            }

            if (query.getSuperChannelFilter() == GroupChannelListQuery.SuperChannelFilter.SUPER_CHANNEL_ONLY &&
                    (!channel.isSuper())) {
                continue;
            } else if (query.getSuperChannelFilter() == GroupChannelListQuery.SuperChannelFilter.NONSUPER_CHANNEL_ONLY &&
                    (channel.isSuper())) {
                continue;
            }

            if (query.getPublicChannelFilter() == GroupChannelListQuery.PublicChannelFilter.PUBLIC
                    && !channel.isPublic()) {
                continue;
            } else if (query.getPublicChannelFilter() == GroupChannelListQuery.PublicChannelFilter.PRIVATE
                    && channel.isPublic()) {
                continue;
            }

            {   // check url names
                // A null URL list means there is no URL filter, while a non-null empty list
                // matches no channel.
                List<String> channelUrlsFilter = query.getChannelUrlsFilter();
                if (channelUrlsFilter != null) {
                    boolean found = false;
                    for (String url : channelUrlsFilter) {
                        // Exact match against the URL.
                        if (channel.getUrl().equals(url)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        continue;
                    }
                }
            }

            {   // check custom type
                // Prefix match; whenever a prefix is set, a channel without a custom type fails.
                String customTypePrefix = query.getCustomTypeStartsWithFilter();
                if (customTypePrefix != null && (
                        channel.getCustomType() == null || !channel.getCustomType().startsWith(customTypePrefix))) {
                    continue;
                }
            }

            {   // check custom types
                // The custom type must equal one listed type; a null custom type never matches,
                // since equals(null) is false.
                List<String> customTypes = query.getCustomTypesFilter();
                if (customTypes != null) {
                    boolean found = false;
                    for (String t : customTypes) {
                        if (t.equals(channel.getCustomType())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        continue;
                    }
                }
            }

            {   // check members exactly matching
                // The member count must equal the filter size and every member ID must be listed:
                // filter [a, b] with members [a, c] passes the size check but fails at c.
                List<String> members = query.getUserIdsExactFilter();
                if (members != null) {
                    if (channel.getMembers().size() != members.size()) {
                        continue;
                    }

                    boolean found = true;
                    for (Member user : channel.getMembers()) {
                        boolean exist = false;
                        for (String id : members) {
                            if (id.equals(user.getUserId())) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            found = false;
                            break;
                        }
                    }

                    if (!found) {
                        continue;
                    }
                }
            }

            {   // check user ids
                // count is how many filter IDs some member holds. For example, filter [a, b] with
                // members [a, c] gives 1, which AND rejects because it needs 2, and which OR
                // keeps.
                List<String> userIdsFilter = query.getUserIdsIncludeFilter();
                if (userIdsFilter != null) {
                    int count = 0;
                    for (String id : userIdsFilter) {
                        for (Member user : channel.getMembers()) {
                            if (user.getUserId().equals(id)) {
                                count += 1;
                                break;
                            }
                        }
                    }

                    if (query.getUserIdsIncludeFilterQueryType() == GroupChannelListQuery.QueryType.AND && count < userIdsFilter.size()) {
                        continue;
                    }
                    if (query.getUserIdsIncludeFilterQueryType() == GroupChannelListQuery.QueryType.OR && count == 0) {
                        continue;
                    }
                }
            }

            {   // check members whose nickname contains the filter
                // Case-sensitive substring match via String.contains; members with no nickname
                // never match.
                String nickname = query.getNicknameContainsFilter();
                if (nickname != null) {
                    boolean found = false;
                    for (Member user : channel.getMembers()) {
                        if (user.getNickname() != null && user.getNickname().contains(nickname)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        continue;
                    }
                }
            }

            {   // check channel names
                // A channel without a name fails whenever a name filter is set; the match is a
                // case-sensitive substring check.
                String channelName = query.getChannelNameContainsFilter();
                if (channelName != null && (
                        channel.getName() == null || !channel.getName().contains(channelName))) {
                    continue;
                }
            }

            // ALL skips this check, JOINED keeps channels where my state is JOINED, and any other
            // filter value keeps only channels where my state is INVITED.
            if (query.getMemberStateFilter() != GroupChannelListQuery.MemberStateFilter.ALL) {
                if (query.getMemberStateFilter() == GroupChannelListQuery.MemberStateFilter.JOINED &&
                        channel.getMyMemberState() != Member.MemberState.JOINED) {
                    continue;
                } else if (query.getMemberStateFilter() != GroupChannelListQuery.MemberStateFilter.JOINED &&
                        channel.getMyMemberState() != Member.MemberState.INVITED) {
                    continue;
                }
            }

            result.add(channel);
        }

        return result;
    }

    /**
     * return tag
     *
     * @return tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * return channel query
     *
     * @return channel query
     */
    public GroupChannelListQuery getQuery() {
        return query;
    }

    /**
     * compare channels and get which channels are ahead
     */
    public static int compareChannelsByOrder(GroupChannel channel1, GroupChannel channel2, GroupChannelListQuery.Order order) {
        // Negative means channel1 sorts first. Both time orders put larger timestamps first:
        // created 200 against 100 gives -1. LATEST_LAST_MESSAGE falls back to creation time, so an
        // empty channel created at 600 sorts before one whose last message is at 500. Alphabetical
        // uses case-sensitive compareTo with unnamed channels after named ones, and other orders
        // give 0.
        switch (order) {
            case CHRONOLOGICAL:
                if (channel1.getCreatedAt() > channel2.getCreatedAt()) {
                    return -1;
                } else if (channel1.getCreatedAt() < channel2.getCreatedAt()) {
                    return 1;
                }
                return 0;
            case LATEST_LAST_MESSAGE: {
                BaseMessage lastMessage1 = channel1.getLastMessage();
                BaseMessage lastMessage2 = channel2.getLastMessage();

                long lastTimestamp1 = lastMessage1 != null ? lastMessage1.getCreatedAt() : channel1.getCreatedAt();
                long lastTimestamp2 = lastMessage2 != null ? lastMessage2.getCreatedAt() : channel2.getCreatedAt();

                if (lastTimestamp1 > lastTimestamp2) {
                    return -1;
                } else if (lastTimestamp1 < lastTimestamp2) {
                    return 1;
                }
                return 0;
            }
            case CHANNEL_NAME_ALPHABETICAL:
                if (channel1.getName() != null && channel2.getName() != null) {
                    // A channel without a name sorts after named channels.
                    return channel1.getName().compareTo(channel2.getName());
                }
                if (channel1.getName() == null) {
                    return channel2.getName() == null ? 0 : 1;
                }
                return -1;
            default:
        }
        return 0;
    }

    /**
     * Compare a channel with the given sort key
     *
     * <pre>
     * when sorted by LATEST_LAST_MESSAGE, use the lastMessage's ts or channel's ts.
     * when sorted by CHRONOLOGICAL, use the channel's ts.
     * when sorted by CHANNEL_NAME_ALPHABETICAL, use the channel's name.
     * </pre>
     *
     * @return a positive value if channel is after the sort key
     */
    public static int compareChannelWithKey(GroupChannel channel, String key, GroupChannelListQuery.Order order) {
        // Positive means the channel sorts after the key. For both time orders the key is parsed
        // with Long.valueOf, so it must be a decimal number: with key "100", a channel at 50 gives
        // 1 (after) and one at 150 gives -1. Alphabetical puts unnamed channels after any key.
        switch (order) {
            case CHRONOLOGICAL:
                long keyCreatedAt = Long.valueOf(key);
                if (channel.getCreatedAt() > keyCreatedAt) {
                    return -1;
                } else if (channel.getCreatedAt() < keyCreatedAt) {
                    return 1;
                }
                return 0;
            case LATEST_LAST_MESSAGE:
                long requestLastMessageTS = Long.valueOf(key);
                long updatedLastMessageTS;
                if (channel.getLastMessage() == null) {
                    updatedLastMessageTS = channel.getCreatedAt();
                } else {
                    updatedLastMessageTS = channel.getLastMessage().getCreatedAt();
                }
                if (updatedLastMessageTS > requestLastMessageTS) {
                    return -1;
                } else if (updatedLastMessageTS < requestLastMessageTS) {
                    return 1;
                }
                return 0;

            case CHANNEL_NAME_ALPHABETICAL:
                if (channel.getName() != null) {
                    return channel.getName().compareTo(key);
                }
                return 1;
            default:
        }
        return 0;
    }

    /**
     * Determine if a channel object is after the given sort key
     *
     * @return true if channel is after a sort key, false if the key is empty
     */
    public final boolean isAfterKey(GroupChannel channel, String key) {
        // Used for the server page limit in loadPage, where a missing key means no limit.
        if (key == null || key.isEmpty()) {
            return false;
        }

        return compareChannelWithKey(channel, key, query.getOrder()) > 0;
    }

    /**
     * Determine if a channel object is after the last loaded sort key
     *
     * @return true if channel is after the last sort key or no sort key is set yet
     */
    public final boolean isAfterLastSortKey(GroupChannel channel) {
        // The opposite default to isAfterKey: before any key is set, every channel counts as
        // outside the loaded range, which stops applyChannelUpdates from inserting into a list
        // that has not been loaded.
        if (lastSortKey == null || lastSortKey.isEmpty()) {
            return true;
        }

        return compareChannelWithKey(channel, lastSortKey, query.getOrder()) > 0;
    }

    /**
     * dispatch event
     *
     * @param channels group channels
     * @param action   {@link ChannelEventAction}
     */
    public final void dispatchChannelEvent(List<GroupChannel> channels, final ChannelEventAction action) {
        // Null or empty lists send nothing. The same list object is handed to the listener later,
        // and every caller shown builds a fresh list for the call.
        if (channels == null || channels.size() == 0) {
            return;
        }

        SyncLogger.debug("onChannelEvent. list size = " + channels.size() + ", action = " + action);
        final List<GroupChannel> list = channels;
        SendBirdSyncManager.postTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChannelEvent(ChannelListCache.this, list, action);
                }
            }
        });
    }
}
