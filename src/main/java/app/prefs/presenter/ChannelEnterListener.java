/*
 * Receives the result of the GroupChannel.getChannel call started by GroupChatFragment.loadChannel
 * and connects the loaded channel to the fragment. On success it replaces the fragment's
 * MessageCollection, sends its events to messageEventHandler and resets the adapter. It then
 * either fetches a window of messages around messageId through PreviousMessagesListener, or pages
 * normally through loadPreviousMessages. On failure it falls back to MessageCollection.create with
 * CollectionInitHandler. The fragment, URL and target id are public fields so those helper
 * callbacks can reach them.
 */
package app.prefs.presenter;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.SendBirdSyncManager;

import com.sendbird.android.MessageListParams;
import app.chat.SyncManagerUtil;

public class ChannelEnterListener implements GroupChannel.GroupChannelGetHandler {
     public final GroupChatFragment fragment;

     public final String ch_url;

     public final Long messageId;

     public ChannelEnterListener(GroupChatFragment fragment,String ch_url,Long messageId) {
           this.fragment = fragment;
           this.ch_url = ch_url;
           this.messageId = messageId;
     }

    @Override
    public void onResult(GroupChannel groupChannel, SendBirdException e) {

        if (e != null) {
            // On error, the collection is built from the URL alone through MessageCollection.create,
            // and CollectionInitHandler finishes the setup.
            MessageCollection.create(ch_url, fragment.messageFilter, fragment.lastMessageTimestamp, new CollectionInitHandler(this));
            fragment.updateMembersStatus();
            return;
        }

        // The previous collection is released before a replacement is built, because this fragment
        // holds only one collection at a time.
        if (fragment.messageCollection != null) {
            fragment.messageCollection.remove();
        }

        // getInstance() is called only to test whether the sync manager is ready. If setup has not
        // run, it is set up and the whole channel load starts again with the fragment's
        // channelUrl. Any other RuntimeException is swallowed and the load continues.
        try {
            SendBirdSyncManager.getInstance();
        } catch (RuntimeException exception) {
            if(exception.getMessage().equalsIgnoreCase("SendBirdSyncManager.setup() not called."))
            {
                SyncManagerUtil.setupSyncManager(fragment.getContext());
                fragment.loadChannel(fragment.channelUrl,messageId);
                return;
            }
        }

        fragment.messageCollection = new MessageCollection(groupChannel, fragment.messageFilter, fragment.lastMessageTimestamp);
        fragment.messageCollection.setListener(fragment.messageEventHandler);
        fragment.channel = groupChannel;
        fragment.adapter.setChannel(fragment.channel);
        fragment.adapter.clear();

        fragment.updateChannelAvatar();
        fragment.updateChannelTitle();

        // messageId is checked for null first because comparing it with 0 unboxes it. A target id
        // asks for 25 messages on each side of it, the target included, oldest first.
        if(messageId != null && messageId != 0) {
            MessageListParams params = new MessageListParams();
            params.setInclusive(true);
            params.setPreviousResultSize(25);
            params.setNextResultSize(25);
            params.setReverse(false);
            groupChannel.getMessagesByMessageId(messageId, params, new PreviousMessagesListener(this,groupChannel));
        }else {
            fragment.loadPreviousMessages();
        }

        fragment.setupMentionInput();

        fragment.updateMembersStatus();
    }
}
