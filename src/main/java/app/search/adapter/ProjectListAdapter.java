/*
 * Draws a single-choice project picker. Position 0 is always a header row, null entries are
 * loading rows, and every other entry is a radio row. A row shows as checked when its index equals
 * selectedPosition or its project id equals checkedProjectId. A tap updates both, passes the
 * project id to the listener and rebinds everything, so the previous choice unchecks.
 * showCurrentFlag seeds the check from currentProjectId, enables the "current" tag and picks the
 * header's instruction text.
 */
package app.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;

import app.data.manager2.AppDataManager;
import app.divider.FontUtils;
import app.divider.LottieViewHolder;
import app.ui.binding.ProjectListJumboBinding;
import app.ui.binding.RadioSelectItemBinding;
import app.util.ErrorReporter;

import java.util.List;

import timber.log.Timber;

public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<ProjectModel> projects;
    public Activity activity; // Context activity
    /**
     * Receives the id of each project the user taps.
     */
    public ProjectSelectListener listener;
    public boolean isLoading;

    /**
     * When true, no status tag is shown on any row.
     */
    public boolean readOnly;
    public boolean showCurrentFlag;
    /**
     * Id of the checked project. It starts as currentProjectId only when showCurrentFlag is set
     * and that id is non-null.
     */
    public String checkedProjectId;
    /**
     * Index of the last tapped row, or -1 before any tap.
     */
    public int selectedPosition = -1;
    public String currentProjectId;

    public ProjectListAdapter(List<ProjectModel> projects,
                              ProjectSelectListener listener,
                              Activity activity,
                              boolean readOnly,
                              String currentProjectId,
                              boolean showCurrentFlag) {
        this.projects = projects;
        this.listener = listener;
        this.activity = activity;
        this.readOnly = readOnly;
        this.currentProjectId = currentProjectId;
        this.showCurrentFlag = showCurrentFlag;
        if (showCurrentFlag && currentProjectId != null) {
            checkedProjectId = currentProjectId;
        }
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Index 0 always gets the header type, so whatever entry is at index 0 of projects is
        // never drawn as a project.
        if (position == 0) return 1; // title view
        if (projects.get(position) == null) {
            return 0; //LOADING // Loading View
        } else {
            return 2; // WORKFLOWS
        }
    }

    /**
     * Brand tinting is delegated to BaseActivity. For any other activity type the tint is skipped
     * and an error is logged.
     */
    public final void setRadioTint(RadioButton radioButton, boolean selected) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).tintRadioButton(radioButton, selected);
        } else {
            Timber.e("%s: Context is null or context is not an instance of BaseActivity. Hence, unable to set radio button tint according to the app branding.",
                    ProjectListAdapter.class.getSimpleName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 2:
                RadioSelectItemBinding binding = RadioSelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new ProjectViewHolder(binding);
                break;
            case 0: //LOADING
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.task_list_loading, parent, false);

                viewHolder = new LottieViewHolder(view);
                break;
            case 1:
                ProjectListJumboBinding reqBinding = ProjectListJumboBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewHolder = new SelectProjectViewHolder(reqBinding);
                break;
            default:
                viewHolder=null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int itemType = this.getItemViewType(position);

        switch (itemType) {
            case 2:
                ProjectViewHolder projectViewHolder= (ProjectViewHolder) holder;
                projectViewHolder.binding.radioButton.setText(projects.get(position).getProjectName());
                // Before any tap selectedPosition is -1, so only the id match counts. With
                // checkedProjectId "p2", the row holding p2 starts checked. getProjectId must be
                // non-null for this comparison.
                if (selectedPosition != position && !projects.get(position).getProjectId().equals(checkedProjectId)){
                    projectViewHolder.binding.radioButton.setChecked(false);
                    projectViewHolder.binding.radioButton.setTypeface(FontUtils.getOpenSansRegular(activity));
                } else {
                        projectViewHolder.binding.radioButton.setChecked(true);
                        projectViewHolder.binding.radioButton.setTypeface(FontUtils.getOpenSansSemiBold(activity));
                }


                if (!readOnly) {
                    // The "current" tag takes priority over the newly-assigned tag.
                    if (projects.get(position).getProjectId().equals(currentProjectId)&&showCurrentFlag){

                        projectViewHolder.binding.tvStatus.setTextColor(activity.getColor(R.color.text_color_grey));
                        projectViewHolder.binding.tvStatus.setText(AppDataManager.getInstance().getLocalizedString2("current"));
                        projectViewHolder.binding.tvStatus.setVisibility(View.VISIBLE);
                    } else if (projects.get(position).isNewlyAssignedProject()) {
                        projectViewHolder.binding.tvStatus.setTextColor(activity.getColor(R.color.text_color_green));
                        projectViewHolder.binding.tvStatus.setText(AppDataManager.getInstance().getLocalizedString2("newWorkFlow"));
                        projectViewHolder.binding.tvStatus.setVisibility(View.VISIBLE);
                    } else {
                        projectViewHolder.binding.tvStatus.setVisibility(View.GONE);
                    }
                }else {
                    projectViewHolder.binding.tvStatus.setVisibility(View.GONE);
                }

                // The tint follows the checked state just set above.
                if (projectViewHolder.binding.radioButton.isChecked()) {
                    setRadioTint(projectViewHolder.binding.radioButton, true);
                } else {
                    setRadioTint(projectViewHolder.binding.radioButton, false);
                }

                break;
            // Header text is set once, when the holder is created.
            case 1:
                //The binding is already set on the viewholder constructor.
                break;
            case 0: //LOADING
                if (isLoading) {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.VISIBLE);
                } else {
                    ((LottieViewHolder) holder).animationView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The click listener is attached once per holder and reads the row position at tap time.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        public RadioSelectItemBinding binding;
        public ProjectViewHolder(RadioSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.radioButton.setOnClickListener(view -> onProjectClicked(view));
        }

        private void onProjectClicked(View view) {
            try{
                // selectedPosition and checkedProjectId are set together, so the bind-time check
                // agrees with itself. Only ArrayIndexOutOfBoundsException is caught, and it is
                // reported through ErrorReporter.
                selectedPosition= getAdapterPosition();
                checkedProjectId = projects.get(selectedPosition).getProjectId();
                listener.onProjectSelected(projects.get(selectedPosition).getProjectId());
                // A full rebind is what unchecks the previously checked row.
                notifyDataSetChanged();
            }catch (ArrayIndexOutOfBoundsException exception){
                new ErrorReporter(ProjectListAdapter.class.getSimpleName(), "APP_EXCEPTION", "Error occurred while getting selected position in the list.", exception).handle();
            }

        }

    }

    public interface ProjectSelectListener {
        void onProjectSelected(String projectId);
    }

    /**
     * Chooses the instruction text once at creation based on showCurrentFlag. Binding leaves this
     * holder alone.
     */
    public class SelectProjectViewHolder extends RecyclerView.ViewHolder {
        public SelectProjectViewHolder(ProjectListJumboBinding binding) {
            super(binding.getRoot());
            binding.titleText.setText(AppDataManager.getInstance().getLocalizedString2("selectProject"));
            if (showCurrentFlag){
                binding.messageText.setText(AppDataManager.getInstance().getLocalizedString2("selectProjectInstructionInSettings"));
            }else{
                binding.messageText.setText(AppDataManager.getInstance().getLocalizedString2("selectProjectInstructionInLogin"));
            }
        }
    }


}
