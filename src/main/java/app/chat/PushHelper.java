/*
 * Thin static wrappers that pass SendBird push handler registration and unregistration straight to
 * SendBirdPushHelper; ChatUtils calls them on login and disconnect.
 */
package app.chat;

import com.sendbird.android.SendBirdPushHelper;

import com.sendbird.android.SendBirdPushHandler;

/**
 * Registers and unregisters the SendBird push handler.
 */

public class PushHelper {
    public static void registerPushHandler(SendBirdPushHandler handler) {
        SendBirdPushHelper.registerPushHandler(handler);
    }

    public static void unregisterPushHandler(SendBirdPushHelper.OnPushRequestCompleteHandler callback) {
        SendBirdPushHelper.unregisterPushHandler(callback);
    }
}
