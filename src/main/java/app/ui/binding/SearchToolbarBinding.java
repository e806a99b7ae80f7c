/*
 * Binds a search toolbar whose root view is itself the Toolbar, and exposes the search field, a
 * clear-text button, a cancel text and the toolbar. Only bind is offered, so callers pass an
 * existing view, as SearchBinding does. bind checks five child ids in order, takes the toolbar
 * from the root by casting, and throws a NullPointerException naming the first missing child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SearchToolbarBinding implements ViewBinding {

    @NonNull
    public final Toolbar rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageButton ibClearText;

    /**
     * Holds the same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final Toolbar toolbarSearch;

    @NonNull
    public final TextView tvCancel;

    public SearchToolbarBinding(@NonNull Toolbar rootView, @NonNull EditText etSearch,
            @NonNull ImageButton ibClearText, @NonNull ImageButton ibScan,
            @NonNull LinearLayout llToolbarView2, @NonNull Toolbar toolbarSearch,
            @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ibClearText = ibClearText;
        this.toolbarSearch = toolbarSearch;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in 'id'.
        int id;
        missingId: {
            id = R.id.et_search;
            EditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ib_clear_text;
            ImageButton ibClearText = rootView.findViewById(id);
            if (ibClearText == null) {
                break missingId;
            }

            id = R.id.ib_scan;
            ImageButton ibScan = rootView.findViewById(id);
            if (ibScan == null) {
                break missingId;
            }

            id = R.id.ll_toolbar_view2;
            LinearLayout llToolbarView2 = rootView.findViewById(id);
            if (llToolbarView2 == null) {
                break missingId;
            }

            // The toolbar is not looked up, because the root is the toolbar. A root of any other
            // type throws ClassCastException here, before tv_cancel is checked.
            Toolbar toolbarSearch = (Toolbar) rootView;

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            // rootView and toolbarSearch receive the same Toolbar instance.
            return new SearchToolbarBinding((Toolbar) rootView, etSearch, ibClearText, ibScan,
                llToolbarView2, toolbarSearch, tvCancel);
        }
        // Turns the id of the missing child into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
