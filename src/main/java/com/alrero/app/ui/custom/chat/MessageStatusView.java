/*
 * Shows the sending state of a chat message as one icon or a spinner, inflated from its own
 * layout. setStatus reads the message's sending status and the channel's read and delivery
 * receipts, then picks one of the show methods. Each of those swaps icon and spinner through
 * setProgress before setting a drawable. initView, run by every constructor, sets both child views
 * and so must finish before any of them is called.
 */
package com.alrero.app.ui.custom.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.alrero.app.R;

public class MessageStatusView extends FrameLayout {
    public ImageView statusIcon;
    public ProgressBar progressBar;

    public MessageStatusView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Exactly one of the icon and the spinner is visible after each call.
     */
    private void setProgress(boolean showProgress) {
        if (showProgress) {
            statusIcon.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
            statusIcon.setVisibility(VISIBLE);
        }
    }

    public final void showDelivered() {
        setProgress(false);
        statusIcon.setImageResource(R.drawable.icon_delivered);
    }

    public final void showError() {
        setProgress(false);
        statusIcon.setImageResource(R.drawable.icon_error_filled);
    }

    public void setStatus(GroupChannel channel, BaseMessage message) {
        BaseMessage.SendingStatus status = message.getSendingStatus();
        // Made visible first; showSending then hides it again behind the spinner.
        statusIcon.setVisibility(VISIBLE);

        switch (status) {
            case CANCELED:
            case FAILED:
                showError();
                break;
            case SUCCEEDED: {
                // Both counts are members still missing that receipt. Zero unread means everyone
                // read the message, which is checked before delivery because a read message has
                // also been delivered.
                int unreadCount = channel.getReadReceipt(message);
                int undeliveredCount = channel.getDeliveryReceipt(message);

                if (unreadCount == 0) {
                    showRead();
                } else if (undeliveredCount == 0) {
                    showDelivered();
                } else {
                    showSent();
                }
                break;
            }
            // Any other status, such as a message still being sent, shows the spinner.
            default:
                showSending();
                break;
        }
    }

    public final void showSending() {
        setProgress(true);
    }

    public final void showRead() {
        setProgress(false);
        statusIcon.setImageResource(R.drawable.icon_read);
    }

    public final void showSent() {
        setProgress(false);
        statusIcon.setImageResource(R.drawable.icon_sent);
    }

    /**
     * Only the icon is toggled; the spinner keeps its current state.
     */
    public void setIconVisible(boolean isVisible) {
        if (!isVisible) {
            statusIcon.setVisibility(View.GONE);
        } else {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void initView(Context context) {
        // Attached to this view, so both ids are found among its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_status, this, true);

        statusIcon = view.findViewById(R.id.image_message_status);
        progressBar = view.findViewById(R.id.progress);
    }
}
