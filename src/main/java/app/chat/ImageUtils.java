/*
 * Loads a chat image URI into an ImageView with Picasso, capped at the screen width, with a
 * placeholder shown until the image arrives.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import app.util2.CommonUtils;

import timber.log.Timber;

public class ImageUtils {

    public static void loadImage(Context context, String uri, ImageView imageView) {
        // A null or empty URI returns at once and leaves whatever the view already shows.
        if (uri == null || TextUtils.isEmpty(uri)) return;

        RequestCreator builder = Picasso.get().load(uri);
        // The context must be an Activity to get the screen width. A height of 0 keeps the aspect
        // ratio, and onlyScaleDown stops smaller images from being enlarged.
        builder.resize(CommonUtils.getScreenWidth((Activity) context), 0);
        builder.onlyScaleDown();
        builder.placeholder(R.drawable.ic_image_placeholder);
        builder.into(imageView, new Callback() {
            @Override
            public void onError(Exception e) {
                Timber.e("%s: ## Error : " + e.toString(), "ImageUtils-Chat");
            }

            @Override
            public void onSuccess() {
                // do nothing
            }
        });
    }
}
