/*
 * Wraps SendBird connection calls and takes the chat user's access token from AppDataManager.
 * connect registers a reconnect listener under the given key and opens a session when the
 * connection is closed. Its callback gets true only from a successful automatic reconnect and
 * false from every direct path.
 */
package app.chat;

import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import app.data.manager.AppDataManager;

import timber.log.Timber;

/**
 * Handles the connecting and reconnecting to a SendBird connection.
 */
public class ConnectionManager {

    public interface ReconnectCallback {
        void onComplete(boolean isSuccess);
    }

    /**
     * The handler stays registered under sendBirdKey until removeConnectionHandler is called with
     * the same key.
     */
    public static void connect(String sendBirdKey, ReconnectCallback callback) {
        SendBird.addConnectionHandler(sendBirdKey, new SendBird.ConnectionHandler() {
            // Reconnect start and failure are only logged, so callers learn nothing of them.
            @Override
            public void onReconnectStarted() {
                Timber.d("%s: ## Chat on reconnect Started", "ConnectionManager");
            }

            @Override
            public void onReconnectFailed() {
                Timber.e("%s: ## Chat on reconnect Failed", "ConnectionManager");
            }

            @Override
            public void onReconnectSucceeded() {
                if (callback != null) {
                    Timber.d("%s: ## Chat on reconnect Success", "ConnectionManager");
                    callback.onComplete(true);
                }
            }
        });

        // In any other state, such as CONNECTING, neither branch runs, and the callback fires only
        // if a reconnect later succeeds.
        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            if (callback != null) {
                callback.onComplete(false);
            }
        } else if (SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED) {
            // Uses the stored chat user's ID and token, not any value from the caller.
            SendBird.connect(AppDataManager.getInstance().getChatUser().getUserId(), AppDataManager.getInstance().getChatUser().getAccessToken(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    // Both failure and success report false here; the error is only logged.
                    if (e != null) {
                        // An error occurred while connecting to SendBird.
                        Timber.e(e, "%s: ## Chat connect Failed", "ConnectionManager");
                        if (callback != null) {
                            callback.onComplete(false);
                        }
                        return;
                    }

                    if (callback != null) {
                        callback.onComplete(false);
                    }
                }
            });
        }
    }

    /**
     * Reports the flag that ChatUtils.login sets after a successful connect, not the live
     * connection state.
     */
    public static boolean isMessagingEnabled(){
        return AppDataManager.getInstance().isSendbirdConnected();
    }

    /**
     * The ID comes from the caller but the access token comes from the stored chat user, so both
     * should belong to the same account.
     */
    public static void connectUser(String userId, SendBird.ConnectHandler callback) {
        // Start a new session for the user identified by the given ID.
        SendBird.connect(userId, AppDataManager.getInstance().getChatUser().getAccessToken(), new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (callback != null) {
                    callback.onConnected(user, e);
                }
            }
        });
    }

    public static void disconnect(SendBird.DisconnectHandler callback) {
        SendBird.disconnect(new SendBird.DisconnectHandler() {
            @Override
            public void onDisconnected() {
                if (callback != null) {
                    callback.onDisconnected();
                }
            }
        });
    }

    public static void removeConnectionHandler(String handlerKey) {
        SendBird.removeConnectionHandler(handlerKey);
    }
}
