// Stand-in for the Sendbird Chat SDK v3 push handler (com.sendbird.android.SendBirdPushHandler): the app's
// FCM service extends it; the stand-in has no push server, so it only receives what the app hands it.
package com.sendbird.android;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public abstract class SendBirdPushHandler {
    protected abstract void onNewToken(String token);
    protected abstract void onMessageReceived(Context context, RemoteMessage remoteMessage);
    protected boolean isUniquePushToken() { return false; }
}
