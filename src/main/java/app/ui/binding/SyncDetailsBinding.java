/*
 * Collects typed references to the views in R.layout.activity_sync_details, which has a
 * LinearLayout root. Either inflate method builds the tree and passes it to bind. bind checks six
 * ids in a fixed order and wraps the internet and toolbar subtrees in their own bindings before
 * constructing the holder. If any required view is absent, bind throws a NullPointerException
 * naming it, and no partial binding is returned.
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

public final class SyncDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field is a nested binding, so the connectivity banner's inner views are reached through
   * InternetLayoutBinding rather than by separate lookups.
   */
  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final RelativeLayout rlNoItemAvailable;

  @NonNull
  public final RecyclerView rvTaskList;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvNoItemAvailable;

  /**
   * Arguments arrive from bind already checked for null; constructing directly skips those checks.
   */
  public SyncDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgNoItemAvailable, @NonNull InternetLayoutBinding internetLayout,
      @NonNull RelativeLayout rlNoItemAvailable, @NonNull RecyclerView rvTaskList,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvNoItemAvailable) {
    this.rootView = rootView;
    this.internetLayout = internetLayout;
    this.rlNoItemAvailable = rlNoItemAvailable;
    this.rvTaskList = rvTaskList;
    this.toolbar = toolbar;
    this.tvNoItemAvailable = tvNoItemAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params while
    // attaching stays optional.
    View root = inflater.inflate(R.layout.activity_sync_details, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Each step below sets id, looks up the view and breaks on null, so the exception reports the
    // first missing id in this order.
    missingId: {
      // The empty-state image is checked first, so a layout missing it fails before any other view
      // is examined.
      id = R.id.img_no_item_available;
      ImageView imgNoItemAvailable = rootView.findViewById(id);
      if (imgNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a real view.
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.rl_no_item_available;
      RelativeLayout rlNoItemAvailable = rootView.findViewById(id);
      if (rlNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.rv_task_list;
      RecyclerView rvTaskList = rootView.findViewById(id);
      if (rvTaskList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in ToolbarBinding, so its inner widgets are reached through
      // toolbar rather than as fields here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_no_item_available;
      TextView tvNoItemAvailable = rootView.findViewById(id);
      if (tvNoItemAvailable == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, matching getRoot.
      return new SyncDetailsBinding((LinearLayout) rootView, imgNoItemAvailable,
          binding_internetLayout, rlNoItemAvailable, rvTaskList, binding_toolbar,
          tvNoItemAvailable);
    }
    // Reached only via a break; getResourceName converts the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
