/*
 * Finishes the fallback path taken when ChannelEnterListener could not fetch the channel, using
 * the collection that MessageCollection.create built from the URL. On success the fragment takes
 * the new collection and its channel, RefreshRunnable clears the list and refreshes the title on
 * the UI thread, and older messages are loaded. On failure the screen is closed one second later
 * through BackPressedRunnable.
 */
package app.prefs.presenter;

import android.os.Handler;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageCollection;

import sendbird.sync.callback.MessageCollectionCreateHandler;
import timber.log.Timber;

public class CollectionInitHandler implements MessageCollectionCreateHandler {
     public final ChannelEnterListener enterListener;

     public CollectionInitHandler(ChannelEnterListener enterListener) {
          this.enterListener = enterListener;
     }

     @Override
     public void onResult(MessageCollection collection, SendBirdException e) {
         if (e == null) {
           // The old collection is closed and replaced, and the channel is taken from getChannel() of the
           // new one.
           if (enterListener.fragment.messageCollection != null) {
               enterListener.fragment.messageCollection.remove();
           }
           enterListener.fragment.messageCollection = collection;
           enterListener.fragment.messageCollection.setListener(enterListener.fragment.messageEventHandler);
             enterListener.fragment.channel = enterListener.fragment.messageCollection.getChannel();
             enterListener.fragment.adapter.setChannel(enterListener.fragment.channel);

             // When the fragment has detached, the refresh and the message loading are skipped,
             // although the new collection has already been stored.
             if (enterListener.fragment.getActivity() == null) {
               return;
           }

             enterListener.fragment.getActivity().runOnUiThread(new RefreshRunnable(this));

           enterListener.fragment.loadPreviousMessages();

         } else {
             Timber.e("failed to get channel");
             // The one-second delay counts from this callback, and BackPressedRunnable checks
             // again for a live activity before it presses back.
             new Handler().postDelayed(new BackPressedRunnable(this), 1000);
         }
     }
}
