package sendbird.sync.callback;

import com.sendbird.android.SendBirdException;

/**
 * Completion callback; the exception accompanies an unsuccessful result.
 */
public interface ResultHandler {
    void onResult(final boolean isSuccessful, final SendBirdException exception);
}
