/*
 * Wraps the signature dialog layout inflated from signature_dialog_layout. It holds a
 * SignaturePad, cancel, clear and submit texts, a title and suggestion, and a
 * signature-unavailable checkbox with its placeholder row. inflate produces the tree and hands the
 * root to bind. bind looks up an optional border and then ten required ids in a fixed order. The
 * first absent required id raises a NullPointerException naming it. The constructor receives
 * everything found plus the root cast to RelativeLayout and keeps nine views, plus the root, as
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.alrero.app.R;

public final class SignatureDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbSignatureUnavailable;

  @NonNull
  public final LinearLayout llSignUnavailable;

  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvSignUnavailablePlaceholder;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvSuggestion;

  @NonNull
  public final TextView tvTitle;

  public SignatureDialogBinding(@NonNull RelativeLayout rootView,
      @Nullable View border, @NonNull CheckBox cbSignatureUnavailable,
      @NonNull ImageView ivSignUnavailablePlaceholder, @NonNull LinearLayout llSignUnavailable,
      @NonNull SignaturePad signaturePad, @NonNull TextView tvCancel, @NonNull TextView tvClear,
      @NonNull TextView tvSignUnavailablePlaceholder, @NonNull TextView tvSubmit,
      @NonNull TextView tvSuggestion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbSignatureUnavailable = cbSignatureUnavailable;
    this.llSignUnavailable = llSignUnavailable;
    this.signaturePad = signaturePad;
    this.tvCancel = tvCancel;
    this.tvClear = tvClear;
    this.tvSignUnavailablePlaceholder = tvSignUnavailablePlaceholder;
    this.tvSubmit = tvSubmit;
    this.tvSuggestion = tvSuggestion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent. The root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, then added by addView only when attachToParent is true. A
    // null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.signature_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view; the border is optional.
    int id;
    // id is set before each required lookup, so a break leaves it naming the first missing
    // required view. For example, if signature_pad is absent, the message names signature_pad.
    missingId: {
      // border is looked up without setting id and never triggers a break. A layout without it
      // still binds, passing null, and the missing-view message can never name border.
      View border = rootView.findViewById(R.id.border);
      id = R.id.cb_signature_unavailable;
      CheckBox cbSignatureUnavailable = rootView.findViewById(id);
      if (cbSignatureUnavailable == null) {
        break missingId;
      }

      // Mixed-case ids such as iv_signUnavailable_placeHolder and tv_signUnavailable_Placeholder
      // must match the layout's spelling exactly, since resource ids are case sensitive.
      id = R.id.iv_signUnavailable_placeHolder;
      ImageView ivSignUnavailablePlaceholder = rootView.findViewById(id);
      if (ivSignUnavailablePlaceholder == null) {
        break missingId;
      }

      id = R.id.ll_sign_unavailable;
      LinearLayout llSignUnavailable = rootView.findViewById(id);
      if (llSignUnavailable == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      SignaturePad signaturePad = rootView.findViewById(id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_signUnavailable_Placeholder;
      TextView tvSignUnavailablePlaceholder = rootView.findViewById(id);
      if (tvSignUnavailablePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = rootView.findViewById(id);
      if (tvSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs after every required lookup succeeds, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new SignatureDialogBinding((RelativeLayout) rootView, border, cbSignatureUnavailable,
          ivSignUnavailablePlaceholder, llSignUnavailable, signaturePad, tvCancel, tvClear,
          tvSignUnavailablePlaceholder, tvSubmit, tvSuggestion, tvTitle);
    }
    // Converts the failing id into its full resource name for the exception, which bind's callers
    // receive instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
