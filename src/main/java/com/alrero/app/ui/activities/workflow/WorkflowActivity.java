/*
 * Lists the instances of one workflow, passed in the "workflow" extra, and switches between that
 * list, an initiate form and page fragments. On tablets the list and the content sit in separate
 * containers; on phones the form or page overlays a mobile container. Navigation state lives in
 * isRootScreen and isInitiateShown: onLoadingChanged, showInstanceList and showWorkflowInstance
 * set them, and onBackPressed reads them to decide whether to finish, drop the form or return to
 * the list. Pages and success messages can arrive from any thread and are posted to the UI thread
 * before views are touched.
 */
package com.alrero.app.ui.activities.workflow;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.alrero.app.R;
import com.alrero.app.ui.activities.search_workflow_instance.SearchWorkflowInstanceActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.base.view.BaseViewContract;
import app.base.view.BaseViewPresenter;
import app.component.model.PageFragment;
import app.task.initiate.InitiateWorkflowFragment;
import app.ui.alert.AlertDialogManager;
import app.ui.base.ViewCallbacks;
import app.ui.binding.WorkflowBinding;
import app.util.ErrorReporter;
import app.util.KeyboardPaddingHelper;
import app.util2.CommonUtils;
import workflow.instances.list.WorkflowInstanceFragment;

import timber.log.Timber;

public class WorkflowActivity extends TaskBaseActivity implements ViewCallbacks, WorkflowInstanceFragment.InstanceListListener, InitiateWorkflowFragment.InitiateWorkflowCallback {

