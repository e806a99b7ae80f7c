package com.sendbird.syncmanager.log;

/**
 * Log tags of the sync manager.
 */
public enum Tag {
    DEFAULT("SyncManager");

    private final String tag;

    Tag(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return tag;
    }
}
