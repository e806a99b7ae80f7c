package app.alrero.ui.datasync;

import com.alrero.app.ui.base.BasePresenter;

/**
 * Passes pending-sync and end-of-sync calls on to the data manager.
 */
public class DataSyncPresenterImpl<V extends Object> extends BasePresenter<V> implements DataSyncPresenter<V> {

    @Override
    public boolean hasPendingSync() {
        // asked from the sync-status receiver on the main thread, where Room refuses queries: read on the db executor
        return java.util.concurrent.CompletableFuture.supplyAsync(getDataManager()::isSyncPending, getDataManager().getExecutor()).join();
    }

    @Override
    public void onSyncEnded() {
        // Called when notifications have been uploaded and fetched; passes false to the user-data
        // broadcast.
        getDataManager().broadcastFetchUserData(false);
    }

    @Override
    public void onSyncCompleted() {
        // Called when the sync cycle has ended; the view shows whether everything reached the server.
        getViewCallbacks().onFlagChanged(!hasPendingSync());
    }

    @Override
    public void onSyncRequested() {
        // A forced sync also fetches the server's new instances.
        getDataManager().setFetchRequested(true);
    }

    @Override
    public String getLabel(String key) {
        return getLocalizedString(key);
    }
}