    /**
     * Set from the "workflow" extra in resetAndObserve. onAddInstance, initiateWorkflow and
     * showInitiateFragment use it directly, so they depend on that extra being present.
     */
    public WorkflowModel requestedWorkflow;
    public WorkflowInstanceFragment instanceFragment;
    public InitiateWorkflowFragment initiateFragment;
    public PageFragment pageFragment;
    public BaseViewContract<Object> baseViewPresenter;
    public WorkflowBinding binding;
    /**
     * Marks the phone-layout initiate form as open; only showInitiateFragment sets it to true.
     */
    public boolean isInitiateShown;
    /**
     * Computed once in onCreate before resetAndObserve, which needs it to choose container
     * visibility.
     */
    public boolean isTabletLayout;
    /**
     * When true, back finishes the activity; pages clear it through onLoadingChanged(false).
     */
    public boolean isRootScreen;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getAppBrand().isDefaultAppBrand()) setStatusBarForOtherBrand();
        isTabletLayout = CommonUtils.isTabletByScreenLayout(this);
        binding = WorkflowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Toolbar styling needs the binding, so this call has to follow setContentView.
        onProjectRefreshed();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        resetAndObserve();
    }

    @Override
    public void onDestroy() {
        if(baseViewPresenter != null) baseViewPresenter.onDetach();
        requestedWorkflow = null;
        initiateFragment = null;
        pageFragment = null;
        instanceFragment = null;
        baseViewPresenter = null;
        resetPageState();
        super.onDestroy();
    }

    @Override
    public void resetAndObserve() {
        super.resetAndObserve();
        baseViewPresenter = new BaseViewPresenter<>();
        baseViewPresenter.onAttach(this);
        onStringResourcesFetched();
        resetPageState();
        clearPageState();
        // Tablets show the instruction pane and hide the mobile overlay; phones hide the content
        // container so only the instance list is visible.
        if(isTabletLayout) {
            binding.instructionLayout.setVisibility(View.VISIBLE);
            binding.mobileFragmentContainer.setVisibility(View.GONE);
        } else {
            binding.contentContainer.setVisibility(View.GONE);
        }
        binding.toolbar.leftButton.setOnClickListener(this::onBackNavClick);
        binding.toolbar.rightButton.setOnClickListener(this::onSettingsClick);
        binding.toolbar.rightButton.setImageResource(R.drawable.ic_con_spanner_screwdriver_24_x_24);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("workflow")) {
            requestedWorkflow = (WorkflowModel) bundle.getSerializable("workflow");
            // A workflow that does not allow offline use finishes the activity when there is no
            // network.
            if (!CommonUtils.isNetworkConnected() && !requestedWorkflow.isOfflineAllowed()) finish();
            showWorkflowInstance(requestedWorkflow);
        }
    }

    @Override
    public void onStringResourcesFetched() {
        if (pageFragment == null && initiateFragment == null) // a shown page or form keeps its own title
            onFieldUpdated(baseViewPresenter.getLocalizedString("taskList"));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        super.onConnectivityStateChanged(isConnected);
        updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, isConnected);
    }

    private void onBackNavClick(View v) {
        if (CommonUtils.isClickAllowed()) {
            onBackPressed();
        }
    }

    private void onSettingsClick(View v) {
        // Settings opens only when the click gate passes and isDropdownButton() returns false.
        if (CommonUtils.isClickAllowed() && !isDropdownButton()) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void updateProgress(int progressValue) {
        Timber.i("%s: updateProgress() in child progressValue %d", "WorkflowActivity", progressValue);
        // The progress bar is made visible before it is animated, so the first update is not drawn
        // on a hidden view.
        if (binding.progressBar.progressBar.getVisibility() != View.VISIBLE) {
            binding.progressBar.progressBar.setVisibility(View.VISIBLE);
        }
        CommonUtils.animateProgressBar(binding.progressBar.progressBar, progressValue);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order, so isRootScreen takes precedence over isInitiateShown. The
        // initiate branch calls onLoadingChanged(true), which puts the screen back in root state
        // so the next back press finishes.
        if (isRootScreen) {
            finish();
        } else if (isInitiateShown) {
            onFieldUpdated(baseViewPresenter.getLocalizedString("taskList"));
            setToolbarElevation(false);
            onLoadingChanged(true);
            removeInitiateFragment();
            binding.mobileFragmentContainer.setVisibility(View.GONE);
            binding.instanceContainer.setVisibility(View.VISIBLE);
        } else {
            onFieldUpdated(baseViewPresenter.getLocalizedString("taskList"));
            if (CommonUtils.isNetworkConnected()) {
                refreshPage();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showEmpty() {
        app.media.upload.SyncBroadcasts.requestFetchInstances(); // the home reloads its list when it is back in front
        // refreshInstance uses instanceFragment, which is set only when showWorkflowInstance has
        // run for the "workflow" extra.
        runOnUiThread(this::refreshInstance);
    }

    @Override
    public void applyUrlValue(String componentId, int mediaType) {
        if(pageFragment != null) {
            pageFragment.applyUrlValue(componentId, mediaType);
        }
    }

    @Override
    public void onMediaUriSelected(Uri uri, String componentId, int mediaType) {
        if(pageFragment != null) {
            // The page is told which component the media belongs to before the inherited
            // handleMediaSelection processes the URI.
            pageFragment.setCurrentComponentId(componentId);
        }
        handleMediaSelection(uri, componentId, mediaType);
    }

    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public void showSuccessMessage(String message) {
        runOnUiThread(() -> showSuccessAndReturnToList(message));
    }

    private void showSuccessAndReturnToList(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("success_msg", message);
        bundle.putInt("success_img", R.drawable.ic_icon_success_white_big);
        bundle.putBoolean("success_mark", false);
        // When the success alert calls back, the screen returns to the instance list. Errors from
        // that step are reported rather than thrown into the dialog code.
        AlertDialogManager.getInstance().showSuccessAlert(this, "SUCCESS", bundle, () -> showInstanceSafely());
    }

    private void showInstanceSafely() {
        try {
            showInstanceList();
        } catch (Exception ex) {
            new ErrorReporter("WorkflowActivity", "APP_EXCEPTION", "Error occurred while showing work flow instance.", ex).report();
        }
    }

    @Override
    public void refreshPage() {
        refreshPageWithCallback(false, false, null);
    }

    @Override
    public void requestSubmit(AlertInfoModel model, boolean isAutoSync, boolean isPeriodicSync) {
        // Submission goes ahead only when a page is shown and its components validate; otherwise
        // the request is dropped silently.
        if (pageFragment != null && pageFragment.validateComponents()) {
            submitWithAlert(model, isAutoSync, isPeriodicSync);
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // true restores the root list state: back arrow, settings visible and the form flag
        // cleared. false marks a nested screen with a close icon and a hidden right button, and
        // leaves isInitiateShown unchanged.
        if (loading) {
            isRootScreen = true;
            isInitiateShown = false;
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
            binding.toolbar.rightButton.setVisibility(View.VISIBLE);
        } else {
            isRootScreen = false;
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_close_white);
            binding.toolbar.rightButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFieldUpdated(String newValue) {
        binding.toolbar.toolbarTitle.setText(newValue);
    }

    @Override
    public void showPage(PageModel pageModel) {
        runOnUiThread(() -> showPageFragment(pageModel));
    }

    private void showPageFragment(PageModel pageModel) {
        // A null page is ignored, leaving the current screen as it is.
        if (pageModel == null) return;
        onLoadingChanged(false); // a page is nested, as the initiate form is: close saves it and goes back to the list
        binding.instructionLayout.setVisibility(View.GONE);
        if (isTabletLayout) {
            // On tablets the instance list stays visible beside the page only when the page
            // definition has instance_nav set.
            if (pageModel.getPageDef().isInstance_nav()) {
                binding.instanceContainer.setVisibility(View.VISIBLE);
                setToolbarElevation(false);
            } else {
                binding.instanceContainer.setVisibility(View.GONE);
            }
        }
        if (pageModel.getPageDef().getTitle() != null) onFieldUpdated(pageModel.getPageDef().getTitle());
        // The previous page is kept so it can be detached if the requested page's fragment already
        // exists in the manager.
        PageFragment oldFragment = pageFragment;
        pageFragment = (PageFragment) getSupportFragmentManager().findFragmentByTag(pageModel.getId());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments are found by page id. A new one is created and replaced into the container for
        // the current layout. A found one is swapped in with detach/attach when an older page
        // exists, or replaced into the container when none does.
        if (pageFragment == null) {
            pageFragment = PageFragment.newInstance(pageModel, false, null, -1);
            setPageView(pageFragment);
            if(isTabletLayout){
                ft.replace(R.id.fl_workflow_fragment_container_for_tablet, pageFragment, pageModel.getId());
            }else{
                binding.mobileFragmentContainer.setVisibility(View.VISIBLE);
                setToolbarElevation(true);
                ft.replace(R.id.fl_wf_frag_container_mobile, pageFragment, pageModel.getId());
            }
            // commitAllowingStateLoss lets the change go through even after the activity's state
            // has been saved; the change is then lost if the activity is restored.
            ft.commitAllowingStateLoss();
        } else if (oldFragment != null) {
            ft.detach(oldFragment).
                    attach(pageFragment).
                    commitAllowingStateLoss();
            setPageView(pageFragment);
        } else {
            if(isTabletLayout) {
                ft.replace(R.id.fl_workflow_fragment_container_for_tablet, pageFragment, pageModel.getId());
            }else{
                binding.mobileFragmentContainer.setVisibility(View.VISIBLE);
                setToolbarElevation(true);
                ft.replace(R.id.fl_wf_frag_container_mobile, pageFragment, pageModel.getId());
            }
            ft.commitAllowingStateLoss();
        }
        new KeyboardPaddingHelper(this, findViewById(R.id.fl_wf_frag_container_mobile));
        resetPresenter();
    }

    public final void setToolbarElevation(boolean enable){
        if(enable){
            // A raised toolbar is used while a form or page overlays the phone container; 0 is
            // used over the instance list.
            binding.toolbar.toolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        }else{
            binding.toolbar.toolbar.setElevation(0);
        }
    }
    

    // Workflow instances related methods
    public void showInstanceList() {
        // Returns to the root list: page state is cleared, the page fragment is removed and the
        // toolbar is reset. The containers are switched only when an instance fragment exists.
        clearPageState();
        binding.instructionLayout.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (pageFragment != null) ft.remove(pageFragment).commit();
        binding.toolbar.rightButton.setVisibility(View.VISIBLE);
        isRootScreen = true;
        isInitiateShown = false;
        binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
        onFieldUpdated(baseViewPresenter.getLocalizedString("taskList"));
        if(instanceFragment != null) {
            binding.mobileFragmentContainer.setVisibility(View.GONE);
            binding.instanceContainer.setVisibility(View.VISIBLE);
            setToolbarElevation(false);
        }
    }

    private void refreshInstance() {
        instanceFragment.reloadInstances();
    }

    public final void showWorkflowInstance(WorkflowModel workflowModel) {
        binding.instanceContainer.setVisibility(View.VISIBLE);
        setToolbarElevation(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("workflow", workflowModel);
        // A fragment found by tag keeps its earlier arguments; the new workflow bundle is set only
        // on a newly created instance.
        instanceFragment = (WorkflowInstanceFragment) getSupportFragmentManager().findFragmentByTag("WorkflowInstanceFragment");
        if (instanceFragment == null) {
            instanceFragment = new WorkflowInstanceFragment();
            instanceFragment.setArguments(bundle);
        }
        if (instanceFragment != null) {
            isRootScreen = true;
            isInitiateShown = false;
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_instance_fragment_container, instanceFragment, "WorkflowInstanceFragment")
                    .commit();
        }
    }

    // Initiate workflow related methods
    public void showInitiateScreen() {
        binding.instructionLayout.setVisibility(View.GONE);
        showInitiateFragment();
    }

    @Override
    public void onAddInstance() {
        Intent intent = new Intent(this, SearchWorkflowInstanceActivity.class);
        intent.putExtra("workflow", requestedWorkflow);
        // Request code 1406 gets no handling of its own here, because onActivityResult in this
        // class only calls super.
        startActivityForResult(intent, 1406);
    }

    @Override
    public void initiateWorkflow(String header, String subHeader, String scheduledTime, String estimateTime) {
        // The form flag is cleared before the new instance starts, so a later back press no longer
        // takes the initiate branch.
        isInitiateShown = false;
        startNewWorkflow(requestedWorkflow.getProcessId(), header, subHeader, scheduledTime, estimateTime, requestedWorkflow.isCancelAllowed());
    }

    public final void showInitiateFragment() {
        initiateFragment = (InitiateWorkflowFragment) getSupportFragmentManager().findFragmentByTag("InitiateWorkflowFragment");
        if (initiateFragment == null) {
            initiateFragment = InitiateWorkflowFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        // The header is merged into any existing arguments, so keys already stored on a reused
        // fragment are kept.
        bundle.putSerializable("header", requestedWorkflow.getInstanceListHeader());
        if (initiateFragment.getArguments() != null) {
            initiateFragment.getArguments().putAll(bundle);
        } else {
            initiateFragment.setArguments(bundle);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(isTabletLayout){
            ft.replace(R.id.fl_workflow_fragment_container_for_tablet, initiateFragment, "InitiateWorkflowFragment");
        }else{
            binding.mobileFragmentContainer.setVisibility(View.VISIBLE);
            setToolbarElevation(true);
            ft.replace(R.id.fl_wf_frag_container_mobile, initiateFragment, "InitiateWorkflowFragment");
            // Set only on phones, so on tablets a back press never takes the initiate branch.
            isInitiateShown = true;
        }
        ft.commit();
        
    }

    public final void removeInitiateFragment() {
        // Looked up by tag rather than by field, so a fragment restored by the manager is also
        // removed; the field then refers to the removed fragment.
        initiateFragment = (InitiateWorkflowFragment) getSupportFragmentManager().findFragmentByTag("InitiateWorkflowFragment");
        if (initiateFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(initiateFragment).commit();
        }
    }
}
