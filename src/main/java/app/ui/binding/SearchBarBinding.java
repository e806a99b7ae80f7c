/*
 * Wraps a search bar layout as a ViewBinding. It exposes the text input, clear and scan buttons,
 * and cancel label both under their id-derived names and under a second set of alias fields. bind
 * finds four views by id, casts the root for the container and throws on the first missing id. The
 * constructor fills both name sets from the same arguments, so each alias is the same object as
 * its counterpart.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText etSearchInstance;

    @NonNull
    public final ImageButton ibClearText;

    @NonNull
    public final ImageButton ibScan;

    @NonNull
    public final LinearLayout searchContainer;

    @NonNull
    public final TextView tvCancel;

    /** The same views under the names the search screens use. */
    public final EditText searchEditText;
    /**
     * clearIcon is the same ImageButton as ibClearText, and cancelButton the same TextView as
     * tvCancel.
     */
    public final ImageButton clearIcon;
    public final TextView cancelButton;
    /**
     * searchInput, searchEditText and etSearchInstance all refer to one EditText, so a listener or
     * text set through any of them applies to all three.
     */
    public final EditText searchInput;
    /**
     * searchLayout is searchContainer, which bind takes from the root, so it is also the same
     * object as root.
     */
    public final LinearLayout searchLayout;

    public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearchInstance,
                            @NonNull ImageButton ibClearText, @NonNull ImageButton ibScan,
                            @NonNull LinearLayout searchContainer, @NonNull TextView tvCancel) {
        this.root = rootView;
        this.etSearchInstance = etSearchInstance;
        this.ibClearText = ibClearText;
        this.ibScan = ibScan;
        this.searchContainer = searchContainer;
        this.tvCancel = tvCancel;
        // The alias fields lack @NonNull but are always assigned from the same arguments as their
        // annotated counterparts, so bind never leaves them null.
        this.searchEditText = etSearchInstance;
        this.clearIcon = ibClearText;
        this.cancelButton = tvCancel;
        this.searchInput = etSearchInstance;
        this.searchLayout = searchContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            // The first lookup. When several ids are absent, the error names et_search_instance
            // before the later ones.
            id = R.id.et_search_instance;
            EditText etSearchInstance = rootView.findViewById(id);
            if (etSearchInstance == null) {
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

            // searchContainer is the root itself, cast rather than found, so it cannot cause the
            // missing-view path; a non-LinearLayout root throws ClassCastException.
            LinearLayout searchContainer = (LinearLayout) rootView;

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            return new SearchBarBinding((LinearLayout) rootView, etSearchInstance, ibClearText, ibScan,
                    searchContainer, tvCancel);
        }
        // id still names the view whose lookup returned null, for example R.id.tv_cancel when only
        // the cancel label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
