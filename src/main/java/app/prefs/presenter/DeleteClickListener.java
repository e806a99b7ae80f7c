/*
 * Handles the Delete button of the retry dialog that NetworkRetryListener builds, and acts on the
 * failed message that listener holds.
 */
package app.prefs.presenter;

import android.content.DialogInterface;

import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.util.Collections;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final NetworkRetryListener retryListener;

    public DeleteClickListener(NetworkRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Delete is the negative button, so only that press does anything. A user message is
        // deleted through the collection, while a file message is only dropped from the adapter's
        // pending list.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (retryListener.message instanceof UserMessage) {
                retryListener.fragment.messageCollection.deleteMessage(retryListener.message);
            } else if (retryListener.message instanceof FileMessage) {
                retryListener.fragment.adapter.removePendingMessages(Collections.singletonList(retryListener.message));
            }
        }
    }
}
