/*
 * Wraps the notification details layout as a ViewBinding. Its ConstraintLayout root holds a
 * details card with title, message, time and a link button, and a separate block for the
 * no-notification state. inflate builds the tree and hands the root to bind, which resolves the
 * views in a fixed order and throws with the first missing id. The root is exposed twice, as root
 * and as container. Both the details layout and the empty-state layout are required, so a single
 * binding always has both views available.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class FragmentNotificationDetailsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button btnGoToLink;

    /**
     * Same object as root, because bind casts the root into this field instead of looking it up.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout parentNotification;

    @NonNull
    public final RelativeLayout rlNoNotificationAvailable;

    @NonNull
    public final RelativeLayout rlNotificationDetails;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvNoNotificationAvailable;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * The card and the empty-state image are required parameters, so bind fails if the layout
     * lacks them, even though no field here holds them.
     */
    public FragmentNotificationDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGoToLink,
                                              @NonNull ConstraintLayout container, @NonNull CardView cvNotificationDetails,
                                              @NonNull ImageView ivNoNotificationAvailable,
                                              @NonNull ConstraintLayout parentNotification,
                                              @NonNull RelativeLayout rlNoNotificationAvailable,
                                              @NonNull RelativeLayout rlNotificationDetails,
                                              @NonNull TextView tvMessage, @NonNull TextView tvNoNotificationAvailable,
                                              @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.root = rootView;
        this.btnGoToLink = btnGoToLink;
        this.container = container;
        this.parentNotification = parentNotification;
        this.rlNoNotificationAvailable = rlNoNotificationAvailable;
        this.rlNotificationDetails = rlNotificationDetails;
        this.tvMessage = tvMessage;
        this.tvNoNotificationAvailable = tvNoNotificationAvailable;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent for layout params only; attaching is a separate step gated by
        // attachToParent.
        View root = inflater.inflate(R.layout.fragment_notification_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            // The first lookup. If btn_go_to_link is absent, the message names it regardless of
            // what else is missing.
            id = R.id.btn_go_to_link;
            Button btnGoToLink = rootView.findViewById(id);
            if (btnGoToLink == null) {
                break missingId;
            }

            // Casting the root here means a root of any other class throws ClassCastException,
            // which the missing-id message below does not cover.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // findViewById is generic, so the view with this id must be a CardView or a subclass
            // of it, or the assignment throws ClassCastException.
            id = R.id.cv_notification_details;
            CardView cvNotificationDetails = rootView.findViewById(id);
            if (cvNotificationDetails == null) {
                break missingId;
            }

            id = R.id.iv_no_notification_available;
            ImageView ivNoNotificationAvailable = rootView.findViewById(id);
            if (ivNoNotificationAvailable == null) {
                break missingId;
            }

            // Looked up by id, so parentNotification is a descendant of the root or the root
            // itself, depending on where this id sits in the layout.
            id = R.id.parent_notification;
            ConstraintLayout parentNotification = rootView.findViewById(id);
            if (parentNotification == null) {
                break missingId;
            }

            id = R.id.rl_no_notification_available;
            RelativeLayout rlNoNotificationAvailable = rootView.findViewById(id);
            if (rlNoNotificationAvailable == null) {
                break missingId;
            }

            id = R.id.rl_notification_details;
            RelativeLayout rlNotificationDetails = rootView.findViewById(id);
            if (rlNotificationDetails == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = rootView.findViewById(id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_no_notification_available;
            TextView tvNoNotificationAvailable = rootView.findViewById(id);
            if (tvNoNotificationAvailable == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The argument list must line up with the constructor's twelve parameters in order.
            // The four TextView arguments at the end are interchangeable to the compiler.
            return new FragmentNotificationDetailsBinding((ConstraintLayout) rootView, btnGoToLink, container,
                    cvNotificationDetails, ivNoNotificationAvailable, parentNotification, rlNoNotificationAvailable,
                    rlNotificationDetails, tvMessage, tvNoNotificationAvailable, tvTime, tvTitle);
        }
        // id holds the last id assigned before the break, such as R.id.tv_time when only the time
        // view is missing, and getResourceName expands it for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
