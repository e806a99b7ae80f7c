/*
 * Holds typed references to the views of an already inflated date-filter layout, so screen code
 * reads fields instead of calling findViewById. bind is the only entry point here. It looks up
 * nine required ids under the given root in a fixed order and casts the root to RelativeLayout. It
 * then hands every found view to the constructor, which keeps seven of them, the root included, as
 * public final fields. The first id that resolves to no view stops the lookup and is reported by
 * resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class DateFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the view that bind finds under iv_dropdown; the layout has no separate overlay id.
   */
  @NonNull
  public final ImageView overlayView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView listTab;

  @NonNull
  public final TextView mapTab;

  @NonNull
  public final TextView viewLabel;

  /**
   * Arguments come in bind's lookup order, and the root arrives twice, as rootView and rootLayout.
   */
  public DateFilterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDropdown,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llListMapToggle, @NonNull LinearLayout llSelectDate,
      @NonNull TextView tvDate, @NonNull TextView tvDateSelected, @NonNull TextView tvList,
      @NonNull TextView tvMap, @NonNull TextView tvView) {
    this.rootView = rootView;
    this.overlayView = ivDropdown;
    this.dateLabel = tvDate;
    this.dateText = tvDateSelected;
    this.listTab = tvList;
    this.mapTab = tvMap;
    this.viewLabel = tvView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming exactly the absent view. For
    // example, if tv_list is missing, id still holds R.id.tv_list when control reaches the throw.
    missingId: {
      id = R.id.iv_dropdown;
      ImageView ivDropdown = rootView.findViewById(id);
      if (ivDropdown == null) {
        break missingId;
      }

      // This cast runs right after iv_dropdown is found. A root that is not a RelativeLayout
      // therefore fails with ClassCastException, not the missing-view message, even if later ids
      // are absent.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.ll_date;
      LinearLayout llDate = rootView.findViewById(id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.ll_list_map_toggle;
      LinearLayout llListMapToggle = rootView.findViewById(id);
      if (llListMapToggle == null) {
        break missingId;
      }

      id = R.id.ll_select_date;
      LinearLayout llSelectDate = rootView.findViewById(id);
      if (llSelectDate == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_selected;
      TextView tvDateSelected = rootView.findViewById(id);
      if (tvDateSelected == null) {
        break missingId;
      }

      id = R.id.tv_list;
      TextView tvList = rootView.findViewById(id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tv_map;
      TextView tvMap = rootView.findViewById(id);
      if (tvMap == null) {
        break missingId;
      }

      id = R.id.tv_view;
      TextView tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      return new DateFilterBinding((RelativeLayout) rootView, ivDropdown, rootLayout, llDate,
          llListMapToggle, llSelectDate, tvDate, tvDateSelected, tvList, tvMap, tvView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
