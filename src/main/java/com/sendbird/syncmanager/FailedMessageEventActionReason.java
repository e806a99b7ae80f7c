package com.sendbird.syncmanager;

/**
 * Why a failed message was added to, updated in or removed from a message collection.
 */
public enum FailedMessageEventActionReason {
    NONE, UPDATE_RESEND_FAILED, REMOVE_RESEND_SUCCEEDED, REMOVE_EXCEEDED_MAX_COUNT, REMOVE_MANUAL_ACTION,
    REMOVE_RETENTION_EXPIRED, REMOVE_UNKNOWN
}
