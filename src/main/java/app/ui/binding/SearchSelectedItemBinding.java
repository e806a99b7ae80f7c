/*
 * Binds the selected-item search screen: a LinearLayout root with an internet-status include, a
 * search bar include used as toolbar, a header row, a task RecyclerView and a no-task empty state.
 * bind resolves each id in turn and wraps the includes in their own bindings. It either returns a
 * binding that holds those views or throws, naming the first id it could not find. inflate builds
 * the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SearchSelectedItemBinding implements ViewBinding {

   @NonNull public final LinearLayout rootView;

   @NonNull public final InternetLayoutBinding internetLayout;

   @NonNull public final LinearLayout llHeader;

   @NonNull public final RelativeLayout rlNoTaskAvailable;

   @NonNull public final RelativeLayout rlSearchListWithHeader;

   @NonNull public final RecyclerView rvTaskList;

   @NonNull public final TableLayout tlRow;

   /**
    * Typed as SearchBarBinding even though the id is toolbar, so callers reach the search bar's
    * children through it.
    */
   @NonNull public final SearchBarBinding toolbar;

   @NonNull public final TextView tvNoTaskAvailable;

   /**
    * bind passes the same object as rootView and rootLayout; the stored root is the first
    * argument.
    */
   public SearchSelectedItemBinding(@NonNull LinearLayout rootView,
       @NonNull InternetLayoutBinding internetLayout, @NonNull ImageView ivNoTaskAvailable,
       @NonNull LinearLayout llHeader, @NonNull RelativeLayout rlNoTaskAvailable,
       @NonNull LinearLayout rootLayout, @NonNull RelativeLayout rlSearchListWithHeader,
       @NonNull RecyclerView rvTaskList, @NonNull TableLayout tlRow,
       @NonNull SearchBarBinding toolbar, @NonNull TextView tvNoTaskAvailable) {
      this.rootView = rootView;
      this.internetLayout = internetLayout;
      this.llHeader = llHeader;
      this.rlNoTaskAvailable = rlNoTaskAvailable;
      this.rlSearchListWithHeader = rlSearchListWithHeader;
      this.rvTaskList = rvTaskList;
      this.tlRow = tlRow;
      this.toolbar = toolbar;
      this.tvNoTaskAvailable = tvNoTaskAvailable;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SearchSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SearchSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Attach is passed as false so the inflater returns the layout's own root. The optional add
      // below then attaches it, which needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_search_selected_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SearchSelectedItemBinding bind(@NonNull View rootView) {
      // On a missing view, break out with its id so it can be named in the error.
      int id;
      // If several views are absent, only the first in this order is reported. For example,
      // missing both ll_header and rv_task_list yields an error naming ll_header.
      missingId: {
         View internetLayout = rootView.findViewById(R.id.internet_layout);
         if (internetLayout == null) {
            id = R.id.internet_layout;
            break missingId;
         }
         InternetLayoutBinding binding_internetLayout = InternetLayoutBinding.bind(internetLayout);

         ImageView ivNoTaskAvailable = rootView.findViewById(R.id.iv_no_task_available);
         if (ivNoTaskAvailable == null) {
            id = R.id.iv_no_task_available;
            break missingId;
         }

         LinearLayout llHeader = rootView.findViewById(R.id.ll_header);
         if (llHeader == null) {
            id = R.id.ll_header;
            break missingId;
         }

         RelativeLayout rlNoTaskAvailable = rootView.findViewById(R.id.rl_no_task_available);
         if (rlNoTaskAvailable == null) {
            id = R.id.rl_no_task_available;
            break missingId;
         }

         // The root is cast here, partway through the lookups. A root that is not a LinearLayout
         // therefore throws ClassCastException only after internet_layout through
         // rl_no_task_available are found; a missing view among those is reported first.
         LinearLayout rootLayout = (LinearLayout) rootView;

         RelativeLayout rlSearchListWithHeader = rootView.findViewById(R.id.rl_searchListWithHeader);
         if (rlSearchListWithHeader == null) {
            id = R.id.rl_searchListWithHeader;
            break missingId;
         }

         RecyclerView rvTaskList = rootView.findViewById(R.id.rv_task_list);
         if (rvTaskList == null) {
            id = R.id.rv_task_list;
            break missingId;
         }

         TableLayout tlRow = rootView.findViewById(R.id.tl_row);
         if (tlRow == null) {
            id = R.id.tl_row;
            break missingId;
         }

         View toolbar = rootView.findViewById(R.id.toolbar);
         if (toolbar == null) {
            id = R.id.toolbar;
            break missingId;
         }
         SearchBarBinding binding_toolbar = SearchBarBinding.bind(toolbar);

         TextView tvNoTaskAvailable = rootView.findViewById(R.id.tv_no_task_available);
         if (tvNoTaskAvailable == null) {
            id = R.id.tv_no_task_available;
            break missingId;
         }

         return new SearchSelectedItemBinding(rootLayout, binding_internetLayout,
             ivNoTaskAvailable, llHeader, rlNoTaskAvailable, rootLayout, rlSearchListWithHeader,
             rvTaskList, tlRow, binding_toolbar, tvNoTaskAvailable);
      }
      // Each break sets id first, so this resolves the missing view's entry. The result is a
      // message like Missing required view with ID: package:id/rv_task_list.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
