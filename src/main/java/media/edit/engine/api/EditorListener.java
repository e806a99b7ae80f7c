package media.edit.engine.api;

import android.view.View;

import alrero.alrero.com.photoeditor.ViewType;

/**
 * Editor events. The two counts on add and remove are the undo and redo entries left after the
 * change.
 */
public interface EditorListener {
    void onAddView(ViewType viewType, int undoCount, int redoCount);

    void onColorChanged(int color);

    void onEditTextRequested(View view, String text, int color);

    void onRemoveView(ViewType viewType, int undoCount, int redoCount);

    void onStartViewChange(ViewType viewType);

    void onStopViewChange(ViewType viewType);
}
