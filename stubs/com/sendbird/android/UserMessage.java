// Stand-in for the Sendbird Chat SDK v3 text message (com.sendbird.android.UserMessage); see SendBird.java.
package com.sendbird.android;

public class UserMessage extends BaseMessage {
    public enum RequestState { NONE, PENDING, FAILED, SUCCEEDED }

    public RequestState getRequestState() {
        switch (sendingStatus) {
            case PENDING: return RequestState.PENDING;
            case FAILED: case CANCELED: return RequestState.FAILED;
            case SUCCEEDED: return RequestState.SUCCEEDED;
            default: return RequestState.NONE;
        }
    }
}
