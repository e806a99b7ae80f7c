/*
 * Binds the activity_search_task layout to typed fields. inflate builds the hierarchy and bind
 * resolves its children by id, returning a SearchTaskBinding or throwing with the resource name of
 * the first missing id. Two of the children are included layouts, which bind passes to
 * InternetLayoutBinding.bind and SearchBarBinding.bind. Callers then reach the inner views through
 * internetLayout and searchLayout. The root view must be a LinearLayout.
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

public final class SearchTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  @NonNull
  public final RelativeLayout noTaskLayout;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final SearchBarBinding searchLayout;

  @NonNull
  public final TextView noTaskText;

  /**
   * Field names differ from the parameter and id names: noTaskLayout comes from
   * rl_no_task_available, searchLayout from search_layout, and noTaskText from
   * tv_no_task_available. Search by id when tracing a field back to the layout.
   */
  public SearchTaskBinding(@NonNull LinearLayout rootView,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView ivNoTaskAvailable,
      @NonNull RelativeLayout noTaskAvailable, @NonNull RecyclerView taskList,
      @NonNull SearchBarBinding taskListSearchField, @NonNull TextView tvNoTaskAvailable) {
    this.rootView = rootView;
    this.internetLayout = internetLayout;
    this.noTaskLayout = noTaskAvailable;
    this.taskList = taskList;
    this.searchLayout = taskListSearchField;
    this.noTaskText = tvNoTaskAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind always receives the layout root; a non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_search_task, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTaskBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.internet_layout;
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      // The included view's own binding is built right after the include is found and before later
      // ids are checked. Anything thrown by that call therefore leaves bind ahead of any later
      // missing id.
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_no_task_available;
      ImageView ivNoTaskAvailable = rootView.findViewById(id);
      if (ivNoTaskAvailable == null) {
        break missingId;
      }

      id = R.id.rl_no_task_available;
      RelativeLayout noTaskAvailable = rootView.findViewById(id);
      if (noTaskAvailable == null) {
        break missingId;
      }

      id = R.id.rv_task_list;
      RecyclerView taskList = rootView.findViewById(id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.search_layout;
      View taskListSearchField = rootView.findViewById(id);
      if (taskListSearchField == null) {
        break missingId;
      }
      // Same pattern as internet_layout: the found view is handed to the include's binding class,
      // and that result, not the raw view, is stored.
      SearchBarBinding binding_taskListSearchField = SearchBarBinding.bind(taskListSearchField);

      id = R.id.tv_no_task_available;
      TextView tvNoTaskAvailable = rootView.findViewById(id);
      if (tvNoTaskAvailable == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; any other root type fails with ClassCastException even
      // though every lookup succeeded.
      return new SearchTaskBinding((LinearLayout) rootView, binding_internetLayout, ivNoTaskAvailable, noTaskAvailable, taskList, binding_taskListSearchField, tvNoTaskAvailable);
    }
    // Example: if internet_layout, iv_no_task_available and rl_no_task_available are found but
    // rv_task_list is not, id is R.id.rv_task_list when the block is left, and its name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
