/*
 * Wraps the project-list screen inflated from fragment_project_list: a continue button, two
 * settings icons, a list container with a swipe-to-refresh RecyclerView, and a message text.
 * inflate produces the view tree and passes its root to bind. bind looks up ten ids in a fixed
 * order and fails on the first absent one with a NullPointerException naming it. The constructor
 * receives all ten views plus the root cast to RelativeLayout, and keeps seven of the ten views as
 * public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ProjectListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivProjectSettings;

  @NonNull
  public final ImageView ivProjectSettingsWhenListEmpty;

  @NonNull
  public final RelativeLayout rlList;

  @NonNull
  public final RecyclerView rvProjectList;

  @NonNull
  public final SwipeRefreshLayout srlProjectList;

  @NonNull
  public final TextView tvNotAssignedToProjectMessage;

  /**
   * Argument order mirrors bind's lookup order. emptyImg, rlEmpty and rlEmptyProject must exist
   * for bind to succeed but have no field here.
   */
  public ProjectListBinding(@NonNull RelativeLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView emptyImg, @NonNull ImageView ivProjectSettings,
      @NonNull ImageView ivProjectSettingsWhenListEmpty, @NonNull RelativeLayout rlEmpty,
      @NonNull RelativeLayout rlEmptyProject, @NonNull RelativeLayout rlList,
      @NonNull RecyclerView rvProjectList, @NonNull SwipeRefreshLayout srlProjectList,
      @NonNull TextView tvNotAssignedToProjectMessage) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivProjectSettings = ivProjectSettings;
    this.ivProjectSettingsWhenListEmpty = ivProjectSettingsWhenListEmpty;
    this.rlList = rlList;
    this.rvProjectList = rvProjectList;
    this.srlProjectList = srlProjectList;
    this.tvNotAssignedToProjectMessage = tvNotAssignedToProjectMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached and added to parent only when attachToParent is true. parent
   * must therefore be non-null in that case, or addView throws NullPointerException.
   */
  @NonNull
  public static ProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id. If every view through rl_empty_project resolves but rl_list
    // is missing, the break leaves id equal to R.id.rl_list, and the exception names it.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.empty_img;
      ImageView emptyImg = rootView.findViewById(id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.iv_project_settings;
      ImageView ivProjectSettings = rootView.findViewById(id);
      if (ivProjectSettings == null) {
        break missingId;
      }

      id = R.id.iv_project_settings_when_list_empty;
      ImageView ivProjectSettingsWhenListEmpty = rootView.findViewById(id);
      if (ivProjectSettingsWhenListEmpty == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = rootView.findViewById(id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.rl_empty_project;
      RelativeLayout rlEmptyProject = rootView.findViewById(id);
      if (rlEmptyProject == null) {
        break missingId;
      }

      id = R.id.rl_list;
      RelativeLayout rlList = rootView.findViewById(id);
      if (rlList == null) {
        break missingId;
      }

      id = R.id.rv_project_list;
      RecyclerView rvProjectList = rootView.findViewById(id);
      if (rvProjectList == null) {
        break missingId;
      }

      id = R.id.srl_project_list;
      SwipeRefreshLayout srlProjectList = rootView.findViewById(id);
      if (srlProjectList == null) {
        break missingId;
      }

      id = R.id.tv_not_assigned_to_project_message;
      TextView tvNotAssignedToProjectMessage = rootView.findViewById(id);
      if (tvNotAssignedToProjectMessage == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a RelativeLayout passes every lookup
      // and then throws ClassCastException.
      return new ProjectListBinding((RelativeLayout) rootView, btnContinue, emptyImg,
          ivProjectSettings, ivProjectSettingsWhenListEmpty, rlEmpty, rlEmptyProject, rlList,
          rvProjectList, srlProjectList, tvNotAssignedToProjectMessage);
    }
    // Converts the failing id into its package:type/entry resource name so the
    // NullPointerException identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
