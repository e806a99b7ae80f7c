/*
 * Binds the activity_uploaded_media_preview layout, rooted in a ConstraintLayout, to typed
 * references for the cancel and choose buttons, the photo view and the play-video icon. inflate
 * creates the tree and passes it to bind. bind checks five ids in order, including
 * rl_bottom_panel, and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class UploadedMediaPreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnChoose;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final ImageView ivPlayVideo;

    public UploadedMediaPreviewBinding(@NonNull ConstraintLayout root, @NonNull Button btnCancel,
            @NonNull Button btnChoose, @NonNull ImageView ivPhoto, @NonNull ImageView ivPlayVideo,
            @NonNull RelativeLayout rlBottomPanel) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnChoose = btnChoose;
        this.ivPhoto = ivPhoto;
        this.ivPlayVideo = ivPlayVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Parentless inflate: the root gets no layout params from a container and is not attached.
     */
    @NonNull
    public static UploadedMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, since parent.addView is called on it.
     */
    @NonNull
    public static UploadedMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies layout params, and bind receives
        // the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_uploaded_media_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks five ids under rootView in a fixed order and returns the holder only when every one
     * resolves.
     */
    @NonNull
    public static UploadedMediaPreviewBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        // Order is btn_cancel, btn_choose, iv_photo, iv_play_video, rl_bottom_panel. For example,
        // with iv_photo missing, id is R.id.iv_photo and the last two are never searched.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = rootView.findViewById(R.id.btn_cancel);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_choose;
            Button btnChoose = rootView.findViewById(R.id.btn_choose);
            if (btnChoose == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            ImageView ivPhoto = rootView.findViewById(R.id.iv_photo);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.iv_play_video;
            ImageView ivPlayVideo = rootView.findViewById(R.id.iv_play_video);
            if (ivPlayVideo == null) {
                break missingId;
            }

            id = R.id.rl_bottom_panel;
            RelativeLayout rlBottomPanel = rootView.findViewById(R.id.rl_bottom_panel);
            if (rlBottomPanel == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after every lookup succeeds, so a wrong root
            // type shows up as ClassCastException here.
            return new UploadedMediaPreviewBinding((ConstraintLayout) rootView, btnCancel,
                    btnChoose, ivPhoto, ivPlayVideo, rlBottomPanel);
        }
        // Only reached through a break, so id names the single view that was missing, turned into
        // its package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
