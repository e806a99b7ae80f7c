/*
 * Wraps the photo preview layout by finding its image view, its toolbar include and its zoom
 * container by id. It fails fast when any of them is absent. Callers either call inflate, which
 * builds the view tree and passes its root to bind, or call bind directly on a tree that already
 * exists. bind either returns an instance with every field set or throws, so no caller ever holds
 * a partly filled binding. The root LinearLayout also serves as main, and the toolbar is exposed
 * as its own nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.otaliastudios.zoom.ZoomLayout;
import com.alrero.app.R;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivImgProfile;

    @NonNull
    public final LinearLayout main;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * bind passes the same LinearLayout as both rootView and main, so root and main refer to one
     * object.
     */
    public ActivityPhotoPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImgProfile,
                                       @NonNull LinearLayout main, @NonNull ToolbarBinding toolbar,
                                       @NonNull ZoomLayout zoomView) {
        this.root = rootView;
        this.ivImgProfile = ivImgProfile;
        this.main = main;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still lets the inflater build the root's layout
        // params from parent. Attaching then happens on the following lines, so both cases share
        // one inflation path.
        View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            id = R.id.iv_img_profile;
            ImageView ivImgProfile = rootView.findViewById(id);
            if (ivImgProfile == null) {
                break missingId;
            }

            // main is not looked up by id; the root itself is cast. If the layout root is not a
            // LinearLayout, this line throws ClassCastException rather than the missing-view
            // exception below.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // The found view becomes the root given to ToolbarBinding.bind, which ties the nested
            // binding to this tree's toolbar instance.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.zoomView;
            ZoomLayout zoomView = rootView.findViewById(id);
            if (zoomView == null) {
                break missingId;
            }

            return new ActivityPhotoPreviewBinding((LinearLayout) rootView, ivImgProfile, main,
                    binding_toolbar, zoomView);
        }
        // Reached only through a break, with id holding the id that was tried last. For example,
        // if the toolbar lookup fails, id is R.id.toolbar, and getResourceName turns it into the
        // full package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
