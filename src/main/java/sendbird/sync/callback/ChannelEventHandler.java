/*
 * Callback that receives the channel list cache, the affected group channels and the action
 * describing the change.
 */
package sendbird.sync.callback;

import app.channel.list.ChannelListCache;
import com.sendbird.android.GroupChannel;
import com.sendbird.syncmanager.ChannelEventAction;

import java.util.List;

public interface ChannelEventHandler {
    void onChannelEvent(ChannelListCache cache, List<GroupChannel> channels,
                               ChannelEventAction action);
}
