/*
 * Base for chat screens that ties a SendBird connection handler to the resumed state. The handler
 * is added in onResume and removed in onPause under one id. It pauses SendBird sync when a
 * reconnect starts and resumes it after a reconnect succeeds.
 */
package com.alrero.app.ui.activities.chat;

import com.sendbird.android.SendBird;
import com.sendbird.syncmanager.SendBirdSyncManager;
import com.alrero.app.ui.base.BaseActivity;

public class ChatBaseActivity extends BaseActivity {
    public static String mediaPath = "/zmedia/";

    public static String imageType = "image";

    public static String videoType = "video";

    public static String typeKey = "type";

    @Override
    public void onStringResourcesFetched() {
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {

    }

    @Override
    public void onPause() {
        super.onPause();
        SendBird.removeConnectionHandler(getConnectionHandlerId());
    }

    @Override
    public void onResume() {
        super.onResume();
        connectSendBirdHandler();
    }

    /**
     * Used both to add and to remove the handler, so an override must return the same id on each
     * call.
     */
    public String getConnectionHandlerId() {
        return "CONNECTION_HANDLER_CHAT_MAIN_ACTIVITY";
    }

    public final void connectSendBirdHandler() {
        // Runs on every resume, and the matching removal in onPause keeps only one handler
        // registered per screen.
        SendBird.addConnectionHandler(getConnectionHandlerId(), new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectFailed() {
            }

            @Override
            public void onReconnectStarted() {
                // Sync stays paused until onReconnectSucceeded resumes it.
                SendBirdSyncManager.getInstance().pauseSync();
            }

            @Override
            public void onReconnectSucceeded() {
                SendBirdSyncManager.getInstance().resumeSync();
            }
        });
    }
}
