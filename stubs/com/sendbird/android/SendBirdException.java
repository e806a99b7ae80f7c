// Stand-in for the Sendbird Chat SDK v3 error (com.sendbird.android.SendBirdException); see SendBird.java.
package com.sendbird.android;

public class SendBirdException extends Exception {
    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }

    @Override public String toString() { return getMessage(); }
}
