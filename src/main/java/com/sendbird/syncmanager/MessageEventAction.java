package com.sendbird.syncmanager;

/**
 * What a message event did to a message collection.
 */
public enum MessageEventAction {
    INSERT, UPDATE, REMOVE, CLEAR
}
