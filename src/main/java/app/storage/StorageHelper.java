/*
 * Declares the storage operations the app relies on (log and media file paths and their Uris,
 * bitmap load and save, Uri-to-path lookup, recursive delete and log zipping), implemented here by
 * AppStorageHelper.
 */
package app.storage;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.net.URISyntaxException;

public interface StorageHelper {

    public File getLogFile(String path);

    public File getTempFile(String fileName, int workflowID);

    public Uri getRawUri(String path);

    public void saveBitmap(File file, Bitmap bitmap);

    public File getMediaFile(String fileName, int template, boolean isTemp);

    public Bitmap loadBitmap(Object source);

    public Uri getImageUri(String path);

    public String getRealPathFromUri(Uri uri) throws URISyntaxException;

    public void deleteRecursively(File file);

    public void zipLogs(String name);

    public Uri getVideoUri(String path);

}
