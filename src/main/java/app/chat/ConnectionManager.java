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

    public static void connect(String sendBirdKey, ReconnectCallback callback) {
        SendBird.e(sendBirdKey, new SendBird.n_2() {
            @Override
            public void a() {
                Timber.d("%s: ## Chat on reconnect Started", "ConnectionManager");
            }

            @Override
            public void b() {
                Timber.e("%s: ## Chat on reconnect Failed", "ConnectionManager");
            }

            @Override
            public void c() {
                if (callback != null) {
                    Timber.d("%s: ## Chat on reconnect Success", "ConnectionManager");
                    callback.onComplete(true);
                }
            }
        });

        if (SendBird.m() == SendBird.ConnectionState.OPEN) {
            if (callback != null) {
                callback.onComplete(false);
            }
        } else if (SendBird.m() == SendBird.ConnectionState.CLOSED) {
            SendBird.g(AppDataManager.getInstance().getChatUser().getUserId(), AppDataManager.getInstance().getChatUser().getAccessToken(), new SendBird.m_2() {
                @Override
                public void a(User user, SendBirdException e) {
                    if (e != null) {
                        // An error occurred while connecting to SendBird.
                        return;
                    }

                    if (callback != null) {
                        callback.onComplete(false);
                    }
                }
            });
        }
    }

    public static boolean isMessagingEnabled(){
        return AppDataManager.getInstance().isSendbirdConnected();
    }

    public static void connectUser(String userId, SendBird.m_2 callback) {
        // Start a new session for the user identified by the given ID.
        SendBird.g(userId, AppDataManager.getInstance().getChatUser().getAccessToken(), new SendBird.m_2() {
            @Override
            public void a(User user, SendBirdException e) {
                if (callback != null) {
                    callback.a(user, e);
                }
            }
        });
    }

    public static void disconnect(SendBird.o_2 callback) {
        SendBird.h(new SendBird.o_2() {
            @Override
            public void a() {
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }

    public static void removeConnectionHandler(String handlerKey) {
        SendBird.N(handlerKey);
    }
}
