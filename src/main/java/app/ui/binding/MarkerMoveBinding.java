/*
 * Binds the activity_marker_move layout to typed references for the address list, the done button,
 * the current-location icon, the drop-pin and map containers, the address list panel, two text
 * views and a nested search bar binding. inflate builds the tree and passes it to bind. bind finds
 * thirteen ids in a fixed order and throws on the first absent one, so the layout must contain all
 * of them. The search bar is an included layout whose inner views are resolved by
 * SearchBarBinding.bind, and it is kept as that binding rather than as a plain view.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class MarkerMoveBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RecyclerView addressRecycler;

    @NonNull
    public final Button btnDone;

    @NonNull
    public final ImageView ivCurrentLocation;

    @NonNull
    public final RelativeLayout rlDropPin;

    @NonNull
    public final RelativeLayout rlMap;

    @NonNull
    public final LinearLayout rlMapAddressList;

    /**
     * Holds a SearchBarBinding, not a View, so callers reach the search bar's inner views through
     * this object.
     */
    @NonNull
    public final SearchBarBinding searchAddressToolbar;

    @NonNull
    public final TextView tvDropPin;

    @NonNull
    public final TextView tvMapAddressHeading;

    public MarkerMoveBinding(@NonNull RelativeLayout root, @NonNull RecyclerView addressRecycler,
            @NonNull Button btnDone, @NonNull ImageView ivCurrentLocation, @NonNull ImageView ivLoc,
            @NonNull ImageView ivStaticMarkerMapCenterPosition,
            @NonNull LinearLayout llHeaderAddressList, @NonNull FragmentContainerView map,
            @NonNull RelativeLayout rlDropPin, @NonNull RelativeLayout rlMap,
            @NonNull LinearLayout rlMapAddressList, @NonNull SearchBarBinding searchAddressToolbar,
            @NonNull TextView tvDropPin, @NonNull TextView tvMapAddressHeading) {
        this.root = root;
        this.addressRecycler = addressRecycler;
        this.btnDone = btnDone;
        this.ivCurrentLocation = ivCurrentLocation;
        this.rlDropPin = rlDropPin;
        this.rlMap = rlMap;
        this.rlMapAddressList = rlMapAddressList;
        this.searchAddressToolbar = searchAddressToolbar;
        this.tvDropPin = tvDropPin;
        this.tvMapAddressHeading = tvMapAddressHeading;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The no-parent shortcut: the root gets no container layout params and stays detached.
     */
    @NonNull
    public static MarkerMoveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent whenever attachToParent is true, since the added view goes
     * straight to parent.addView.
     */
    @NonNull
    public static MarkerMoveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only shapes the root's layout params; attaching is
        // done explicitly below so that bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.activity_marker_move, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs thirteen lookups against rootView and its descendants, one of them through
     * SearchBarBinding.bind. It either returns a full holder or throws naming the first missing
     * id.
     */
    @NonNull
    public static MarkerMoveBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        // Ids are checked from address_recycler to tv_map_address_heading, and the first miss ends
        // the block. For example, a missing rl_drop_pin leaves id at R.id.rl_drop_pin, after
        // address_recycler through map have already been found.
        missingId: {
            id = R.id.address_recycler;
            RecyclerView addressRecycler = rootView.findViewById(R.id.address_recycler);
            if (addressRecycler == null) {
                break missingId;
            }

            id = R.id.btn_done;
            Button btnDone = rootView.findViewById(R.id.btn_done);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.iv_current_location;
            ImageView ivCurrentLocation = rootView.findViewById(R.id.iv_current_location);
            if (ivCurrentLocation == null) {
                break missingId;
            }

            id = R.id.iv_loc;
            ImageView ivLoc = rootView.findViewById(R.id.iv_loc);
            if (ivLoc == null) {
                break missingId;
            }

            id = R.id.iv_static_marker_map_center_position;
            ImageView ivStaticMarkerMapCenterPosition = rootView.findViewById(R.id.iv_static_marker_map_center_position);
            if (ivStaticMarkerMapCenterPosition == null) {
                break missingId;
            }

            id = R.id.ll_header_address_list;
            LinearLayout llHeaderAddressList = rootView.findViewById(R.id.ll_header_address_list);
            if (llHeaderAddressList == null) {
                break missingId;
            }

            id = R.id.map;
            FragmentContainerView map = rootView.findViewById(R.id.map);
            if (map == null) {
                break missingId;
            }

            id = R.id.rl_drop_pin;
            RelativeLayout rlDropPin = rootView.findViewById(R.id.rl_drop_pin);
            if (rlDropPin == null) {
                break missingId;
            }

            id = R.id.rl_map;
            RelativeLayout rlMap = rootView.findViewById(R.id.rl_map);
            if (rlMap == null) {
                break missingId;
            }

            id = R.id.rl_map_address_list;
            LinearLayout rlMapAddressList = rootView.findViewById(R.id.rl_map_address_list);
            if (rlMapAddressList == null) {
                break missingId;
            }

            id = R.id.searchAddressToolbar;
            // Fetched as a plain View because it is the root of an included layout. The null check
            // comes before the nested bind, so a missing include is reported under this id.
            View searchAddressToolbar = rootView.findViewById(R.id.searchAddressToolbar);
            if (searchAddressToolbar == null) {
                break missingId;
            }
            // SearchBarBinding.bind does its own lookups inside the included view. Any exception
            // it throws propagates from here with its own message, before tv_drop_pin is checked.
            SearchBarBinding binding_searchAddressToolbar = SearchBarBinding.bind(searchAddressToolbar);

            id = R.id.tv_drop_pin;
            TextView tvDropPin = rootView.findViewById(R.id.tv_drop_pin);
            if (tvDropPin == null) {
                break missingId;
            }

            id = R.id.tv_map_address_heading;
            TextView tvMapAddressHeading = rootView.findViewById(R.id.tv_map_address_heading);
            if (tvMapAddressHeading == null) {
                break missingId;
            }

            // The constructor takes the root plus every found view in lookup order. The cast to
            // RelativeLayout happens only now, so a root of another type fails with
            // ClassCastException after all lookups pass.
            return new MarkerMoveBinding((RelativeLayout) rootView, addressRecycler, btnDone,
                    ivCurrentLocation, ivLoc, ivStaticMarkerMapCenterPosition, llHeaderAddressList,
                    map, rlDropPin, rlMap, rlMapAddressList, binding_searchAddressToolbar,
                    tvDropPin, tvMapAddressHeading);
        }
        // Reached only through a break, so id always holds a real view id from the checks above
        // when it is turned into a name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
