/*
 * Binds the screen for choosing an authentication method: a send-code button, a back arrow, a
 * RecyclerView of methods, and a title and message text. The one-argument inflate delegates to the
 * three-argument form with no parent. That form inflates detached and calls bind. bind checks six
 * child ids in order and throws a NullPointerException naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ChooseAuthMethodBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button sendCodeButton;

    @NonNull
    public final ImageView backArrowIcon;

    /**
     * Exposed as found. Nothing in this class sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView authMethodList;

    @NonNull
    public final TextView anotherLoginMessageText;

    @NonNull
    public final TextView anotherLoginTitleText;

    public ChooseAuthMethodBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSendCode,
            @NonNull ImageView ivBackArrow, @NonNull ImageView ivLockAndKey,
            @NonNull RecyclerView rvAuthMethod, @NonNull TextView tvAnotherLoginMessage,
            @NonNull TextView tvAnotherLoginTitle) {
        this.rootView = rootView;
        this.sendCodeButton = btnSendCode;
        this.backArrowIcon = ivBackArrow;
        this.authMethodList = rvAuthMethod;
        this.anotherLoginMessageText = tvAnotherLoginMessage;
        this.anotherLoginTitleText = tvAnotherLoginTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseAuthMethodBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false means no container is involved at all.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseAuthMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent only after inflation, and only when asked. A true flag with
        // a null parent is not allowed.
        View root = inflater.inflate(R.layout.activity_choose_authentication_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseAuthMethodBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in 'id'.
        int id;
        missingId: {
            id = R.id.btn_send_code;
            // Checks run top to bottom, so with several views absent the message names the
            // earliest, starting from btn_send_code.
            Button btnSendCode = rootView.findViewById(id);
            if (btnSendCode == null) {
                break missingId;
            }

            id = R.id.iv_back_arrow;
            ImageView ivBackArrow = rootView.findViewById(id);
            if (ivBackArrow == null) {
                break missingId;
            }

            id = R.id.iv_lock_and_key;
            ImageView ivLockAndKey = rootView.findViewById(id);
            if (ivLockAndKey == null) {
                break missingId;
            }

            id = R.id.rv_auth_method;
            RecyclerView rvAuthMethod = rootView.findViewById(id);
            if (rvAuthMethod == null) {
                break missingId;
            }

            id = R.id.tv_another_login_message;
            TextView tvAnotherLoginMessage = rootView.findViewById(id);
            if (tvAnotherLoginMessage == null) {
                break missingId;
            }

            id = R.id.tv_another_login_title;
            TextView tvAnotherLoginTitle = rootView.findViewById(id);
            if (tvAnotherLoginTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's positional order. Swapping same-typed ones, such
            // as the two ImageViews or two TextViews, would still compile but bind the wrong
            // views.
            return new ChooseAuthMethodBinding((ConstraintLayout) rootView, btnSendCode, ivBackArrow,
                ivLockAndKey, rvAuthMethod, tvAnotherLoginMessage, tvAnotherLoginTitle);
        }
        // The failed id is turned into its resource name before the exception is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
