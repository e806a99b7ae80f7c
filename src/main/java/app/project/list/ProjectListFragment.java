/*
 * Shows the user's projects in a paged list and carries the chosen project through sync and
 * download into the task screens. The "isComingFromNavigationMenu" argument picks one of two
 * modes. From the navigation menu, pages are shown as the user scrolls, and switching to another
 * project waits for the transactional data to upload. Otherwise the presenter gathers every page,
 * and showDefaultProject either opens the current or only project straight away or shows the list
 * for the user to pick from. initViews must run after onCreateView, because it builds the
 * presenter and the adapter that the presenter callbacks use. selectedProject, projectChanged and
 * isDataSynced are shared by those callbacks, the click handlers and setupProject.
 */
package app.project.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.tablet_task_tab.TabletTaskTabActivity;
import com.alrero.isac_platform_sdk.data.models.ProjectModel;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.ui.binding.ProjectListBinding;
import app.data.manager.MetadataDownloader;
import app.search.adapter.ProjectListAdapter;
import app.ui.base.BaseFragment;
import app.divider.EndlessScrollListener;
import app.divider.SpacingItemDecoration;
import app.ui.alert.AlertDialogManager;
import app.data.manager2.AppDataManager;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.PermissionUtils;
import app.util2.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProjectListFragment extends BaseFragment implements ProjectListView, ProjectListAdapter.ProjectSelectListener {

    /**
     * Backing list of the adapter. After showLoading it holds an empty ProjectModel at index 0 and
     * a null at the end that serves as the progress item, and each page is inserted between them.
     */
    public List<ProjectModel> projectModels = new ArrayList<>();
    /**
     * Mirrors projectModels index for index, with null where the model is null, so
     * onProjectSelected can turn a project id into its model through indexOf.
     */
    public List<String> projectIds = new ArrayList<>();
    public ProjectListAdapter adapter;
    public boolean isTablet;
    /**
     * Read from the presenter in initViews and passed to the adapter; onProjectSelected compares
     * picks against it so Continue is enabled only for a different project.
     */
    public String currentProjectId;

    public ProjectListPresenter<ProjectListView> presenter;
    public ProjectListBinding binding;
    public boolean fromNavigationMenu;
    /**
     * Set when a page comes back empty or when the whole list was delivered at once; while true,
     * onLoadMore requests nothing, and refreshProjectList clears it.
     */
    public boolean noProjectsFound;
    public EndlessScrollListener scrollListener;
    /**
     * The project that Continue, setupProject and handleDownloadResult act on; set by a user pick,
     * by a match with the stored current id, or when exactly one project exists.
     */
    public ProjectModel selectedProject;
    public WeakReference<Activity> activityRef;
    /**
     * Throttle for pull-to-refresh, cleared by onRefresh, restored after one second, and tied to
     * network state in onResume.
     */
    public boolean refreshEnabled = true;
    /**
     * Stays true for the fragment's life, so initViews on a recreated view does not start a second
     * initial refresh.
     */
    public boolean initialRefreshDone;

    /**
     * Result of the presenter's transactional-data check; while true, a non-empty page and
     * setupProject go on with the switch instead of starting another sync.
     */
    public volatile boolean isDataSynced;
    /**
     * True only after the user picks a project other than the current one; setupProject uses it to
     * choose between sync or download and opening the task list directly.
     */
    public boolean projectChanged;
    public IntentFilter intentFilter;
    public BroadcastReceiver transactionalDataReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, otherwise this cast throws.
        this.activityRef = new WeakReference<>((Activity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decided once here; openTaskTab uses it to pick the tablet or the mobile task activity.
        this.isTablet = CommonUtils.isTabletByScreenLayout(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = ProjectListBinding.inflate(inflater, container, false);
        // Inflate the layout for this fragment
        this.fromNavigationMenu = getArguments().getBoolean("isComingFromNavigationMenu");

        return this.binding.getRoot();
    }

    @Override
    public void initViews(View root) {

        // All wiring below needs the host activity; if the reference is empty the view stays
        // unwired and no refresh starts.
        if (null != this.activityRef && null != this.activityRef.get()) {
            this.binding.btnContinue.setOnClickListener(this::onContinueClick);

            if (getThemeHelper() != null) {
                this.binding.srlProjectList.setColorSchemeColors(getThemeHelper().getPrimaryColor(),
                        getThemeHelper().getPrimaryColor(),
                        getThemeHelper().getPrimaryColor());
            }

            // The presenter is created here, not in onCreate, so any call that uses presenter must
            // come after initViews.
            this.presenter = new ProjectListPresenterImpl<>(AppDataManager.getInstance());
            this.presenter.onAttach(this);

            // Sets the empty-list message, which depends on fromNavigationMenu read in
            // onCreateView.
            onStringResourcesFetched();

            // Only built here; onResume registers the receiver with this filter and onPause
            // unregisters it.
            createTransactionalReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");

            //Setup for showing the settings button to open up the settings screen for manually
            // selecting project in the mobile project list screen.
            if (this.fromNavigationMenu) {
                this.binding.ivProjectSettings.setVisibility(View.GONE);
                this.binding.ivProjectSettings.setOnClickListener(null);

                this.binding.ivProjectSettingsWhenListEmpty.setVisibility(View.GONE);
                this.binding.ivProjectSettingsWhenListEmpty.setOnClickListener(null);

                this.binding.btnContinue.setText(presenter.getLocalizedString("switchLabel"));
            } else {
                this.binding.btnContinue.setText(presenter.getLocalizedString("continueLabel"));

                this.binding.ivProjectSettings.setOnClickListener(this::onSettingsClick);
                this.binding.ivProjectSettingsWhenListEmpty.setOnClickListener(this::onProjectSettingsClick);
            }

            // Read before the adapter is built, because the adapter takes it as a constructor
            // argument.
            currentProjectId = presenter.getCurrentProjectId();

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activityRef.get());
            this.binding.rvProjectList.setLayoutManager(linearLayoutManager);
            // 5 dp of spacing between rows, converted to pixels for the screen density.
            SpacingItemDecoration mItemDecoration = new SpacingItemDecoration((int) CommonUtils.dpToPx(this.activityRef.get(), 5));
            this.binding.rvProjectList.addItemDecoration(mItemDecoration);

            this.adapter = new ProjectListAdapter(this.projectModels, this, this.activityRef.get(), false, currentProjectId, fromNavigationMenu);
            this.binding.rvProjectList.setItemAnimator(new DefaultItemAnimator());
            this.binding.rvProjectList.setAdapter(adapter);
            this.binding.rvProjectList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Each page request turns the adapter's progress item on; showProjects turns it off
            // when the page arrives.
            this.scrollListener = new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page) {
                    // Stops paging once the list is complete or a page came back empty.
                    if (!noProjectsFound) {
                        presenter.loadProjectPage(page, false, fromNavigationMenu);
                        adapter.setLoading(true);
                    }
                }
            };
            this.binding.rvProjectList.addOnScrollListener(scrollListener);

            this.binding.srlProjectList.setOnRefreshListener(this::onRefresh);

            // Only the first initViews triggers the load; later view recreations keep the list
            // already fetched.
            if (!this.initialRefreshDone) {
                refreshProjectList();
                this.initialRefreshDone = true;
            }
        }
    }

    @Override
    public void showLoading() {
        // Resets the list to its two fixed entries, so showProjects can recognise a fresh first
        // page by a size of 2.
        this.projectModels.clear();
        this.projectModels.add(new ProjectModel());
        this.projectModels.add(null);
    }

    @Override
    public void showProjectPage(List<ProjectModel> projects) {
        // May be called off the UI thread by the presenter's callback; the page is posted to the
        // UI thread, or dropped if the fragment is no longer added.
        if (null != this.activityRef && null != this.activityRef.get() && isAdded()) {
            this.activityRef.get().runOnUiThread(() -> {
                showProjects(projects);
            });
        }
    }

    @Override
    public void showDefaultProject(List<ProjectModel> projectList) {
        Timber.d("%s: inside handleDefaultProject : projectList size : %s", ProjectListFragment.class.getSimpleName(), projectList.size());
        // No projects at all: only the no-project dialog is shown.
        if (projectList.size() == 0) {
            if (null != this.activityRef && null != this.activityRef.get() && isAdded()) {
                this.activityRef.get().runOnUiThread(this::showNoProjectAssigned);
            }
        } else {
            // The stored current project id; if it matches an item it stays selected, otherwise
            // a single project is used.
            final String tPassword = this.presenter.getCurrentProjectId();
            Timber.d("%s: inside handleDefaultProject : currentProjectId : %s", ProjectListFragment.class.getSimpleName(), tPassword);
            if (!TextUtils.isEmpty(tPassword)) {
                for (ProjectModel project : projectList) {
                    if (null != project && null != project.getProjectId() && project.getProjectId().equals(tPassword)) {
                        selectedProject = project;
                        break;
                    }
                }
            }
            // With no stored current project in the list and exactly one project, that project is
            // taken without asking the user.
            if (selectedProject == null && projectList.size() == 1) {
                selectedProject = projectList.get(0);
            }
            // Several projects and none current: the list is shown (every page is loaded already)
            // and its Continue goes on with the project the user picks.
            if (selectedProject == null) {
                // Stops onLoadMore from requesting pages the presenter has already merged.
                // showLoading resets the list first so showProjects takes its first-page branch;
                // for example, three projects give [empty, p1, p2, p3, null].
                this.noProjectsFound = true;
                if (null != this.activityRef && null != this.activityRef.get() && isAdded()) {
                    this.activityRef.get().runOnUiThread(() -> {
                        showLoading();
                        showProjects(projectList);
                    });
                }
                return;
            }

            // Resets the click timer first so that isClickAllowed in checkNetworkThenSetup does
            // not refuse this automatic call.
            CommonUtils.resetClickTime();
            // projectChanged is still false here, so setupProject opens the task list straight
            // away for the matched or single project.
            checkNetworkThenSetup();
        }
    }

    /**
     * Posts openTaskTab to the UI thread, so it can be called from download and presenter
     * callbacks.
     */
    public void openTaskList() {
        if (null != this.activityRef && null != this.activityRef.get()) {
            this.activityRef.get().runOnUiThread(this::openTaskTab);
        }
    }

    public void checkSyncRequired() {
        this.presenter.checkSyncRequired();
    }

    /**
     * Public entry that also marks the initial refresh as done, so a later initViews does not
     * refresh a second time.
     */
    public void loadProjectList() {
        refreshProjectList();
        this.initialRefreshDone = true;
    }

    private void openTaskTab() {
        Intent intent;
        if (this.isTablet) {
            intent = new Intent(this.activityRef.get(), TabletTaskTabActivity.class);
        } else {
            intent = new Intent(this.activityRef.get(), MobileTaskTabActivity.class);
        }
        intent.putExtra("project", selectedProject);
        // NEW_TASK with CLEAR_TASK starts the task screen as the only activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The hosting activity is finished as well, so nothing is left to return to.
        this.activityRef.get().finish();
    }

    public final void fetchSelectedProject() {
        // Downloads only a project that is present in projectModels. The listener is set before
        // the fetch starts, so the result reaches handleDownloadResult.
        if (null != this.activityRef && null != this.activityRef.get() && isAdded() && isSelectedProjectInList()) {
            MetadataDownloader metadataDownloader = MetadataDownloader.getInstance();
            metadataDownloader.setListener(this::handleDownloadResult);
            metadataDownloader.fetchProjectData(this.activityRef.get(), selectedProject, true);
        } else
            Timber.e("%s: Unable to fetch project data as the project model list doesn't contain previously selected project.", ProjectListFragment.class.getSimpleName());
    }

    /**
     * Matches by non-empty project id, not by object identity, because selectedProject may come
     * from a list other than projectModels.
     */
    public final boolean isSelectedProjectInList() {
        if (null != this.projectModels && null != selectedProject) {
            for (ProjectModel projectModel : this.projectModels) {
                if (null != projectModel
                        && !TextUtils.isEmpty(projectModel.getProjectId())
                        && !TextUtils.isEmpty(selectedProject.getProjectId())
                        && projectModel.getProjectId().equals(selectedProject.getProjectId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleSyncResult(Boolean isDataSynced) {

        // Synced: the list is reloaded, and because isDataSynced becomes true, the next non-empty
        // page continues the switch through checkNetworkThenSetup.
        if (isDataSynced)
            refreshProjectList();
        else {
            dismissLoading();
            // Not synced yet: the loading state is dropped and the user is told the sync is still
            // running.
            AlertDialogManager.getInstance().showAlert(getActivity(), "SYNC_IN_PROGRESS", null, null, 0);
        }

        // Stored last; showProjects and setupProject read it later.
        this.isDataSynced = isDataSynced;
    }

    public final void createTransactionalReceiver() {
        this.transactionalDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Timber.d("%s: inside transactionalDataUploadedReceiver", ProjectListFragment.class.getSimpleName());
                // Each upload broadcast asks the presenter to check again; the answer comes back
                // through onFlagChanged.
                presenter.onTransactionalDataUploaded();
            }
        };
    }

    // region Presenter callbacks

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        //to be handled
    }

    @Override
    public void onFlagChanged(Boolean isDataSynced) {
        Timber.v("%s: isTransactionalDataSyncedResult() isDataSynced: %b", ProjectListFragment.class.getSimpleName(), isDataSynced);
        // Called off the UI thread; getActivity() is null once detached, and the result is then dropped.
        Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(() -> {
                // Checked again on the UI thread, because the fragment may have been detached, or
                // its presenter nulled in onDestroy, between posting and running.
                if (isAdded() && null != this.presenter) handleSyncResult(isDataSynced);
            });
        }
    }

    @Override
    public void onStringResourcesFetched() {
        if (this.fromNavigationMenu) {
            binding.tvNotAssignedToProjectMessage.setText(presenter.getLocalizedString("selectProjectInstructionInSettings"));
        } else {
            binding.tvNotAssignedToProjectMessage.setText(presenter.getLocalizedString("notAssignedToAnyProjectMessage"));
        }
    }

    @Override
    public void onBrandUpdated() {
        // After a brand change Continue starts disabled; onResume and onProjectSelected enable it
        // again when a different project is chosen.
        setButtonEnabled(binding.btnContinue, false);
        resetButton(binding.btnContinue);
    }

    // endregion

    private void onRefresh() {
        // A second pull within one second is ignored: the flag is cleared, and enableRefresh
        // restores it after 1000 ms on this thread's Handler.
        if (refreshEnabled) {
            refreshEnabled = false;
            refreshProjectList();
            new Handler().postDelayed(this::enableRefresh, 1000);
        }
        // The spinner is always stopped, even when the pull was ignored.
        this.binding.srlProjectList.setRefreshing(false);
    }

    private void enableRefresh() {
        this.refreshEnabled = true;
    }

    private void onContinueClick(View v) {
        checkNetworkThenSetup();
    }

    public final void checkNetworkThenSetup() {
        // Debounced through the click timer; the automatic callers reset it before calling.
        if (CommonUtils.isClickAllowed()) {
            // Only a navigation-menu switch checks the network quality first; the start-up path
            // goes straight to setupProject.
            if (this.fromNavigationMenu) {
                hideLoading();
                CommonUtils.checkNetworkStatus(new CommonUtils.NetworkStatusListener() {
                    @Override
                    public void onNetworkStatus(NetworkStatusEnum status) {
                        switch (status) {
                            // GOOD proceeds. POOR and NO_INTERNET drop the loading state and show
                            // their own message, leaving the selection as it was.
                            case GOOD: {
                                setupProject();
                            }
                            break;
                            case POOR: {
                                dismissLoading();
                                onPoorNetwork();
                            }
                            break;
                            case NO_INTERNET: {
                                dismissLoading();
                                onNetworkUnavailable();
                            }
                            break;
                        }
                    }
                });
            } else {
                setupProject();
            }
        }
    }

    private void onSettingsClick(View v) {
        openSettings();
    }

    private void onProjectSettingsClick(View v) {
        openProjectSettings();
    }

    public final void openSettings() {
        if (null != this.activityRef && null != this.activityRef.get() && CommonUtils.isClickAllowed()) {
            Intent settingsIntent = new Intent(this.activityRef.get(), SettingsActivity.class);
            this.startActivity(settingsIntent);
        }
    }

    public final void openProjectSettings() {
        if (null != this.activityRef && null != this.activityRef.get() && CommonUtils.isClickAllowed()) {
            Intent settingsIntent = new Intent(this.activityRef.get(), SettingsActivity.class);
            this.startActivity(settingsIntent);
        }
    }

    public final void setupProject() {
        // Nothing happens until a project has been picked or chosen automatically.
        if (null != selectedProject) {
            Timber.d("%s: inside setupProject : selectedProjectModel : %s", ProjectListFragment.class.getSimpleName(), selectedProject.getProjectName());
            if (this.fromNavigationMenu) {
                getBaseActivity().setAutoSyncEnabled(false);
                // Switching to another project first uploads pending data: a sync is started, and
                // the upload broadcast later leads back here through onFlagChanged with
                // isDataSynced true.
                if (!isDataSynced && projectChanged) {
                    if (CommonUtils.isNetworkConnected()) {
                        onLoadingFinished();
                        SessionManager.setSessionActive(true);
                        presenter.prepareSync();
                        SyncManager.startSync(true);
                    } else {
                        dismissLoading();
                        onNetworkUnavailable();
                    }
                } else {
                    // Data already synced, or the same project picked: the project is downloaded,
                    // and isDataSynced is cleared so the next switch syncs again.
                    dismissLoading();
                    this.fetchSelectedProject();
                    isDataSynced = false;
                }
            } else if (projectChanged) {
                // A project picked on the start-up list is downloaded and stored first, as a switch
                // does; handleDownloadResult then opens the task list.
                this.fetchSelectedProject();
            } else {
                Timber.d("%s: Opening task list", ProjectListFragment.class.getSimpleName());
                // Start-up with the current or only project: no download, just open the tasks.
                openTaskList();
            }
        }
    }

    private void handleDownloadResult(Map<String, Object> map) {
        // After onDestroy both fields are null, so a late download result is ignored.
        if (null == this.presenter || null == selectedProject) return;
        if (map.containsKey("KEY_DOWNLOAD_TERMINATED")) {
            // Only a true KEY_DOWNLOAD_TERMINATED stores the project and moves on; false only
            // logs, and the user stays on the list.
            if ((boolean) map.get("KEY_DOWNLOAD_TERMINATED")) {
                selectedProject.setNewlyAssignedProject(false);
                // The new id is stored and the previous project's cached data cleared before the
                // model, name and branding of the new project are saved.
                presenter.storeProjectId(selectedProject.getProjectId(), false);
                presenter.clearProjectData();
                presenter.selectProject(selectedProject);
                presenter.setProjectName(selectedProject.getProjectName());
                if (selectedProject.getDeviceParams() != null) {
                    presenter.setBranding(selectedProject.getDeviceParams().getBranding());
                } else {
                    Timber.e("%s: Device param is null.", ProjectListFragment.class.getSimpleName());
                }

                // The new project's sync starts here only with calendar permission and when
                // isDataDownloaded is true; either way the task list opens.
                if (PermissionUtils.hasCalendarPermissions(getContext()) && presenter.isDataDownloaded()) {
                    presenter.startTransactionalSync();
                }

                openTaskList();
            } else {
                Timber.e("%s: Unable to go to the task list screen as it failed to fetch the project data.", ProjectListFragment.class.getSimpleName());
            }
        }
    }

    private void showProjects(List<ProjectModel> projects) {
        this.adapter.setLoading(false);
        // Size 2 means showLoading has just reset the list, so this is the first page of a
        // refresh.
        if (this.projectModels.size() == 2) {
            if (projects != null && projects.size() == 1) {
                this.selectedProject = projects.get(0);
                // On start-up a single project is opened at once without showing the list; from
                // the navigation menu it is only preselected and the list stays visible.
                if (!this.fromNavigationMenu) {
                    CommonUtils.resetClickTime();
                    checkNetworkThenSetup();
                    return;
                } else {
                    this.adapter.notifyDataSetChanged();
                }
            }
            // A non-empty first page shows Continue and the list; an empty one hides Continue and
            // shows the no-project dialog.
            if (null != projects && projects.size() > 0) {
                this.binding.btnContinue.setVisibility(View.VISIBLE);
                this.binding.ivProjectSettings.setVisibility(View.VISIBLE);
                this.binding.rlList.setVisibility(View.VISIBLE);
            } else {
                this.binding.btnContinue.setVisibility(View.GONE);
                this.projectIds.clear();
                this.adapter.notifyDataSetChanged();
                this.binding.ivProjectSettings.setVisibility(View.GONE);
                showNoProjectAssigned();
            }
            // From the navigation menu the settings icon stays hidden whatever the page holds.
            if (this.fromNavigationMenu) {
                this.binding.ivProjectSettings.setVisibility(View.GONE);
            }
        }
        if (null != projects && projects.size() != 0) {

            //we are adding at the last index - 1, so that the progress item
            // stays at the end of the recyclerview
            this.projectModels.addAll(this.projectModels.size() - 1, projects);
            // Rebuilt from the whole list after each insert so positions keep matching; e.g.
            // [empty, p1, p2, null] gives [id of empty, p1's id, p2's id, null].
            this.projectIds.clear();
            for (ProjectModel projectModel : this.projectModels) {
                if (null != projectModel) {
                    this.projectIds.add(projectModel.getProjectId());
                } else {
                    this.projectIds.add(null);
                }
            }

            this.adapter.notifyDataSetChanged();

            // After a finished sync, the first non-empty page continues the pending switch without
            // another tap.
            if(isDataSynced && projects != null && projects.size() > 0) {
                CommonUtils.resetClickTime();
                checkNetworkThenSetup();
            }
        } else {
            // An empty page ends paging until the next refreshProjectList.
            this.noProjectsFound = true;
            this.adapter.notifyDataSetChanged();
        }
    }

    private void showNoProjectAssigned() {
        AlertDialogManager.getInstance().showAlert(activityRef.get(), "NO_PROJECT_ASSIGNED", null, null, 0);
    }

    public final void refreshProjectList() {
        // Clears the end-of-list flag and resets the scroll listener so paging starts again from
        // page 1. The presenter answers through showLoading and showProjectPage in navigation-menu
        // mode, or through showDefaultProject otherwise.
        this.noProjectsFound = false;
        if (this.scrollListener != null) this.scrollListener.reset();
        Timber.d("%s: Refreshing project list", ProjectListFragment.class.getSimpleName());
        this.presenter.refreshProjects(this.fromNavigationMenu);
    }

    // region ProjectSelectListener methods
    @Override
    public void onProjectSelected(String projectId) {
        if (this.fromNavigationMenu) {
            // Picking the current project again disables Continue and clears projectChanged;
            // selectedProject keeps its earlier value.
            if (!projectId.equals(currentProjectId)) {
                setButtonEnabled(binding.btnContinue, true);
                binding.btnContinue.setEnabled(true);
                projectChanged = true;
                // The id's position in projectIds is the model's position in projectModels.
                selectedProject = this.projectModels.get(this.projectIds.indexOf(projectId));
            } else {
                setButtonEnabled(binding.btnContinue, false);
                binding.btnContinue.setEnabled(false);
                projectChanged = false;
            }
        } else {
            setButtonEnabled(binding.btnContinue, true);
            binding.btnContinue.setEnabled(true);
            projectChanged = true;
            // On start-up any pick counts as a change, so setupProject downloads the project
            // before opening it.
            selectedProject = this.projectModels.get(this.projectIds.indexOf(projectId));
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fields are nulled; callbacks arriving later are
        // expected to check presenter or activityRef before use.
        if (null != this.presenter) this.presenter.onDetach();

        this.projectModels = null;
        this.projectIds = null;
        this.selectedProject = null;
        this.currentProjectId = null;
        this.adapter = null;
        this.scrollListener = null;
        this.presenter = null;
        this.intentFilter = null;
        this.activityRef = null;
        this.transactionalDataReceiver = null;
        super.onDestroy();
    }

    // endregion

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so uploads are only heard while the fragment
        // is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(transactionalDataReceiver);
        dismissLoading();
        // Dialogs and the loading state are not kept across a pause.
        AlertDialogManager.getInstance().dismissAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != this.activityRef && null != this.activityRef.get()) {
            // Continue is disabled first and then enabled again only when the selected project
            // differs from the stored one, or when none is stored.
            this.onBrandUpdated();
            if (null != selectedProject) {
                final String tPassword = this.presenter.getCurrentProjectId();
                if (!TextUtils.isEmpty(tPassword)) {
                    if (!selectedProject.getProjectId().equals(tPassword)) {
                        setButtonEnabled(binding.btnContinue, true);
                    }
                } else {
                    setButtonEnabled(binding.btnContinue, true);
                }
            }
            //Enable refresh only if there is network.
            if (CommonUtils.isNetworkConnected())
                this.refreshEnabled = true;
            else
                this.refreshEnabled = false;
            // Registers the receiver created in initViews with the filter built there.
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(transactionalDataReceiver,
                        intentFilter);
            }
        }
    }
}
