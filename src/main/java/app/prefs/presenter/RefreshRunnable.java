/*
 * Posted to the UI thread by CollectionInitHandler; clears the message list and refreshes the
 * title before older messages are loaded.
 */
package app.prefs.presenter;

public class RefreshRunnable implements Runnable {
    public final CollectionInitHandler initHandler;

    public RefreshRunnable(CollectionInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    public void run() {
        initHandler.enterListener.fragment.adapter.clear();
        initHandler.enterListener.fragment.updateChannelTitle();
    }
}
