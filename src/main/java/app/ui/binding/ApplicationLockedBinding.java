/*
 * Holds typed references to the views of the application-locked screen: a PIN field, a show/hide
 * button, a title, a description, a forgot-PIN HtmlTextView and an attempts label. inflate builds
 * the layout without attaching it and hands the root to bind. bind requires nine child views by
 * id, in a fixed order, and throws a NullPointerException naming the first one it cannot find.
 * Only when all nine are present does it call the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ApplicationLockedBinding implements ViewBinding {

    /**
     * The layout's top view. It must be a RelativeLayout, because bind casts the root to that
     * type.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final EditText etPin;

    @NonNull
    public final ImageButton ibShowHidePin;

    @NonNull
    public final TextView tvApplicationLocked;

    @NonNull
    public final TextView tvApplicationLockedDescription;

    @NonNull
    public final HtmlTextView tvForgotPin;

    @NonNull
    public final TextView tvPinAttempts;

    public ApplicationLockedBinding(@NonNull RelativeLayout rootView, @NonNull EditText etPin,
            @NonNull ImageButton ibShowHidePin, @NonNull ImageView ivLock,
            @NonNull RelativeLayout rlParentApplicationLocked,
            @NonNull RelativeLayout rlUnlockApplication,
            @NonNull TextView tvApplicationLocked,
            @NonNull TextView tvApplicationLockedDescription,
            @NonNull HtmlTextView tvForgotPin, @NonNull TextView tvPinAttempts) {
        this.rootView = rootView;
        this.etPin = etPin;
        this.ibShowHidePin = ibShowHidePin;
        this.tvApplicationLocked = tvApplicationLocked;
        this.tvApplicationLockedDescription = tvApplicationLockedDescription;
        this.tvForgotPin = tvForgotPin;
        this.tvPinAttempts = tvPinAttempts;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplicationLockedBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout_ attributes are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ApplicationLockedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view afterward, so bind receives
        // the inflated root rather than the parent. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_application_locked, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApplicationLockedBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in 'id'.
        int id;
        missingId: {
            id = R.id.et_pin;
            // The lookups run in this order, so when several views are absent the message names
            // the earliest one. For example, if both et_pin and tv_pin_attempts are missing, the
            // message reports et_pin.
            EditText etPin = rootView.findViewById(id);
            if (etPin == null) {
                break missingId;
            }

            id = R.id.ib_show_hide_pin;
            ImageButton ibShowHidePin = rootView.findViewById(id);
            if (ibShowHidePin == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = rootView.findViewById(id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.rl_parent_application_locked;
            RelativeLayout rlParentApplicationLocked = rootView.findViewById(id);
            if (rlParentApplicationLocked == null) {
                break missingId;
            }

            id = R.id.rl_unlock_application;
            RelativeLayout rlUnlockApplication = rootView.findViewById(id);
            if (rlUnlockApplication == null) {
                break missingId;
            }

            id = R.id.tv_application_locked;
            TextView tvApplicationLocked = rootView.findViewById(id);
            if (tvApplicationLocked == null) {
                break missingId;
            }

            id = R.id.tv_application_locked_description;
            TextView tvApplicationLockedDescription = rootView.findViewById(id);
            if (tvApplicationLockedDescription == null) {
                break missingId;
            }

            id = R.id.tv_forgotPin;
            HtmlTextView tvForgotPin = rootView.findViewById(id);
            if (tvForgotPin == null) {
                break missingId;
            }

            id = R.id.tv_pin_attempts;
            TextView tvPinAttempts = rootView.findViewById(id);
            if (tvPinAttempts == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. A root that is not a RelativeLayout
            // throws ClassCastException here rather than the missing-view exception.
            return new ApplicationLockedBinding((RelativeLayout) rootView, etPin, ibShowHidePin,
                ivLock, rlParentApplicationLocked, rlUnlockApplication, tvApplicationLocked,
                tvApplicationLockedDescription, tvForgotPin, tvPinAttempts);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
