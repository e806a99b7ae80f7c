/*
 * Sets up the SendBird SyncManager for the stored chat user and provides helpers that keep channel
 * and message lists ordered and free of repeats. Channels are matched by URL, and messages by ID
 * or, when the ID is 0, also by request ID. findMessageInsertIndex assumes messages are sorted
 * newest first.
 */
package app.chat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.SendBirdSyncManager;
import sendbird.sync.callback.CompletionHandler;

import app.data.manager.AppDataManager;

import java.util.List;

import timber.log.Timber;

public class SyncManagerUtil {

    public SyncManagerUtil() {
    }

    /**
     * Does nothing unless a chat user ID is stored; on failure, any existing SyncManager cache is
     * cleared.
     */
    public static void setupSyncManager(Context context) {
        if (AppDataManager.getInstance().getChatUser().getUserId() != null) {
            SyncManagerUtil.initSyncManager(context, AppDataManager.getInstance().getChatUser().getUserId(), new CompletionHandler() {
                @Override
                public void onCompleted(SendBirdException e) {
                    if (e != null) {
                        Timber.e("%s: SendBird SyncManager failed to setup", "SyncManagerUtil");
                        // Checks the instance field first so getInstance is called only when an
                        // instance exists.
                        if (SendBirdSyncManager.instance != null) {
                            SendBirdSyncManager.getInstance().clearCache();
                        }
                    } else {
                        Timber.d("%s: SendBird SyncManager is setup Successfully", "SyncManagerUtil");
                    }
                }
            });
        }
    }

    /**
     * Returns the index of an entry with the same URL, else the first position where newChannel
     * sorts ahead under order, else the end. An existing entry is found only if it lies before
     * that sort position.
     */
    public static int findChannelInsertIndex(@NonNull List<GroupChannel> channels, @NonNull GroupChannel newChannel, @NonNull GroupChannelListQuery.Order order) {
        if (channels.size() == 0) {
            // Simply add when channel list is empty
            return 0;
        }

        // Find insert index
        final int channelListSize = channels.size();
        for (int i = 0; i < channels.size(); i++) {
            GroupChannel channel = channels.get(i);

            if (channel.getUrl().equals(newChannel.getUrl())) {
                // Return channel position if this channel is already in list.
                return i;
            }

            if (GroupChannel.compareTo(newChannel, channel, order) < 0) {
                // if newChannel should be more in front of channels,
                // sort comparison result is negative value.
                return i;
            }
        }

        return channelListSize;
    }

    public static int findMessageInsertIndex(@NonNull List<BaseMessage> messages, @NonNull BaseMessage newMessage) {
        if (messages.size() == 0) {
            // Simply add when message list is empty
            return 0;
        }

        // For createdAt values [300, 200, 100]: 300 or newer gives 0, 250 gives 1, 200 gives 1 so
        // a tie goes before the existing message, and 50 gives 3.
        if (messages.get(0).getCreatedAt() <= newMessage.getCreatedAt()) {
            return 0;
        } else {
            for (int i = 0; i < messages.size() - 1; i++) {
                if (messages.get(i).getCreatedAt() > newMessage.getCreatedAt()
                    && newMessage.getCreatedAt() >= messages.get(i + 1).getCreatedAt()) {
                    return i + 1;
                }
            }

            return messages.size();
        }
    }

    /**
     * Matches by channel URL and returns -1 when the channel is absent.
     */
    public static int indexOfChannel(@NonNull List<GroupChannel> channels, @NonNull GroupChannel channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getUrl().equals(channel.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfMessage(@NonNull List<BaseMessage> messages, @NonNull BaseMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            long messageId = messages.get(i).getMessageId();
            // When both IDs are 0, the request IDs from getMessageKey must also match; admin and
            // other types all share the empty key.
            if (messageId == message.getMessageId() && (messageId != 0L || getMessageKey(messages.get(i)).equals(getMessageKey(message)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Falls back to the stored chat user's ID while SendBird has no current user, such as before
     * connecting.
     */
    public static String getCurrentUserId() {
        if(SendBird.getCurrentUser()==null){
            return AppDataManager.getInstance().getChatUser().getUserId();
        }else {
            return SendBird.getCurrentUser().getUserId();
        }
    }

    /**
     * Only user and file messages carry a request ID; every other type maps to the empty string.
     */
    public static String getMessageKey(BaseMessage message) {
        if (message instanceof AdminMessage) {
            return "";
        } else if (message instanceof UserMessage) {
            return ((UserMessage) message).getRequestId();
        } else if (message instanceof FileMessage) {
            return ((FileMessage) message).getRequestId();
        } else {
            return "";
        }
    }

    public static void initSyncManager(Context context, String userId, CompletionHandler completionHandler) {
        SendBirdSyncManager.Options.Builder optionBuilder = new SendBirdSyncManager.Options.Builder();
        // Failed sends are resent automatically, with at most 10 retries.
        optionBuilder.setResendPolicy(SendBirdSyncManager.MessageResendPolicy.AUTOMATIC);
        optionBuilder.setMaxResendRetries(10);
        SendBirdSyncManager.initialize(context, userId, optionBuilder.build(), completionHandler);
    }
}
