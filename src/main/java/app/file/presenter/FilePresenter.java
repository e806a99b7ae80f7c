/*
 * Resolves download files through the image file lookup and records playback position.
 */
package app.file.presenter;

import com.alrero.app.ui.base.BasePresenter;

import app.network.switchmap.VideoPlayerPresenter;

import java.io.File;

public class FilePresenter<V> extends BasePresenter<V> implements FileContract<V> {

    @Override
    public File getDownloadFile(String fileName) {
        return getDataManager().getImageFile(fileName);
    }

    @Override
    public void setPlaybackPosition(int position) {
        // This is a static field, so the value is shared across instances rather than kept in this
        // presenter.
        VideoPlayerPresenter.playbackPosition = position;
    }
}
