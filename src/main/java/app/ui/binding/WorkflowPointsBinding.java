/*
 * Binds an existing view tree rooted in a ConstraintLayout to a nested progress bar binding and
 * four text views for completed and total point values. There is no inflate; callers pass a tree
 * built elsewhere to bind. bind checks each id in order and throws on the first absent one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class WorkflowPointsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Built by ProgressBarBinding.bind from the view with id progress_bar_workflow, so callers
     * reach the progress bar's inner views through this object.
     */
    @NonNull
    public final ProgressBarBinding progressBarWorkflow;

    @NonNull
    public final TextView tvOf;

    @NonNull
    public final TextView tvPointCompleted;

    @NonNull
    public final TextView tvPointCompletedValue;

    @NonNull
    public final TextView tvTotalPointValue;

    public WorkflowPointsBinding(@NonNull ConstraintLayout root,
            @NonNull ProgressBarBinding progressBarWorkflow, @NonNull TextView tvOf,
            @NonNull TextView tvPointCompleted, @NonNull TextView tvPointCompletedValue,
            @NonNull TextView tvTotalPointValue) {
        this.root = root;
        this.progressBarWorkflow = progressBarWorkflow;
        this.tvOf = tvOf;
        this.tvPointCompleted = tvPointCompleted;
        this.tvPointCompletedValue = tvPointCompletedValue;
        this.tvTotalPointValue = tvTotalPointValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Returns a holder for an already built tree, or throws naming the first required id it cannot
     * find under rootView.
     */
    @NonNull
    public static WorkflowPointsBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        missingId: {
            id = R.id.progress_bar_workflow;
            // Fetched as a plain View because it is the root of an included layout. It is
            // null-checked before the nested bind so that its absence is reported under this id.
            View progressBarWorkflow = rootView.findViewById(R.id.progress_bar_workflow);
            if (progressBarWorkflow == null) {
                break missingId;
            }
            // Any exception from ProgressBarBinding.bind propagates from here with its own
            // message, and tv_of and the later text views are then never checked.
            ProgressBarBinding binding_progressBarWorkflow = ProgressBarBinding.bind(progressBarWorkflow);

            id = R.id.tv_of;
            TextView tvOf = rootView.findViewById(R.id.tv_of);
            if (tvOf == null) {
                break missingId;
            }

            id = R.id.tv_point_completed;
            TextView tvPointCompleted = rootView.findViewById(R.id.tv_point_completed);
            if (tvPointCompleted == null) {
                break missingId;
            }

            id = R.id.tv_point_completed_value;
            TextView tvPointCompletedValue = rootView.findViewById(R.id.tv_point_completed_value);
            if (tvPointCompletedValue == null) {
                break missingId;
            }

            id = R.id.tv_total_point_value;
            TextView tvTotalPointValue = rootView.findViewById(R.id.tv_total_point_value);
            if (tvTotalPointValue == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all lookups succeed, so a different
            // root type fails here rather than earlier.
            return new WorkflowPointsBinding((ConstraintLayout) rootView,
                    binding_progressBarWorkflow, tvOf, tvPointCompleted, tvPointCompletedValue,
                    tvTotalPointValue);
        }
        // For example, if tv_point_completed_value is absent, id holds that view and the message
        // ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
