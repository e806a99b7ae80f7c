/*
 * Contract for the forced sync screen: sync lifecycle callbacks, a pending-sync check and labels.
 */
package app.alrero.ui.datasync;

import app.ui.base.BasePresenterApi;

public interface DataSyncPresenter<V extends Object> extends BasePresenterApi<V> {

    @Override
    boolean hasPendingSync();

    void onSyncEnded();

    void onSyncCompleted();

    void onSyncRequested();

    String getLabel(String key);
}
