package sendbird.sync.callback;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageCollection;

/**
 * Reports a failure tied to a specific message collection.
 */
public interface CollectionErrorHandler {
    void onCollectionError(MessageCollection collection, SendBirdException e);
}
