/*
 * Binds the search screen: an alphabet-indexed fast-scroll list, a placeholder area with an image,
 * a no-item text, and two toolbars that each get their own nested binding. bind resolves six ids
 * in order. For each toolbar it first finds the included root and null-checks it, then builds
 * ToolbarBinding or SearchToolbarBinding from it. On any missing id it throws a
 * NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class SearchBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final IndexFastScrollRecyclerView fastScrollerRecycler;

    @NonNull
    public final RelativeLayout placeholderLayout;

    @NonNull
    public final ToolbarBinding toolbarBinding;

    /**
     * SearchToolbarBinding.bind casts its root to Toolbar, so the view with id toolbar_search must
     * be a Toolbar.
     */
    @NonNull
    public final SearchToolbarBinding toolbarSearch;

    @NonNull
    public final TextView tvNoItemAvailable;

    public SearchBinding(@NonNull RelativeLayout rootView,
            @NonNull IndexFastScrollRecyclerView fastScrollerRecycler,
            @NonNull ImageView imgPlaceHolder, @NonNull RelativeLayout placeholderLayout,
            @NonNull ToolbarBinding toolbarBinding,
            @NonNull SearchToolbarBinding toolbarSearch,
            @NonNull TextView tvNoItemAvailable) {
        this.rootView = rootView;
        this.fastScrollerRecycler = fastScrollerRecycler;
        this.placeholderLayout = placeholderLayout;
        this.toolbarBinding = toolbarBinding;
        this.toolbarSearch = toolbarSearch;
        this.tvNoItemAvailable = tvNoItemAvailable;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the layout with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attachment, when asked for, happens next and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in 'id'.
        int id;
        missingId: {
            id = R.id.fast_scroller_recycler;
            IndexFastScrollRecyclerView fastScrollerRecycler = rootView.findViewById(id);
            if (fastScrollerRecycler == null) {
                break missingId;
            }

            id = R.id.img_placeHolder;
            ImageView imgPlaceHolder = rootView.findViewById(id);
            if (imgPlaceHolder == null) {
                break missingId;
            }

            id = R.id.rl_placeHolder;
            RelativeLayout placeholderLayout = rootView.findViewById(id);
            if (placeholderLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Found as a plain View and null-checked, so that ToolbarBinding.bind never receives
            // null.
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

            id = R.id.toolbar_search;
            // If this view is present but a child of it is missing, SearchToolbarBinding.bind
            // throws its own NullPointerException naming that child. If the view is not a Toolbar,
            // that bind throws ClassCastException.
            View toolbarSearch = rootView.findViewById(id);
            if (toolbarSearch == null) {
                break missingId;
            }
            SearchToolbarBinding toolbarSearchBinding = SearchToolbarBinding.bind(toolbarSearch);

            id = R.id.tv_no_item_available;
            TextView tvNoItemAvailable = rootView.findViewById(id);
            if (tvNoItemAvailable == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. Both nested bindings are passed in place of their
            // views.
            return new SearchBinding((RelativeLayout) rootView, fastScrollerRecycler,
                imgPlaceHolder, placeholderLayout, toolbarBinding, toolbarSearchBinding,
                tvNoItemAvailable);
        }
        // Names the id left by the failed lookup in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
