/*
 * Wraps the activity_maps_marker layout in typed references to its check-in button, cross button,
 * toolbar and toolbar title. Either inflate builds the view tree and hands it to bind, or a caller
 * passes an existing tree straight to bind. bind looks up each required view by id, in a fixed
 * order, and builds the holder. It fails at the first id it cannot find, and the map container is
 * one of the ids it checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class MapsMarkerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button btnCheckIn;

    @NonNull
    public final ImageButton btnCross;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvToolbarTitle;

    public MapsMarkerBinding(@NonNull RelativeLayout root, @NonNull Button btnCheckIn,
            @NonNull ImageButton btnCross, @NonNull FragmentContainerView map,
            @NonNull Toolbar toolbar, @NonNull TextView tvToolbarTitle) {
        this.root = root;
        this.btnCheckIn = btnCheckIn;
        this.btnCross = btnCross;
        this.toolbar = toolbar;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is never
     * attached anywhere.
     */
    @NonNull
    public static MapsMarkerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because addView is then called on it
     * directly.
     */
    @NonNull
    public static MapsMarkerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false as attachToRoot lets a non-null parent supply the root's layout params
        // while leaving the actual add to the step below.
        View root = inflater.inflate(R.layout.activity_maps_marker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required id absent from rootView or its
     * descendants; otherwise returns a new holder.
     */
    @NonNull
    public static MapsMarkerBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was
        // missing, and no later lookups run. For example, if btn_cross is absent, id is
        // R.id.btn_cross and map and toolbar are never searched.
        missingId: {
            id = R.id.btn_check_in;
            Button btnCheckIn = rootView.findViewById(R.id.btn_check_in);
            if (btnCheckIn == null) {
                break missingId;
            }

            id = R.id.btn_cross;
            ImageButton btnCross = rootView.findViewById(R.id.btn_cross);
            if (btnCross == null) {
                break missingId;
            }

            id = R.id.map;
            FragmentContainerView map = rootView.findViewById(R.id.map);
            if (map == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_title;
            TextView tvToolbarTitle = rootView.findViewById(R.id.tv_toolbar_title);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a root that is not a
            // RelativeLayout fails here with ClassCastException, not with the missing-view
            // message.
            return new MapsMarkerBinding((RelativeLayout) rootView, btnCheckIn, btnCross, map,
                    toolbar, tvToolbarTitle);
        }
        // getResourceName turns the numeric id into its package:type/name form, such as a name
        // ending in id/btn_cross, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
