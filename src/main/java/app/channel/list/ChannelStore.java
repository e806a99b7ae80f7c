/*
 * Holds group channels by URL in insertion order, guarded by a single lock object, and keeps that
 * map in step with server calls made through ApiClient. Each server call runs before the lock is
 * taken and the map changes only after it returns, so a thrown SendBirdException leaves the map as
 * it was. Readers get a copied list, never the map itself.
 */
package app.channel.list;

import android.util.Pair;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelStore {
    public final Object lock = new Object();
    /**
     * LinkedHashMap keeps first-insertion order, and overwriting a URL keeps its position.
     */
    public Map<String, GroupChannel> channelMap;

    public ChannelStore() {
        channelMap = new LinkedHashMap<>();
    }

    public void clear() {
        // Taken under lock, like the other mutations.
        synchronized (lock) {
            channelMap.clear();
        }
    }

    public final List<GroupChannel> getAllChannels() {
        List<GroupChannel> allGroupChannel = new ArrayList<>();
        synchronized (lock) {
            if (channelMap != null) {
                allGroupChannel.addAll(channelMap.values());
            }

            return allGroupChannel;
        }
    }

    /**
     * Always returns the fetched channel, but stores it only when the URL is absent, so an entry
     * that already exists is kept.
     */
    public GroupChannel fetchChannel(String userId, String channelUrl) throws SendBirdException {
        GroupChannel channel = ApiClient.getInstance().getChannel(userId, channelUrl);
        synchronized (lock) {
            if (!channelMap.containsKey(channelUrl)) {
                channelMap.put(channelUrl, channel);
            }

            return channel;
        }
    }

    public List<GroupChannel> getChannels() {

        return getAllChannels();
    }

    public void leaveChannel(String userId, String channelUrl) throws SendBirdException {
        ApiClient.getInstance().leaveChannel(userId, channelUrl);
        synchronized (lock) {
            channelMap.remove(channelUrl);
        }
    }

    public void leaveChannels(String userId, List<String> channelUrlList) throws SendBirdException {
        ApiClient.getInstance().leaveChannels(userId, channelUrlList);
        synchronized (lock) {
            for (String channelUrl : channelUrlList) {
                channelMap.remove(channelUrl);
            }
        }
    }

    public void loadChannels(String userId) throws SendBirdException {
        // Replaced under lock once the request returns; if it throws, the store keeps its channels.
        List<GroupChannel> channels = ApiClient.getInstance().loadChannels(userId);
        synchronized (lock) {
            channelMap.clear();
            for (GroupChannel c : channels) {
                channelMap.put(c.getUrl(), c);
            }
        }
    }

    /**
     * Stores the channels passed in, overwriting entries with the same URL, and returns the
     * server's result pair unchanged.
     */
    public Pair<List<GroupChannel>, List<GroupChannel>> syncChannels(String userId, List<GroupChannel> channels) throws SendBirdException {
        Pair<List<GroupChannel>, List<GroupChannel>> pairChannels = ApiClient.getInstance().syncChannels(userId, channels);
        synchronized (lock) {
            for (GroupChannel c : channels) {
                channelMap.put(c.getUrl(), c); //會記錄在memoryCache
            }

            return pairChannels;
        }
    }

}
