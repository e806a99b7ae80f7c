/*
 * Collects typed references to the views in R.layout.fragment_workflow_instance, whose root is a
 * LinearLayout. inflate builds the view tree and passes it to bind. bind looks up eleven required
 * ids in a fixed order and wraps the connectivity and search-bar subtrees in nested bindings. The
 * public fields use different names from the ids; the constructor maps cv_new_instance to
 * newInstanceCard and srl_instance_list to instanceRefresh, among others. Any missing id stops
 * bind with a NullPointerException naming that resource, so no partial binding escapes.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class WorkflowInstanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView newInstanceCard;

  /**
   * Filled from rl_internet_connectivity_status and wrapped in InternetLayoutBinding.
   */
  @NonNull
  public final InternetLayoutBinding connectivityStatus;

  @NonNull
  public final RelativeLayout noItemLayout;

  @NonNull
  public final RecyclerView instanceList;

  /**
   * A nested SearchBarBinding, so the search bar's inner views are reached through it rather than
   * as fields here.
   */
  @NonNull
  public final SearchBarBinding searchContainer;

  /**
   * The SwipeRefreshLayout found under srl_instance_list; the field only holds the reference.
   */
  @NonNull
  public final SwipeRefreshLayout instanceRefresh;

  @NonNull
  public final TextView newInstanceText;

  @NonNull
  public final TextView newInstanceInstruction;

  @NonNull
  public final TextView noItemText;

  /**
   * Parameter names follow the layout ids, and the assignments below pair each one with its
   * differently named field.
   */
  public WorkflowInstanceBinding(@NonNull LinearLayout rootView, @NonNull CardView cvNewInstance,
      @NonNull ImageView ivNewInstance, @NonNull ImageView ivNoItemAvailable,
      @NonNull InternetLayoutBinding internetConnectivityStatus,
      @NonNull RelativeLayout noItemAvailable, @NonNull RecyclerView rvInstanceList,
      @NonNull SearchBarBinding searchContainer, @NonNull SwipeRefreshLayout srlInstanceList,
      @NonNull TextView tvNewInstance, @NonNull TextView tvNewInstanceInstruction,
      @NonNull TextView tvNoItemAvailable) {
    this.rootView = rootView;
    this.newInstanceCard = cvNewInstance;
    this.connectivityStatus = internetConnectivityStatus;
    this.noItemLayout = noItemAvailable;
    this.instanceList = rvInstanceList;
    this.searchContainer = searchContainer;
    this.instanceRefresh = srlInstanceList;
    this.newInstanceText = tvNewInstance;
    this.newInstanceInstruction = tvNewInstanceInstruction;
    this.noItemText = tvNoItemAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflowInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; the addView below runs
    // only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_workflow_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowInstanceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // id is reassigned before every lookup, so a break reports the first absent view in this
    // order.
    missingId: {
      id = R.id.cv_new_instance;
      CardView cvNewInstance = rootView.findViewById(id);
      if (cvNewInstance == null) {
        break missingId;
      }

      id = R.id.iv_new_instance;
      ImageView ivNewInstance = rootView.findViewById(id);
      if (ivNewInstance == null) {
        break missingId;
      }

      id = R.id.iv_no_item_available;
      ImageView ivNoItemAvailable = rootView.findViewById(id);
      if (ivNoItemAvailable == null) {
        break missingId;
      }

      // The lookup uses the rl_internet_connectivity_status id, but the result is stored in the
      // connectivityStatus field.
      id = R.id.rl_internet_connectivity_status;
      View rlInternetConnectivityStatus = rootView.findViewById(id);
      if (rlInternetConnectivityStatus == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it never receives null.
      InternetLayoutBinding binding_internetConnectivityStatus = InternetLayoutBinding.bind(rlInternetConnectivityStatus);

      id = R.id.rl_no_item_available;
      RelativeLayout rlNoItemAvailable = rootView.findViewById(id);
      if (rlNoItemAvailable == null) {
        break missingId;
      }

      id = R.id.rv_instance_list;
      RecyclerView rvInstanceList = rootView.findViewById(id);
      if (rvInstanceList == null) {
        break missingId;
      }

      id = R.id.search_container;
      View searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }
      // The search container view is wrapped in SearchBarBinding; only the wrapper reaches the
      // constructor.
      SearchBarBinding binding_searchContainer = SearchBarBinding.bind(searchContainer);

      id = R.id.srl_instance_list;
      // The result is cast to SwipeRefreshLayout on assignment, so a view of another type under
      // this id throws ClassCastException instead of breaking.
      SwipeRefreshLayout srlInstanceList = rootView.findViewById(id);
      if (srlInstanceList == null) {
        break missingId;
      }

      id = R.id.tv_new_instance;
      TextView tvNewInstance = rootView.findViewById(id);
      if (tvNewInstance == null) {
        break missingId;
      }

      id = R.id.tv_new_instance_instruction;
      TextView tvNewInstanceInstruction = rootView.findViewById(id);
      if (tvNewInstanceInstruction == null) {
        break missingId;
      }

      id = R.id.tv_no_item_available;
      TextView tvNoItemAvailable = rootView.findViewById(id);
      if (tvNoItemAvailable == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded; the cast requires the root to be a
      // LinearLayout, matching getRoot.
      return new WorkflowInstanceBinding((LinearLayout) rootView, cvNewInstance, ivNewInstance,
          ivNoItemAvailable, binding_internetConnectivityStatus, rlNoItemAvailable, rvInstanceList,
          binding_searchContainer, srlInstanceList, tvNewInstance, tvNewInstanceInstruction,
          tvNoItemAvailable);
    }
    // Example: if tv_new_instance_instruction is absent, all earlier lookups pass, id holds that
    // resource at the break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
