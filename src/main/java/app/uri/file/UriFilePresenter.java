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
     * The cache copy of a file (the editor's source, a gallery pick before its preview), apart
     * from the photo itself.
     */
    @Override
    public File getCacheFile(String fileName) {
        return getDataManager().getCacheFile(fileName);
    }

    /** The file the preview's results land in: the photo's own file, the one getFileUri names. */
    @Override
    public File getTempFile(String fileName) {
        return getDataManager().getDataFile(fileName);
    }
}
