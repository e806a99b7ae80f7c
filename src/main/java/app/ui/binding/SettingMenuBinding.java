/*
 * Binds the fragment_setting_menu layout, whose root is a ScrollView, to typed fields for its
 * profile image, icons, row layouts and labels. inflate creates the hierarchy with an optional
 * parent and passes the root to bind. bind finds all nineteen child views by id in a fixed order
 * and either builds the binding or throws a NullPointerException naming the first missing id.
 * Beyond those final references the binding holds no state, and getRoot hands back the ScrollView
 * for display.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SettingMenuBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Bound from the view with id cv_camera_edit; the field name does not follow the id.
   */
  @NonNull
  public final CardView editProfileImage;

  /**
   * Bound from iv_calender, whose id keeps that spelling.
   */
  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ImageView changePassIcon;

  @NonNull
  public final ImageView changePinIcon;

  @NonNull
  public final ImageView dataSyncIcon;

  @NonNull
  public final ImageView debuggingIcon;

  /**
   * Bound from iv_img_profile.
   */
  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final LinearLayout calendarSyncLayout;

  @NonNull
  public final LinearLayout changePinLayout;

  /**
   * Bound from ll_change_pwd.
   */
  @NonNull
  public final LinearLayout changePasswordLayout;

  @NonNull
  public final LinearLayout dataSyncLayout;

  @NonNull
  public final LinearLayout debuggingLayout;

  /**
   * Bound from tv_calendar_sync_fragment_setting_menu, one of the two ids here that carries the
   * layout name as a suffix.
   */
  @NonNull
  public final TextView calendarSyncText;

  @NonNull
  public final TextView changePasswordText;

  @NonNull
  public final TextView changePinText;

  /**
   * Bound from tv_data_sync_fragment_setting_menu.
   */
  @NonNull
  public final TextView dataSyncText;

  @NonNull
  public final TextView debuggingText;

  @NonNull
  public final TextView userEmailText;

  @NonNull
  public final TextView userNameText;

  /**
   * Argument order must match the call at the end of bind exactly. The list has six ImageViews,
   * five LinearLayouts and seven TextViews in runs, so swapping two of the same type compiles but
   * binds the wrong view to a field.
   */
  public SettingMenuBinding(@NonNull ScrollView rootView, @NonNull CardView cardImageEdit,
      @NonNull ImageView imageCalender, @NonNull ImageView imageChangePass,
      @NonNull ImageView imageChangePin, @NonNull ImageView imageDataSync,
      @NonNull ImageView imageDebugging, @NonNull ImageView imgProfile,
      @NonNull LinearLayout llayoutCalendarSync, @NonNull LinearLayout llayoutChangePin,
      @NonNull LinearLayout llayoutChangePwd, @NonNull LinearLayout llayoutDataSync,
      @NonNull LinearLayout llayoutDebugging, @NonNull TextView tvCalendar,
      @NonNull TextView tvChangePass, @NonNull TextView tvChangePin, @NonNull TextView tvDataSync,
      @NonNull TextView tvDebugging, @NonNull TextView tvUserEmail, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.editProfileImage = cardImageEdit;
    this.calendarIcon = imageCalender;
    this.changePassIcon = imageChangePass;
    this.changePinIcon = imageChangePin;
    this.dataSyncIcon = imageDataSync;
    this.debuggingIcon = imageDebugging;
    this.profileImage = imgProfile;
    this.calendarSyncLayout = llayoutCalendarSync;
    this.changePinLayout = llayoutChangePin;
    this.changePasswordLayout = llayoutChangePwd;
    this.dataSyncLayout = llayoutDataSync;
    this.debuggingLayout = llayoutDebugging;
    this.calendarSyncText = tvCalendar;
    this.changePasswordText = tvChangePass;
    this.changePinText = tvChangePin;
    this.dataSyncText = tvDataSync;
    this.debuggingText = tvDebugging;
    this.userEmailText = tvUserEmail;
    this.userNameText = tvUserName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout root bind
    // expects; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_setting_menu, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingMenuBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // break leaves this block with id still holding the lookup that failed. Reaching the return at
    // its end means all nineteen views were found.
    missingId: {
      id = R.id.cv_camera_edit;
      CardView cardImageEdit = rootView.findViewById(id);
      if (cardImageEdit == null) {
        break missingId;
      }

      id = R.id.iv_calender;
      ImageView imageCalender = rootView.findViewById(id);
      if (imageCalender == null) {
        break missingId;
      }

      id = R.id.iv_change_pass;
      ImageView imageChangePass = rootView.findViewById(id);
      if (imageChangePass == null) {
        break missingId;
      }

      id = R.id.iv_change_pin;
      ImageView imageChangePin = rootView.findViewById(id);
      if (imageChangePin == null) {
        break missingId;
      }

      id = R.id.iv_data_sync;
      ImageView imageDataSync = rootView.findViewById(id);
      if (imageDataSync == null) {
        break missingId;
      }

      id = R.id.iv_debugging;
      ImageView imageDebugging = rootView.findViewById(id);
      if (imageDebugging == null) {
        break missingId;
      }

      id = R.id.iv_img_profile;
      ImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.ll_calendar_sync;
      LinearLayout llayoutCalendarSync = rootView.findViewById(id);
      if (llayoutCalendarSync == null) {
        break missingId;
      }

      id = R.id.ll_change_pin;
      LinearLayout llayoutChangePin = rootView.findViewById(id);
      if (llayoutChangePin == null) {
        break missingId;
      }

      id = R.id.ll_change_pwd;
      LinearLayout llayoutChangePwd = rootView.findViewById(id);
      if (llayoutChangePwd == null) {
        break missingId;
      }

      id = R.id.ll_data_sync;
      LinearLayout llayoutDataSync = rootView.findViewById(id);
      if (llayoutDataSync == null) {
        break missingId;
      }

      id = R.id.ll_debugging;
      LinearLayout llayoutDebugging = rootView.findViewById(id);
      if (llayoutDebugging == null) {
        break missingId;
      }

      id = R.id.tv_calendar_sync_fragment_setting_menu;
      TextView tvCalendar = rootView.findViewById(id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      TextView tvChangePass = rootView.findViewById(id);
      if (tvChangePass == null) {
        break missingId;
      }

      id = R.id.tv_change_pin;
      TextView tvChangePin = rootView.findViewById(id);
      if (tvChangePin == null) {
        break missingId;
      }

      id = R.id.tv_data_sync_fragment_setting_menu;
      TextView tvDataSync = rootView.findViewById(id);
      if (tvDataSync == null) {
        break missingId;
      }

      id = R.id.tv_debugging;
      TextView tvDebugging = rootView.findViewById(id);
      if (tvDebugging == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = rootView.findViewById(id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if the layout root is of another type,
      // after all child lookups have passed.
      return new SettingMenuBinding((ScrollView) rootView, cardImageEdit, imageCalender,
          imageChangePass, imageChangePin, imageDataSync, imageDebugging, imgProfile,
          llayoutCalendarSync, llayoutChangePin, llayoutChangePwd, llayoutDataSync, llayoutDebugging,
          tvCalendar, tvChangePass, tvChangePin, tvDataSync, tvDebugging, tvUserEmail, tvUserName);
    }
    // Example: if cv_camera_edit, all five icons and iv_img_profile are found but ll_calendar_sync
    // is not, id equals R.id.ll_calendar_sync. The message names only that view; later absent ids
    // go unreported until it is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
