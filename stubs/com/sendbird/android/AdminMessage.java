// Stand-in for the Sendbird Chat SDK v3 admin message (com.sendbird.android.AdminMessage); see SendBird.java.
package com.sendbird.android;

public class AdminMessage extends BaseMessage {
}
