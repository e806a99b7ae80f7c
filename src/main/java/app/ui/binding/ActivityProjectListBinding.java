/*
 * Wraps the project list layout as a ViewBinding with typed references to its back button, title
 * text, toolbar container and an included layout exposed as a nested binding. inflate builds the
 * tree and passes it to bind. bind checks six ids in a fixed order and builds the instance only
 * when every one resolves; otherwise it throws with the first id that failed. Instances hold the
 * views only and keep no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class ActivityProjectListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageButton btnBack;

    /**
     * Nested binding built from the view whose id is internet_layout, exposed here under the name
     * toolbar.
     */
    @NonNull
    public final InternetLayoutBinding toolbar;

    @NonNull
    public final RelativeLayout rlToolbar;

    @NonNull
    public final TextView tvToolbarTitle;

    public ActivityProjectListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
                                      @NonNull ConstraintLayout container,
                                      @NonNull FrameLayout flProjectListFragmentContainer,
                                      @NonNull InternetLayoutBinding toolbar,
                                      @NonNull RelativeLayout rlToolbar,
                                      @NonNull TextView tvToolbarTitle) {
        this.root = rootView;
        this.btnBack = btnBack;
        this.toolbar = toolbar;
        this.rlToolbar = rlToolbar;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params here; attaching is done by hand just
        // below when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_project_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProjectListBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            // Lookups run in a fixed order, and the first null ends the block. If both btn_back
            // and container were missing, the error would name btn_back.
            id = R.id.btn_back;
            ImageButton btnBack = rootView.findViewById(id);
            if (btnBack == null) {
                break missingId;
            }

            // container must exist for bind to succeed, even though its lookup result goes only to
            // the constructor.
            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fl_project_list_fragment_container;
            FrameLayout flProjectListFragmentContainer = rootView.findViewById(id);
            if (flProjectListFragmentContainer == null) {
                break missingId;
            }

            // This id must name an included layout whose root is a plain View; its children are
            // resolved by InternetLayoutBinding.bind, not here.
            id = R.id.internet_layout;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            InternetLayoutBinding binding_toolbar = InternetLayoutBinding.bind(toolbar);

            id = R.id.rl_toolbar;
            RelativeLayout rlToolbar = rootView.findViewById(id);
            if (rlToolbar == null) {
                break missingId;
            }

            id = R.id.tv_toolbar_title;
            TextView tvToolbarTitle = rootView.findViewById(id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // The root cast needs the layout root to be a RelativeLayout, or a ClassCastException
            // is thrown instead of the missing-view exception.
            return new ActivityProjectListBinding((RelativeLayout) rootView, btnBack, container, flProjectListFragmentContainer,
                    binding_toolbar, rlToolbar, tvToolbarTitle);
        }
        // id still holds the last value assigned before the break, which is the first required
        // view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
