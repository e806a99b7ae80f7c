/*
 * Presenter contract for resolving a download file and recording video playback position.
 */
package app.file.presenter;

import com.alrero.app.ui.base.MvpPresenter;

import java.io.File;

public interface FileContract<V> extends MvpPresenter<V> {

    File getDownloadFile(String uri);

    void setPlaybackPosition(int position);
}
