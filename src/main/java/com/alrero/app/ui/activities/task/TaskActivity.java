/*
 * Shows one workflow or task instance. On creation it reads the launching intent's extras and does
 * one of three things: it loads an existing task, it starts an offline-allowed workflow at once,
 * or it first shows an initiation form. After that it swaps page fragments into a single container
 * as the presenter delivers pages. Presenter callbacks are moved onto the UI thread and drive the
 * toolbar buttons, progress bar, SLA banner and reference-data strips. A workflow action chosen
 * from the header dropdown saves the data context, creates a child instance id and starts a
 * sub-activity; its result (request code 13) restores the context and may delete the instance. The
 * chat button loads, joins or creates a chat channel, can post a summary message first, and then
 * opens the chat screen.
 */
package com.alrero.app.ui.activities.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.activities.sub_task_list.SubTaskListActivity;
import com.alrero.app.ui.activities.tablet_task_tab.TabletTaskTabActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import app.callback.DataSender;
import app.expression.ExpressionEvaluator;
import app.media.upload.SyncBroadcasts;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;
import app.util2.PermissionUtils;
import com.alrero.isac_platform_sdk.data.models.ContextualChatModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderChatButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageHeaderRightButtonModel;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.InstanceListData;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;
import app.ui.binding.ActivityTaskBinding;
import app.ui.binding.InternetLayoutBinding;
import app.search.adapter.WorkflowActionsAdapter;
import app.ui.alert.AlertDialogManager;
import app.ui.alert.WorkflowActionsDialog;
import app.component.model.PageFragment;
import app.ui.presenter.inapp.InAppPresenter;
import app.ui.presenter.inapp.InAppPresenterApi;
import app.ui.presenter.inapp.InAppView;
import app.task.initiate.InitiateWorkflowFragment;
import app.subtasklist.ui.SubTaskListFragment;
import app.util.ErrorReporter;
import app.util.KeyboardPaddingHelper;

import com.sendbird.android.UserMessageParams;
import com.sendbird.android.GroupChannelParams;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Opens a workflow or task instance and hosts its pages.
 */
public class TaskActivity extends TaskBaseActivity implements InAppView, InitiateWorkflowFragment.InitiateWorkflowCallback, WorkflowActionsAdapter.WorkflowActionsCallback {

    // bind so that we don't have to use findViewById every time.
    public ActivityTaskBinding binding;

    /**
     * Page fragment currently in the container. It is null until showPage first runs, and
     * onStringResourcesFetched uses that null to decide whether to set the default title. The
     * onboardingFlow action calls it without a null check, so that action needs a page on screen.
     */
    public PageFragment workflowFragment = null;

    /**
     * Looked up by its tag in showInitiateWorkflow so an existing instance is reused, and cleared
     * in onDestroy.
     */
    public InitiateWorkflowFragment initiateWorkflowFragment;

    /**
     * True only while the initiation form is showing. During that time back finishes the activity,
     * and the right button closes to the task tab without asking for a list refresh.
     * startWorkflowInstance and initiateWorkflow clear it.
     */
    public boolean isInitiatingWorkflow;

    /**
     * Set from the "workflow" or "offline_allowed_workflow" extra. showInitiateWorkflow and
     * initiateWorkflow read it without a null check, so it must be set before either runs.
     */
    public WorkflowModel requestedWorkflow;

    /**
     * Set only from the WORKFLOW_INSTANCE_MODEL extra and stays null when the activity was started
     * from a workflow. That is why the chat title, calendar deletion and back logging check it
     * first.
     */
    public TaskListData taskListData;

    /**
     * JSON snapshot of the presenter's data context, written by saveParentPageContext just before
     * it stores the parsed copy.
     */
    public String parentPageContextJson;

    /**
     * Stops onPause from saving a second time. onResume sets it back to false. It becomes true
     * after the explicit saves in onWorkflowActionSelected, onBackPressed and onPause itself.
     */
    public boolean isDataSaved = false;

    /**
     * Keeps the most recently shown actions dialog so onWorkflowActionSelected can dismiss it once
     * an action is picked.
     */
    public WorkflowActionsDialog workflowActionsMenuDialog;

    /**
     * Keyboard padding helper bound to the fragment container. showInitiateWorkflow creates it
     * each time; showPage creates it only if none exists yet.
     */
    public KeyboardPaddingHelper workflowContainerController;

    /**
     * resetAndObserve replaces it with a fresh attached presenter, and onDestroy detaches it and
     * sets it to null. Only onDestroy and updateChatButtonIfReady check it for null; every other
     * use assumes it is set.
     */
    public InAppPresenterApi<InAppView> inAppPresenter;
    /**
     * Cached chat channel. Once it is set, badge refreshes and chat opens reuse it instead of
     * fetching by URL again. loadChannel and the fetch in openChat set it, and onDestroy clears
     * it.
     */
    public GroupChannel groupChannel;
    /**
     * Built in resetAndObserve, registered in onResume and unregistered in onPause, so chat
     * broadcasts reach it only while the activity is resumed.
     */
    public BroadcastReceiver chatReceiver;
    /**
     * Matches only the "UPDATE_NEW_CHAT_RECEIVED" action; the receiver is registered with this
     * filter in onResume.
     */
    public IntentFilter intentFilter;

    /**
     * Leaves initiation mode and switches the toolbar to a single close button before handing the
     * model to setWorkflow, so the toolbar is already in page mode when the first page arrives.
     */
    public final void startWorkflowInstance(WorkflowModel workflowModel) {
        isInitiatingWorkflow = false;
        updateToolbarButtons(false);
        setWorkflow(workflowModel);
    }

