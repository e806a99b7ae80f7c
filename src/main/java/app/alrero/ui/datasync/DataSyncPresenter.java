package app.alrero.ui.datasync;

import app.ui.base.BasePresenter2;

/**
 * Presenter contract for the data sync screen.
 */
public interface DataSyncPresenter<V extends Object> extends BasePresenter2<V> {

    @Override
    boolean hasPendingSync();

    void onSyncEnded();

    void onSyncCompleted();

    void onSyncRequested();

    String getLabel(String key);
}
