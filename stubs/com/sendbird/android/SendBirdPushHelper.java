// Stand-in for the Sendbird Chat SDK v3 SendBirdPushHelper (com.sendbird.android): registers the app's
// push handler with the in-process service (see SendBird.java); there is no push server.
package com.sendbird.android;

public class SendBirdPushHelper {
    public interface OnPushRequestCompleteHandler {
        void onComplete(boolean isActive, String token);
        void onError(SendBirdException e);
    }

    static SendBirdPushHandler handler;

    public static void registerPushHandler(SendBirdPushHandler pushHandler) { handler = pushHandler; }

    public static void unregisterPushHandler(final OnPushRequestCompleteHandler listener) {
        handler = null;
        SendBird.post(new Runnable() {
            @Override public void run() { if (listener != null) listener.onComplete(false, null); }
        });
    }
}
