package com.sendbird.syncmanager;

/**
 * Holds a sync state only; it is set through setSyncState and never changed by a running thread
 * body.
 */
public class BackgroundSyncThread extends Thread {
    /**
     * INIT: Initialized but not started.
     * RUNNING: Started and is running if not finished.
     * PAUSED: Paused.
     * FINISHED: Sync finished.
     */
    public enum SyncState {
        INIT, RUNNING, PAUSED, FINISHED
    }

    public SyncState state;

    public BackgroundSyncThread() {
        // A new thread always starts in INIT.
        this.state = SyncState.INIT;
    }

    public SyncState getSyncState() {
        return state;
    }

    public void setSyncState(SyncState state) {
        this.state = state;
    }
}
