package app.util2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;

/**
 * Keys and paths of media files. A media key is "first/second/name" (the local cache path under the media
 * folder and the object key in storage); a storage URL is "bucket/key". The media type picks the extension:
 * 0-4 images (.jpg), 5 documents (.pdf), 6-8 3-D models (.obj, .stl, .dae, as the file component numbers
 * them), 9 videos (.mp4).
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    public static String extensionFor(int mediaType) {
        if (mediaType >= 0 && mediaType <= 4) return ".jpg";
        if (mediaType == 5) return ".pdf";
        if (mediaType == 6) return ".obj";
        if (mediaType == 7) return ".stl";
        if (mediaType == 8) return ".dae";
        if (mediaType == 9) return ".mp4";
        return "";
    }

    public static String buildPath(String first, String second, String name) {
        return first + "/" + second + "/" + name;
    }

    /** The key of one component's media: stable for the same owner and value key. */
    public static String buildUniqueKey(String first, String second, String valueKey, int mediaType) {
        return buildPath(first, second, safeName(valueKey) + extensionFor(mediaType));
    }

    /** The key of the local copy of a stored URL: by value key when dynamic (the URL comes from it), else by the URL's own file name. */
    public static String buildKeyForUrl(String url, boolean isDynamic, String first, String second, String valueKey,
                                        int mediaType) {
        if (TextUtils.isEmpty(url)) return "";
        if (isDynamic) return buildUniqueKey(first, second, valueKey, mediaType);
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        return buildPath(first, second, name.contains(".") ? name : name + extensionFor(mediaType));
    }

    public static String buildSimpleKey(String owner, int slot) {
        return owner + "_" + slot + extensionFor(0);
    }

    public static String buildTimestampedKey(String owner, long time, int index) {
        return owner + "_" + time + "_" + index + extensionFor(0);
    }

    public static String buildMediaFileName(String first, String second, String valueKey, String extension) {
        return buildPath(first, second, safeName(valueKey) + (extension == null ? "" : extension));
    }

    public static String getMediaPathWithoutPrefix(String owner, int slot) {
        return buildSimpleKey(owner, slot);
    }

    public static String getPrefixPathWithoutPosition(String owner, int slot) {
        return buildSimpleKey(owner, slot);
    }

    /** A storage URL has the form "bucket/key": no scheme and not a local path. */
    public static boolean isAmazonUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("://") && !url.startsWith("/") && url.indexOf('/') > 0
                && !url.startsWith("content:") && !url.startsWith("file:");
    }

    public static boolean isAwsUrl(String url) {
        return isAmazonUrl(url);
    }

    public static String getBucketName(String url) {
        return url.substring(0, Math.max(url.indexOf('/'), 0));
    }

    /** The object key of a storage URL: everything after the bucket. */
    public static String getMediaKey(String url) {
        return url.substring(url.indexOf('/') + 1);
    }

    /** The storage URL of a key in the app's bucket. */
    public static String getMediaUrl(String key) {
        return AppDataManager.getInstance().getBucketName(SdkInitializer.getInstance().getConfig().getContext())
                + "/" + key;
    }

    public static boolean existsInS3(String url) {
        return TransferHelper.getS3Client() != null
                && TransferHelper.getS3Client().doesObjectExist(getBucketName(url), getMediaKey(url));
    }

    /** Copies what the URI points to into the file; false (and logged) when it cannot be read or written. */
    public static boolean copyToFile(Context context, Uri uri, File target) {
        if (uri == null || target == null) return false;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return false;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException | SecurityException e) {
            AppLogger.logError("Unable to copy " + uri + " to " + target, "MediaUtils", e);
            return false;
        }
    }

    public static boolean copyMedia(Context context, Uri uri, File target) {
        return copyToFile(context, uri, target);
    }

    public static boolean copyUriToFile(Context context, Uri uri, File target) {
        return copyToFile(context, uri, target);
    }

    private static String safeName(String valueKey) {
        return valueKey == null ? "" : valueKey.replaceAll("[^A-Za-z0-9_.-]", "_");
    }
}
