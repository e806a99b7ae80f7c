/*
 * Handles the messages fetched around a target message for ChannelEnterListener. It finds the
 * target's index in the result, puts the whole window into the adapter, turns off paging on scroll
 * and, after 500 ms, scrolls to the target through ScrollToPositionRunnable. Errors are only
 * logged.
 */
package app.prefs.presenter;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import java.util.List;

import timber.log.Timber;

public class PreviousMessagesListener implements BaseChannel.GetMessagesHandler {
         public final ChannelEnterListener enterListener;

         public final GroupChannel channel;

         public int targetIndex;

         public PreviousMessagesListener(ChannelEnterListener enterListener, GroupChannel channel) {
             this.enterListener = enterListener;
             this.channel = channel;
             targetIndex = 0;
         }

         @Override
         public void onResult(List<BaseMessage> messages, SendBirdException e) {
             if (e != null) {
                 Timber.e(e.getMessage());
                 return;
             }

             for (BaseMessage message : messages) {
                 // The Long target id is unboxed for this comparison. If no message matches,
                 // targetIndex stays 0.
                 if (message.getMessageId() == enterListener.messageId) {
                     targetIndex = messages.indexOf(message);
                     break;
                 }
             }

             enterListener.fragment.adapter.setChannel(channel);

             enterListener.fragment.adapter.insertMessages(messages);

             // This removes the scroll listener from setupMessageList, so scrolling this window no
             // longer fetches newer or older messages.
             enterListener.fragment.binding.messageList.clearOnScrollListeners();

             enterListener.fragment.binding.messageList.postDelayed(new ScrollToPositionRunnable(this,messages), 500);
         }
 }
