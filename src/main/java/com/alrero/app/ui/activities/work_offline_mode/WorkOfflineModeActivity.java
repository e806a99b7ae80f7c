/*
 * Hosts the offline-mode settings, provided by WorkOfflineModeFragment, under a toolbar that has a
 * close button on the left. initScreen attaches a CacheViewPresenter, sets the localized title,
 * swaps in the close icon, hides the right button and places the fragment. onResume reapplies the
 * toolbar colors through onProjectRefreshed. Connectivity changes update the internet status
 * banner and are then passed on to the base activity.
 */
package com.alrero.app.ui.activities.work_offline_mode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.cache.view.CacheViewContract;
import app.cache.view.CacheViewPresenter;
import app.settings.offlinemode.WorkOfflineModeFragment;
import app.ui.base.ViewCallbacks;
import app.ui.binding.WorkOfflineActivityBinding;
import app.util2.CommonUtils;

public class WorkOfflineModeActivity extends BaseActivity implements ViewCallbacks {

    public CacheViewContract<Object> presenter;
    public WorkOfflineModeFragment offlineFragment;
    public WorkOfflineActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkOfflineActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initScreen();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before its field is cleared; the field is null-checked because
        // it is created only in initScreen.
        if (presenter != null) presenter.detachView();
        presenter = null;
        offlineFragment = null;
        super.onDestroy();
    }

    public void initScreen() {
        presenter = new CacheViewPresenter<>();
        presenter.attachView(this);
        onStringResourcesFetched();
        setCloseIcon();
        // INVISIBLE hides the right toolbar button but keeps its space in the layout.
        hideCloseButton();
        showOfflineFragment();
        binding.toolbar.leftButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onStringResourcesFetched() {
        setTitleText();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, isConnected);
        onInternetConnectivityChanged(isConnected);
    }

    /**
     * Public entry point that runs the same banner update and forwarding as a connectivity
     * callback.
     */
    public void refreshConnectivityState(boolean isConnected) {
        onConnectivityStateChanged(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar background and title color are reapplied on every resume, not only at creation.
        onProjectRefreshed();
    }

    private void onCloseClick(View v) {
        closeScreen();
    }

    public final void closeScreen() {
        if (CommonUtils.isClickAllowed()) {
            onBackPressed();
        }
    }

    public final void setTitleText() {
        binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("offlineMode"));
    }

    public final void setCloseIcon() {
        binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_close_white);
    }

    public final void hideCloseButton() {
        binding.toolbar.rightButton.setVisibility(View.INVISIBLE);
    }

    public final void showOfflineFragment() {
        // Reuses a fragment the manager already holds under this tag, as after the activity is
        // recreated, so a second instance is not created. replace then keeps one fragment in the
        // container.
        offlineFragment = (WorkOfflineModeFragment) getSupportFragmentManager().findFragmentByTag(WorkOfflineModeFragment.class.getSimpleName());
        if (offlineFragment == null) {
            offlineFragment = WorkOfflineModeFragment.newInstance();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_work_offline_activity, offlineFragment, WorkOfflineModeFragment.class.getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit schedules the transaction, so the fragment is added after this method returns.
        ft.commit();
    }
}
