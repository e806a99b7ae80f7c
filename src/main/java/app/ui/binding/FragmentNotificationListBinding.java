/*
 * Wraps the notification list layout as a ViewBinding, giving typed access to the recycler list,
 * its swipe-to-refresh container and the views of an empty-state block. inflate creates the tree
 * and passes its root to bind. bind finds five views by id in a fixed order and either builds an
 * instance with all of them or throws, naming the first one absent. The RelativeLayout root is
 * exposed through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class FragmentNotificationListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView ivNoNotificationAvailable;

    @NonNull
    public final RelativeLayout rlNoNotificationAvailable;

    /**
     * Found by id anywhere under the root, not necessarily as a direct child of
     * srlNotificationList; this class does not assume any nesting.
     */
    @NonNull
    public final RecyclerView rvNotificationList;

    /**
     * The swipe container and the list are separate fields, so refresh state and list content are
     * reached through different references.
     */
    @NonNull
    public final SwipeRefreshLayout srlNotificationList;

    @NonNull
    public final TextView tvNoNotificationAvailable;

    /**
     * Each parameter is stored in the field of the same name; bind supplies them already checked
     * for null.
     */
    public FragmentNotificationListBinding(@NonNull RelativeLayout rootView,
                                           @NonNull ImageView ivNoNotificationAvailable,
                                           @NonNull RelativeLayout rlNoNotificationAvailable,
                                           @NonNull RecyclerView rvNotificationList,
                                           @NonNull SwipeRefreshLayout srlNotificationList,
                                           @NonNull TextView tvNoNotificationAvailable) {
        this.root = rootView;
        this.ivNoNotificationAvailable = ivNoNotificationAvailable;
        this.rlNoNotificationAvailable = rlNoNotificationAvailable;
        this.rvNotificationList = rvNotificationList;
        this.srlNotificationList = srlNotificationList;
        this.tvNoNotificationAvailable = tvNoNotificationAvailable;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentNotificationListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params to the inflater; attaching to it is done by hand only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_notification_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationListBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            // id is set before each lookup so that a break leaves it naming the failed view. For
            // example, if only rv_notification_list is absent, the loop over the first two ids
            // succeeds and the break comes at the third.
            id = R.id.iv_no_notification_available;
            ImageView ivNoNotificationAvailable = rootView.findViewById(id);
            if (ivNoNotificationAvailable == null) {
                break missingId;
            }

            id = R.id.rl_no_notification_available;
            RelativeLayout rlNoNotificationAvailable = rootView.findViewById(id);
            if (rlNoNotificationAvailable == null) {
                break missingId;
            }

            id = R.id.rv_notification_list;
            RecyclerView rvNotificationList = rootView.findViewById(id);
            if (rvNotificationList == null) {
                break missingId;
            }

            // findViewById's generic return casts to SwipeRefreshLayout, so a view of another type
            // with this id throws ClassCastException rather than breaking out.
            id = R.id.srl_notification_list;
            SwipeRefreshLayout srlNotificationList = rootView.findViewById(id);
            if (srlNotificationList == null) {
                break missingId;
            }

            id = R.id.tv_no_notification_available;
            TextView tvNoNotificationAvailable = rootView.findViewById(id);
            if (tvNoNotificationAvailable == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; otherwise this cast throws before any binding is
            // returned.
            return new FragmentNotificationListBinding((RelativeLayout) rootView, ivNoNotificationAvailable,
                    rlNoNotificationAvailable, rvNotificationList, srlNotificationList, tvNoNotificationAvailable);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
