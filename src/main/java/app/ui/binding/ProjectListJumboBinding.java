/*
 * Binds the project_list_jumbo layout, a RelativeLayout with a key image and title and message
 * text views, and exposes the root and the two text views to callers. Only the three-argument
 * inflate exists here; it delegates to bind, which verifies all three children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ProjectListJumboBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  public ProjectListJumboBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgKey,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.messageText = tvMessage;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectListJumboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false gives the root layout params from parent
    // without attaching it. attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.project_list_jumbo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectListJumboBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    // If img_key is missing, id still holds R.id.img_key at the break, so the error names it even
    // though the other two views are never looked up.
    missingId: {
      id = R.id.img_key;
      ImageView imgKey = rootView.findViewById(id);
      if (imgKey == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a root of another type throws ClassCastException
      // only when all three children exist.
      return new ProjectListJumboBinding((RelativeLayout) rootView, imgKey, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
