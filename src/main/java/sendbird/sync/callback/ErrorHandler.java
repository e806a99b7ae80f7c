package sendbird.sync.callback;

import com.sendbird.android.SendBirdException;

/**
 * Single-method callback for reporting a SendBird failure.
 */
public interface ErrorHandler {
    void onError(SendBirdException exception);
}
