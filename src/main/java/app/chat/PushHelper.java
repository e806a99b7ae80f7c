package app.chat;

import com.sendbird.android.SendBirdPushHelper;

import g.s.a.d0;

/**
 * Registers and unregisters the SendBird push handler.
 */

public class PushHelper {
    public static void registerPushHandler(d0 handler) {
        SendBirdPushHelper.n(handler);
    }

    public static void unregisterPushHandler(SendBirdPushHelper.n_2 callback) {
        SendBirdPushHelper.r(callback);
    }
}
