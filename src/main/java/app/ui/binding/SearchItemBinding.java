/*
 * Binds the item-search layout: a toolbar row with title, logo, search and cancel icons, a nested
 * search bar, a table header, the item RecyclerView, a no-records panel, a semi-transparent
 * overlay and a confirm button. inflate produces the detached root and passes it to bind. bind
 * checks twelve ids in a fixed order and wraps the header and search-bar subtrees in
 * TableHeaderBinding and SearchBarBinding. On the first absent id it throws a NullPointerException
 * carrying that id's resource name. Every view that bind finds is kept in a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SearchItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnConfirmSelection;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final LinearLayout llNoRecords;

    @NonNull
    public final LinearLayout llToolbar;

    /**
     * A nested binding built from the view with id rl_header_layout. Its getRoot, required by
     * ViewBinding, returns that view.
     */
    @NonNull
    public final TableHeaderBinding rlHeaderLayout;

    @NonNull
    public final RelativeLayout rlSemiTransparentOverlay;

    @NonNull
    public final RecyclerView rvItemList;

    /**
     * Built from the view with id search_toolbar, which differs from this field's name, so look
     * for search_toolbar in the layout.
     */
    @NonNull
    public final SearchBarBinding toolbarSearch;

    @NonNull
    public final TextView tvNoRecords;

    @NonNull
    public final TextView tvTitle;

    public SearchItemBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnConfirmSelection, @NonNull ImageView ivCancel,
            @NonNull ImageView ivLogo, @NonNull ImageView ivSearch,
            @NonNull LinearLayout llNoRecords, @NonNull LinearLayout llToolbar,
            @NonNull TableHeaderBinding rlHeaderLayout,
            @NonNull RelativeLayout rlSemiTransparentOverlay, @NonNull RecyclerView rvItemList,
            @NonNull SearchBarBinding toolbarSearch, @NonNull TextView tvNoRecords,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirmSelection = btnConfirmSelection;
        this.ivCancel = ivCancel;
        this.ivLogo = ivLogo;
        this.ivSearch = ivSearch;
        this.llNoRecords = llNoRecords;
        this.llToolbar = llToolbar;
        this.rlHeaderLayout = rlHeaderLayout;
        this.rlSemiTransparentOverlay = rlSemiTransparentOverlay;
        this.rvItemList = rvItemList;
        this.toolbarSearch = toolbarSearch;
        this.tvNoRecords = tvNoRecords;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached. When attachToParent is true it is added by hand, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in 'id'.
        int id;
        missingId: {
            id = R.id.btn_confirm_selection;
            // The twelve lookups run in this order. For example, if both iv_logo and tv_title are
            // absent, the message names iv_logo.
            Button btnConfirmSelection = rootView.findViewById(id);
            if (btnConfirmSelection == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            ImageView ivCancel = rootView.findViewById(id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = rootView.findViewById(id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.ll_no_records;
            LinearLayout llNoRecords = rootView.findViewById(id);
            if (llNoRecords == null) {
                break missingId;
            }

            id = R.id.ll_toolbar;
            LinearLayout llToolbar = rootView.findViewById(id);
            if (llToolbar == null) {
                break missingId;
            }

            id = R.id.rl_header_layout;
            // Kept as a plain View and null-checked before TableHeaderBinding.bind, so the nested
            // bind never gets null.
            View rlHeaderLayout = rootView.findViewById(id);
            if (rlHeaderLayout == null) {
                break missingId;
            }
            TableHeaderBinding rlHeaderLayoutBinding = TableHeaderBinding.bind(rlHeaderLayout);

            id = R.id.rl_semi_transparent_overlay;
            RelativeLayout rlSemiTransparentOverlay = rootView.findViewById(id);
            if (rlSemiTransparentOverlay == null) {
                break missingId;
            }

            id = R.id.rv_item_list;
            RecyclerView rvItemList = rootView.findViewById(id);
            if (rvItemList == null) {
                break missingId;
            }

            id = R.id.search_toolbar;
            // Same pattern for the search bar. A failure inside SearchBarBinding.bind surfaces
            // from that call rather than through the missingId exit.
            View searchToolbar = rootView.findViewById(id);
            if (searchToolbar == null) {
                break missingId;
            }
            SearchBarBinding toolbarSearchBinding = SearchBarBinding.bind(searchToolbar);

            id = R.id.tv_no_records;
            TextView tvNoRecords = rootView.findViewById(id);
            if (tvNoRecords == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Arguments must match the constructor's order. Swapping same-typed ones, such as
            // ivCancel, ivLogo and ivSearch, or the two LinearLayouts, would compile but point
            // fields at the wrong views.
            return new SearchItemBinding((RelativeLayout) rootView, btnConfirmSelection, ivCancel,
                ivLogo, ivSearch, llNoRecords, llToolbar, rlHeaderLayoutBinding,
                rlSemiTransparentOverlay, rvItemList, toolbarSearchBinding, tvNoRecords, tvTitle);
        }
        // The id holds the failed lookup, which getResourceName renders as package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
