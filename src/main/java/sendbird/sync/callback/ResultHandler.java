package sendbird.sync.callback;

import com.sendbird.android.SendBirdException;

/**
 * Completion callback of a fetch: whether more messages remain, and the exception of a failed fetch.
 */
public interface ResultHandler {
    void onResult(final boolean hasMore, final SendBirdException exception);
}
