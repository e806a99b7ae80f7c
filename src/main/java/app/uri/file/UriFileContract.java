/*
 * Presenter contract mapping a file name to a URI, a cache file or a temp file.
 */
package app.uri.file;

import android.net.Uri;

import com.alrero.app.ui.base.MvpPresenter;

import java.io.File;

public interface UriFileContract<V> extends MvpPresenter<V> {

    Uri getFileUri(String fileName);

    File getCacheFile(String fileName);

    File getTempFile(String fileName);
}
