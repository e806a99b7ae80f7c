/*
 * View contract whose single call shows the picture, user name and email.
 */
package app.settings.profile;

import android.net.Uri;

import app.ui.base.ViewCallbacks;

public interface ProfileView extends ViewCallbacks {
    void showProfileImage(Uri photoUri, String userName, String email);
}
