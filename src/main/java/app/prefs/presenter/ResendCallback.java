/*
 * Receives the outcome of a user message resent by RetryClickListener and passes the message and
 * any error to the fragment's collection through handleSendMessageResponse.
 */
package app.prefs.presenter;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

public class ResendCallback implements BaseChannel.ResendUserMessageHandler {
    public final RetryClickListener clickListener;

    public ResendCallback(RetryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSent(UserMessage userMessage, SendBirdException e) {
        clickListener.retryListener.fragment.messageCollection.handleSendMessageResponse(userMessage, e);
    }
}
