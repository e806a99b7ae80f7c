/*
 * Gives typed access to the activity_settings views under a LinearLayout root, including an
 * InternetLayoutBinding built over the included internet view. bind checks twelve ids in a fixed
 * order and throws a NullPointerException naming the first absent one. Only after all twelve pass
 * does it build the object. Several fields are named unlike their ids, so the mapping is noted at
 * each field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view with id fl_setting_fragment.
   */
  @NonNull
  public final FrameLayout settingFragmentContainer;

  /**
   * Holds the ib_back view; imgCross below likewise holds ib_cross.
   */
  @NonNull
  public final ImageButton imgBack;

  @NonNull
  public final ImageButton imgCross;

  @NonNull
  public final InternetLayoutBinding internetLayout;

  /**
   * Holds the rl_placeholder view.
   */
  @NonNull
  public final RelativeLayout selectSettingLayout;

  /**
   * Holds the rl_toolbar view.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Holds the tv_select_setting_instruction view; tvTitle below holds tv_toolbar_title.
   */
  @NonNull
  public final TextView tvSelectSetting;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters arrive in the order bind looks the views up, which differs from the field order,
   * and each is stored under the field name noted above.
   */
  public SettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flSettingFragment, @NonNull FrameLayout fragmentMenu,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibCross,
      @NonNull InternetLayoutBinding internetLayout,
      @NonNull ImageView ivSelectSettingInstruction, @NonNull LinearLayout linearWF,
      @NonNull RelativeLayout rlLeftIcon, @NonNull RelativeLayout rlPlaceholder,
      @NonNull RelativeLayout rlToolbar, @NonNull TextView tvSelectSettingInstruction,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.settingFragmentContainer = flSettingFragment;
    this.imgBack = ibBack;
    this.imgCross = ibCross;
    this.internetLayout = internetLayout;
    this.selectSettingLayout = rlPlaceholder;
    this.headerLayout = rlToolbar;
    this.tvSelectSetting = tvSelectSettingInstruction;
    this.tvTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break from this labeled block skips the return and reaches the throw below, with id
    // holding the id that just failed.
    missingId: {
      id = R.id.fl_setting_fragment;
      FrameLayout flSettingFragment = rootView.findViewById(id);
      if (flSettingFragment == null) {
        break missingId;
      }

      id = R.id.fragment_menu;
      FrameLayout fragmentMenu = rootView.findViewById(id);
      if (fragmentMenu == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_cross;
      ImageButton ibCross = rootView.findViewById(id);
      if (ibCross == null) {
        break missingId;
      }

      id = R.id.internet;
      // Only presence is checked on the raw view. It is then wrapped by
      // InternetLayoutBinding.bind, and the wrapper is what gets stored.
      View internet = rootView.findViewById(id);
      if (internet == null) {
        break missingId;
      }
      InternetLayoutBinding internetLayout = InternetLayoutBinding.bind(internet);

      id = R.id.iv_select_setting_instruction;
      ImageView ivSelectSettingInstruction = rootView.findViewById(id);
      if (ivSelectSettingInstruction == null) {
        break missingId;
      }

      id = R.id.linearWF;
      LinearLayout linearWF = rootView.findViewById(id);
      if (linearWF == null) {
        break missingId;
      }

      id = R.id.rl_left_icon;
      RelativeLayout rlLeftIcon = rootView.findViewById(id);
      if (rlLeftIcon == null) {
        break missingId;
      }

      id = R.id.rl_placeholder;
      RelativeLayout rlPlaceholder = rootView.findViewById(id);
      if (rlPlaceholder == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tv_select_setting_instruction;
      TextView tvSelectSettingInstruction = rootView.findViewById(id);
      if (tvSelectSettingInstruction == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all twelve lookups pass, so a wrong root type
      // shows up as ClassCastException rather than a missing id.
      return new SettingsActivityBinding((LinearLayout) rootView, flSettingFragment, fragmentMenu,
          ibBack, ibCross, internetLayout, ivSelectSettingInstruction, linearWF, rlLeftIcon,
          rlPlaceholder, rlToolbar, tvSelectSettingInstruction, tvToolbarTitle);
    }
    // Example: with ib_back absent, the check for ib_cross never runs and the message names
    // ib_back in package:id/ib_back form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
