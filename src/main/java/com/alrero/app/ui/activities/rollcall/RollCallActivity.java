/*
 * Hosts the pages of a roll call workflow, one PageFragment at a time. onCreate runs
 * resetAndObserve, which attaches a new PlainPresenterImpl, clears the page state, hides the
 * toolbar buttons and reads the launch extras before calling the base class. The presenter calls
 * showPage and showSuccessMessage, and both move their work onto the UI thread. showPageFragment
 * places each page in the container, tagged with the page id. The success dialog's callback
 * completes the workflow and closes the screen.
 */
package com.alrero.app.ui.activities.rollcall;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.alrero.app.R;
import com.alrero.app.ui.activities.task_base.TaskBaseActivity;
import com.alrero.isac_platform_sdk.data.models.PageModel;

import app.ui.binding.RollCallBinding;
import app.ui.base.ViewCallbacks;
import app.presenter.plain.PlainPresenter;
import app.presenter.plain.PlainPresenterImpl;
import app.ui.alert.AlertDialogManager;
import app.component.model.PageFragment;
import app.util.ErrorReporter;
import app.util.KeyboardPaddingHelper;

public class RollCallActivity extends TaskBaseActivity implements ViewCallbacks {

    public RollCallBinding binding;

    public PageFragment currentFragment;
    public PlainPresenter<Object> plainPresenter;
    /**
     * Defaults, overwritten in resetAndObserve when the launch intent carries a workflowId.
     */
    public boolean skipStartPage = true;
    public String workflowId;
    public boolean isRollCall = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RollCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        resetAndObserve();
    }

    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();
    }

    @Override
    public void onConnectivityStateChanged(boolean online) {
        super.onConnectivityStateChanged(online);
        updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, online);
        // Each time connectivity reports online and a workflow id is known, the workflow is
        // started again with the stored flags.
        if (online) {
            if (workflowId != null) {
                startWorkflowWithDefaults(workflowId, skipStartPage, isRollCall);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before the field is cleared so no callbacks reach the destroyed view.
        if (this.plainPresenter != null) {
            this.plainPresenter.onDetach();
        }
        this.plainPresenter = null;
        currentFragment = null;
        super.onDestroy();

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
    public void onStringResourcesFetched() {

    }

    @Override
    public void showPage(PageModel page) {
        runOnUiThread(() -> showPageFragment(page));

    }

    @Override
    public void showSuccessMessage(String msg) {
        runOnUiThread(() -> {
            showSuccessDialog(msg);
        });

    }

    @Override
    public void resetAndObserve() {
        this.plainPresenter = new PlainPresenterImpl<>();
        plainPresenter.onAttach(this);
        onStringResourcesFetched();

        clearPageState();
        // Hides the left and right toolbar controls. Nothing in this class shows them again.
        setToolbarVisible(false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // skipStartPage and isRollCall are read only together with workflowId, matching how
            // RollCallDeciderActivity forwards them.
            if (extras.containsKey("workflowId")) {
                workflowId = getIntent().getStringExtra("workflowId");
                if (extras.containsKey("skipStartPage")) {
                    skipStartPage = getIntent().getBooleanExtra("skipStartPage", false);
                }
                if (extras.containsKey("isRollCall")) {
                    isRollCall = getIntent().getBooleanExtra("isRollCall", false);
                }
            }
        }



        // Runs after the presenter is attached and the extras are stored in fields.
        super.resetAndObserve();
    }

    @Override
    public void onFieldUpdated(String action) {
        // Also called by showPageFragment, so the toolbar shows the current page title.
        binding.toolbar.toolbarTitle.setText(action);
    }

    public final void setToolbarVisible(boolean visible) {
        if (visible) {
            binding.toolbar.leftButton.setVisibility(View.VISIBLE);
            binding.toolbar.rightTopToolbar.setVisibility(View.VISIBLE);
        } else {
            binding.toolbar.leftButton.setVisibility(View.GONE);
            binding.toolbar.rightTopToolbar.setVisibility(View.GONE);
        }

    }

    public final void setToolbarElevation(boolean size) {
        if (size) {
            // true applies the toolbar_elevation dimension. false flattens the toolbar to zero.
            binding.toolbar.toolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        } else {
            binding.toolbar.toolbar.setElevation(0);
        }
    }

    private void showPageFragment(PageModel pageModel) {
        // A null page is ignored and the current fragment stays on screen.
        if (pageModel == null) {
            return;
        }

        // Pages without a title keep the previous page's title in the toolbar.
        if (pageModel.getPageDef().getTitle() != null) {
            onFieldUpdated(pageModel.getPageDef().getTitle());
        }

        PageFragment oldFragment = currentFragment;
        // Fragments are looked up by page id, so showing a page again reuses its existing
        // fragment.
        currentFragment = (PageFragment) getSupportFragmentManager().findFragmentByTag(pageModel.getId());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A page with no existing fragment gets a new one, which replaces the container contents.
        // The previous fragment is also removed explicitly. commitAllowingStateLoss lets the
        // commit go through even after the activity state is saved.
        if (currentFragment == null) {
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            currentFragment = PageFragment.newInstance(pageModel, false, null, 0);
            setPageView(currentFragment);
            binding.flContainer.setVisibility(View.VISIBLE);
            setToolbarElevation(true);
            transaction.replace(R.id.fl_wf_frag_container_mobile, currentFragment, pageModel.getId());
            transaction.commitAllowingStateLoss();
        } else {
            // A reused fragment with an old one present is swapped in for the old one.
            if (oldFragment != null) {
                transaction.remove(oldFragment);

                transaction.add(R.id.fl_wf_frag_container_mobile, currentFragment, pageModel.getId());
                transaction.commitAllowingStateLoss();
                setPageView(currentFragment);
            } else {
                // Here a fragment with this tag exists but none is tracked, so it is put back with
                // replace and setPageView is not called.
                binding.flContainer.setVisibility(View.VISIBLE);
                setToolbarElevation(true);
                transaction.replace(R.id.fl_wf_frag_container_mobile, currentFragment, pageModel.getId());
                transaction.commitAllowingStateLoss();
            }
        }
        // A new helper is made for flContainer each time a page is shown, and no reference to it
        // is kept here.
        new KeyboardPaddingHelper(this, binding.flContainer);

    }


    private void showSuccessDialog(String statusMessage) {
        Bundle params = new Bundle();
        // These keys and values configure the success alert: the message, the large white success
        // icon and success_mark set to false.
        params.putString("success_msg", statusMessage);
        params.putInt("success_img", R.drawable.ic_icon_success_white_big);
        params.putBoolean("success_mark", false);
        AlertDialogManager.getInstance().showSuccessAlert(this, "SUCCESS", params, () -> {
            closeActivity();
        });

    }

    private void closeActivity() {
        try {
            // If completeWorkflow or finish throws, the error is reported with ErrorReporter and
            // the activity stays open.
            plainPresenter.completeWorkflow(null);
            finish();
        } catch (Exception e) {
            new ErrorReporter("RollCallActivity", "APP_EXCEPTION", "Error occurred finishing the activity", e).handle();
        }
    }
}
