/*
 * Collects typed references to the views in R.layout.activity_kmz_viewer. inflate builds the view
 * tree, and bind looks up five required ids in order, wrapping the internet, point-layout and
 * toolbar subtrees in their own binding types. A missing id aborts with a NullPointerException
 * that names the resource, so callers receive either every view or none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.alrero.app.R;

public final class KmzViewerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final InternetLayoutBinding internet;

  /**
   * This field is a nested WorkflowPointsBinding, not a plain View, so the children of the point
   * layout are reached through it.
   */
  @NonNull
  public final WorkflowPointsBinding kmzPointLayout;

  @NonNull
  public final ViewPager kmzPointPager;

  @NonNull
  public final ToolbarBinding toolbar;

  public KmzViewerBinding(@NonNull RelativeLayout rootView, @NonNull InternetLayoutBinding internet,
      @NonNull WorkflowPointsBinding kmzPointLayout, @NonNull ViewPager kmzPointPager,
      @NonNull FragmentContainerView map, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.internet = internet;
    this.kmzPointLayout = kmzPointLayout;
    this.kmzPointPager = kmzPointPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KmzViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is returned unattached and carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KmzViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens only through the addView call below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_kmz_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KmzViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // A failed lookup breaks past the constructor call, leaving id set to the view that was
    // absent.
    missingId: {
      id = R.id.internet;
      View internet = rootView.findViewById(id);
      if (internet == null) {
        break missingId;
      }
      // InternetLayoutBinding.bind receives a view that has already passed the null check above.
      InternetLayoutBinding binding_internet = InternetLayoutBinding.bind(internet);

      id = R.id.kmz_point_layout;
      View kmzPointLayout = rootView.findViewById(id);
      if (kmzPointLayout == null) {
        break missingId;
      }
      WorkflowPointsBinding binding_kmzPointLayout = WorkflowPointsBinding.bind(kmzPointLayout);

      id = R.id.kmz_point_pager;
      ViewPager kmzPointPager = rootView.findViewById(id);
      if (kmzPointPager == null) {
        break missingId;
      }

      id = R.id.map;
      // The assignment casts the result to FragmentContainerView, so a view of another type under
      // R.id.map would throw ClassCastException rather than break.
      FragmentContainerView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast to RelativeLayout matches the return type of getRoot.
      return new KmzViewerBinding((RelativeLayout) rootView, binding_internet,
          binding_kmzPointLayout, kmzPointPager, map, binding_toolbar);
    }
    // Example: if kmz_point_pager is absent, the internet and point-layout lookups succeed, id
    // holds the pager id at the break, and the message names that pager id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
