/*
 * Scrolls the list to the target message after PreviousMessagesListener has inserted the window,
 * placing it half the list height from the edge. Errors are logged.
 */
package app.prefs.presenter;

import java.util.List;

import timber.log.Timber;

public class ScrollToPositionRunnable implements Runnable {
    public final List messages;

    public final PreviousMessagesListener previousListener;

    public ScrollToPositionRunnable( PreviousMessagesListener previousListener, List messages) {
        this.previousListener = previousListener;
        this.messages = messages;
    }

    @Override
    public void run() {
        try {
            // The position counts back from the window size. Example: 51 messages with the target
            // at index 25 give position 26.
            previousListener.enterListener.fragment.layoutManager.scrollToPositionWithOffset(
                    messages.size() - previousListener.targetIndex,
                    previousListener.enterListener.fragment.binding.messageList.getHeight() / 2);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
