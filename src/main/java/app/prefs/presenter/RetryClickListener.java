/*
 * Handles the Retry button of the retry dialog. A user message is resent through the channel, and
 * its reply goes to ResendCallback. A file message is sent again as a new upload from the URI that
 * sendFileMessage cached in the adapter.
 */
package app.prefs.presenter;

import android.content.DialogInterface;
import android.net.Uri;

import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.util.Collections;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final NetworkRetryListener retryListener;

    public RetryClickListener(NetworkRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (retryListener.message instanceof UserMessage) {
                retryListener.fragment.channel.resendUserMessage((UserMessage) retryListener.message, new ResendCallback(this));
            } else if (retryListener.message instanceof FileMessage) {
                dialog.dismiss();

                Uri uri = retryListener.fragment.adapter.getFileUri(retryListener.message);

                // Without a cached URI nothing happens. Otherwise the file is sent as a new
                // message and the old pending entry is removed from the adapter.
                if (uri != null) {
                    retryListener.fragment.sendFileMessage(uri);
                    retryListener.fragment.adapter.removePendingMessages(Collections.singletonList(retryListener.message));
                }
            }
        }
    }
}
