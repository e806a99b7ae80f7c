package sendbird.sync.callback;

import com.sendbird.android.SendBirdException;

/**
 * Called when an operation ends: the exception of a failure, or null on success.
 */
public interface CompletionHandler {
    void onCompleted(SendBirdException exception);
}
