package app.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.alrero.app.R;

import g.t.b.e_2;
import g.t.b.r_2;

import app.util2.CommonUtils;

import timber.log.Timber;

public class ImageUtils {

    public static void loadImage(Context context, String uri, ImageView imageView) {
        if (uri == null || TextUtils.isEmpty(uri)) return;

        r_2 builder = Picasso.h().m(uri);
        builder.m(CommonUtils.getScreenWidth((Activity) context), 0);
        builder.k();
        builder.l(R.drawable.ic_image_placeholder);
        builder.h(imageView, new e_2() {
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
