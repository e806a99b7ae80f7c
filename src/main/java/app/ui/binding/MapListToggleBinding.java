/*
 * Wraps a two-option list/map toggle layout as a ViewBinding, keeping the root and its two tab
 * labels. bind is the only factory: it casts the root, finds three views by id in order and throws
 * naming the first id it cannot resolve. The tv_list and tv_map views are exposed as listTab and
 * mapTab.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class MapListToggleBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * Holds the view found with id tv_list; mapTab likewise holds tv_map.
     */
    @NonNull
    public final TextView listTab;

    @NonNull
    public final TextView mapTab;

    /**
     * bind passes the root as both rootView and llListMapToggle, so both parameters refer to one
     * object.
     */
    public MapListToggleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout llListMapToggle,
                                @NonNull LinearLayout main, @NonNull TextView tvList, @NonNull TextView tvMap) {
        this.root = rootView;
        this.listTab = tvList;
        this.mapTab = tvMap;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static MapListToggleBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            // The root is cast, not looked up, so a non-RelativeLayout root throws
            // ClassCastException rather than the missing-view exception.
            RelativeLayout llListMapToggle = (RelativeLayout) rootView;

            // The view with id ll_list_map_toggle must be a LinearLayout; it is held in the local
            // named main.
            id = R.id.ll_list_map_toggle;
            LinearLayout main = rootView.findViewById(id);
            if (main == null) {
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

            return new MapListToggleBinding((RelativeLayout) rootView, llListMapToggle, main, tvList, tvMap);
        }
        // id holds the last id assigned before the break, so it names the first lookup that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
