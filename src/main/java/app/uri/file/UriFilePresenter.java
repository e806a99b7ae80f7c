package app.uri.file;

import android.net.Uri;

import com.alrero.app.ui.base.BasePresenter;

import java.io.File;

public class UriFilePresenter<V> extends BasePresenter<V> implements UriFileContract<V> {

    /**
     * Delegates to the data manager, which resolves the name.
     */
    @Override
    public Uri getFileUri(String fileName) {
        return getDataManager().getFileUri(fileName);
    }

    /**
     * Cache files resolve through the image-file lookup, the same one FilePresenter uses for
     * downloads.
     */
    @Override
    public File getCacheFile(String fileName) {
        return getDataManager().getImageFile(fileName);
    }

    @Override
    public File getTempFile(String fileName) {
        return getDataManager().getTempFile(fileName);
    }
}
