/*
 * Base callback for message collection events, each handed the collection it came from. It has two
 * lifecycle hooks with empty bodies that subclasses may override. It also has five abstract
 * methods that every concrete subclass must implement, split by message state: failed with a
 * reason, pending and succeeded, plus a general message event and a single new-message notice.
 */
package sendbird.sync.callback;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.MessageEventAction;

import java.util.List;

public abstract class MessageEventHandler {
    /**
     * The empty body makes this hook optional; overriding it is needed only to react when a
     * collection starts for a channel.
     */
    public void onCollectionStarted(final MessageCollection collection, final GroupChannel channel) {
    }

    public void onCollectionEnded(final MessageCollection collection, final GroupChannel channel) {
    }

    /**
     * Unlike the other list events, this one also carries the reason the messages failed.
     */
    public abstract void onFailedMessageEvent(final MessageCollection collection, final List<BaseMessage> failedMessages,
                                                  final MessageEventAction action, final FailedMessageEventActionReason reason);

    public abstract void onMessageEvent(final MessageCollection collection, final List<BaseMessage> list,
                                            final MessageEventAction action);

    public abstract void onNewMessage(final MessageCollection collection, final BaseMessage message);

    public abstract void onPendingMessageEvent(final MessageCollection collection, final List<BaseMessage> list,
                                          final MessageEventAction action);

    public abstract void onSucceededMessageEvent(final MessageCollection collection, final List<BaseMessage> list,
                                           final MessageEventAction action);
}
