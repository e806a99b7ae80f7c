/*
 * Handles chat media files in app storage: creating timestamped capture files, copying content
 * URIs into the cache, and opening a media file locally or downloading it first.
 * openOrDownloadFile looks for the file under the files directory plus ChatBaseActivity.mediaPath.
 * If the file is absent, it asks CommonUtils for the network status, DownloadListener downloads to
 * the same location, and DownloadCallback hands the file to openDownloadedMedia. That routine
 * sends images and videos to their viewers and everything else to openDocument, which picks a
 * viewer by extension. The activity passed along this path is cast to ChatBaseActivity to hide its
 * loading state.
 */
package app.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;
import com.alrero.app.ui.activities.chat.PhotoPreview.PhotoViewerActivity;
import com.alrero.app.ui.activities.chat.VideoPreview.MediaPlayerActivity;
import com.alrero.app.ui.activities.graphic_model.view.ModelViewer3dActivity;
import com.alrero.app.ui.activities.pdf_viewer.PdfViewerActivity;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.util.CommonUiUtils;
import app.util2.CommonUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import timber.log.Timber;

public class FileUtils {

    public static File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "Image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // Two calls within the same second produce the same name, and createNewFile leaves an
        // existing file untouched.
        File imageFile = new File(ZApplication.getAppContext().getFilesDir().getAbsolutePath(), imageFileName + ".jpg");
        imageFile.createNewFile();
        return imageFile;
    }

    public static File createVideoFile() throws IOException {
        // Create a video file name
        String videoFileName = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File videoFile = new File(ZApplication.getAppContext().getFilesDir().getAbsolutePath(), videoFileName + ".mp4");
        videoFile.createNewFile();
        return videoFile;
    }

    public static void openOrDownloadFile(final Activity activity, final String url, final String fileName, final String typeKey) {
        // Check if media exists
        File mediaFile = new File(activity.getFilesDir() + ChatBaseActivity.mediaPath + fileName);

        // The path is a plain string join of the files directory, mediaPath and fileName, so
        // mediaPath must carry its own separators. DownloadListener and DownloadCallback rebuild
        // this path and must stay in step with it.
        if (mediaFile.exists()) {
            openDownloadedMedia(activity, typeKey, mediaFile);
        } else { // If not already present then download it from URL

            // The download starts only from the network-status callback, and every outcome except
            // an unrecognized status hides the activity's loading state.
            CommonUtils.checkNetworkStatus(new DownloadListener(url, activity, fileName, typeKey));
        }
    }

    /**
     * Expects a URI with a scheme. Content URIs go through the resolver's MIME type, and anything
     * else is treated as a file path.
     */
    public static String getFileExtension(@NonNull Context context, @NonNull Uri uri) {
        String extension;

        //Check uri format to avoid null
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            String mimeType = context.getContentResolver().getType(uri);
            extension = getExtensionFromMime(mimeType);
        } else {
            //If scheme is a File
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }

        return extension;
    }

    /**
     * Returns the extension without a dot, for example jpg for image/jpeg, or null when
     * MimeTypeMap does not know the type.
     */
    public static String getExtensionFromMime(@NonNull String mimeType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Helper method to get file extension including the dot (.) sign
     *
     * @param path filaPath with extension
     * @return the extension with its dot, or an empty string
     */
    public static String getDottedExtension(String path) {
        String extension = "";
        if (path != null) {
            int i = path.lastIndexOf('.');
            // A trailing dot yields nothing: "name." gives an empty string, while "report.v2.pdf"
            // gives ".pdf".
            if (i > -1 && path.length() > (i + 1)) {
                extension = path.substring(i);
            }
        }
        return extension;
    }


    /**
     * This will copy uri to file cache
     */
    public static Hashtable<String, Object> copyUriToCache(Context context, Uri uri) {
        // The cursor is opened before the try so the finally block can close it on every exit,
        // including the exception path.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            String mime = context.getContentResolver().getType(uri);
            // A null cursor returns null and a cursor with no rows returns an empty map. Only a
            // first row with data produces a filled map, so callers must handle all three results.
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                String name;
                int size;
                Hashtable<String, Object> infos = new Hashtable<>();

                if (cursor.moveToFirst()) {
                    name = cursor.getString(nameIndex);
                    // The size is narrowed from long to int, so values beyond Integer.MAX_VALUE do
                    // not fit.
                    size = (int) cursor.getLong(sizeIndex);

                    if (name != null) {
                        // Keeps only the last path segment of the display name, so the copy always
                        // lands directly in the cache directory.
                        name = new File(name).getName();
                    }

                    if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
                        // Names that are empty or that would resolve to a directory get a
                        // generated name built from the URI hash and its extension.
                        name = "Temp_" + uri.hashCode() + "." + getFileExtension(context, uri);
                    }

                    // A cache file with the same name is overwritten by the copy below.
                    File file = new File(context.getCacheDir(), name);

                    try (ParcelFileDescriptor parcelFileDescriptor =
                            context.getContentResolver().openFileDescriptor(uri, "r")) {
                        FileDescriptor fileDescriptor = null;
                        // If no descriptor is returned, FileInputStream receives null and throws,
                        // and the outer catch turns that into a null result.
                        if (parcelFileDescriptor != null) {
                            fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        }
                        try (FileInputStream inputStream = new FileInputStream(fileDescriptor)) {

                            file.createNewFile();

                            try (FileOutputStream outputStream = new FileOutputStream(file)) {

                                // Copies in 1024-byte chunks until read reports the end of the
                                // stream.
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                        }
                    }

                    // Callers read these keys: path, size as an Integer, mime and name.
                    infos.put("path", file.getPath());
                    infos.put("size", size);
                    infos.put("mime", mime);
                    infos.put("name", name);
                    return infos;
                }
                return infos;
            }


        } catch (Exception e) {
            // Every failure, including an I/O error during the copy, is only logged and becomes a
            // null return.
            Timber.d("%s: ## File not found. "+ e.getLocalizedMessage(), "FileUtils");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * This will open the already present file
     */
    public static void openDownloadedMedia(Activity activity, String typeKey, File mediaFile) {
        //stop Progress dialog
        ChatBaseActivity baseActivity = (ChatBaseActivity) activity;
        // Loading is hidden first, so it clears whether the file goes to a viewer or openDocument
        // rejects it.
        baseActivity.hideLoading();

        // typeKey must be non-null and is matched by prefix against the image and video type
        // constants; anything else is treated as a document.
        if (typeKey.startsWith(ChatBaseActivity.imageType)) {
            // Show the image viewer
            Intent intent = new Intent(activity, PhotoViewerActivity.class);
            // Only the image viewer also receives typeKey; the video player gets just the path.
            intent.putExtra(ChatBaseActivity.typeKey, typeKey);
            intent.putExtra("photoUrl", mediaFile.getPath());
            activity.startActivity(intent);
        } else if (typeKey.startsWith(ChatBaseActivity.videoType)) {
            // Show the video player
            Intent intent = new Intent(activity, MediaPlayerActivity.class);
            intent.putExtra("videoUrl", mediaFile.getPath());
            activity.startActivity(intent);
        } else {

            // Open as a document
            openDocument(activity, mediaFile);

        }
    }

    /**
     * Check if file is allowed to be sent, blocks undesired file format
     */
    public static boolean isAllowedFile(String fileExt) {

        // Expects the dotted form from getDottedExtension: ".exe" is rejected but "exe" passes,
        // and a null or empty extension is rejected.
        if (TextUtils.isEmpty(fileExt)) {
            return false;
        } else {
            // File extensions that may not be sent
            ArrayList<String> extensions = new ArrayList<>();
            extensions.add(".exe");
            extensions.add(".dmg");

            for (String ext : extensions) {
                if (ext.equals(fileExt)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Carries the request from openOrDownloadFile into the asynchronous network check, so the
     * download can start once the status is known.
     */
    private final static class DownloadListener implements CommonUtils.NetworkStatusListener {
        final String url, typeKey, fileName;
        final Activity activity;

        public DownloadListener(String url, Activity activity, String fileName, String typeKey) {
            this.url = url;
            this.activity = activity;
            this.fileName = fileName;
            this.typeKey = typeKey;
        }

        @Override
        public void onNetworkStatus(NetworkStatusEnum netStatus) {
            switch (netStatus) {
                case GOOD:
                    //download it from URL
                    CommonUiUtils.initHttpClient();
                    // The HTTP client is set up before each download. The target directory and
                    // file name mirror the path openOrDownloadFile checked.
                    String destinationLocation = activity.getFilesDir().getAbsolutePath()
                        .concat(ChatBaseActivity.mediaPath);
                    PRDownloader.download(url, destinationLocation, fileName)
                        .build()
                        .start(new DownloadCallback(DownloadListener.this));
                    break;
                // POOR is handled like NO_INTERNET: no download is tried and the user sees the
                // error dialog.
                case POOR:
                case NO_INTERNET:
                    // Show error to indicate internet not available
                    ChatBaseActivity baseActivity = (ChatBaseActivity) activity;
                    baseActivity.hideLoading();
                    baseActivity.showErrorDialog();
                    break;
                // Any other status does nothing and leaves the activity's loading state shown.
                default:
                    break;
            }
        }

        /**
         * Holds the listener explicitly so it can reach its activity, file name and type key when
         * PRDownloader reports back.
         */
        private class DownloadCallback implements OnDownloadListener {
            final DownloadListener listener;

            DownloadCallback(DownloadListener listener) {
                this.listener = listener;
            }

            @Override
            public void onDownloadComplete() {
                Timber.d("%s: ## Download completed !! ", "FileUtils");
                File mediaFile = new File(listener.activity.getFilesDir() + ChatBaseActivity.mediaPath + listener.fileName);
                FileUtils.openDownloadedMedia(listener.activity, listener.typeKey, mediaFile);
            }

            @Override
            public void onError(Error error) {
                // On failure, loading is hidden but no error is shown to the user.
                ChatBaseActivity baseActivity = (ChatBaseActivity) listener.activity;
                baseActivity.hideLoading();
                Timber.d("%s: ## Error while downloading media !! ", "FileUtils");
            }
        }
    }

    /**
     * Picks a viewer from the file name's extension, ignoring case: pdf opens the PDF viewer, and
     * obj, stl or dae open the 3D model viewer.
     */
    public static void openDocument(Context context, File documentFile) {
        if (documentFile != null) {
            // An empty path or name falls through with no toast and no log.
            if (!TextUtils.isEmpty(documentFile.getPath()) && !TextUtils.isEmpty(documentFile.getName())) {
                Class activityClassToOpen = null;
                String fileExtension = getDottedExtension(documentFile.getName()).replace(".", "");

                if (fileExtension.equalsIgnoreCase("pdf")) {
                    activityClassToOpen = PdfViewerActivity.class;
                } else if (fileExtension.equalsIgnoreCase("obj") ||
                    fileExtension.equalsIgnoreCase("stl") ||
                    fileExtension.equalsIgnoreCase("dae")) {
                    activityClassToOpen = ModelViewer3dActivity.class;
                }

                if (activityClassToOpen != null) {
                    Intent intent = new Intent(context, activityClassToOpen);
                    intent.putExtra("documentFilePathAndName", documentFile.getName());
                    intent.putExtra("documentName", documentFile.getName());
                    intent.putExtra("disableShareFlag", true);
                    context.startActivity(intent);
                } else {
                    // Any other extension shows a short toast instead of opening anything.
                    Toast.makeText(context, "Unsupported file to open/view", Toast.LENGTH_SHORT).show();
                    Timber.e("$TAG: Failed to open the document as activityClassToOpen is null");
                }
            }

        } else {
            Timber.e("$TAG: Failed to open the document in viewer as the document file path and %s",
                "name is null or empty and / or the document name is null or empty.");
        }
    }
}
