/*
 * Hosts the project list: onCreate reads whether it was opened from the navigation menu, and
 * initViews attaches an EnabledPresenter, redirects to organisation selection or PIN creation when
 * the stored state calls for it, then adds a ProjectListFragment to the container with that flag
 * as an argument. The flag decides toolbar visibility, auto sync and whether back closes only this
 * screen or the whole task. Metadata sync checks and project refreshes are forwarded to the
 * fragment so its list reloads.
 */
package com.alrero.app.ui.activities.project_list;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrero.app.R;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.binding.ActivityProjectListBinding;
import app.enabled.view.EnabledContract;
import app.enabled.view.EnabledPresenter;
import app.ui.base.ViewCallbacks;
import app.project.list.ProjectListFragment;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import timber.log.Timber;

public class ProjectListActivity extends BaseActivity implements ViewCallbacks {

    /**
     * True if the activity is started from the navigation menu.
     */
    public boolean isFromNavigationMenu = false;

    public ProjectListFragment projectListFragment;

    public EnabledContract<Object> presenter;

    public ActivityProjectListBinding binding;

    public void initViews() {
        // On tablets the fragment container is centred at half the root's width, with 8dp side
        // padding on the root; width 0 with start and end constrained to the root lets
        // matchConstraintPercentWidth 0.5 take effect.
        if (CommonUtils.isTabletByScreenLayout(this)) {
            ConstraintLayout constraintRoot = findViewById(R.id.container);
            constraintRoot.setPadding((int) CommonUtils.dpToPx(this, 8), 0,
                    (int) CommonUtils.dpToPx(this, 8), 0);

            ConstraintLayout.LayoutParams params =
                    new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.matchConstraintPercentWidth = 0.5f;
            params.endToEnd = constraintRoot.getId();
            params.startToStart = constraintRoot.getId();

            View flProjectListFragmentContainer =
                    findViewById(R.id.fl_project_list_fragment_container);

            flProjectListFragmentContainer.setLayoutParams(params);
        }

        presenter = new EnabledPresenter<>();
        presenter.onAttach(this);

        // Without a selected organisation the user goes to OrganisationActivity in a new cleared
        // task and this activity finishes.
        if (!presenter.isOrganisationSelected()) {
            openOrganisation();
        }

        // PIN creation opens only when every condition holds: a PIN length above 0, no stored PIN,
        // an organisation selected, PIN not skipped, login type USER_LOGIN or APP_UNLOCK, and the
        // create-PIN screen not yet shown.
        if (presenter.getPinLength() > 0 &&
                presenter.getPin() == null &&
                presenter.isOrganisationSelected() &&
                !presenter.isPinSkipped() &&
                presenter.getLoginType() != null &&
                (presenter.getLoginType().equals("USER_LOGIN") ||
                        presenter.getLoginType().equals("APP_UNLOCK")) &&
                !presenter.isCreatePinShown()) {
            openCreatePin();
        }

        onStringResourcesFetched();

        // The toolbar with its back button shows only when opened from the navigation menu.
        if (!isFromNavigationMenu) {
            binding.rlToolbar.setVisibility(View.GONE);
        } else {
            binding.rlToolbar.setVisibility(View.VISIBLE);
        }

        onProjectRefreshed();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        projectListFragment = new ProjectListFragment();
        // The fragment gets the same flag under isComingFromNavigationMenu and is tagged with its
        // simple class name, which refreshProjectList looks up.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComingFromNavigationMenu", isFromNavigationMenu);
        projectListFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fl_project_list_fragment_container, projectListFragment,
                ProjectListFragment.class.getSimpleName());

        fragmentTransaction.commit();
        updateNavigationVisibility();

        binding.btnBack.setOnClickListener(this::onBackButtonClicked);
    }

    private void onBackButtonClicked(View view) {
        handleBack();
    }

    @Override
    public void onBackPressed() {
        // From the navigation menu back finishes only this activity; otherwise finishAffinity also
        // closes the activities below it in the task that share its affinity.
        if (!isFromNavigationMenu) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        // The connection banner in the toolbar is updated before the base class handles the
        // change.
        updateInternetStatusBanner(binding.toolbar.containerLayout,
                binding.toolbar.statusText, isConnected);
        onInternetConnectivityChanged(isConnected);
    }

    @Override
    public void startMetaDataSyncCheck(final boolean force) {
        // Sync runs only when a fragment is in the container; for ProjectListFragment the list is
        // reloaded after the base sync check starts, and with no fragment only an error is logged.
        Fragment openFragmentInProjectListActivity =
                getSupportFragmentManager().findFragmentById(R.id.fl_project_list_fragment_container);

        if (openFragmentInProjectListActivity != null) {
            if (openFragmentInProjectListActivity instanceof ProjectListFragment) {
                super.startMetaDataSyncCheck(force);
                ((ProjectListFragment) openFragmentInProjectListActivity).loadProjectList();
            } else {
                super.startMetaDataSyncCheck(force);
            }
        } else {
            Timber.e("%s: openFragmentInProjectListActivity is null", "ProjectListActivity");
        }
    }

    @Override
    public void refreshCurrentProject() {
        super.refreshCurrentProject();
        refreshProjectList();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is notified before the base class; it is set by initViews during onCreate.
        presenter.onConfigurationChanged();
        super.onConfigurationChanged(newConfig);
    }

    public final void openCreatePin() {
        Intent intent = new Intent(this, CreatePinActivity.class);
        // The extra tells CreatePinActivity which login flow started it; other login types start
        // it with neither extra. The new cleared task removes this activity from the back stack.
        switch (AppDataManager.getInstance().getLoginType()) {
            case "USER_LOGIN":
                intent.putExtra("isCalledOnUserLogin", true);
                break;
            case "APP_UNLOCK":
                intent.putExtra("isCalledOnAppUnlock", true);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public final void handleBack() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fetchStringResources();

        binding = ActivityProjectListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();

        // The flag is assigned only when the extra is true, so a missing or false extra keeps the
        // default false.
        if (intent != null && intent.getBooleanExtra("isComingFromNavigationMenu", false)) {
            isFromNavigationMenu = intent.getBooleanExtra("isComingFromNavigationMenu", false);
        }

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside navigation mode auto sync is forced off again on each resume.
        if (!isFromNavigationMenu) {
            setAutoSyncEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the references are cleared.
        if (presenter != null) {
            presenter.onDetach();
        }

        projectListFragment = null;
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.rlToolbar);
        applyToolbarTitleColor(binding.tvToolbarTitle);
    }

    @Override
    public void onStringResourcesFetched() {
        // This reads the presenter, so it must run after initViews has attached it.
        binding.tvToolbarTitle.setText(presenter.getLocalizedString("switchProject"));
    }

    public final void updateNavigationVisibility() {
        // Auto sync is on only when opened from the navigation menu.
        if (isFromNavigationMenu) {
            setAutoSyncEnabled(true);
        } else {
            setAutoSyncEnabled(false);
        }
    }

    public final void openOrganisation() {
        Intent intent = new Intent(this, OrganisationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public final void refreshProjectList() {
        // Looks up by tag, unlike startMetaDataSyncCheck, which looks up by container id; if no
        // ProjectListFragment is found, the miss is only logged.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(
                ProjectListFragment.class.getSimpleName());
        if (currentFragment instanceof ProjectListFragment) {
            (((ProjectListFragment) currentFragment)).refreshProjectList();
        } else {
            Timber.v("%s: current fragment does not have tag: %s", "ProjectListActivity",
                    "ProjectListFragment");
        }
    }
}
