/*
 * Binds the activity_two_factor_authentication layout, rooted in a ScrollView, to typed references
 * for the verify button, the OTP input, the back arrow, a divider, two HtmlTextView links and two
 * message texts. inflate builds the tree and calls bind. bind resolves ten ids in order, including
 * the cv_otp card and the iv_lock image, and stops with NullPointerException at the first missing
 * one. The two link fields use HtmlTextView from an external library, so those ids must be that
 * class in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class TwoFactorAuthBinding implements ViewBinding {
    @NonNull
    public final ScrollView root;

    @NonNull
    public final Button btnVerify;

    @NonNull
    public final EditText etOtp;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final TextView tvDivider;

    @NonNull
    public final HtmlTextView tvLinkAnotherLogin;

    @NonNull
    public final HtmlTextView tvLinkResendCode;

    @NonNull
    public final TextView tvNotifyOtpSent;

    @NonNull
    public final TextView tvTwoStepVerification;

    public TwoFactorAuthBinding(@NonNull ScrollView root, @NonNull Button btnVerify,
            @NonNull CardView cvOtp, @NonNull EditText etOtp, @NonNull ImageView ivBackArrow,
            @NonNull ImageView ivLock, @NonNull TextView tvDivider,
            @NonNull HtmlTextView tvLinkAnotherLogin, @NonNull HtmlTextView tvLinkResendCode,
            @NonNull TextView tvNotifyOtpSent, @NonNull TextView tvTwoStepVerification) {
        this.root = root;
        this.btnVerify = btnVerify;
        this.etOtp = etOtp;
        this.ivBackArrow = ivBackArrow;
        this.tvDivider = tvDivider;
        this.tvLinkAnotherLogin = tvLinkAnotherLogin;
        this.tvLinkResendCode = tvLinkResendCode;
        this.tvNotifyOtpSent = tvNotifyOtpSent;
        this.tvTwoStepVerification = tvTwoStepVerification;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflates without a parent: no container layout params, and the root stays detached until the
     * caller places it.
     */
    @NonNull
    public static TwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, as the root is added to it directly.
     */
    @NonNull
    public static TwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to size the root's layout params; attaching is deferred to the
        // explicit addView below.
        View root = inflater.inflate(R.layout.activity_two_factor_authentication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up ten ids under rootView and returns a holder, or throws naming the first id that is
     * absent.
     */
    @NonNull
    public static TwoFactorAuthBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        // The first miss exits the block with id set to that view. For example, if et_otp is
        // absent, btn_verify and cv_otp have been found, id is R.id.et_otp, and iv_back_arrow
        // onward are never searched.
        missingId: {
            id = R.id.btn_verify;
            Button btnVerify = rootView.findViewById(R.id.btn_verify);
            if (btnVerify == null) {
                break missingId;
            }

            id = R.id.cv_otp;
            CardView cvOtp = rootView.findViewById(R.id.cv_otp);
            if (cvOtp == null) {
                break missingId;
            }

            id = R.id.et_otp;
            EditText etOtp = rootView.findViewById(R.id.et_otp);
            if (etOtp == null) {
                break missingId;
            }

            id = R.id.iv_back_arrow;
            ImageView ivBackArrow = rootView.findViewById(R.id.iv_back_arrow);
            if (ivBackArrow == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = rootView.findViewById(R.id.iv_lock);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.tv_divider;
            TextView tvDivider = rootView.findViewById(R.id.tv_divider);
            if (tvDivider == null) {
                break missingId;
            }

            id = R.id.tv_link_anotherLogin;
            // findViewById takes its type from the assignment, so a view of another class under
            // this id fails with ClassCastException here, not with the missing-view message.
            HtmlTextView tvLinkAnotherLogin = rootView.findViewById(R.id.tv_link_anotherLogin);
            if (tvLinkAnotherLogin == null) {
                break missingId;
            }

            id = R.id.tv_link_resendCode;
            HtmlTextView tvLinkResendCode = rootView.findViewById(R.id.tv_link_resendCode);
            if (tvLinkResendCode == null) {
                break missingId;
            }

            id = R.id.tv_notify_otp_sent;
            TextView tvNotifyOtpSent = rootView.findViewById(R.id.tv_notify_otp_sent);
            if (tvNotifyOtpSent == null) {
                break missingId;
            }

            id = R.id.tv_two_step_verification;
            TextView tvTwoStepVerification = rootView.findViewById(R.id.tv_two_step_verification);
            if (tvTwoStepVerification == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all ten views are found, so a different
            // root type fails at this point.
            return new TwoFactorAuthBinding((ScrollView) rootView, btnVerify, cvOtp, etOtp,
                    ivBackArrow, ivLock, tvDivider, tvLinkAnotherLogin, tvLinkResendCode,
                    tvNotifyOtpSent, tvTwoStepVerification);
        }
        // getResourceName converts the numeric id into package:type/name, such as a name ending in
        // id/tv_divider, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
