/*
 * Binds the activity_user_unlock layout to typed references for an arrow icon, three text views
 * and an HtmlTextView message. inflate creates the tree and calls bind. bind checks seven ids in a
 * fixed order, including a Lottie animation view and the rl_instn container, and throws on the
 * first absent one before building the holder.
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

import com.airbnb.lottie.LottieAnimationView;
import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class UserUnlockBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView ivArrowIcon;

    /**
     * Holds the view found under R.id.tv_title; the constructor stores its tvTitle argument here.
     */
    @NonNull
    public final TextView tvGetStarted;

    @NonNull
    public final TextView tvUnlockIssues;

    @NonNull
    public final HtmlTextView tvUnlockMessage;

    @NonNull
    public final TextView tvUnlockTitle;

    public UserUnlockBinding(@NonNull RelativeLayout root,
            @NonNull LottieAnimationView animationView, @NonNull ImageView ivArrowIcon,
            @NonNull RelativeLayout rlInstn, @NonNull TextView tvTitle,
            @NonNull TextView tvUnlockIssues, @NonNull HtmlTextView tvUnlockMessage,
            @NonNull TextView tvUnlockTitle) {
        this.root = root;
        this.ivArrowIcon = ivArrowIcon;
        this.tvGetStarted = tvTitle;
        this.tvUnlockIssues = tvUnlockIssues;
        this.tvUnlockMessage = tvUnlockMessage;
        this.tvUnlockTitle = tvUnlockTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root has no container layout params and is not attached.
     */
    @NonNull
    public static UserUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the root is then handed to
     * parent.addView.
     */
    @NonNull
    public static UserUnlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's root, which
        // bind needs for its cast, while a parent can still supply layout params.
        View root = inflater.inflate(R.layout.activity_user_unlock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves seven ids under rootView and builds the holder, or throws NullPointerException
     * naming the first one missing.
     */
    @NonNull
    public static UserUnlockBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        // Lookups run from animation_view to tv_unlock_title, and the first miss exits with id set
        // to it. For example, a missing rl_instn leaves id at R.id.rl_instn, with animation_view
        // and iv_arrow_icon already found.
        missingId: {
            id = R.id.animation_view;
            LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.iv_arrow_icon;
            ImageView ivArrowIcon = rootView.findViewById(R.id.iv_arrow_icon);
            if (ivArrowIcon == null) {
                break missingId;
            }

            id = R.id.rl_instn;
            RelativeLayout rlInstn = rootView.findViewById(R.id.rl_instn);
            if (rlInstn == null) {
                break missingId;
            }

            // This view ends up in the tvGetStarted field, so removing or renaming tv_title in the
            // layout breaks that field's binding as well as this check.
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_unlock_issues;
            TextView tvUnlockIssues = rootView.findViewById(R.id.tv_unlock_issues);
            if (tvUnlockIssues == null) {
                break missingId;
            }

            id = R.id.tv_unlock_message;
            HtmlTextView tvUnlockMessage = rootView.findViewById(R.id.tv_unlock_message);
            if (tvUnlockMessage == null) {
                break missingId;
            }

            id = R.id.tv_unlock_title;
            TextView tvUnlockTitle = rootView.findViewById(R.id.tv_unlock_title);
            if (tvUnlockTitle == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all seven lookups pass, so a root of another
            // type fails here with ClassCastException.
            return new UserUnlockBinding((RelativeLayout) rootView, animationView, ivArrowIcon,
                    rlInstn, tvTitle, tvUnlockIssues, tvUnlockMessage, tvUnlockTitle);
        }
        // getResourceName gives the id's package:type/name string, such as a name ending in
        // id/tv_title, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
