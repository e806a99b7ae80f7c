// Stand-in for the Sendbird Chat SDK v3 GroupChannelListQuery (com.sendbird.android); see SendBird.java.
// It pages through the current user's channels (empty ones only with includeEmpty) in the query's
// order. It takes no filters (the app sets only the limit and includeEmpty): the filter getters
// answer "no filter".
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupChannelListQuery {
    public enum Order { CHRONOLOGICAL, LATEST_LAST_MESSAGE, CHANNEL_NAME_ALPHABETICAL }
    public enum MemberStateFilter { ALL, JOINED, INVITED }
    public enum PublicChannelFilter { ALL, PUBLIC, PRIVATE }
    public enum SuperChannelFilter { ALL, SUPER_CHANNEL_ONLY, NONSUPER_CHANNEL_ONLY }
    public enum QueryType { AND, OR }

    public interface GroupChannelListQueryResultHandler { void onResult(List<GroupChannel> channels, SendBirdException e); }

    int limit = 20;
    Order order = Order.LATEST_LAST_MESSAGE;
    boolean includeEmpty;
    private int offset;
    private boolean hasNext = true;

    public void setLimit(int limit) { this.limit = limit; }
    public void setIncludeEmpty(boolean includeEmpty) { this.includeEmpty = includeEmpty; }
    public int getLimit() { return limit; }
    public Order getOrder() { return order; }
    public boolean isIncludeEmpty() { return includeEmpty; }
    public boolean hasNext() { return hasNext; }
    public String getChannelNameContainsFilter() { return null; }
    public List<String> getChannelUrlsFilter() { return null; }
    public String getCustomTypeStartsWithFilter() { return null; }
    public List<String> getCustomTypesFilter() { return null; }
    public MemberStateFilter getMemberStateFilter() { return MemberStateFilter.ALL; }
    public String getNicknameContainsFilter() { return null; }
    public PublicChannelFilter getPublicChannelFilter() { return PublicChannelFilter.ALL; }
    public SuperChannelFilter getSuperChannelFilter() { return SuperChannelFilter.ALL; }
    public List<String> getUserIdsExactFilter() { return null; }
    public List<String> getUserIdsIncludeFilter() { return null; }
    public QueryType getUserIdsIncludeFilterQueryType() { return QueryType.AND; }

    public void next(final GroupChannelListQueryResultHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                if (!SendBird.isConnected()) { handler.onResult(null, SendBird.notConnected()); return; }
                List<GroupChannel> all = new ArrayList<>();
                for (GroupChannel c : SendBird.myChannels()) if (includeEmpty || c.lastMessage != null) all.add(c.onDevice());
                Collections.sort(all, new Comparator<GroupChannel>() {
                    public int compare(GroupChannel a, GroupChannel b) { return GroupChannel.compareTo(a, b, order); }
                });
                List<GroupChannel> page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
                offset += page.size();
                hasNext = offset < all.size();
                handler.onResult(page, null);
            }
        });
    }
}
