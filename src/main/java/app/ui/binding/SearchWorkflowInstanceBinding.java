/*
 * Binds the views of the workflow-instance search screen to typed fields, including two included
 * layouts that are exposed as their own bindings. Inflating goes through inflate, which defers to
 * bind. bind resolves each required id under the root in order and throws on the first missing one
 * with its resource name. Otherwise it builds a binding that does not change afterwards and whose
 * getRoot is the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SearchWorkflowInstanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Wraps the view found at internet_layout, so callers reach its contents through the nested
   * binding instead of a raw View.
   */
  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final RelativeLayout noItemAvailableLayout;

  @NonNull
  public final RelativeLayout semiTransparentOverlay;

  @NonNull
  public final RecyclerView instanceList;

  /**
   * Wraps the view found at toolbar via SearchBarBinding.bind.
   */
  @NonNull
  public final SearchBarBinding toolbar;

  @NonNull
  public final TextView noItemAvailableText;

  /**
   * Arguments follow the order in which bind resolves them. Keep the two in step when adding or
   * removing a view.
   */
  public SearchWorkflowInstanceBinding(@NonNull LinearLayout rootView,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView noItemAvailableImage,
      @NonNull RelativeLayout noItemAvailableLayout,
      @NonNull RelativeLayout semiTransparentOverlay, @NonNull RecyclerView instanceList,
      @NonNull SearchBarBinding toolbar, @NonNull TextView noItemAvailableText) {
    this.rootView = rootView;
    this.internetLayout = internetLayout;
    this.noItemAvailableLayout = noItemAvailableLayout;
    this.semiTransparentOverlay = semiTransparentOverlay;
    this.instanceList = instanceList;
    this.toolbar = toolbar;
    this.noItemAvailableText = noItemAvailableText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWorkflowInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchWorkflowInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, but the inflater does not attach it, so root is
    // the inflated LinearLayout and not parent.
    View root = inflater.inflate(R.layout.activity_search_workflow_instance, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWorkflowInstanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a null lookup breaks out with id still holding the missing view's id. Success
    // returns from inside the block.
    missingId: {
      id = R.id.internet_layout;
      // Included layouts are first found as a plain View and only then turned into bindings. The
      // null check must come before the nested bind call.
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      // The nested bind runs before later ids are checked, so anything it throws surfaces ahead of
      // a missing view further down this list.
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_no_item_available;
      ImageView ivNoItemAvailable = rootView.findViewById(id);
      if (ivNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.rl_no_item_available;
      RelativeLayout rlNoItemAvailable = rootView.findViewById(id);
      if (rlNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.rl_semi_transparent_overlay;
      RelativeLayout rlSemiTransparentOverlay = rootView.findViewById(id);
      if (rlSemiTransparentOverlay == null) {
        break missingId;
      }

      id = R.id.rv_instance_list;
      RecyclerView rvInstanceList = rootView.findViewById(id);
      if (rvInstanceList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      SearchBarBinding binding_toolbar = SearchBarBinding.bind(toolbar);

      id = R.id.tv_no_item_available;
      TextView tvNoItemAvailable = rootView.findViewById(id);
      if (tvNoItemAvailable == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's root LinearLayout.
      return new SearchWorkflowInstanceBinding((LinearLayout) rootView, binding_internetLayout,
          ivNoItemAvailable, rlNoItemAvailable, rlSemiTransparentOverlay, rvInstanceList,
          binding_toolbar, tvNoItemAvailable);
    }
    // Resource name of the first missing id. For example, if only the toolbar view were absent,
    // the message would end with the toolbar's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
