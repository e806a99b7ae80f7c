// Stand-in for the Sendbird Chat SDK v3 MessageSearchQuery (com.sendbird.android); see SendBird.java.
// Finds the current user's channels' messages whose text contains the keyword, newest first.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageSearchQuery {
    public enum Order { SCORE, TIMESTAMP }

    public interface MessageSearchQueryResultHandler { void onResult(List<BaseMessage> messages, SendBirdException e); }

    public static class Builder {
        String keyword;
        int limit = 20;
        Order order = Order.SCORE;

        public Builder setKeyword(String keyword) { this.keyword = keyword; return this; }
        public Builder setLimit(int limit) { this.limit = limit; return this; }
        public Builder setOrder(Order order) { this.order = order; return this; }
        public MessageSearchQuery build() { return new MessageSearchQuery(this); }
    }

    private final Builder params;
    private int offset;

    MessageSearchQuery(Builder params) { this.params = params; }

    public void next(final MessageSearchQueryResultHandler handler) {
        SendBird.post(new Runnable() {
            @Override public void run() {
                if (!SendBird.isConnected()) { handler.onResult(new ArrayList<BaseMessage>(), SendBird.notConnected()); return; }
                List<BaseMessage> found = new ArrayList<>();
                String keyword = params.keyword.toLowerCase();
                for (GroupChannel c : SendBird.myChannels())
                    for (BaseMessage m : c.messages) if (m.message.toLowerCase().contains(keyword)) found.add(m.copy());
                Collections.sort(found, new Comparator<BaseMessage>() {
                    public int compare(BaseMessage a, BaseMessage b) { return Long.compare(b.createdAt, a.createdAt); }
                });
                List<BaseMessage> page = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + params.limit, found.size())));
                offset += page.size();
                handler.onResult(page, null);
            }
        });
    }
}
