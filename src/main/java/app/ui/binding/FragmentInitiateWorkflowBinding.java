/*
 * Wraps the workflow-start form layout, whose root is a ScrollView, as a ViewBinding. It exposes
 * typed references to the start button, the input fields for estimate, header and sub-header, a
 * date-time row and their labels. inflate builds the tree under an optional parent and passes its
 * root to bind. bind resolves eighteen views in sequence and throws on the first one it cannot
 * find, so a returned binding always has every field set. The ScrollView root is both returned by
 * getRoot and passed to the constructor a second time as scrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class FragmentInitiateWorkflowBinding implements ViewBinding {
    @NonNull
    public final ScrollView root;

    @NonNull
    public final Button btnGetStarted;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Declared as a TextView, so any view with id et_date_time that is a TextView or a subclass of
     * it, including an EditText, passes the lookup.
     */
    @NonNull
    public final TextView etDateTime;

    @NonNull
    public final EditText etEstimate;

    @NonNull
    public final EditText etHeaderInputText;

    @NonNull
    public final EditText etSubHeaderInputText;

    @NonNull
    public final LinearLayout llDateTime;

    @NonNull
    public final RelativeLayout rlParentFragmentInitiateWorkflow;

    @NonNull
    public final TextView tvDateTimeHeader;

    @NonNull
    public final TextView tvEstimate;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final TextView tvNewTaskInstruction;

    @NonNull
    public final TextView tvNewTaskTitle;

    @NonNull
    public final TextView tvSubHeader;

    /**
     * Parameter order must match bind's call exactly. Several neighbours share a type, such as the
     * six TextView labels, so swapping two of them would still compile while wiring the wrong view
     * to a field.
     */
    public FragmentInitiateWorkflowBinding(@NonNull ScrollView rootView, @NonNull Button btnGetStarted,
                                           @NonNull ConstraintLayout container, @NonNull TextView etDateTime,
                                           @NonNull EditText etEstimate, @NonNull EditText etHeaderInputText,
                                           @NonNull EditText etSubHeaderInputText, @NonNull ImageView icon,
                                           @NonNull ImageView newTaskImage, @NonNull LinearLayout llDateTime,
                                           @NonNull RelativeLayout rlParentFragmentInitiateWorkflow,
                                           @NonNull ScrollView scrollView, @NonNull TextView tvDateTimeHeader,
                                           @NonNull TextView tvEstimate, @NonNull TextView tvHeader,
                                           @NonNull TextView tvNewTaskInstruction, @NonNull TextView tvNewTaskTitle,
                                           @NonNull TextView tvSubHeader) {
        this.root = rootView;
        this.btnGetStarted = btnGetStarted;
        this.container = container;
        this.etDateTime = etDateTime;
        this.etEstimate = etEstimate;
        this.etHeaderInputText = etHeaderInputText;
        this.etSubHeaderInputText = etSubHeaderInputText;
        this.llDateTime = llDateTime;
        this.rlParentFragmentInitiateWorkflow = rlParentFragmentInitiateWorkflow;
        this.tvDateTimeHeader = tvDateTimeHeader;
        this.tvEstimate = tvEstimate;
        this.tvHeader = tvHeader;
        this.tvNewTaskInstruction = tvNewTaskInstruction;
        this.tvNewTaskTitle = tvNewTaskTitle;
        this.tvSubHeader = tvSubHeader;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static FragmentInitiateWorkflowBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent only to build the root's layout params; adding the root to
        // parent happens by hand below.
        View root = inflater.inflate(R.layout.fragment_initiate_workflow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInitiateWorkflowBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that, after a break, it names exactly the lookup
        // that failed.
        int id;
        // Leaves the block with id set to the first view that could not be found.
        missingId: {
            // findViewById is generic, so the assignment casts the found view to Button. A view
            // with this id but of an unrelated type throws ClassCastException here instead of
            // taking the missing-view path.
            id = R.id.btn_get_started;
            Button btnGetStarted = rootView.findViewById(id);
            if (btnGetStarted == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The same generic cast applies to every lookup below: an id that resolves to an
            // incompatible widget type fails at the assignment, not at the null check.
            id = R.id.et_date_time;
            TextView etDateTime = rootView.findViewById(id);
            if (etDateTime == null) {
                break missingId;
            }

            id = R.id.et_estimate;
            EditText etEstimate = rootView.findViewById(id);
            if (etEstimate == null) {
                break missingId;
            }

            id = R.id.et_header_input_text;
            EditText etHeaderInputText = rootView.findViewById(id);
            if (etHeaderInputText == null) {
                break missingId;
            }

            id = R.id.et_sub_header_input_text;
            EditText etSubHeaderInputText = rootView.findViewById(id);
            if (etSubHeaderInputText == null) {
                break missingId;
            }

            // This id is taken from the androidx.work resource class, not the app's own R, and is
            // checked like any other required view.
            id = androidx.work.R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_new_task_image;
            ImageView newTaskImage = rootView.findViewById(id);
            if (newTaskImage == null) {
                break missingId;
            }

            id = R.id.ll_date_time;
            LinearLayout llDateTime = rootView.findViewById(id);
            if (llDateTime == null) {
                break missingId;
            }

            id = R.id.rl_parent_fragment_initiate_workflow;
            RelativeLayout rlParentFragmentInitiateWorkflow = rootView.findViewById(id);
            if (rlParentFragmentInitiateWorkflow == null) {
                break missingId;
            }

            // scrollView is the root cast directly rather than found by id, so it cannot trigger
            // the missing-view exception; a non-ScrollView root throws ClassCastException.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.tv_date_time_header;
            TextView tvDateTimeHeader = rootView.findViewById(id);
            if (tvDateTimeHeader == null) {
                break missingId;
            }

            id = R.id.tv_estimate;
            TextView tvEstimate = rootView.findViewById(id);
            if (tvEstimate == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = rootView.findViewById(id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.tv_new_task_instruction;
            TextView tvNewTaskInstruction = rootView.findViewById(id);
            if (tvNewTaskInstruction == null) {
                break missingId;
            }

            id = R.id.tv_new_task_title;
            TextView tvNewTaskTitle = rootView.findViewById(id);
            if (tvNewTaskTitle == null) {
                break missingId;
            }

            id = R.id.tv_sub_header;
            TextView tvSubHeader = rootView.findViewById(id);
            if (tvSubHeader == null) {
                break missingId;
            }

            // The root is cast again here for the root parameter, while scrollView carries the
            // same object from the earlier cast.
            return new FragmentInitiateWorkflowBinding((ScrollView) rootView, btnGetStarted, container,
                    etDateTime, etEstimate, etHeaderInputText, etSubHeaderInputText, icon, newTaskImage,
                    llDateTime, rlParentFragmentInitiateWorkflow, scrollView, tvDateTimeHeader, tvEstimate,
                    tvHeader, tvNewTaskInstruction, tvNewTaskTitle, tvSubHeader);
        }
        // Reached only through a break. For example, if tv_estimate is the first absent view, id
        // is R.id.tv_estimate, and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
