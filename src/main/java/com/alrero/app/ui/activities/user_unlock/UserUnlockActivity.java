/*
 * Shows a static unlock information screen whose title, message, issues note and button text are
 * localized strings from an EmptyPresenter. Tapping the arrow icon finishes the activity without
 * setting a result.
 */
package com.alrero.app.ui.activities.user_unlock;

import android.os.Bundle;
import android.view.View;

import com.alrero.app.ui.base.BaseActivity;

import app.empty.presenter.EmptyPresenter;
import app.data.manager2.AppDataManager;
import app.ui.base.ViewCallbacks;
import app.ui.binding.UserUnlockBinding;

public class UserUnlockActivity extends BaseActivity implements ViewCallbacks {

    public EmptyPresenter presenter;
    public UserUnlockBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserUnlockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initScreen();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.onDetach();
        presenter = null;
        super.onDestroy();
    }

    public void initScreen() {
        // The presenter is built on the AppDataManager singleton and attached before any text is
        // fetched from it.
        presenter = new EmptyPresenter(AppDataManager.getInstance());
        presenter.onAttach(this);
        onStringResourcesFetched();

        binding.ivArrowIcon.setOnClickListener(this::onGetStartedClick);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.tvGetStarted.setText(presenter.getLocalizedText("getStarted"));
        binding.tvUnlockTitle.setText(presenter.getLocalizedText("unlockTitle"));
        // The unlock message is applied through setHtml, so its text may contain markup; the other
        // three strings are set as plain text.
        binding.tvUnlockMessage.setHtml(presenter.getLocalizedText("unlockMessage"));
        binding.tvUnlockIssues.setText(presenter.getLocalizedText("unlockIssuesMessage"));
    }

    /**
     * Connectivity changes are deliberately ignored on this screen.
     */
    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
    }

    private void onGetStartedClick(View v) {
        closeScreen();
    }

    public final void closeScreen() {
        finish();
    }
}
