package shared.platform.app.ui.media.editor.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * The dialog in which a text annotation is typed (or edited), shown as soon as it is made. Done hands
 * the text and its colour to the listener; an empty text tells the editor to drop the annotation.
 */
public class TextAnnotationDialog {
    public interface OnTextSubmitListener { void onTextSubmit(String text, int color); }

    private final AlertDialog dialog;
    private final EditText input;
    private final int color;
    private OnTextSubmitListener listener;

    private TextAnnotationDialog(Activity activity, String text, int color) {
        this.color = color;
        input = new EditText(activity);
        input.setText(text);
        input.setTextColor(color);
        input.setSelection(input.getText().length());
        dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> submit())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public static TextAnnotationDialog newInstance(Activity activity, int color) {
        return new TextAnnotationDialog(activity, "", color);
    }

    public static TextAnnotationDialog newInstanceWithText(Activity activity, String text, int color) {
        return new TextAnnotationDialog(activity, text, color);
    }

    public TextAnnotationDialog setOnTextSubmitListener(OnTextSubmitListener l) {
        listener = l;
        return this;
    }

    private void submit() {
        if (listener != null) listener.onTextSubmit(input.getText().toString().trim(), color);
    }
}
