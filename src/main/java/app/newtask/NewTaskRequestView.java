/*
 * Presenter contract for new-task requests: media upload for an indexed item, plus login, key and
 * endpoint accessors overridden from BasePresenterApi.
 */
package app.newtask;

import android.net.Uri;

import app.ui.base.BasePresenterApi;

public interface NewTaskRequestView<V extends NewTaskRequestItemView> extends BasePresenterApi<V> {
    void uploadMedia(Uri imageUri, String s3Key, int index);

    @Override
    boolean isLoggedIn2();

    @Override
    String getKey();

    @Override
    String getEndpoint();
}
