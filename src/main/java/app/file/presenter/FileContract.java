package app.file.presenter;

import app.ui.base.BasePresenter2;

import java.io.File;

public interface FileContract<V> extends BasePresenter2<V> {

    /**
     * Returns the local file a download for this uri should use.
     */
    File getDownloadFile(String uri);
}
