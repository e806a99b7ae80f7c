/*
 * Media helpers that make video thumbnails from a file URI, open a system video picker, and launch
 * Camera2Activity with an output file and the caller's extras. Results come back to
 * onActivityResult under request code 9 for picked videos, 6 for camera photos and 7 for camera
 * videos.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alrero.app.ui.activities.camera.Camera2Activity;

import app.data.manager2.AppDataManager;

import java.io.File;

public class MediaCaptureUtils {

    /**
     * resolutionType 1, 2 and 3 select the mini, full-screen and micro thumbnail kinds, and any
     * other value or a null URI gives null. Only the URI's path is used, so it must point to a
     * local file.
     */
    public static Bitmap getVideoThumbnail(Uri videoURI, int resolutionType) {

        if (videoURI != null) {

            if (resolutionType == 1) {
                return ThumbnailUtils.createVideoThumbnail(videoURI.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            } else if (resolutionType == 2) {
                return ThumbnailUtils.createVideoThumbnail(videoURI.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            } else if (resolutionType == 3) {
                return ThumbnailUtils.createVideoThumbnail(videoURI.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
            }

        }
        
        return null;
    }

    public static void pickVideo(Activity activity) {

        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, ""), 9);

    }

    public static void startCameraActivity(Activity activity, Bundle bundle) {
        Intent camIntent = new Intent(activity, Camera2Activity.class);
        String outputFileName = "";

        if (bundle.containsKey("MEDIA_FILE_PATH_AND_NAME")) {
            outputFileName = bundle.getString("MEDIA_FILE_PATH_AND_NAME");
        }

        File out = AppDataManager.getInstance().getDataFile(outputFileName);
        // mkdirs makes the parent directories but also turns the leaf into a directory, so the
        // leaf is deleted again to leave the path free for the output file.
        if (!out.exists()) {
            out.mkdirs();
            out.delete();
        }

        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        camIntent.putExtras(bundle);

        // A photo's result arrives with request code 6, a video's with 7.
        activity.startActivityForResult(camIntent, bundle.getBoolean("SHOULD_PICK_VIDEO") ? 7 : 6);
    }
}
