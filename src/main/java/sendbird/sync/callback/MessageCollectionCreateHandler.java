package sendbird.sync.callback;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageCollection;

/**
 * Receives the collection MessageCollection.create built, or the error when it could not build one.
 */
public interface MessageCollectionCreateHandler {
    void onResult(MessageCollection collection, SendBirdException e);
}
