/*
 * Tab view callbacks: notification count, chat count, and the profile image with its media and
 * file names.
 */
package app.prilalor.tab;

import android.net.Uri;

import app.ui.base.ViewCallbacks;

public interface MobileTaskView extends ViewCallbacks {

    void showCount(int count);

    void showChatCount(int count);

    void showImage(Uri imageUri, String mediaName, String fileName);
}
