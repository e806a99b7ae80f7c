/*
 * Resolves and manages files in the app's private storage: a "Logs" folder under the files
 * directory, and a "zmedia" folder (or "zmedia_cache" under the cache directory) for media named
 * by key. Every path is built from the application context held by SdkInitializer, so that
 * initializer must be set up before any method runs. The temp, raw, image and video helpers all
 * route through getMediaFile, which adds a type extension and creates parent folders. zipLogs
 * works on its own thread: it clears old archives via prepareZipFile, packs the Logs entries
 * through getLogFile, and then broadcasts the zip's FileProvider Uri.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SdkInitializer;
import app.util2.AppLogger;
import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds no fields; all state lives on disk and in the SdkInitializer config, so any instance
 * behaves the same.
 */
public class AppStorageHelper implements StorageHelper {
    @Override
    public File getLogFile(String fileName) {
        // mkdir creates only the Logs level, which is enough because getFilesDir returns an
        // existing directory.
        File dir = new File(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getFilesDir(), "Logs");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File photoFile = null;
        File[] files = dir.listFiles();
        // An exact name match returns the listed File; otherwise a new File with the same path is
        // built below, so the result names the same path either way and the file need not exist
        // yet.
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().equals(fileName)) {
                    photoFile = file;
                    break;
                }
            }
        }
        if (photoFile == null) {
            photoFile = new File(dir.getPath() + "/" + fileName);
        }
        return photoFile;
    }

    @Override
    public File getTempFile(String path, int workflowId) {
        File file = getMediaFile(path, workflowId, false);
        String fileName = Uri.fromFile(file).getLastPathSegment();
        // Uses the last place the name occurs in the path; "a.jpg" in ".../zmedia/a.jpg" gives
        // ".../zmedia/temp_a.jpg", even when a directory name also contains the file name.
        int index = file.getPath().lastIndexOf(fileName);
        String newPath = file.getPath().substring(0, index) + "temp_" + fileName;

        return new File(newPath);
    }

    @Override
    public Uri getRawUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return Uri.fromFile(getMediaFile(path, -1, false));
        }
    }

    @Override
    public void saveBitmap(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            if(!file.exists())
                file.mkdirs();
            file.delete();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            // Flushed here, and closed in the finally block on both the success and the failure
            // path.
            out.flush();
        } catch (Exception e) {
            AppLogger.logError("Error occurred while saving bitmap.", AppStorageHelper.class.getSimpleName(), e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                AppLogger.logError("Error occurred while saving bitmap.", AppStorageHelper.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public File getMediaFile(String fileName, int template, boolean cache) {
        File dir;
        if (cache) {
            dir = new File(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getCacheDir(), "zmedia_cache");
        } else {
            dir = new File(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getFilesDir(), "zmedia");
        }
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Append the extension matching the media type if it is missing
        switch (template) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // The suffix test checks the end of the name; "scan" becomes "scan.jpg",
                // while "scan.jpg" stays as it is.
                if (!fileName.endsWith(".jpg")) {
                    fileName += ".jpg";
                }
                break;
            case 5:
                if(!fileName.endsWith(".pdf")) {
                    fileName += ".pdf";
                }
                break;
            case 9:
                if (!fileName.endsWith(".mp4")) {
                    fileName += ".mp4";
                }
                break;
            // Any other template, such as -1 or 6, leaves the name unchanged.
            default:
                break;
        }


        File file = new File(dir.getPath() + "/" + fileName);
        // the key's own folders (login/org/...) under the media folder, so the file can be written
        file.getParentFile().mkdirs();
        return file;
    }

    @Override
    public Bitmap loadBitmap(Object source) {
        Uri imageUri = null;
        if (source instanceof Uri) {
            imageUri = (Uri) source;
        } else if (source instanceof File) {
            imageUri = Uri.fromFile((File) source);
        } else if (source instanceof String) {
            imageUri = Uri.fromFile(new File((String) source));
        }

        Bitmap bitmap = null;
        if (imageUri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getContentResolver(), imageUri);
            } catch (IOException e) {
                AppLogger.logError("Error occurred while getting bitmap from file URI.", AppStorageHelper.class.getSimpleName(), e);
            }
        }
        return bitmap;
    }

    @Override
    public Uri getImageUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return Uri.fromFile(getMediaFile(path, 4, false));
        }
    }

    @Override
    public Uri getVideoUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return Uri.fromFile(getMediaFile(path, 9, false));
        }
    }

    @Override
    @SuppressLint("NewApi")
    public String getRealPathFromUri(Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The part before the colon is dropped; for a docId "primary:DCIM/a.jpg" the
                // result is the external storage directory + "/DCIM/a.jpg".
                final String[] split1 = docId.split(":");

                return Environment.getExternalStorageDirectory() + "/" + split1[1];
            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long; a non-numeric id is logged and
                // no path is returned.
                try {
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    AppLogger.logError("Error occurred while getting URI path.", AppStorageHelper.class.getSimpleName(), e);
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split1 = docId.split(":");
                // For a type other than the three below, uri stays the document Uri while the _id
                // selection is still applied.
                final String type = split1[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split1[1]
                };
            }
        }
        // Only the first row is read; a missing DATA column, a failed query or an empty result is
        // logged where it throws and ends in null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                AppLogger.logError("Error occurred while getting URI path.", AppStorageHelper.class.getSimpleName(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    public void deleteRecursively(File file) {
        if (file.isDirectory() && file.listFiles() != null) {
            File[] listFiles = file.listFiles();
            for (File listFile : listFiles) {
                deleteRecursively(listFile);
            }
        }

        file.delete();
    }

    /**
     * Deletes every file in Logs whose name contains ".zip", not just one with the same name, so
     * only the new archive remains; the returned File is not created here.
     */
    public File prepareZipFile(String fileName) {
        File dir = new File(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getFilesDir(), "Logs");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().contains(".zip")) {
                    file.delete();
                }
            }
        }
        File photoFile = new File(dir.getPath() + "/" + fileName);
        return photoFile;
    }

    /**
     * Builds a content Uri through FileProvider with the authority packageName + ".provider";
     * FileProvider throws IllegalArgumentException when the file lies outside the paths that
     * provider is configured to share.
     */
    public final Uri getLogFileUri(String path) {
        File fileLocation = getLogFile(path);
        Uri mPhotoUri = FileProvider.getUriForFile(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext(),
                SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getPackageName() + ".provider",
                fileLocation);
        return mPhotoUri;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public final boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public final boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public final boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Static wrapper so the zip thread can resolve the Uri through the given helper instance.
     */
    public static Uri toFileUri(AppStorageHelper storageHelper, String zipFileName) {
        return storageHelper.getLogFileUri(zipFileName);
    }

    public static void notifyZipComplete(Uri zipFileUri) {
        broadcastZipComplete(zipFileUri);
    }

    /**
     * Sends the Uri as a string under "KEY_BUNDLE_EXTRA_URI" by LocalBroadcastManager, so only
     * receivers registered in this process get it.
     */
    public static void broadcastZipComplete(Uri zipFileUri) {

        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext());

        Intent i = new Intent("app.alrero.intent.action.INTENT_ACTION_GENERATE_ZIP_FILE_COMPLETE");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_BUNDLE_EXTRA_URI", zipFileUri.toString());
        i.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(i);
    }

    @Override
    public void zipLogs(final String name) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String zipFileName = name + ".zip";
                Uri zipFileUri = null;

                File zipFile = prepareZipFile(zipFileName);

                FileOutputStream outputStream = null;
                ZipOutputStream wr = null;
                try {
                    outputStream = new FileOutputStream(zipFile);

                    wr = new ZipOutputStream(new BufferedOutputStream(outputStream));
                    // One 1024-byte buffer is reused for every file copied into the archive.
                    final int BUFFER = 1024;

                    int count;
                    byte data[] = new byte[BUFFER];
                    // get a list of files from past log directory
                    File dir = new File(SdkInitializer.getInstance().getConfig().getContext().getApplicationContext().getFilesDir(), "Logs");
                    if (dir.exists()) {
                        //Get a list of files from past directory
                        List<String> libList = new ArrayList<String>();
                        File files[] = dir.listFiles();
                        for (File file : files) {
                            // Names containing ".zip" are skipped, which also keeps out the
                            // archive now being written in this same folder.
                            if (!file.getName().contains(".zip")) {
                                libList.add(file.getName());
                            }
                        }

                        //Add each log file to the zip as its own entry
                        for (int j = 0; j < libList.size(); j++) {
                            Timber.e("%s: Adding file to zip: %s", AppStorageHelper.class.getSimpleName(), libList.get(j));
                            // getLogFile maps the listed name back to its File in Logs.
                            FileInputStream isrg = new FileInputStream(getLogFile(libList.get(j)));
                            BufferedInputStream origin = new BufferedInputStream(isrg, BUFFER);
                            try {
                                ZipEntry ze = new ZipEntry(libList.get(j));
                                wr.putNextEntry(ze);
                                // Only the count bytes actually read are written, so a short final
                                // read does not copy stale buffer contents.
                                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                                    wr.write(data, 0, count);
                                }
                            } finally {
                                origin.close();
                            }
                        }
                        wr.closeEntry();
                        // The stream is also closed in the finally block on every other path; the
                        // zip file may then be left empty or partly written.
                        wr.close();
                    }
                } catch (IOException e) {
                    AppLogger.logError("Error creating zip file", AppStorageHelper.class.getSimpleName(), e);
                } finally {
                    // Closing the ZipOutputStream also closes the buffered and file streams it
                    // wraps; outputStream is closed directly only when the zip stream was never
                    // built.
                    try {
                        if (wr != null) {
                            wr.close();
                        } else if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        AppLogger.logError("Error creating zip file", AppStorageHelper.class.getSimpleName(), e);
                    }
                }

                // AppStorageHelper.this is needed because plain this here is the anonymous
                // Runnable.
                zipFileUri = toFileUri(AppStorageHelper.this, zipFileName);
                notifyZipComplete(zipFileUri);
            }
        });
        thread.start();
    }
}
