package com.alrero.app.ui.activities.splash;

import android.content.Intent;
import android.os.Bundle;

import com.alrero.app.R;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.base.BasePresenter;

/**
 * The launcher: loads the UI text from the bundled CSVs on the first start, then goes on to the
 * organisation screen, or to the project list for a user who is still logged in.
 */
public class SplashActivity extends BaseActivity {

    public BasePresenter<SplashActivity> presenter;
    public boolean proceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhenToolbarAbsent();
        setContentView(R.layout.activity_splash);
        presenter = new BasePresenter<>(dataManager);
        presenter.onAttach(this);
        if (!dataManager.isCsvStringResourcesSaved()) {
            // Ends in proceedAfterSplash once the strings are stored.
            presenter.loadStringResourcesFromCsv();
        } else {
            proceedAfterSplash();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    public void proceedAfterSplash() {
        if (proceeded || isFinishing()) {
            return;
        }
        proceeded = true;
        Intent intent;
        if (presenter.isLoggedIn()) {
            intent = new Intent(this, ProjectListActivity.class);
            intent.putExtra("isComingFromNavigationMenu", false);
        } else {
            intent = new Intent(this, OrganisationActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
