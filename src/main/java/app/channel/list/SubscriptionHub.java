/*
 * Shares one QueryController per distinct channel-list query and lets caches wait for its
 * completion. Queries are keyed by a string built from the custom-type filter, the include-empty
 * flag and the order, so queries that agree on these share a controller. Subscriptions are
 * one-shot: when a controller completes, every subscriber under that key is removed and then
 * notified.
 */
package app.channel.list;

import app.chat.sync.log.SyncLogger;

import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.SendBirdSyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionHub {
    public static SubscriptionHub instance;

    /**
     * Identifier to the single controller running queries with that key.
     */
    public final Map<String, QueryController> queries = new ConcurrentHashMap<>();

    /**
     * Identifier to the caches waiting for that query's next completion.
     */
    public final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

    public static SubscriptionHub getInstance() {
        if (instance == null) {
            instance = new SubscriptionHub();
        }
        return instance;
    }

    /**
     * Stops and forgets every controller and drops all waiting subscribers, unlike stopAll, which
     * keeps both.
     */
    public void clearAll() {
        for (QueryController controller : queries.values()) {
            controller.stop();
        }
        queries.clear();
        subscribers.clear();
    }

    public final String identifierOf(GroupChannelListQuery query) {
        return ChatUtils.toKey(query.getCustomTypesFilter()) + "_" + query.isIncludeEmpty() + "_" + ChatUtils.nullToEmpty(query.getOrder());
    }

    public void stopAll() {
        for (QueryController controller : queries.values()) {
            controller.stop();
        }
    }

    public static void publishEvent(SubscriptionHub instance, String identifier, SendBirdException e) {
        instance.notifySubscribers(identifier, e);
    }

    public final void notifySubscribers(String identifier, SendBirdException exception) {
        SyncLogger.debug("publish. identifier = " + identifier);
        List<Subscriber> copiedList = null;
        // The list is detached under the lock, the same one subscribe uses, and listeners are
        // called outside it, so a listener can subscribe again for the next completion.
        synchronized (this) {
            List<Subscriber> list = subscribers.remove(identifier);
            if (list != null && list.size() > 0) {
                copiedList = new ArrayList<>(list);
            }
        }
        if (copiedList != null) {
            for (Subscriber subscriber : copiedList) {
                if(subscriber.listener != null) {
                    subscriber.listener.onComplete(exception);
                }
            }
        }
    }

    public void startAll() {
        // While the sync manager is paused, controllers stay stopped.
        if (!SendBirdSyncManager.getInstance().isPaused()) {
            for (QueryController controller : queries.values()) {
                controller.start();
            }
        }
    }

    public void startQuery(final GroupChannelListQuery query) {
        final String identifier = identifierOf(query);
        // A controller is created only once per identifier; later calls reuse it and call start on
        // it again.
        if (!queries.containsKey(identifier)) {
            queries.put(identifier, new QueryController(query, new CompletionListener() {
                @Override
                public void onComplete(SendBirdException e) {
                    publishEvent(SubscriptionHub.this, identifier, e);
                }
            }));
        }

        QueryController controller = queries.get(identifier);
        if (controller != null) {
            controller.start();
        }
    }

    public void stopQuery(GroupChannelListQuery query) {
        String identifier = identifierOf(query);
        QueryController controller = queries.remove(identifier);

        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * A cache already waiting under this identifier, matched by reference, just gets its listener
     * replaced, so it is never notified twice.
     */
    public synchronized void subscribe(ChannelListCache cache, CompletionListener listener) {
        String identifier = identifierOf(cache.getQuery());
        SyncLogger.debug("subscribe. identifier = " + identifier);

        List<Subscriber> list = subscribers.get(identifier);

        if (list != null) {
            boolean alreadySubscribed = false;

            for (Subscriber item : list) {
                if (item.target == cache) {
                    item.listener = listener;
                    alreadySubscribed = true;
                    break;
                }
            }

            if (!alreadySubscribed) {
                list.add(new Subscriber(cache, listener));
            }
        } else {
            list = new ArrayList<>();
            list.add(new Subscriber(cache, listener));
            subscribers.put(identifier, list);

        }
    }

    public interface CompletionListener {
        void onComplete(SendBirdException error);
    }

    /**
     * Pairs a waiting cache with the listener called on its next completion.
     */
    public class Subscriber {
        public ChannelListCache target;
        public CompletionListener listener;

        public Subscriber(ChannelListCache target, CompletionListener listener) {
            this.target = target;
            this.listener = listener;
        }
    }
}
