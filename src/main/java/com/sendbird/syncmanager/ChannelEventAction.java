package com.sendbird.syncmanager;

/**
 * What a channel event did to a channel collection.
 */
public enum ChannelEventAction {
    INSERT, UPDATE, MOVE, REMOVE, CLEAR
}
