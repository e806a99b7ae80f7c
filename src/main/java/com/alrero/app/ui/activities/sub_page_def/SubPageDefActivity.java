/*
 * Shows one row of a list held in the process context as an editable page, and lets the user swipe
 * between rows, delete a row, or submit a workflow action. resetAndObserve reads the launch extras
 * and deep-copies the list under valueKey into tempValueList. It then asks for a page to be
 * rendered; the presenter hands loaded pages to showPage, which attaches a PageFragment tagged
 * with the page id. Back, delete and confirmation paths either write tempValueList back into the
 * presenter params, hand over to SelectDataGridItemActivity, or finish with a result intent. A
 * local upload-complete broadcast resubmits a workflow action that is still pending.
 */
package com.alrero.app.ui.activities.sub_page_def;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.gesture.GestureOverlayView;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.select_data_grid_item.SelectDataGridItemActivity;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;
import com.alrero.app.ui.z_components.z_components_view.ZCardComponent;
import com.alrero.isac_platform_sdk.data.models.PageModel;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.models.action_on_click.ActionOnClickOfButtonModel;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import app.analytics.NavigationKt;
import app.ui.binding.SubPageDefBinding;
import app.ui.alert.AlertDialogManager;
import app.divider.GestureListener;
import workflow.subpage.WorkflowActionsPresenter;
import workflow.subpage.WorkflowActionsView;
import workflow.subpage.SubPageDefPresenter;
import app.component.model.PageFragment;
import app.component.model.ExpressionEvaluator;
import app.util.ErrorReporter;
import app.util.KeyboardPaddingHelper;
import app.media.upload.SyncBroadcasts;
import app.util2.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SubPageDefActivity extends TaskBaseActivity implements WorkflowActionsView, GestureListener.OnSwipeListener {

  private static final String TAG_LOG = "SubPageDefActivity";
  /**
   * Gates onBackPressed, requestDeleteDataGridItem and the write-back in navigateToItem.
   * resetAndObserve holds it false only while it deep-copies the list.
   */
  public boolean valueUpdateEnabled = true;
  public boolean subPage;
  public boolean autosave;
  /**
   * Working copy of the list under valueKey, so edits stay local until saveAndFinish or
   * navigateToItem stores it back into the presenter params.
   */
  public List<Map<String, Object>> tempValueList;
  public WorkflowActionsMenuModel workflowActionsMenuModel;
  public String workflowActionsMenuType;
  public String action;
  public boolean submitAsynchronously;
  public boolean parentOfflineAllowed;
  public String workflowInstanceId;
  public String parentInstanceId;
  public IntentFilter intentFilter;
  /**
   * Position of the shown row in tempValueList. A value equal to the list size marks a row that
   * does not exist yet, and the delete button is hidden for it.
   */
  public int index;
  public boolean editable;
  public boolean allowDelete;
  public boolean disableAdd;
  public String editRowPageId;
  public List<SelectItemColumnModel> keyIndexColumns;
  public String valueKey;
  public boolean uxPathAddNew;
  public boolean dataGrid;
  public String dataGridTitle;
  public boolean initiatedFromSubTask;
  public AlertInfoModel deleteAlertInfo;
  public BroadcastReceiver broadcastReceiver;
  public PageFragment currentFragment;
  public SubPageDefBinding binding;
  private final static int REQUEST_CODE_SELECT_DATA_GRID_ITEM_ACTIVITY = 103;
  /**
   * Stays null until resetAndObserve builds it; onTouchEvent dereferences it directly.
   */
  public GestureDetectorCompat gestureDetector = null;

  /**
   * Makes showPageFragment build a fresh fragment for the new row instead of reusing the one found under
   * the same page tag.
   */
  public boolean navigatingToIndex = false;
  public boolean genericPage = false;

  public WorkflowActionsPresenter<WorkflowActionsView> workflowActionsPresenter;
  public String pageId;
  public String subPageType;
  /**
   * Simple class name of the launching screen, always compared case-insensitively against
   * ZCardComponent or SelectDataGridItemActivity.
   */
  public String callerSource;

  private void onBackClick(View view) {
    handleBack();
  }

  private void onDeleteClick(View view) {
    requestDeleteDataGridItem();
  }

  /**
   * Update and retry both rerun updateProgressValue with the same refDataVersion; the banners only
   * differ in their text.
   */
  private void onUpdateClick(View view) {
    updateProgressValue(refDataVersion);
  }

  private void onRetryClick(View view) {
    updateProgressValue(refDataVersion);
  }


  @Override
  public void onStringResourcesFetched() {
    if (currentFragment == null) // a shown page keeps its own title
      onFieldUpdated(workflowActionsPresenter.getLocalizedString("taskList"));
  }


  /**
   * isClickAllowed filters repeated taps, so one tap runs the back logic at most once.
   */
  public final void handleBack() {
    if (CommonUtils.isClickAllowed()) {
      onBackPressed();
    }
  }

  /**
   * Does nothing unless every component of currentFragment validates. A ZCardComponent caller
   * stores the data, runs the after-update action and closes at once. Any other caller needs
   * valueKey to resolve in the process context. A SelectDataGridItemActivity caller without a
   * confirm alert behaves like ZCard; with one it asks first. Every other caller asks first only
   * when an alert is given, and otherwise stores the data and opens the grid screen.
   */
  public void submitPage(AlertInfoModel alert, Object data) {
    if (currentFragment.validateComponents()) {
      if (callerSource != null && callerSource.equalsIgnoreCase(ZCardComponent.class.getSimpleName())) {
        setComponentValue(data, valueKey, index, "beforeJsUpdate");
        presenter.handleButtonClick(new ActionOnClickOfButtonModel(getActionOnClickButton().getAfterUpdate()), valueKey, index);
        finish();
      } else {
        if (valueKey != null) {
          try {
            if (ExpressionEvaluator.evaluateContextData(valueKey) != null) {
              if (callerSource != null && callerSource.equalsIgnoreCase(SelectDataGridItemActivity.class.getSimpleName())) {
                if (!CommonUtils.isValidAlertWithPositiveButton(alert)) {
                  setComponentValue(data, valueKey, index, "beforeJsUpdate");
                  presenter.handleButtonClick(new ActionOnClickOfButtonModel(getActionOnClickButton().getAfterUpdate()), valueKey, index);
                  finish();
                } else {
                  showSubmitConfirmation(alert, data);
                }
              } else {
                if (CommonUtils.isValidAlertWithPositiveButton(alert)) {
                  showSubmitConfirmation(alert, data);
                } else {
                  setComponentValue(data, valueKey, index, "beforeJsUpdate");
                  openDataGridItemActivity(deleteAlertInfo, alert);
                }
              }
            } else {
              // Reached when the key resolves to null, so nothing is stored and the page stays
              // open.
              Timber.e("%s: ZProcessEngine.evaluateData(valueKey) returns null", TAG_LOG);
            }
          } catch (JSONException e) {
            new ErrorReporter(TAG_LOG,
              "APP_EXCEPTION",
              "Error occurred while getting value from the process engine.",
              e).handle();
          }
        } else {
          Timber.e("%s: valueKey is null", TAG_LOG);
        }
      }
    } else {
      Timber.e("%s: currentPage.isValid() is false", TAG_LOG);
    }
  }

  /**
   * The lambda captures data, so the value stored after confirmation is the one passed in here,
   * not one read later.
   */
  public final void showSubmitConfirmation(AlertInfoModel alert, Object data) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("SUBMIT_ALERT_INFO", alert);
    AlertDialogManager.getInstance().showAlert(this, "SUBMIT_CONFIRMATION", bundle, (resultMap) -> onSubmitConfirmed(data, alert, resultMap), 0);
  }

  /**
   * Acts only when the dialog reports the positive flag as true. Cancelling leaves the page open
   * with nothing stored.
   */
  private void onSubmitConfirmed(Object data, AlertInfoModel alert, Map resultMap) {
    if (resultMap.containsKey("IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG")) {
      if ((Boolean) resultMap.get("IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG")) {
        if (callerSource != null && callerSource.equalsIgnoreCase(SelectDataGridItemActivity.class.getSimpleName())) {
          setComponentValue(data, valueKey, index, "beforeJsUpdate");
          finish();
        } else {
          setComponentValue(data, valueKey, index, "beforeJsUpdate");
          openDataGridItemActivity(deleteAlertInfo, alert);
        }
      }
    }
  }

  /**
   * Skipped while valueUpdateEnabled is false, so no row can be removed during the list copy.
   */
  public final void requestDeleteDataGridItem() {
    if (CommonUtils.isClickAllowed() && valueUpdateEnabled) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("DELETE_ALERT_INFO", deleteAlertInfo);
      AlertDialogManager.getInstance().showAlert(this, "DELETE_DATA_GRID_ITEM", bundle, (resultMap) -> onDeleteConfirmed(resultMap), 0);
    }
  }

  private void onDeleteConfirmed(Map resultMap) {
    if (resultMap.containsKey("DELETE_IN_DATA_GRID")) {
      if ((Boolean) resultMap.get("DELETE_IN_DATA_GRID")) {
        // remove(int) chooses the position overload, so the row at index is dropped and later rows
        // shift down. For example, a 3-row list with index 1 keeps old rows 0 and 2.
        tempValueList.remove(index);
        saveAndFinish();
      }
    }
  }

  /**
   * Carries the same action extra as a submit but with RESULT_CANCELED, so the caller can tell a
   * cancel from a submit only by the result code.
   */
  public void cancelAndReturn() {
    Intent intent = new Intent();
    intent.putExtra("BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY",
      "BUNDLE_VALUE_ACTION_SUBMIT_FROM_SUB_PAGE_DEF_ACTIVITY");
    setResult(RESULT_CANCELED, intent);
    finish();
  }

  /**
   * A non-null list is written back whole. Without a list, an existing key is cleared to an empty
   * string. Without a key, only an error is logged. The activity closes in all three cases.
   */
  public final void saveAndFinish() {
    if (tempValueList != null) {
      setComponentList(valueKey, tempValueList);
    } else if (valueKey != null) {
      workflowActionsPresenter.getParams().put(valueKey, "");
    } else {
      Timber.e("%s: valueKey is null", TAG_LOG);
    }
    finish();
  }

  /**
   * The back button stays visible either way and always shows the close icon; only the right
   * button switches between visible and invisible.
   */
  public final void setCloseButtonVisible(boolean visible) {
    if (visible) {
      binding.ivBackBtn.setVisibility(View.VISIBLE);
      binding.ivRightBtn.setVisibility(View.VISIBLE);
      binding.ivBackBtn.setImageResource(R.drawable.ic_icon_close_white);
      binding.ivRightBtn.setImageResource(R.drawable.ic_icon_close_white);

    } else {
      binding.ivBackBtn.setVisibility(View.VISIBLE);
      binding.ivRightBtn.setVisibility(View.INVISIBLE);
      binding.ivBackBtn.setImageResource(R.drawable.ic_icon_close_white);
    }
  }

  @Override
  public void onSwipe(int direction) {
    // Direction 0 moves to the next row and 1 to the previous one. Rows cannot be swiped while
    // adding a new one, and other direction values are ignored.
    switch (direction) {
      case 0:
        if (!uxPathAddNew) {
          navigateToItem(1);
        }
        break;
      case 1:
        if (!uxPathAddNew) {
          navigateToItem(-1);
        }
        break;
    }
  }

  public void showPage(PageModel page) { // the presenter shows each loaded page through showPage
    // Posting to the UI thread lets the presenter call this from any thread, since fragment
    // transactions and view changes need the main thread.
    runOnUiThread(() -> showPageFragment(page));
  }

  /**
   * Takes an offset, not a position. The current list is stored first, so edits survive the page
   * swap.
   */
  public final void navigateToItem(int i) {
    if (currentFragment.validateComponents()) {
      // store the edited list before moving to the neighbouring row
      if (valueUpdateEnabled) {
        if (tempValueList != null) {
          workflowActionsPresenter.getParams().put(valueKey, tempValueList);
        } else {
          workflowActionsPresenter.getParams().put(valueKey, "");
        }
      }
      // Turns the offset into a target row. With index 2 and i = 1 the target is 3, and it is used
      // only if the list has more than three rows; otherwise nothing moves.
      i = index + i;
      if (tempValueList != null) {
        if (i >= 0 && i < tempValueList.size()) {
          // Tells showPageFragment to build a new fragment for the new row instead of reusing the
          // one tagged with the same page id.
          navigatingToIndex = true;
          index = i;
          renderSubPage(pageId, true);
        }
      } else {
        Timber.e("%s: tempValueList is null", TAG_LOG);
      }
    } else {
      Timber.e("%s: currentPage.isValid() is false", TAG_LOG);
    }

  }

  /**
   * Runs from onPause and from back navigation; it saves a draft only when the page is both
   * autosave and a sub-page.
   */
  public final void saveDraftIfAutoSave() {
    if (autosave && subPage) {
      presenter.saveInstance(true, "same", false, null);
    }
  }

  @Override
  public void showTaskOutput(String menuType, HashMap<String, Object> dataMap) {
    Intent intent = new Intent();
    intent.putExtra("BUNDLE_KEY_ACTION_FROM_SUB_PAGE_DEF_ACTIVITY",
      "BUNDLE_VALUE_ACTION_SUBMIT_FROM_SUB_PAGE_DEF_ACTIVITY");
    intent.putExtra("workflowActionsMenuType", menuType);
    intent.putExtra("subPageType", subPageType);
    intent.putExtra("dataToAddOrUpdateInDataContext", dataMap);
    intent.putExtra("valueKey", valueKey);
    intent.putExtra("index", index);
    intent.putExtra("dataToOnlyUpdateButNotAddInDataContext", getActionOnClickButton());
    intent.putExtra("parentInstanceId", parentInstanceId);
    intent.putExtra("action", action);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * The extras mirror the keys that resetAndObserve reads, so a round trip through the grid screen
   * keeps the same settings. finish() follows right after the start call.
   */
  public final void openDataGridItemActivity(AlertInfoModel deleteAlertInfo, AlertInfoModel submitAlertInfo) {
    Intent intent = new Intent(this, SelectDataGridItemActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("pageID", pageId);
    bundle.putString("editRowPageId", editRowPageId);
    bundle.putBoolean("editable", editable);
    bundle.putBoolean("allowDelete", allowDelete);
    bundle.putBoolean("disableAdd", disableAdd);
    bundle.putString("componentValueKey", valueKey);
    bundle.putString("dataGridTitle", dataGridTitle);
    bundle.putSerializable("deleteAlertInfo", deleteAlertInfo);
    bundle.putSerializable("submitAlertInfo", submitAlertInfo);
    intent.putExtras(bundle);
    // The cast requires keyIndexColumns to be an ArrayList or null, because putExtra needs a
    // Serializable type.
    intent.putExtra("key_index_columns", (ArrayList<SelectItemColumnModel>) keyIndexColumns);
    startActivityForResult(intent, REQUEST_CODE_SELECT_DATA_GRID_ITEM_ACTIVITY);
    finish();
  }

  @Override
  public void onMediaUriSelected(Uri uri, String componentId, int mediaSelectionMode) {
    // The component id is set on the fragment before the media is handled, so the result is routed
    // to that component.
    currentFragment.setId(componentId);
    handleMediaSelection(uri, componentId, mediaSelectionMode);
  }

  /**
   * Type 0 shows the update banner, 1 the retry banner and 2 the go-online banner, each hiding the
   * other two. Any other type changes nothing. A false state hides only the update banner.
   */
  private void showSyncStatus(boolean isState, int showStatusType) {
    if (isState) {
      switch (showStatusType) {
        case 0:
          binding.refDataRetryLayout.llUpdate.setVisibility(View.GONE);
          binding.goOnlineLayout.getRoot().setVisibility(View.GONE);
          binding.refDataLayout.container.setVisibility(View.VISIBLE);
          binding.refDataLayout.tvRefDataUpdate.setText(presenter.getLocalizedString("taskUpdateMessage"));
          binding.refDataLayout.tvUpdate.setText(presenter.getLocalizedString("update"));
          break;
        case 1:
          binding.refDataLayout.container.setVisibility(View.GONE);
          binding.goOnlineLayout.getRoot().setVisibility(View.GONE);
          binding.refDataRetryLayout.llUpdate.setVisibility(View.VISIBLE);
          binding.refDataRetryLayout.tvRefDataUpdate.setText(presenter.getLocalizedString("updateFailed"));
          binding.refDataRetryLayout.tvUpdate.setText(presenter.getLocalizedString("retry"));
          break;
        case 2:
          binding.refDataLayout.container.setVisibility(View.GONE);
          binding.refDataRetryLayout.llUpdate.setVisibility(View.GONE);
          binding.goOnlineLayout.getRoot().setVisibility(View.VISIBLE);
          binding.goOnlineLayout.tvRefDataUpdate.setText(presenter.getLocalizedString("goOnlineToUpdateTask"));
          break;
      }
    } else {
      binding.refDataLayout.container.setVisibility(View.GONE);
    }
  }

  /**
   * Passes the value straight to the shown fragment, so currentFragment must already be set.
   */
  public void updateComponentValue(String key, int data) {
    currentFragment.applyUrlValue(key, data);
  }

  /**
   * The action and async flag are stored in fields because the confirmation callback and the
   * upload receiver read them later.
   */
  public void onWorkflowActionSelected(AlertInfoModel alert, boolean submitAsynchronously, Object data, String action) {
    this.action = action;
    this.submitAsynchronously = submitAsynchronously;

    if (currentFragment.validateComponents()) {
      // A workflow action can only be submitted when the menu model names a process to start;
      // otherwise only an error is logged.
      if (workflowActionsMenuModel.getStartProcessId() != null) {
        if (CommonUtils.isValidAlertWithPositiveButton(alert)) {
          showSubmitConfirmationWithSave(alert, data);
        } else {
          // The chooser is opened and the row value stored before the submit, so the submitted
          // params already hold the edited data.
          NavigationKt.openChooser(this, action, submitAsynchronously);
          setComponentValue(data, valueKey, index,
            "beforeJsUpdate");
          submitWorkflowRequest(submitAsynchronously, workflowInstanceId,
            parentInstanceId, parentOfflineAllowed, action);
        }
      } else {
        Timber.e("%s: workflowActionsMenuModelFromSubTaskActivity.getStartProcessId() " +
          "is null", TAG_LOG);
      }
    } else {
      Timber.e("%s: currentPage is not valid", TAG_LOG);
    }
  }

  /**
   * The arguments shadow the fields of the same names; only the menu model, subPageType, valueKey
   * and index come from fields.
   */
  public final void submitWorkflowRequest(boolean submitAsynchronously, String workflowInstanceId,
                                     String parentInstanceId, boolean parentOfflineAllowed, String action) {
    workflowActionsPresenter.submitWorkflowAction(workflowActionsMenuModel,
      workflowActionsMenuModel.getStartProcessId(), workflowActionsMenuModel.getType(), subPageType,
      valueKey, index, submitAsynchronously, workflowInstanceId,
      parentInstanceId, parentOfflineAllowed, action);
  }

  public final void showSubmitConfirmationWithSave(AlertInfoModel alert, Object data) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("SUBMIT_ALERT_INFO", alert);
    AlertDialogManager.getInstance().showAlert(this, "SUBMIT_CONFIRMATION", bundle, (resultMap) -> onSubmitConfirmedWithSave(data, resultMap), 0);
  }

  /**
   * Follows the same order as the no-alert path in onWorkflowActionSelected, but only after a
   * positive click.
   */
  private void onSubmitConfirmedWithSave(Object data, Map resultMap) {
    if (resultMap.containsKey("IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG")) {
      if ((Boolean) resultMap.get("IS_POSITIVE_BUTTON_CLICKED_IN_SUBMIT_CONFIRMATION_DIALOG")) {
        NavigationKt.openChooser(this, action, submitAsynchronously);
        setComponentValue(data, valueKey, index, "beforeJsUpdate");
        submitWorkflowRequest(submitAsynchronously,
          workflowInstanceId, parentInstanceId, parentOfflineAllowed, action);
      }
    }
  }

  public final void showLeavePageConfirmation() {
    AlertDialogManager.getInstance().showAlert(this, "LEAVE_PAGE_CONFIRMATION", null, (resultMap) -> onLeaveConfirmed(resultMap), 0);
  }

  /**
   * The result map is ignored, so any dismissal reported back saves the list and closes the page.
   */
  private void onLeaveConfirmed(Map resultMap) {
    saveAndFinish();
  }

  public final void showSuccessOverlay(String message, @DrawableRes int imageRes, boolean showMark,
                                       AlertDialogManager.DismissCallback callback) {
    Bundle bundle = new Bundle();
    bundle.putString("success_msg", message);
    bundle.putInt("success_img", imageRes);
    bundle.putBoolean("success_mark", showMark);
    AlertDialogManager.getInstance().showSuccessAlert(this, "SUCCESS", bundle, callback);
  }

  private void showSuccessAndRefresh(String message) {
    // Refreshes the page through a broadcast after the message instead of closing the activity.
    showSuccessOverlay(message, R.drawable.ic_icon_success_white_big, false, SyncBroadcasts::sendPageRefresh);
  }

  private void showSuccessAndReturn(String message) {
    showSuccessOverlay(message, R.drawable.ic_icon_success_white_big, false, this::finishWithResult);
  }

  private void finishWithResult() {
    try {
      Intent intent = new Intent();
      // The second put of this key further down overwrites this true, so the caller receives
      // submitAsynchronously.
      intent.putExtra("shouldSubmitAsynchronously", true);
      intent.putExtra("valueKey", valueKey);
      intent.putExtra("index", index);
      intent.putExtra("dataToOnlyUpdateButNotAddInDataContext", getActionOnClickButton());
      intent.putExtra("shouldSubmitAsynchronously", submitAsynchronously);
      intent.putExtra("workflowActionsMenuType", workflowActionsMenuType);
      intent.putExtra("parentInstanceId", parentInstanceId);
      intent.putExtra("action", action);
      setResult(RESULT_OK, intent);
      finish();
    } catch (Exception e) {
      new ErrorReporter(TAG_LOG, "APP_EXCEPTION",
        "Error occurred while showing success message overlay.", e).handle();
    }
  }

  public void showSuccessMessageAndRefresh(String message) {
    runOnUiThread(() -> showSuccessAndRefresh(message));
  }

  @Override
  public void showUploadingState() {
    // Uses the receiver and filter built near the end of resetAndObserve, so it must not run
    // before that.
    LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
  }

  public final void unregisterUploadReceiver() {
    LocalBroadcastManager
      .getInstance(this)
      .unregisterReceiver(broadcastReceiver);
  }

  /**
   * The receiver unregisters itself and the media receiver on the first broadcast. It resubmits
   * the stored action only if the presenter still reports it pending.
   */
  private void initBroadcastReceiver() {
    broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        unregisterUploadReceiver();
        unregisterMediaUploadReceiver();
        if (workflowActionsPresenter.isPending()) {
          submitWorkflowRequest(submitAsynchronously, workflowInstanceId, parentInstanceId, parentOfflineAllowed, action);
        }
      }
    };
  }

  private void showPageFragment(PageModel page) {
    // A null page leaves the current fragment and title unchanged.
    if (page == null) {
      return;
    }

    if (page.getPageDef().getTitle() != null) {
      onFieldUpdated(page.getPageDef().getTitle());
    }

    // Keeps the old fragment before currentFragment is replaced by the lookup, so it can be
    // removed in the same transaction.
    PageFragment existingFragmentInstance = currentFragment;
    currentFragment = (PageFragment)
      getSupportFragmentManager().findFragmentByTag(page.getId());

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // a new fragment is created when none is attached for this page or when moving to another row
    if (currentFragment == null || navigatingToIndex) {
      if (navigatingToIndex && existingFragmentInstance != null) {
        ft.remove(existingFragmentInstance);
      }
      currentFragment = PageFragment.newInstance(page, true, valueKey, index);
      setPageView(currentFragment);
      binding.flWfFragContainerMobile.setVisibility(View.VISIBLE);
      setToolbarElevation(true);
      ft.replace(R.id.fl_wf_frag_container_mobile, currentFragment, page.getId());
      // commitAllowingStateLoss lets the swap go through even after state has been saved, for
      // example when a page arrives while the activity is stopping.
      ft.commitAllowingStateLoss();
    } else {
      // A reused fragment is swapped in for the one shown before.
      if (existingFragmentInstance != null) {
        ft.remove(existingFragmentInstance);
        ft.add(R.id.fl_wf_frag_container_mobile, currentFragment, page.getId());
        ft.commitAllowingStateLoss();
        setPageView(currentFragment);
      } else {
        binding.flWfFragContainerMobile.setVisibility(View.VISIBLE);
        setToolbarElevation(true);
        ft.replace(R.id.fl_wf_frag_container_mobile, currentFragment, page.getId());
        ft.commitAllowingStateLoss();
      }
    }
    // Created again each time a page is shown, so the fragment container gets keyboard padding
    // after every swap.
    new KeyboardPaddingHelper(this, binding.flWfFragContainerMobile);
  }

  public final void setToolbarElevation(boolean isElevate) {
    if (isElevate) {
      binding.rlToolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
    } else {
      binding.rlToolbar.setElevation(0);
    }
  }

  @Override
  public void showSuccessMessage(String message) {
    runOnUiThread(() -> showSuccessAndReturn(message));
  }

  @Override
  public void onFieldUpdated(String updatedValue) {
    binding.tvToolbarTitle.setText(updatedValue);
  }

  @Override
  public void onProjectRefreshed() {
    setToolbarBackground(binding.rlToolbar);
    applyToolbarTitleColor(binding.tvToolbarTitle);
  }

  public WorkflowActionsMenuModel getWorkflowActionsMenuModel() {
    return workflowActionsMenuModel;
  }

  /**
   * Listeners and the presenter are set up before super.resetAndObserve().
   * onStringResourcesFetched reads from workflowActionsPresenter, so workflowActionsPresenter must exist before it is called.
   */
  @Override
  public void resetAndObserve() {
    // The right button is the delete button; its visibility is set from allowDelete and the row
    // position further down.
    binding.ivRightBtn.setOnClickListener((view) -> {
      onDeleteClick(view);
    });

    binding.ivBackBtn.setOnClickListener((view) -> {
      onBackClick(view);
    });

    // The presenter is attached and the default title set before super.resetAndObserve, which the
    // comment above requires.
    workflowActionsPresenter = new SubPageDefPresenter<>();
    workflowActionsPresenter.onAttach(this);
    onStringResourcesFetched();

    super.resetAndObserve();

    Bundle bundle = getIntent().getExtras();

    // Without a pageID extra nothing is read or rendered, but gestures, the upload receiver and
    // the update banners are still set up.
    if (bundle != null && bundle.containsKey("pageID")) {

      pageId = bundle.getString("pageID");
      autosave = bundle.getBoolean("isAutoSave");
      subPage = bundle.getBoolean("isSubPage");

      if (getIntent().getBooleanExtra("BUNDLE_KEY_IS_INITIATED_FROM_SUB_TASK_LIST", false)) {
        initiatedFromSubTask = getIntent().getBooleanExtra("BUNDLE_KEY_IS_INITIATED_FROM_SUB_TASK_LIST", false);
      }

      if (bundle.containsKey("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL")) {
        Serializable serializable = bundle.getSerializable("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL");
        if (serializable instanceof WorkflowActionsMenuModel) {
          workflowActionsMenuModel = (WorkflowActionsMenuModel) serializable;
          workflowActionsMenuType = workflowActionsMenuModel.getType();
        } else {
          Timber.d("%s: serializable is NOT instanceof WorkflowActionsMenuModel", TAG_LOG);
        }
      } else {
        Timber.d("%s: bundle does NOT containsKey(BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL)", TAG_LOG);
      }

      if (bundle.containsKey("workflowInstanceId")) {
        workflowInstanceId = bundle.getString("workflowInstanceId");
      }

      if (bundle.containsKey("parentInstanceId")) {
        parentInstanceId = bundle.getString("parentInstanceId");
      }

      if (bundle.containsKey("parentOfflineAllowed")) {
        parentOfflineAllowed = bundle.getBoolean("parentOfflineAllowed");
      }

      if (bundle.containsKey("index")) {
        index = bundle.getInt("index");
      }

      if (bundle.containsKey("editable")) {
        editable = bundle.getBoolean("editable");
      }

      if (bundle.containsKey("uxPathAddNew")) {
        uxPathAddNew = bundle.getBoolean("uxPathAddNew");
      }

      if (bundle.containsKey("allowDelete")) {
        allowDelete = bundle.getBoolean("allowDelete");
      }

      if (bundle.containsKey("disableAdd")) {
        disableAdd = bundle.getBoolean("disableAdd");
      }

      if (bundle.containsKey("editRowPageId")) {
        editRowPageId = bundle.getString("editRowPageId");
      }

      if (bundle.containsKey("key_index_columns")) {
        keyIndexColumns = (List<SelectItemColumnModel>) bundle.getSerializable("key_index_columns");
      }

      if (bundle.containsKey("isGenericPage")) {
        genericPage = bundle.getBoolean("isGenericPage");
      }

      if (bundle.containsKey("KEY_SUB_PAGE_DEF_CALLER_SOURCE")) {
        callerSource = bundle.getString("KEY_SUB_PAGE_DEF_CALLER_SOURCE");
      }

      // This first visibility is overridden below whenever componentValueKey is present.
      if (allowDelete == false) {
        binding.ivRightBtn.setVisibility(View.INVISIBLE);
      } else {
        binding.ivRightBtn.setVisibility(View.VISIBLE);
      }

      if (bundle.containsKey("componentValueKey")) {
        valueKey = bundle.getString("componentValueKey");
        try {
          // The list is deep-copied so edits do not touch the context data until they are written
          // back. Any other value, such as a single map, starts an empty list.
          if (ExpressionEvaluator.evaluateContextData(valueKey) instanceof List) {
            valueUpdateEnabled = false;
            tempValueList = CommonUtils.deepCopyList((List<Map<String, Object>>) ExpressionEvaluator.evaluateContextData(valueKey));
            valueUpdateEnabled = true;
          } else {
            tempValueList = new ArrayList<>();
          }

        } catch (JSONException e) {
          new ErrorReporter(TAG_LOG,
            "APP_EXCEPTION",
            "Error occurred while getting value from the process engine.",
            e).handle();
        }


        // Delete is offered only for existing rows. With 3 rows, index 3 is a new row and the
        // button is hidden even when allowDelete is true.
        if ((tempValueList != null) && (index != tempValueList.size())) {
          if (allowDelete) {
            binding.ivRightBtn.setVisibility(View.VISIBLE);
          } else {
            binding.ivRightBtn.setVisibility(View.INVISIBLE);
          }
        } else {
          binding.ivRightBtn.setVisibility(View.INVISIBLE);
        }
      }

      if (bundle.containsKey("dataGridTitle")) {
        dataGridTitle = bundle.getString("dataGridTitle");
      } else {
        dataGridTitle = "";
      }

      if (bundle.containsKey("isDataGrid")) {
        dataGrid = bundle.getBoolean("isDataGrid");
      } else {
        dataGrid = false;
      }

      // Grid rows show a back arrow; other pages show the close icon.
      if (dataGrid) {
        binding.ivBackBtn.setImageResource(R.drawable.ic_icon_arrowback_white);
      } else {
        binding.ivBackBtn.setImageResource(R.drawable.ic_icon_close_white);
      }

      if (bundle.containsKey("deleteAlertInfo")) {
        deleteAlertInfo = (AlertInfoModel) bundle.getSerializable("deleteAlertInfo");
      } else {
        deleteAlertInfo = null;
      }

      if (bundle.containsKey("subPageType")) {
        subPageType = bundle.getString("subPageType");
      }

      if (!TextUtils.isEmpty(pageId)) {
        Timber.d("%s: PageId-Setup() %s", TAG_LOG, pageId);

      } else {
        Timber.d("%s: PageId-Setup() is null or empty", TAG_LOG);

      }

      // Adding a new row renders pageId. Otherwise the first match is used, in this order: an
      // edit-row page, a sub-task launch, a generic page, then a ZCard caller.
      if (uxPathAddNew) {
        renderSubPage(pageId, true);
      } else {
        if (editRowPageId != null) {
          renderSubPage(editRowPageId, true);
        } else if (pageId != null && initiatedFromSubTask) {
          setCloseButtonVisible(false);
          renderSubPage(pageId, true);
        } else if (genericPage) {
          renderSubPage(pageId, true);
        } else if (callerSource != null && callerSource.equalsIgnoreCase(ZCardComponent.class.getSimpleName())) {
          // A ZCard caller always edits the first row, whatever index was passed.
          index = 0;
          renderSubPage(pageId, true);
        } else {
          Timber.e("%s: No match for sourceCaller", TAG_LOG);
        }
      }
    }

    GestureListener gestureListener = new GestureListener();
    gestureListener.setListener(this);
    // The detector is fed from the container's gesture callbacks, since the overlay view receives
    // the touches before the activity does.
    gestureDetector = new GestureDetectorCompat(binding.flWfFragContainerMobile.getContext(), gestureListener);
    binding.flWfFragContainerMobile.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
      @Override
      public void onGesture(GestureOverlayView overlay, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
      }

      @Override
      public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
      }

      @Override
      public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
      }

      @Override
      public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
      }
    });

    initBroadcastReceiver();
    // Only the media-upload-complete action wakes the receiver; it is registered later by
    // showUploadingState.
    intentFilter = new IntentFilter();
    intentFilter.addAction("app.alrero.intent.action.INTENT_ACTION_MEDIA_UPLOAD_COMPLETE");

    // Auto sync stays off while this page is open and is switched off again in onResume.
    setAutoSyncEnabled(false);
    binding.refDataLayout.llUpdate.setOnClickListener(view -> {
      onUpdateClick(view);
    });
    binding.refDataRetryLayout.container.setOnClickListener(view -> {
      onRetryClick(view);
    });

    observeReferenceData();
  }

  @Override
  public void onConnectivityStateChanged(boolean isConnectionAvailable) {
    super.onConnectivityStateChanged(isConnectionAvailable);
    updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, isConnectionAvailable);
  }

  @Override
  public void onBackPressed() {
    // With valueUpdateEnabled false, only the genericPage step at the end runs. Autosave pages
    // save a draft and close. Grid pages and ZCard callers ask before leaving, while other pages
    // save straight away.
    if (valueUpdateEnabled) {
      if (!autosave) {
        if (!dataGrid) {
          if (callerSource != null && callerSource.equalsIgnoreCase(ZCardComponent.class.getSimpleName())) {
            showLeavePageConfirmation();
          } else {
            // An editable generic KMZ page asks before leaving and returns early, which skips the
            // cancel result below.
            if (genericPage && (subPageType != null && subPageType.equals("KMZ"))
              && (getIntent().getBooleanExtra("readOnlyPage", false) == false)) {
              showLeavePageConfirmation();
              return;
            } else {
              saveAndFinish();
            }
          }
        } else {
          showLeavePageConfirmation();
        }
      } else {
        saveDraftIfAutoSave();
        finish();
      }
    }
    // Runs after the branches above. A generic page that has already saved still ends with
    // RESULT_CANCELED.
    if (genericPage) {
      cancelAndReturn();
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The binding must exist before resetAndObserve, which wires listeners on its views.
    binding = SubPageDefBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    resetAndObserve();
  }

  @Override
  public void onDestroy() {
    // The presenter is detached and references cleared so that late callbacks find no page or
    // presenter.
    if (workflowActionsPresenter != null) {
      workflowActionsPresenter.onDetach();
    }
    workflowActionsPresenter = null;
    currentFragment = null;
    unregisterUploadReceiver();
    broadcastReceiver = null;
    intentFilter = null;

    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing saves a draft for autosave sub-pages, so edits survive leaving the app.
    saveDraftIfAutoSave();
  }

  @Override
  public void onResume() {
    super.onResume();
    setAutoSyncEnabled(false);
    // Reapplies the toolbar colours each time the activity is resumed.
    onProjectRefreshed();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returns whether the swipe detector used the event.
    return gestureDetector.onTouchEvent(event);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  public void showReferenceDataStatus(boolean isStateSelected, int viewType) {
    // Lets callers on any thread update the reference-data banners, since views may only change on
    // the main thread.
    runOnUiThread(() -> {
      showSyncStatus(isStateSelected, viewType);
    });
  }
}
