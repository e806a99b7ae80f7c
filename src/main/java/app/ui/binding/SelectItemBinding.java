/*
 * Binds the item-selection screen's views to typed final fields, with its internet layout held as
 * a nested binding. Either inflate path ends in bind. bind looks up each required id under the
 * RelativeLayout root in turn and throws with the resource name of the first one absent. Otherwise
 * it constructs the binding, whose fields never change after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SelectItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Resolved from btn_confirm.
   */
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  /**
   * From iv_search. settingsIcon comes from iv_settings.
   */
  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView settingsIcon;

  /**
   * From rl_toolbar. toolbarTitleText comes from tv_toolbar_title.
   */
  @NonNull
  public final RelativeLayout toolbarLayout;

  /**
   * From rv_task_list.
   */
  @NonNull
  public final RecyclerView taskList;

  /**
   * Holds the TableLayout found at tl_row.
   */
  @NonNull
  public final TableLayout tableRow;

  @NonNull
  public final TextView toolbarTitleText;

  /**
   * Parameter order mirrors the lookup order in bind, so the two must change together. The two
   * ImageView arguments could be swapped without a compile error.
   */
  public SelectItemBinding(@NonNull RelativeLayout rootView, @NonNull Button confirmButton,
      @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView searchIcon,
      @NonNull ImageView settingsIcon, @NonNull LinearLayout headerContainer,
      @NonNull RelativeLayout toolbarLayout, @NonNull RecyclerView taskList,
      @NonNull TableLayout tableRow, @NonNull TextView toolbarTitleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.internetLayout = internetLayout;
    this.searchIcon = searchIcon;
    this.settingsIcon = settingsIcon;
    this.toolbarLayout = toolbarLayout;
    this.taskList = taskList;
    this.tableRow = tableRow;
    this.toolbarTitleText = toolbarTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here. Attaching, if asked, is done by addView,
    // so the value passed to bind stays the inflated root.
    View root = inflater.inflate(R.layout.activity_select_item, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a break leaves with id set to the lookup that came back null. A full pass
    // returns from inside.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.internet_layout;
      // Found as a plain View and wrapped only after the null check, so the nested bind never
      // receives null.
      View internetLayout = rootView.findViewById(id);
      if (internetLayout == null) {
        break missingId;
      }
      InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.rv_task_list;
      RecyclerView rvTaskList = rootView.findViewById(id);
      if (rvTaskList == null) {
        break missingId;
      }

      id = R.id.tl_row;
      TableLayout tlRow = rootView.findViewById(id);
      if (tlRow == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Casting to RelativeLayout assumes rootView is the layout's root.
      return new SelectItemBinding((RelativeLayout) rootView, btnConfirm, binding_internetLayout,
          ivSearch, ivSettings, llHeader, rlToolbar, rvTaskList, tlRow, tvToolbarTitle);
    }
    // If tv_toolbar_title alone were absent, every earlier lookup would pass, and the message
    // would end with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
