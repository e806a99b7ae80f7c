/*
 * Binds an existing table header view tree, whose root is a RelativeLayout that contains the
 * tl_header table. There is no inflate, so callers must build the tree themselves and pass it to
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class TableHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TableLayout tlHeader;

    public TableHeaderBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout rootLayout,
            @NonNull TableLayout tlHeader) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.tlHeader = tlHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Returns a holder for an already built header view. The root must be a RelativeLayout and
     * must contain a TableLayout with id tl_header.
     */
    @NonNull
    public static TableHeaderBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // even when tl_header is present.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        // id holds the view currently looked up, for the error message.
        int id;
        // Only one id is checked here; if tl_header is absent, the break leaves id set to it for
        // the message below.
        missingId: {
            id = R.id.tl_header;
            TableLayout tlHeader = rootView.findViewById(R.id.tl_header);
            if (tlHeader == null) {
                break missingId;
            }

            // The root layout fills both the root and its own field.
            return new TableHeaderBinding(rootLayout, rootLayout, tlHeader);
        }
        // Produces a message ending in the resource name of tl_header, the only id this bind can
        // report.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
