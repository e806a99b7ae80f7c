/*
 * Hooks FCM push events into SendBird's push handler: incoming messages are only logged, and each
 * new token is logged and kept in a process-wide atomic slot.
 */
package app.sync;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import com.sendbird.android.SendBirdPushHandler;

import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/**
 * Overrides of SendBirdPushHandler hooks; the message hook only logs.
 */
public class FcmMessagingService extends SendBirdPushHandler {

  /**
   * Static AtomicReference, so any thread reads the newest token; it is null until onNewToken
   * first runs.
   */
  public static final AtomicReference<String> lastToken = new AtomicReference<>();

  @Override
  public boolean isUniquePushToken() {
    return false;
  }

  @Override
  public void onMessageReceived(Context context, RemoteMessage message) {
    Timber.d("%s: ## onMessageReceived of the ZSendbirdMessagingService",
        "MyFirebaseMsgService");
  }

  @Override
  public void onNewToken(String newToken) {
    Timber.d("%s: ## " + "onNewToken(" + newToken + ")",
        "MyFirebaseMsgService");

    lastToken.set(newToken);
  }
}
