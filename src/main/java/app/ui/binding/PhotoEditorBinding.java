/*
 * Gives typed access to the views of the activity_photo_editor layout, including the editor
 * surface, crop view, zoom container, tool radio buttons and action buttons. inflate builds the
 * layout and passes its root to bind. bind looks up twenty ids in a fixed order and throws a
 * NullPointerException naming the first one absent; otherwise it constructs the binding. The
 * constructor stores views under field names that differ from the ids; for example, ibtnSave holds
 * the view with id ibtn_tick. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.otaliastudios.zoom.ZoomLayout;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.alrero.app.R;

import alrero.alrero.com.photoeditor.PhotoEditorView;

public final class PhotoEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the button found under id ibtn_close.
   */
  @NonNull
  public final ImageButton ibtnBack;

  @NonNull
  public final ImageButton ibtnColor;

  @NonNull
  public final ImageButton ibtnRedo;

  @NonNull
  public final ImageButton ibtnRotate;

  /**
   * Holds the button found under id ibtn_tick.
   */
  @NonNull
  public final ImageButton ibtnSave;

  @NonNull
  public final ImageButton ibtnUndo;

  /**
   * Found under id pev_photo_preview.
   */
  @NonNull
  public final PhotoEditorView photoEditor;

  /**
   * Found under id rb_arrow; rbBrush, rbCrop, rbRect and rbText likewise match rb_brush, rb_crop,
   * rb_rect and rb_text.
   */
  @NonNull
  public final RadioButton rbArrow;

  @NonNull
  public final RadioButton rbBrush;

  @NonNull
  public final RadioButton rbCrop;

  @NonNull
  public final RadioButton rbRect;

  @NonNull
  public final RadioButton rbText;

  /**
   * tvCancel and tvDone come from ids tv_cancel and tv_done.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  /**
   * Typed as plain View, matching the View lookup for id v_color_picker_bkg_color.
   */
  @NonNull
  public final View viewColor;

  /**
   * Parameter names follow the layout ids while fields use ibtn, rb, tv and view prefixes. These
   * assignments are the only place the two are paired, so any change to argument order must be
   * made here and in bind together.
   */
  public PhotoEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControls, @NonNull ConstraintLayout topControls,
      @NonNull CropImageView cropImageView, @NonNull ImageButton closeButton,
      @NonNull ImageButton colorPickerButton, @NonNull ImageButton redoButton,
      @NonNull ImageButton rotateButton, @NonNull ImageButton tickButton,
      @NonNull ImageButton undoButton, @NonNull PhotoEditorView photoEditor,
      @NonNull RadioButton arrowRadio, @NonNull RadioButton brushRadio,
      @NonNull RadioButton cropRadio, @NonNull RadioButton rectRadio, @NonNull RadioButton textRadio,
      @NonNull RadioGroup toolsGroup, @NonNull TextView cancelText, @NonNull TextView doneText,
      @NonNull View colorPickerBackground, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.ibtnBack = closeButton;
    this.ibtnColor = colorPickerButton;
    this.ibtnRedo = redoButton;
    this.ibtnRotate = rotateButton;
    this.ibtnSave = tickButton;
    this.ibtnUndo = undoButton;
    this.photoEditor = photoEditor;
    this.rbArrow = arrowRadio;
    this.rbBrush = brushRadio;
    this.rbCrop = cropRadio;
    this.rbRect = rectRadio;
    this.rbText = textRadio;
    this.tvCancel = cancelText;
    this.tvDone = doneText;
    this.viewColor = colorPickerBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, with no lookup.
    return rootView;
  }

  @NonNull
  public static PhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated layout itself, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_photo_editor, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoEditorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves the block with id naming the failed lookup and skips the return; only a full
    // pass through every lookup reaches the constructor.
    missingId: {
      // Order matters for the error: if both cl_bottom_contols and ibtn_undo are absent, the
      // message names cl_bottom_contols.
      id = R.id.cl_bottom_contols;
      ConstraintLayout bottomControls = rootView.findViewById(id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.cl_top_contols;
      ConstraintLayout topControls = rootView.findViewById(id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ibtn_close;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ibtn_color_picker;
      ImageButton colorPickerButton = rootView.findViewById(id);
      if (colorPickerButton == null) {
        break missingId;
      }

      id = R.id.ibtn_redo;
      ImageButton redoButton = rootView.findViewById(id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.ibtn_rotate;
      ImageButton rotateButton = rootView.findViewById(id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.ibtn_tick;
      ImageButton tickButton = rootView.findViewById(id);
      if (tickButton == null) {
        break missingId;
      }

      id = R.id.ibtn_undo;
      ImageButton undoButton = rootView.findViewById(id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.pev_photo_preview;
      PhotoEditorView photoEditor = rootView.findViewById(id);
      if (photoEditor == null) {
        break missingId;
      }

      id = R.id.rb_arrow;
      RadioButton arrowRadio = rootView.findViewById(id);
      if (arrowRadio == null) {
        break missingId;
      }

      id = R.id.rb_brush;
      RadioButton brushRadio = rootView.findViewById(id);
      if (brushRadio == null) {
        break missingId;
      }

      id = R.id.rb_crop;
      RadioButton cropRadio = rootView.findViewById(id);
      if (cropRadio == null) {
        break missingId;
      }

      id = R.id.rb_rect;
      RadioButton rectRadio = rootView.findViewById(id);
      if (rectRadio == null) {
        break missingId;
      }

      id = R.id.rb_text;
      RadioButton textRadio = rootView.findViewById(id);
      if (textRadio == null) {
        break missingId;
      }

      id = R.id.rg_tools;
      RadioGroup toolsGroup = rootView.findViewById(id);
      if (toolsGroup == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView doneText = rootView.findViewById(id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.v_color_picker_bkg_color;
      View colorPickerBackground = rootView.findViewById(id);
      if (colorPickerBackground == null) {
        break missingId;
      }

      // zoomView is checked last, so a layout lacking only it still fails after every other view
      // was found.
      id = R.id.zoomView;
      ZoomLayout zoomLayout = rootView.findViewById(id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here; a root of another type throws
      // ClassCastException after the lookups succeed.
      return new PhotoEditorBinding((ConstraintLayout) rootView, bottomControls, topControls,
          cropImageView, closeButton, colorPickerButton, redoButton, rotateButton, tickButton,
          undoButton, photoEditor, arrowRadio, brushRadio, cropRadio, rectRadio, textRadio,
          toolsGroup, cancelText, doneText, colorPickerBackground, zoomLayout);
    }
    // getResourceName converts the failed numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