    /**
     * Two layouts. While initiating, a back arrow on the left and a close icon on the right.
     * Otherwise only the left button shows, as a close icon. showPage can later change each
     * button's visibility from the page header.
     */
    public final void updateToolbarButtons(boolean isInitiatingWorkflow) {
        if (isInitiatingWorkflow) {
            binding.toolbar.leftButton.setVisibility(View.VISIBLE);
            binding.toolbar.rightButton.setVisibility(View.VISIBLE);
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
            binding.toolbar.rightButton.setImageResource(R.drawable.ic_icon_close_white);
        } else {
            binding.toolbar.leftButton.setVisibility(View.VISIBLE);
            binding.toolbar.rightButton.setVisibility(View.GONE);
            // the back button becomes close button
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_close_white);
        }
    }

    /**
     * Reuses a fragment already registered under the "InitiateWorkflowFragment" tag, for example
     * one restored by the fragment manager, and creates one only when none is found.
     * requestedWorkflow must be non-null because its instance-list header is read here.
     */
    public final void showInitiateWorkflow() {
        initiateWorkflowFragment = (InitiateWorkflowFragment) getSupportFragmentManager().findFragmentByTag("InitiateWorkflowFragment");

        if (initiateWorkflowFragment == null) {
            initiateWorkflowFragment = InitiateWorkflowFragment.newInstance();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("header", requestedWorkflow.getInstanceListHeader());

        // Existing arguments get the "header" entry merged in, so other extras they hold are kept;
        // setArguments is used only when the fragment has none.
        if (initiateWorkflowFragment.getArguments() != null) {
            initiateWorkflowFragment.getArguments().putAll(bundle);
        } else {
            initiateWorkflowFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        binding.flWorkflowFragmentContainerForMobile.setVisibility(View.VISIBLE);
        setToolbarElevation(true);
        transaction.replace(R.id.fl_workflow_fragment_container_for_mobile, initiateWorkflowFragment, "InitiateWorkflowFragment");
        // A new helper is built on every call and replaces any earlier one bound to the same
        // container.
        workflowContainerController = new KeyboardPaddingHelper(this, findViewById(R.id.fl_workflow_fragment_container_for_mobile));
        // From here until initiateWorkflow or startWorkflowInstance clears the flag, onBackPressed
        // finishes the activity and the right button returns to the task tab.
        isInitiatingWorkflow = true;
        updateToolbarButtons(true);
        // Uses a plain commit, unlike showPage's commitAllowingStateLoss, so this has to run
        // before the activity saves its instance state or the fragment manager throws.
        transaction.commit();
    }

    /**
     * Called by the initiation form with the user's entries. resetAndObserve also calls it with
     * four empty strings when the workflow skips its start page. The process id and cancel
     * permission come from requestedWorkflow.
     */
    @Override
    public void initiateWorkflow(String header, String subHeader, String scheduledTime, String estimateTime) {
        isInitiatingWorkflow = false;
        updateToolbarButtons(false);
        startNewWorkflow(requestedWorkflow.getProcessId(), header, subHeader, scheduledTime, estimateTime, requestedWorkflow.isCancelAllowed());
    }

    /**
     * Dismiss callback of the submit success overlay. It asks for a list refresh, records the
     * analytics property and returns to the task tab. Any exception is passed to ErrorReporter
     * instead of ending the activity.
     */
    private void onTaskSubmitted() {
        try {
            inAppPresenter.setRefreshList(true);
            Timber.d("%s: The task has been submitted successfully : refreshList : %b", "TaskActivity", inAppPresenter.isRefreshList());
            logWorkflowEvent("");
            navigateToTaskTab();
        } catch (Exception exception) {
            new ErrorReporter("TaskActivity", "APP_EXCEPTION", "Error occurred while showing success message overlay.", exception).handle();
        }
    }

    /**
     * The presenter may call this from a background thread, so the whole body is posted to the UI
     * thread. A null page changes nothing, not even the title.
     */
    @Override
    public void showPage(PageModel pageModel) {
        runOnUiThread(() -> {
            if (pageModel == null) {
                return;
            }
            // A page title replaces the toolbar title; a page without one keeps whatever title was
            // shown before.
            if (pageModel.getPageDef().getTitle() != null) {
                onFieldUpdated(pageModel.getPageDef().getTitle());
            }

            // In page-stack mode the right button is hidden and the header is ignored. Otherwise
            // each toolbar button is shown only if the page header defines it. A page with no
            // header gets a hidden right button and an unchanged left one.
            if (isPageStackEnabled()) {
                updateRightButton(false, false);
            } else if (pageModel.getPageDef().getHeader() == null) {
                Timber.e("%s: pageModel.getPageDef().getHeader() is null", "TaskActivity");
                updateRightButton(false, false);
            } else {
                if (pageModel.getPageDef().getHeader().getLeftButton() != null) {
                    binding.toolbar.leftButton.setVisibility(View.VISIBLE);
                } else {
                    binding.toolbar.leftButton.setVisibility(View.GONE);
                }
                if (pageModel.getPageDef().getHeader().getRightButton() != null) {
                    binding.toolbar.rightButton.setVisibility(View.VISIBLE);
                } else {
                    binding.toolbar.rightButton.setVisibility(View.GONE);

                }
            }

            // Fragments are looked up by page id, which gives three cases. A page with no fragment
            // yet is created and replaces the container. A known page while another is showing
            // removes the previous fragment and adds the found one. A known page with nothing
            // showing replaces the container.
            PageFragment previousFragment = workflowFragment;
            workflowFragment = (PageFragment) getSupportFragmentManager().findFragmentByTag(pageModel.getId());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (workflowFragment == null) {
                // The new fragment is tagged with the page id below, so a later showPage for the
                // same id finds it through findFragmentByTag.
                workflowFragment = PageFragment.newInstance(pageModel, false, null, -1);
                setPageView(workflowFragment);
                binding.flWorkflowFragmentContainerForMobile.setVisibility(View.VISIBLE);
                setToolbarElevation(true);
                transaction.replace(R.id.fl_workflow_fragment_container_for_mobile, workflowFragment, pageModel.getId());
                // commitAllowingStateLoss lets the page switch go ahead even after the activity
                // has saved its state, at the cost of that switch not being kept if the activity
                // is recreated.
                transaction.commitAllowingStateLoss();
            } else {
                if (previousFragment != null) {
                    transaction.remove(previousFragment);
                    transaction.add(R.id.fl_workflow_fragment_container_for_mobile, workflowFragment, pageModel.getId());
                    setPageView(workflowFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    binding.flWorkflowFragmentContainerForMobile.setVisibility(View.VISIBLE);
                    setToolbarElevation(true);
                    transaction.replace(R.id.fl_workflow_fragment_container_for_mobile, workflowFragment, pageModel.getId());
                    transaction.commitAllowingStateLoss();
                }
            }

            // The helper is created lazily here so a page that opens without the initiation form
            // still gets keyboard padding.
            if (workflowContainerController == null) {
                workflowContainerController = new KeyboardPaddingHelper(this, findViewById(R.id.fl_workflow_fragment_container_for_mobile));
            }
            // Outside page-stack mode each new page shows the progress bar and calls
            // resetPresenter; in stacked mode the bar is hidden.
            if (!isPageStackEnabled()) {
                showProgressBar(true);
                resetPresenter();
            } else {
                showProgressBar(false);
            }

            // The SLA banner needs all three conditions: monitoring enabled, clock paused and page
            // stack off. For example, a paused monitored task in stacked mode keeps the banner
            // hidden.
            if (getInstanceState() != null) {
                dataManager.setPickedInstanceId(getInstanceState().getId()); // the open task, whose saves the sync holds back while it is open
                updateSlaBanner(getInstanceState().isSlaMonitorEnabled() && getInstanceState().isSlaPaused() && !isPageStackEnabled());
            }
        });
    }

    private void onBannerClick(View v) {
        handleBannerTap();
    }

    /**
     * Acts only when CommonUtils.isClickAllowed() returns true, so a tap it rejects does nothing.
     */
    private void onBackClick(View v) {
        if (CommonUtils.isClickAllowed()) {
            onBackPressed();
        }
    }

    /**
     * The right button has three roles. While initiating it closes to the task tab without a list
     * refresh. For a dropdown it opens the actions dialog. In every other case it behaves like
     * back.
     */
    private void onRightButtonClick(View v) {
        if (CommonUtils.isClickAllowed()) {
            if (isInitiatingWorkflow) {
                inAppPresenter.setRefreshList(false);
                navigateToTaskTab();
            } else if (isDropdownButton()) {
                // A dropdown right button opens the workflow actions dialog.
                if (getRightHeaderButton() != null && getRightHeaderButton().getWorkflowActionsMenuModelList() != null
                        && !getRightHeaderButton().getWorkflowActionsMenuModelList().isEmpty()) {
                    PageHeaderRightButtonModel pageHeaderRightButtonModel = getRightHeaderButton();
                    // A new dialog is built on every tap and carries the right header button model
                    // under the key that WorkflowActionsDialog reads from its arguments.
                    workflowActionsMenuDialog = new WorkflowActionsDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL", pageHeaderRightButtonModel);
                    workflowActionsMenuDialog.setArguments(bundle);
                    workflowActionsMenuDialog.show(getSupportFragmentManager(), WorkflowActionsDialog.class.getSimpleName());
                } else {
                    Timber.e("%s: getPageHeaderRightButtonModel() or .getWorkflowActionsMenuModelList() is %s",
                            "TaskActivity", "null or .getWorkflowActionsMenuModelList().isEmpty()");
                }
            } else {
                onBackPressed();
                Timber.e("%s: isWorkflowActionsMenuAvailable() return false", "TaskActivity");
            }
        }
    }

    @Override
    public void showTaskUpdateState(boolean isAvailable, int tabIndex) {
        // Posted to the UI thread because the presenter may report update state from elsewhere.
        runOnUiThread(() -> {
            updateTaskStateViews(isAvailable, tabIndex);
        });
    }

    // tabIndex 0: update available, 1: update failed, 2: offline.
    private void updateTaskStateViews(boolean isAvailable, int tabIndex) {
        // When available, each known index shows exactly one strip and hides the other two; other
        // index values change nothing. When not available, only the update strip is hidden and the
        // retry and offline strips keep their current visibility.
        if (isAvailable) {
            switch (tabIndex) {
                case 0:
                    binding.refDataRetryLayout.llUpdate.setVisibility(View.GONE);
                    binding.goOnlineLayout.getRoot().setVisibility(View.GONE);
                    binding.refDataLayout.container.setVisibility(View.VISIBLE);
                    // Texts come from the presenter's string resources by key, so they follow
                    // whatever resources it has loaded.
                    binding.refDataLayout.tvRefDataUpdate.setText(inAppPresenter.getStringResource("taskUpdateMessage"));
                    binding.refDataLayout.tvUpdate.setText(inAppPresenter.getStringResource("update"));
                    break;
                case 1:
                    binding.goOnlineLayout.getRoot().setVisibility(View.GONE);
                    binding.refDataLayout.container.setVisibility(View.GONE);
                    binding.refDataRetryLayout.llUpdate.setVisibility(View.VISIBLE);
                    binding.refDataRetryLayout.tvRefDataUpdate.setText(inAppPresenter.getStringResource("updateFailed"));
                    binding.refDataRetryLayout.tvUpdate.setText(inAppPresenter.getStringResource("retry"));
                    break;
                case 2:
                    binding.refDataRetryLayout.llUpdate.setVisibility(View.GONE);
                    binding.refDataLayout.container.setVisibility(View.GONE);
                    binding.goOnlineLayout.getRoot().setVisibility(View.VISIBLE);
                    binding.goOnlineLayout.tvRefDataUpdate.setText(inAppPresenter.getStringResource("goOnlineToUpdateTask"));
                    break;
            }
        } else {
            binding.refDataLayout.container.setVisibility(View.GONE);
        }
    }

    /**
     * Update and retry both re-run updateProgressValue with the base class's current
     * refDataVersion; the two strips differ only in which view carries the listener.
     */
    private void onUpdateClick(View v) {
        updateProgressValue(refDataVersion);
    }

    private void onRetryClick(View v) {
        updateProgressValue(refDataVersion);
    }

    /**
     * Passes getChatHeaderButton() to openChat, which dereferences it. The listener is attached
     * only in updateChatButton after that button was found non-null.
     */
    private void onChatButtonClick(View v) {
        if (CommonUtils.isClickAllowed()) {
            openChat(getChatHeaderButton());
        }
    }

    public void updateRightButton(boolean isVisible, boolean isUpdate) {
        if (isVisible && getRightHeaderButton() != null) {
            if ("@icon.kebabMenuWhite".equalsIgnoreCase(getRightHeaderButton().getImageResourceName())) {
                binding.toolbar.rightButton.setImageResource(R.drawable.ic_options_menu);
                binding.toolbar.rightButton.setVisibility(View.VISIBLE);
            } else {
                binding.toolbar.rightButton.setVisibility(View.GONE);
            }
            // The enabled state and opacity are set even when a non-kebab name has just hidden the
            // button, so they are already correct if it is shown later.
            if (isUpdate) {
                binding.toolbar.rightButton.setEnabled(true);
                binding.toolbar.rightButton.setAlpha(1.0f);
            } else {
                binding.toolbar.rightButton.setEnabled(false);
                binding.toolbar.rightButton.setAlpha(0.5f);
            }
        } else {
            binding.toolbar.rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * A kebab image name gives the options icon and makes the button not clickable; any other or
     * null name gives the close icon and makes it clickable. This method hides the button when no
     * left header button exists but never makes it visible.
     */
    public void updateLeftButton(boolean isUpdate) {
        if (getLeftHeaderButton() != null) {
            if (getLeftHeaderButton().getImageResourceName() != null && getLeftHeaderButton().getImageResourceName().equalsIgnoreCase("@icon.kebabMenuWhite")) {
                binding.toolbar.leftButton.setImageResource(R.drawable.ic_options_menu);
                binding.toolbar.leftButton.setClickable(false);
            } else {
                binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_close_white);
                binding.toolbar.leftButton.setClickable(true);
            }
            if (isUpdate) {
                binding.toolbar.leftButton.setEnabled(true);
                binding.toolbar.leftButton.setAlpha(1.0f);
            } else {
                binding.toolbar.leftButton.setEnabled(false);
                binding.toolbar.leftButton.setAlpha(0.5f);
            }
        } else {
            binding.toolbar.leftButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWorkflowActionSelected(WorkflowActionsMenuModel workflowActionsMenuModel) {
        // The instance state is saved before the page save, and the save callback snapshots the
        // data context only for genericPage and cancelTask. That snapshot is what
        // restoreDataContext puts back when the sub-activity returns.
        saveInstanceStateModel();
        final boolean isGenericPage;
        if (TextUtils.isEmpty(workflowActionsMenuModel.getType())) {
            isGenericPage = false;
        } else if (workflowActionsMenuModel.getType().equalsIgnoreCase("genericPage") || workflowActionsMenuModel.getType().equalsIgnoreCase("cancelTask")) {
            isGenericPage = true;
        } else {
            isGenericPage = false;
        }
        Timber.d("%s : Instance : saving", "TaskActivity");
        refreshPageWithCallback(true, false, new DataSender() {
            @Override
            public void sendData(Map<String, Object> dataContext) {
                Timber.d("%s : Instance : create copy of datacontext : %b", "TaskActivity", isGenericPage);
                if (isGenericPage) {
                    saveParentPageContext();
                }
            }
        });
        // Marks the data as saved so the onPause caused by starting the next activity does not
        // save again.
        isDataSaved = true;
        if (workflowActionsMenuDialog != null && workflowActionsMenuDialog.isVisible()) {
            workflowActionsMenuDialog.dismiss();
        }
        // instance id for the action's workflow instance: parent id plus a timestamp
        String parentInstanceId = getInstanceState().getId();
        inAppPresenter.setParentInstanceId(parentInstanceId);
        // The child instance id is the parent id, an underscore, and the current time in
        // milliseconds. Example: parent "P1" at 1234567890123 ms gives "P1_1234567890123".
        // onActivityResult and onResume later clear it from the presenter.
        String instanceId = parentInstanceId + "_" + Calendar.getInstance().getTimeInMillis();
        inAppPresenter.setWorkflowInstanceId(instanceId);
        if (!TextUtils.isEmpty(workflowActionsMenuModel.getType())) {
            switch (workflowActionsMenuModel.getType()) {
                // partRequest opens the sub-task list with the action model and expects no result
                // back.
                case "partRequest":
                    Intent intent = new Intent(this, SubTaskListActivity.class);

                    intent.putExtra("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL", workflowActionsMenuModel);
                    startActivity(intent);

                    break;
                case "SLA":
                    boolean hideButton = false;
                    // A missing hide flag means the SLA start button stays enabled; a present one
                    // is converted with ConversionUtils.toBoolean.
                    if (workflowActionsMenuModel.getHideSlaActionButton() != null) {
                        hideButton = ConversionUtils.toBoolean(workflowActionsMenuModel.getHideSlaActionButton());
                    }
                    openSlaPage(workflowActionsMenuModel.getStartPage(), hideButton);

                    break;
                case "genericPage":
                case "cancelTask":
                    // genericPage and cancelTask open the sub-page activity with the start page,
                    // both instance ids and the parent's offline permission.
                    Intent genericIntent = new Intent(this, SubPageDefActivity.class);
                    genericIntent.putExtra("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL", workflowActionsMenuModel);
                    genericIntent.putExtra("pageID", workflowActionsMenuModel.getStartPage());
                    genericIntent.putExtra("isGenericPage", true);
                    genericIntent.putExtra("allowDelete", false);
                    genericIntent.putExtra("workflowInstanceId", instanceId);
                    genericIntent.putExtra("parentInstanceId", parentInstanceId);
                    genericIntent.putExtra("parentOfflineAllowed", getInstanceState().isOfflineAllowed());
                    genericIntent.putExtra("isSubPage", false);
                    if (workflowActionsMenuModel != null) {
                        Timber.d("%s: Opening WFA : %s", "TaskActivity", workflowActionsMenuModel.getName());
                    }
                    // Request code 13 is the only code onActivityResult acts on.
                    startActivityForResult(genericIntent, 13);
                    break;
                case "onboardingFlow":
                    // Delegates to the page fragment currently shown; there is no null check, so a
                    // page must be on screen.
                    workflowFragment.showOnBoardingDialog();
                    break;
                default:
                    Timber.e("%s: No match for workflowActionsMenuModel.getType():%s", "TaskActivity", workflowActionsMenuModel.getType());
                    break;
            }
        } else {
            Timber.e("%s: workflowActionsMenuModel is null or empty", "TaskActivity");
        }

    }

    /**
     * Picks the tablet or mobile tab activity from isTablet. If that activity is already in the
     * task, CLEAR_TOP finishes everything above it, this activity included, and SINGLE_TOP
     * delivers the intent to the existing instance instead of creating a copy.
     */
    public final void navigateToTaskTab() {
        Intent intent;

        if (isTablet) {
            intent = new Intent(this, TabletTaskTabActivity.class);
        } else {
            intent = new Intent(this, MobileTaskTabActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reapplies the project's toolbar background, title colour and progress tint; onResume calls
     * it every time the activity comes back.
     */
    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
        tintProgressBar(binding.progressBarWorkflow.progressBar);
    }

    @Override
    public void resetAndObserve() {
        // A fresh presenter is attached before anything below reads from it, and the page state is
        // reset and cleared before the title is set and a start mode is chosen.
        inAppPresenter = new InAppPresenter<>();
        inAppPresenter.onAttach(this);
        resetPageState();
        clearPageState();
        onStringResourcesFetched();

        // The extras are checked in a fixed order: WORKFLOW_INSTANCE_MODEL first, then "workflow",
        // then "offline_allowed_workflow". Only the first key present is used, and with none of
        // them no page is requested.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("WORKFLOW_INSTANCE_MODEL")) {
                taskListData = (TaskListData) getIntent()
                        .getExtras()
                        .getSerializable("WORKFLOW_INSTANCE_MODEL");
                // For an existing task, its data is loaded, messages and alerts are looked up by
                // its process and project ids, and the page is opened by the task id.
                loadTaskData(taskListData);
                displayMessage(taskListData.getProcessId());
                displayAlert(taskListData.getProjectId());
                navigateToPage(taskListData.getId());
            } else if (getIntent().getExtras().containsKey("workflow")) {
                requestedWorkflow = (WorkflowModel) getIntent().getExtras().getSerializable("workflow");
                // An offline-allowed workflow starts at once. Otherwise a list refresh is flagged
                // and the workflow either skips straight to initiateWorkflow with empty fields or
                // shows the initiation form.
                if (requestedWorkflow.isOfflineAllowed()) {
                    startWorkflow(requestedWorkflow);
                } else {
                    inAppPresenter.setRefreshList(true);
                    if (requestedWorkflow.isSkipStartPage())
                        initiateWorkflow("", "", "", "");
                    else
                        showInitiateWorkflow();
                }
            } else if (getIntent().getExtras().containsKey("offline_allowed_workflow")) {
                requestedWorkflow = (WorkflowModel) getIntent().getExtras().getSerializable("offline_allowed_workflow");
                startWorkflow(requestedWorkflow);
            }
        }

        // Listeners are attached after the start mode is chosen; the binding already exists from
        // onCreate.
        binding.rlSlaPausedBar.setOnClickListener(this::onBannerClick);
        binding.toolbar.leftButton.setOnClickListener(this::onBackClick);
        binding.toolbar.rightButton.setOnClickListener(this::onRightButtonClick);
        binding.refDataLayout.llUpdate.setOnClickListener(this::onUpdateClick);
        binding.refDataRetryLayout.container.setOnClickListener(this::onRetryClick);

        // The receiver and filter are built here so onResume, which runs after onCreate, can
        // register them.
        createChatReceiver();

        intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_NEW_CHAT_RECEIVED");
        observeReferenceData();
    }

    /**
     * Flags a list refresh before starting, as each start path in resetAndObserve does.
     */
    public final void startWorkflow(WorkflowModel requestedWorkflow) {
        inAppPresenter.setRefreshList(true);
        startWorkflowInstance(requestedWorkflow);
    }

    @Override
    public void onStringResourcesFetched() {
        // In resetAndObserve this runs before any page exists, so the toolbar starts with the
        // "taskList" string until a page title replaces it.
        if (workflowFragment == null) // a shown page keeps its own title
            onFieldUpdated(inAppPresenter.getStringResource("taskList"));
    }

    /**
     * The chat button is shown only when a header chat button has a non-empty channel URL and
     * isAvailable is true, and its enabled flag decides whether it is active. The else branch
     * hides only chatIcon; chatButton keeps its visibility.
     */
    public final void updateChatButton(boolean isAvailable) {
        if (getChatHeaderButton() != null && !TextUtils.isEmpty(getChatHeaderButton().getChannelUrl()) && isAvailable) {
            if (ConversionUtils.toBoolean(getChatHeaderButton().getEnabled())) {
                binding.toolbar.chatButton.setEnabled(true);
                binding.toolbar.chatButton.setAlpha(1.0f);
                // A cached channel only needs its badge refreshed; without one, the channel is
                // fetched first and the badge is updated in the fetch callback.
                if (groupChannel != null) {
                    updateUnreadBadge();
                } else {
                    loadChannel(getChatHeaderButton().getChannelUrl());
                }
            } else {
                binding.toolbar.chatButton.setEnabled(false);
                binding.toolbar.chatButton.setAlpha(0.5f);
            }
            binding.toolbar.chatIcon.setVisibility(View.VISIBLE);
            binding.toolbar.chatButton.setVisibility(View.VISIBLE);
            // The click listener is attached only here, so chat taps work only after this branch
            // has run.
            binding.toolbar.chatButton.setOnClickListener(this::onChatButtonClick);
        } else {
            binding.toolbar.chatIcon.setVisibility(View.GONE);
        }
    }

    public double getRemainingSlaHours() {
        if (getInstanceState() != null) {
            // DateTimeUtils works out the remaining hours from the SLA length, the creation date
            // and the SLA logs; 0 is returned when no instance state exists.
            return DateTimeUtils.remainingHours(getInstanceState().getSlaTimeInHours(), getInstanceState().getCreatedDate(), getInstanceState().getSlaLogs());
        } else {
            Timber.e("%s: Unable to get the remaining SLA time in hours as the task list data is null.", "TaskActivity");
            return 0;
        }
    }

    public double getSlaTimeInHours() {
        // Unlike its neighbours this does not check for null, so instance state must already be
        // set.
        return getInstanceState().getSlaTimeInHours();
    }

    public boolean isSlaPaused() {
        if (getInstanceState() != null) {
            return getInstanceState().isSlaPaused();
        } else {
            return false;
        }
    }

    public void updateSlaClock() {
        // shouldProceed to update datacontext only if all the fields are valid.
        if (workflowFragment != null && workflowFragment.validateComponents() && getInstanceState() != null) {
            // The first argument is true while the clock is running, which is when the log built
            // below records "pause". Example: a running clock gives true together with slaAction
            // "pause".
            updateFormData(!getInstanceState().isSlaPaused(), buildSlaLogData());
        }
    }

    /*
    Builds the SLA log entry for pausing or resuming the SLA clock.
     */
    public final Map<String, Object> buildSlaLogData() {
        // Stays empty when there is no instance state, so callers then get an empty map instead of
        // null.
        Map<String, Object> slaLog = new HashMap<>();
        if (getInstanceState() != null) {
            long slaPauseTime = DateTimeUtils.calculatePauseTimeMillis(getInstanceState().getSlaLogs());
            // Total paused time is turned into decimal hours with seconds dropped. Example:
            // 5,459,000 ms gives hours 1 and minutes 90 − 60 = 30, so pauseTime is 1 + 30/60 =
            // 1.5.
            double hours = TimeUnit.MILLISECONDS.toHours(slaPauseTime);
            double minutes = TimeUnit.MILLISECONDS.toMinutes(slaPauseTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(slaPauseTime));
            double pauseTime = hours + (minutes * 1 / 60.0);
            // The action is the opposite of the current state, so a paused clock logs "resume".
            slaLog.put("slaAction", getInstanceState().isSlaPaused() ? "resume" : "pause");
            slaLog.put("pauseTime", pauseTime);
            slaLog.put("timeStamp", DateTimeUtils.nowUtcString());
        } else {
            Timber.e("%s: Unable to create SLA log as the task list data is null.", "TaskActivity");
        }
        return slaLog;
    }

    public final void openSlaPage(String startPage, boolean shouldDisableStartButton) {
        // Does nothing unless SLA monitoring is on and a start page is given. The start button
        // label reads "resume" when paused and "pause" otherwise, and everything is handed to
        // saveLocationValue.
        if (getInstanceState() != null && getInstanceState().isSlaMonitorEnabled() && !TextUtils.isEmpty(startPage)) {
            String message = inAppPresenter.getStringResource("slaTimeoutMessage");
            String start = getInstanceState().isSlaPaused() ? inAppPresenter.getStringResource("resume") : inAppPresenter.getStringResource("pause");
            Timber.d("%s: Opening SLA clock page %s", "TaskActivity", startPage);
            saveLocationValue(startPage, getInstanceState().isSlaPaused(), getRemainingSlaHours(), message,
                    start, shouldDisableStartButton);
        }
    }

    public final void handleBannerTap() {
    }

    public final void showProgressBar(boolean isVisible) {
        if (isVisible) {
            binding.progressBarWorkflow.progressBar.setVisibility(View.VISIBLE);
        } else {
            binding.progressBarWorkflow.progressBar.setVisibility(View.GONE);
        }
    }

    public final void updateSlaBanner(boolean isVisible) {
        if (isVisible) {
            binding.rlSlaPausedBar.setVisibility(View.VISIBLE);
            binding.tvSlaPausedLabel.setText(inAppPresenter.getStringResource("slaMessage"));
        } else {
            binding.rlSlaPausedBar.setVisibility(View.GONE);
        }
    }

    public void updateChatButtonIfReady(boolean isConnected) {
        // After onDestroy the presenter is null, so a late connectivity call is ignored instead of
        // failing; the chat button is updated only when chat is enabled.
        if (inAppPresenter != null) {
            if (inAppPresenter.isChatEnabled()) {
                updateChatButton(isConnected);
            }
        }
    }

    public final void setToolbarElevation(boolean isElevateNeeded) {
        if (isElevateNeeded) {
            // Elevation comes from the toolbar_elevation dimension resource; false removes it
            // completely.
            binding.toolbar.toolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        } else {
            binding.toolbar.toolbar.setElevation(0);
        }
    }

    public final void updateUnreadBadge() {
        // Reads groupChannel without a null check; every caller either checks it first or calls
        // this right after assigning it.
        if (groupChannel.getUnreadMessageCount() > 0) {
            binding.toolbar.unseenChatIcon.setVisibility(View.VISIBLE);
        } else {
            binding.toolbar.unseenChatIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        // The base class handles the change first, then the connection banner is updated from the
        // internet layout binding.
        super.onConnectivityStateChanged(isConnected);
        InternetLayoutBinding internetLayout = binding.internetLayout;
        updateInternetStatusBanner(internetLayout.containerLayout, internetLayout.statusText, isConnected);
    }

    private void showSuccessAndRefresh(String message) {
        // Used by showTitle. When the overlay is dismissed it broadcasts a page refresh through
        // SyncBroadcasts.
        showSuccessOverlay(message, R.drawable.ic_icon_success_white_big, false, () -> SyncBroadcasts.sendPageRefresh());
    }

    private void showSubmitSuccessOverlay(String message) {
        // Used by showSuccessMessage. When the overlay is dismissed onTaskSubmitted runs and
        // returns to the task tab.
        showSuccessOverlay(message, R.drawable.ic_icon_success_white_big, false, () -> onTaskSubmitted());
    }

    public final void showSuccessOverlay(String message, @DrawableRes int resId, boolean isAutoClose, AlertDialogManager.DismissCallback callback) {
        // The message, image and auto-close flag go under the keys the "SUCCESS" alert reads, and
        // the callback runs when that alert is dismissed.
        Bundle data = new Bundle();
        data.putString("success_msg", message);
        data.putInt("success_img", resId);
        data.putBoolean("success_mark", isAutoClose);
        AlertDialogManager.getInstance().showSuccessAlert(TaskActivity.this, "SUCCESS", data, callback);
    }

    @Override
    public void onMediaUriSelected(Uri uri, String componentId, int index) {
        // The component id is handed to the shown fragment through setId before
        // handleMediaSelection processes the chosen URI.
        if (workflowFragment != null) {
            workflowFragment.setId(componentId);
        }
        handleMediaSelection(uri, componentId, index);
    }

    @Override
    public void applyUrlValue(String componentId, int index) {
        // Forwarded to the shown page; without a page the call is dropped.
        if (workflowFragment != null) {
            workflowFragment.applyUrlValue(componentId, index);
        }
    }

    public void logWorkflowEvent(String type) {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics;
        // Sets a user property instead of logging an event, so each call overwrites the previous
        // "workflow" value.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setUserProperty("workflow", type);
    }

    public void navigateBackToTaskList() {
        // Same as the submit path without the analytics property: a list refresh is flagged and
        // the task tab is shown.
        inAppPresenter.setRefreshList(true);
        navigateToTaskTab();
    }

    public final void createChatReceiver() {
        // On every chat broadcast it re-checks the header chat button, then refreshes the badge if
        // a channel is cached or fetches the channel if not.
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getChatHeaderButton() != null && !TextUtils.isEmpty(getChatHeaderButton().getChannelUrl()) && ConversionUtils.toBoolean(getChatHeaderButton().getEnabled())) {
                    if (groupChannel != null) {
                        updateUnreadBadge();
                    } else {
                        loadChannel(getChatHeaderButton().getChannelUrl());
                    }
                }
            }
        };
    }

    /**
     * The fetch is asynchronous. An error only logs and leaves the cache unchanged; a success
     * caches the channel and updates the badge. Exceptions thrown while starting the call are
     * logged too.
     */
    public final void loadChannel(String channelUrl) {
        try {
            GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {

                @Override
                public void onResult(GroupChannel groupChannel, SendBirdException e) {
                    if (e != null) {
                        Timber.e("%s :: Error in getting Channel : " + e.getMessage(), "TaskActivity");
                        return;
                    }
                    TaskActivity.this.groupChannel = groupChannel;
                    if (TaskActivity.this.groupChannel != null) {
                        updateUnreadBadge();
                    }
                }
            });
        } catch (Exception e) {
            Timber.e("Sendbird Exception : " + e);
        }
    }

    public final void openChat(PageHeaderChatButtonModel chatButtonModel) {
        // A cached channel is joined or opened straight away. Otherwise the channel is fetched by
        // URL: if it exists it is cached and opened, and if not a new one is created.
        if (chatButtonModel.getChannelUrl() != null && !TextUtils.isEmpty(chatButtonModel.getChannelUrl())) {
            if (groupChannel == null) {

                try {
                    // Try loading Channel based on channelUrl
                    GroupChannel.getChannel(chatButtonModel.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {

                        @Override
                        public void onResult(GroupChannel groupChannel, SendBirdException e) {
                            // An error is only logged; the branches below still run on whatever
                            // channel came back.
                            if (e != null)
                                Timber.e("%s :: Error in create Channel : " + e.getMessage(), "TaskActivity");


                            //Channel already exists
                            if (groupChannel != null) {
                                TaskActivity.this.groupChannel = groupChannel;
                                joinAndOpenChannel(chatButtonModel, groupChannel);

                            } else {

                                //Channel not yet created
                                ArrayList<String> users = new ArrayList<>();

                                // The presenter fetches the users when the chat button lists user ids
                                if (chatButtonModel.getUserIds() != null && chatButtonModel.getUserIds().size() > 0) {
                                    inAppPresenter.fetchChatUsers(chatButtonModel);
                                } else {
                                    showChatUsers(chatButtonModel, users);
                                }

                            }


                        }
                    });

                } catch (Exception e) {
                    Timber.e("Sendbird Exception : " + e);
                }
            } else {
                joinAndOpenChannel(chatButtonModel, groupChannel);
            }
        } else {
            Timber.e("%s :: Channel Url is null", "TaskActivity");
        }
    }

    /**
     * A public channel is joined first and opened once the join succeeds. A private channel opens
     * only if the current user has already joined. Any other state is only logged.
     */
    public final void joinAndOpenChannel(PageHeaderChatButtonModel chatButtonModel, GroupChannel mGroupChannel) {

        // Auto join group if it is public
        if (mGroupChannel.isPublic()) {
            mGroupChannel.join(new GroupChannel.GroupChannelJoinHandler() {
                @Override
                public void onResult(SendBirdException e) {
                    if (e != null) {
                        Timber.e("%s :: Error while joining the channel :: %s", "TaskActivity", e.getMessage());
                    } else {
                        //Join successful open the channel
                        startGroupChannelActivity(chatButtonModel.getChannelUrl());
                    }
                }
            });
        } else if (mGroupChannel.getMyMemberState() == Member.MemberState.JOINED) {
            // A member of a private group opens it without joining
            startGroupChannelActivity(chatButtonModel.getChannelUrl());
        } else {
            Timber.d("%s :: Group is not public, cannot join or open the group", "TaskActivity");
        }
    }

    @Override
    public void showChatUsers(PageHeaderChatButtonModel chatButtonModel, List<String> userIds) {

        // The public, distinct and URL settings come from the chat button, so the created channel
        // has the configured URL. ChannelCreatedCallback handles the result.
        GroupChannelParams groupChannelParams = new GroupChannelParams();
        groupChannelParams.setPublic(chatButtonModel.isPublic());
        groupChannelParams.setDistinct(chatButtonModel.isDistinct());
        groupChannelParams.addUserIds(userIds);

        // Channel title: the chat button's channel name, else the task id, else empty

        String title;
        // The name falls back from the button's channel name to the task id, then to empty when
        // the activity was started from a workflow.
        if (chatButtonModel.getChannelName() != null)
            title = chatButtonModel.getChannelName();
        else {
            if (taskListData != null) {
                title = taskListData.getId();
            } else {
                title = "";
            }
        }

        groupChannelParams.setName(title);
        groupChannelParams.setChannelUrl(chatButtonModel.getChannelUrl());

        GroupChannel.createChannel(groupChannelParams, new ChannelCreatedCallback(TaskActivity.this, chatButtonModel));
    }

    /**
     * The task model is passed even when it is null, which happens when the activity was started
     * from a workflow.
     */
    public final void startGroupChannelActivity(String channelUrl) {
        // Showing GroupChat Channel
        Intent intent = new Intent(this, GroupChannelActivity.class);
        intent.putExtra("channelUrl", channelUrl);
        intent.putExtra("contextualChat", true);
        intent.putExtra("WORKFLOW_INSTANCE_MODEL", taskListData);
        startActivity(intent);
    }

    public final void saveParentPageContext() {
        // The Gson round trip gives a detached copy built from new maps and lists. Gson parses
        // numbers as Double, so an int 3 comes back as 3.0. The copy is stored inside the context
        // itself, so any earlier parentPageContext ends up nested in the new snapshot.
        Gson gson = new Gson();
        parentPageContextJson = gson.toJson(inAppPresenter.getDataContext());
        Map<String, Object> parentPageMap = gson.fromJson(parentPageContextJson, HashMap.class);
        inAppPresenter.getDataContext().put("parentPageContext", parentPageMap);
    }


    /**
     * Both child ids are cleared from the presenter on every result, before the request code is
     * checked.
     */
    @Override
    // For handling the sub-page definition in mobile.
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inAppPresenter.setWorkflowInstanceId(null);
        inAppPresenter.setParentInstanceId(null);

        // Only results from the sub-page started in onWorkflowActionSelected are handled.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                // With the async flag set and a network connection, a sync is started after the
                // context is restored.
                boolean shouldBeSubmittedAsync = data.getBooleanExtra("shouldSubmitAsynchronously", false);

                // The context is restored before any deletion below, so the instance data is
                // recomputed from the parent's snapshot.
                updateDataContextFromIntent(data);

                if (shouldBeSubmittedAsync && CommonUtils.isNetworkConnected()) {
                    SyncManager.startSync(false);
                }

                /*
                A cancelled task or a cancelled generic page instance deletes the instance data.
                 */
                if (data.hasExtra("workflowActionsMenuType") && !TextUtils.isEmpty(data.getStringExtra("workflowActionsMenuType"))
                        && (data.getStringExtra("workflowActionsMenuType").equalsIgnoreCase("cancelTask")
                        ||
                        (data.getStringExtra("workflowActionsMenuType").equalsIgnoreCase("genericPage") && (data.getStringExtra("action")).equalsIgnoreCase("cancelInstance")))

                ) {
                    // The deletion applies to a cancelTask result, or to a genericPage result
                    // whose action is "cancelInstance". If no parent id extra was returned, null
                    // is passed to deleteInstance.
                    String instanceId = null;
                    if (data.hasExtra("parentInstanceId")) {
                        instanceId = data.getStringExtra("parentInstanceId");
                    }
                    Timber.d("%s: Delete instance data from TaskActivity %s", "TaskActivity", instanceId);

                    inAppPresenter.deleteInstance(instanceId);

                    if (PermissionUtils.hasCalendarPermissions(ZApplication.getAppContext())) {
                        // taskListData is null when the activity was started from a workflow, so
                        // the deleted instance id is used then.
                        inAppPresenter.deleteCalendarEvents(taskListData != null ? taskListData.getId() : instanceId);
                    }
                    // After deleting, the task tab is shown with a list refresh flagged.
                    inAppPresenter.setRefreshList(true);
                    navigateToTaskTab();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled sub-page only restores the parent context; no button action is
                // applied.
                updateDataContextFromIntent(null);
            }


        }
    }

    public final void updateDataContextFromIntent(final Intent data) {
        // The parent context is always restored first, then a returned button action, if any, is
        // applied with its component key and a table index that defaults to 0.
        restoreDataContext();

        if (data != null) {
            if (data.hasExtra("dataToOnlyUpdateButNotAddInDataContext") && data.getSerializableExtra("dataToOnlyUpdateButNotAddInDataContext") != null
                    && data.getSerializableExtra("dataToOnlyUpdateButNotAddInDataContext") instanceof ActionOnClickOfButtonModel) {
                String componentId = null;
                if (data.hasExtra("valueKey")) {
                    componentId = data.getStringExtra("valueKey");
                }

                int tableIndex = 0;
                if (data.hasExtra("index")) {
                    tableIndex = data.getIntExtra("index", 0);
                }

                handleButtonAction((ActionOnClickOfButtonModel) data.getSerializableExtra("dataToOnlyUpdateButNotAddInDataContext"), componentId, tableIndex);
            } else {
                Timber.e("%s: updateDataContextWithActionOnClickOfButton() NOT called.", "TaskActivity");
            }
        }
    }

    /*
    Restores the data context from the copy stored under the "parentPageContext" key.
     */
    public final void restoreDataContext() {
        final Map<String, Object> map;
        // The snapshot is accepted as a JSON string or as a map; anything else, including a
        // missing key, gives an empty map and leaves the context untouched.
        if (inAppPresenter.getDataContext().get("parentPageContext") instanceof String) {
            final String mapJsonString = (String) inAppPresenter.getDataContext().get("parentPageContext");
            map = new Gson().fromJson(mapJsonString, HashMap.class);
        } else if (inAppPresenter.getDataContext().get("parentPageContext") instanceof Map) {
            map = (Map<String, Object>) inAppPresenter.getDataContext().get("parentPageContext");
        } else {
            map = new HashMap<>();
        }
        Timber.d("%s : Instance : restoreDataContext : %s ", "TaskActivity", inAppPresenter.getDataContext());
        if (map != null && !map.isEmpty()) {
            // The map was read before clear(), so clearing does not lose it. The parentPageContext
            // key itself disappears unless the snapshot contains one.
            inAppPresenter.getDataContext().clear();
            inAppPresenter.getDataContext().putAll(map);
        }

        // Instance data is recomputed from the restored context with ExpressionEvaluator and
        // stored back in the presenter.
        InstanceListData instanceListData = inAppPresenter.getInstanceData();
        ExpressionEvaluator.updateInstanceData(instanceListData, inAppPresenter.getDataContext());
        inAppPresenter.setInstanceData(instanceListData);
    }

    @Override
    public void onBackPressed() {
        // Back is handled by priority: the initiation form finishes the activity, page-stack mode
        // defers to the base class, an open sub-task list is popped, and otherwise the page is
        // saved.
        if (isInitiatingWorkflow) {
            finish();
        } else if (isPageStackEnabled()) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().findFragmentByTag(SubTaskListFragment.class.getSimpleName()) != null) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (taskListData != null && taskListData.getInstanceListData() != null) {
                Timber.d("%s: Closing task %s|%s", "TaskActivity", taskListData.getId(),
                        taskListData.getInstanceListData().getMainTitle());
            }
            // Marks the page as saved so the following onPause does not save it again.
            refreshPage();
            isDataSaved = true;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated before resetAndObserve because every step there goes through it.
        super.onCreate(savedInstanceState);
        binding = ActivityTaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        resetAndObserve();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before it is set to null, and the page state is reset while it
        // is still reachable.
        if (inAppPresenter != null) {
            inAppPresenter.onDetach();
        }
        inAppPresenter = null;
        initiateWorkflowFragment = null;
        resetPageState();
        dataManager.setPickedInstanceId(null); // closed: its saves go with the sync again
        super.onDestroy();
        // The chat fields are cleared after super.onDestroy; onPause has already unregistered the
        // receiver.
        chatReceiver = null;
        intentFilter = null;
        groupChannel = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Matches the registration in onResume, so chat broadcasts stop while the activity is
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);

        // Saves only for a logged-in user who is not re-logging in, and only if nothing has been
        // saved since the last onResume.
        if (inAppPresenter.isLoggedIn() && !inAppPresenter.isUserRelogin()) {
            if (!isDataSaved) {
                refreshPageWithCallback(true, false, null);
                isDataSaved = true;
            }
        } else {
            Timber.d("User is not logged in or isUserRelogin is true");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();

        // The cache is cleared and any leftover child id is dropped before isDataSaved is reset
        // and chat refresh resumes.
        clearCache();
        inAppPresenter.setWorkflowInstanceId(null);

        isDataSaved = false;

        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, intentFilter);

        // Same check as the chat receiver: the badge is refreshed when a channel is cached,
        // otherwise the channel is loaded.
        if (getChatHeaderButton() != null && !TextUtils.isEmpty(getChatHeaderButton().getChannelUrl())
                && ConversionUtils.toBoolean(getChatHeaderButton().getEnabled())) {
            if (groupChannel != null) {
                updateUnreadBadge();
            } else {
                loadChannel(getChatHeaderButton().getChannelUrl());
            }
        }
    }

    @Override
    public void onFieldUpdated(String fieldValue) {
        binding.toolbar.toolbarTitle.setText(fieldValue);
    }

    @Override
    public void updateProgress(int progressValue) {
        Timber.v("%s: updateProgress() in child progressValue %d", "TaskActivity", progressValue);
        // The bar is made visible first if hidden, then CommonUtils animates it to the given
        // value.
        if (binding.progressBarWorkflow.progressBar.getVisibility() != View.VISIBLE)
            showProgressBar(true);

        CommonUtils.animateProgressBar(binding.progressBarWorkflow.progressBar, progressValue);
    }

    @Override
    public void showSuccessMessage(String message) {
        // Posted to the UI thread because the presenter can report success from elsewhere.
        runOnUiThread(() -> {
            showSubmitSuccessOverlay(message);
        });
    }

    @Override
    public void showTitle(String field) {
        // Shows the given text as a success overlay whose dismissal broadcasts a page refresh.
        runOnUiThread(() -> {
            showSuccessAndRefresh(field);
        });
    }

    @Override
    public void onLoadingChanged(boolean isVisible) {

    }

    @Override
    public void showEmpty() {
    }

    /**
     * Handles channel creation. On error nothing happens. With no message rows the chat opens at
     * once; otherwise a summary message is sent first and MessageSentCallback opens the chat.
     */
    private class ChannelCreatedCallback implements GroupChannel.GroupChannelCreateHandler {
        private final TaskActivity activity;
        private final PageHeaderChatButtonModel chatButtonModel;

        ChannelCreatedCallback(TaskActivity activity, PageHeaderChatButtonModel pageHeaderChatButtonModel) {
            this.activity = activity;
            this.chatButtonModel = pageHeaderChatButtonModel;
        }

        @Override
        public void onResult(GroupChannel groupChannel, SendBirdException e) {
            if (e != null) {
                return;
            }
            // If message is null or empty, there is no need to call the sendmessage API
            if (chatButtonModel.getMessage() == null || chatButtonModel.getMessage().size() <= 0) {
                activity.startGroupChannelActivity(chatButtonModel.getChannelUrl());
            } else {
                // Each message row becomes a "column : value" line
                StringBuffer detail = new StringBuffer();

                // Each row becomes "name : value" on its own line. Example: rows (Status, Open)
                // and (Priority, High) give "Status : Open\nPriority : High", with the trailing
                // newline removed by trim.
                for (ContextualChatModel contextualChatModel : chatButtonModel.getMessage()) {
                    detail.append(contextualChatModel.getColName());
                    detail.append(" : ");
                    detail.append(contextualChatModel.getColValue());
                    detail.append("\n");
                }
                UserMessageParams defaultMessageParams = new UserMessageParams();
                // The summary goes out with custom type "ADMIN" and the button's message title as
                // its data.
                defaultMessageParams.setCustomType("ADMIN");
                defaultMessageParams.setMessage(detail.toString().trim());
                defaultMessageParams.setData(chatButtonModel.getMsgTitle());

                groupChannel.sendUserMessage(defaultMessageParams, new MessageSentCallback(this));
            }
        }
    }

    // Listener for the sent message
    private class MessageSentCallback implements BaseChannel.SendUserMessageHandler {
        /**
         * Reads the activity and button model from the creating callback so it can open the same
         * channel URL.
         */
        private final ChannelCreatedCallback channelCallback;

        MessageSentCallback(ChannelCreatedCallback channelCallback) {
            this.channelCallback = channelCallback;
        }

        @Override
        public void onSent(UserMessage userMessage, SendBirdException e) {
            // When sending fails the error is only logged and the chat screen is not opened.
            if (e != null) {
                Timber.d("%s: ## " + e.toString(), "TaskActivity");
                return;
            }
            // After creating channel and sending message , open the channel activity
            channelCallback.activity.startGroupChannelActivity(channelCallback.chatButtonModel.getChannelUrl());
        }
    }
}
