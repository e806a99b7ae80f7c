/*
 * Holds typed references to the views of the activity_disclaimer layout. Either inflate method
 * builds the view tree and passes its root to bind. bind can also take a tree inflated elsewhere.
 * It searches the tree for nine ids in a fixed order and only then constructs the object. The
 * first absent id stops the search and becomes a NullPointerException naming that id, so every
 * child view a returned binding stores is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class DisclaimerActivityBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox checkBoxTncAndPrivacy;

  @NonNull
  public final HtmlTextView htmlTvContentAfterCheckbox;

  @NonNull
  public final HtmlTextView htmlTvContentBeforeCheckbox;

  @NonNull
  public final HtmlTextView htmlTvDisclaimerTitle;

  @NonNull
  public final RelativeLayout rlParentDisclaimerActivity;

  /**
   * Performs no lookup or check of its own; the parameters arrive in the same order bind finds the
   * views.
   */
  public DisclaimerActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull CheckBox checkBoxTncAndPrivacy,
      @NonNull HtmlTextView htmlTvContentAfterCheckbox,
      @NonNull HtmlTextView htmlTvContentBeforeCheckbox,
      @NonNull HtmlTextView htmlTvDisclaimerTitle, @NonNull ImageView imgBack,
      @NonNull ImageView imgDoc, @NonNull RelativeLayout rlParentDisclaimerActivity) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.checkBoxTncAndPrivacy = checkBoxTncAndPrivacy;
    this.htmlTvContentAfterCheckbox = htmlTvContentAfterCheckbox;
    this.htmlTvContentBeforeCheckbox = htmlTvContentBeforeCheckbox;
    this.htmlTvDisclaimerTitle = htmlTvDisclaimerTitle;
    this.rlParentDisclaimerActivity = rlParentDisclaimerActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build params
   * from and the root is attached nowhere.
   */
  @NonNull
  public static DisclaimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclaimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it. The add happens just below, so bind sees the same tree either
    // way. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclaimerActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the id whose lookup just failed.
    missingId: {
      id = R.id.btn_cancel;
      // findViewById is generic, so a view with this id but of another class fails with
      // ClassCastException here rather than reaching the null check.
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkBox_tnc_and_privacy;
      CheckBox checkBoxTncAndPrivacy = rootView.findViewById(id);
      if (checkBoxTncAndPrivacy == null) {
        break missingId;
      }

      id = R.id.html_tv_content_after_checkbox;
      HtmlTextView htmlTvContentAfterCheckbox = rootView.findViewById(id);
      if (htmlTvContentAfterCheckbox == null) {
        break missingId;
      }

      id = R.id.html_tv_content_before_checkbox;
      HtmlTextView htmlTvContentBeforeCheckbox = rootView.findViewById(id);
      if (htmlTvContentBeforeCheckbox == null) {
        break missingId;
      }

      id = R.id.html_tv_disclaimer_title;
      HtmlTextView htmlTvDisclaimerTitle = rootView.findViewById(id);
      if (htmlTvDisclaimerTitle == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_doc;
      ImageView imgDoc = rootView.findViewById(id);
      if (imgDoc == null) {
        break missingId;
      }

      id = R.id.rl_parent_disclaimer_activity;
      RelativeLayout rlParentDisclaimerActivity = rootView.findViewById(id);
      if (rlParentDisclaimerActivity == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a root that is not a RelativeLayout
      // surfaces as ClassCastException, not as a missing-id error.
      return new DisclaimerActivityBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
          checkBoxTncAndPrivacy, htmlTvContentAfterCheckbox, htmlTvContentBeforeCheckbox,
          htmlTvDisclaimerTitle, imgBack, imgDoc, rlParentDisclaimerActivity);
    }
    // Example: if btn_cancel exists but btn_submit does not, id is R.id.btn_submit and the message
    // ends with its full resource name in package:id/btn_submit form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
