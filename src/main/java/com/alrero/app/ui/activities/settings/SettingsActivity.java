/*
 * Hosts the settings screen, which is a menu fragment plus one detail fragment chosen by a menu
 * key. On tablets the menu stays in fragment_menu and details go into fl_setting_fragment beside
 * it. On phones the detail replaces the menu inside fragment_menu, and back returns to the menu.
 * selectedMenu holds the current key and is shared by onSettingSelected, updateTitle,
 * onSaveInstanceState and addMenuFragment. Each detail fragment is tagged with its key so it can
 * be found again after the activity is recreated.
 */
package com.alrero.app.ui.activities.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_preview.PhotoPreviewActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.util2.CalendarHelper;
import app.util2.CommonUtils;
import app.ui.binding.InternetLayoutBinding;
import app.ui.binding.SettingsActivityBinding;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.core.mobile.ui.presenters.settings.SettingsPresenter;
import app.alrero.ui.calendarsync.CalendarSyncFragment;
import app.alrero.ui.datasync.DataSyncFragment;
import app.settings.debug.DebugSettingFragment;
import app.settings.profile.ProfileSettingFragment;
import app.settings.offlinemode.WorkOfflineModeFragment;
import app.settings.password.PasswordSettingsFragment;
import app.settings.pin.SettingPinFragment;
import app.util.KeyboardPaddingHelper;
import app.util.PermissionUtils;

import app.logging.TimberLogger;

public class SettingsActivity extends BaseActivity implements ViewCallbacks, ProfileSettingFragment.OnMenuSelectListener, PasswordSettingsFragment.PasswordFragmentListener {
    public ProfileSettingFragment menuFragment;
    /**
     * currentFragment is the page now shown; previousFragment is the one it replaced, removed in
     * the same transaction.
     */
    public Fragment currentFragment, previousFragment;
    /**
     * Key of the open detail page, or an empty string for the menu. updateTitle maps it to the
     * toolbar title.
     */
    public String selectedMenu;

    public SettingsActivityBinding binding;

    public SettingsPresenter<Object> presenter;
    /**
     * Set once in initViews from the screen layout. It decides the containers, the back behaviour
     * and which icons show.
     */
    public boolean isTwoPane;

    @Override
    public void onConnectivityStateChanged(boolean connected) {
        final InternetLayoutBinding layoutBinding = binding.internetLayout;
        updateInternetStatusBanner(layoutBinding.containerLayout, layoutBinding.statusText, connected);
        onInternetConnectivityChanged(connected);
    }

    @Override
    public void onProjectRefreshed() {
        applyHeaderStyle(binding.headerLayout);
        applyTitleStyle(binding.tvTitle);
    }


    /**
     * On a phone this leaves when the menu is showing and otherwise returns to the menu. Taps that
     * CommonUtils.isClickAllowed refuses are ignored.
     */
    public void handleBack() {
        if (CommonUtils.isClickAllowed()) {
            if (currentFragment instanceof ProfileSettingFragment)
                finish();
            else
                showMenuFragment();
        }
    }

    /**
     * Routes the close icon through onBackPressed, so a tablet finishes and a phone detail page
     * returns to the menu first.
     */
    public void exitSettings() {
        if (CommonUtils.isClickAllowed()) {
            onBackPressed();
        }
    }

    private void onBackIconClicked(View v) {
        handleBack();
    }

    private void onCloseIconClicked(View v) {
        exitSettings();
    }

    /**
     * Builds one transaction: the new fragment goes into the container for the layout, and the
     * previous page is removed in the same commit. Each tag equals its menu key so that
     * addMenuFragment can read it back as selectedMenu.
     */
    @Override
    public void onSettingSelected(String menu) {
        BaseFragment fragment = null;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        previousFragment = currentFragment;

        // On a phone a detail page covers the menu, so the cross icon is swapped for the back
        // icon.
        if (!isTwoPane && !"profile_setting".equals(menu)) {
            binding.imgCross.setVisibility(View.GONE);
            binding.imgBack.setVisibility(View.VISIBLE);
        }

        switch (menu) {
            case "profile_setting":
                // Profile opens a separate activity and returns early. The transaction is never
                // committed, and currentFragment, selectedMenu and the title stay as they were.
                startActivity(new Intent(SettingsActivity.this, PhotoPreviewActivity.class));
                return;

            case "pin_setting":
                fragment = new SettingPinFragment();
                int container = isTwoPane ? R.id.fl_setting_fragment : R.id.fragment_menu;
                // The padding helper is given the container that the PIN and password fragments
                // go into.
                new KeyboardPaddingHelper(this, findViewById(container));
                fragmentTransaction.replace(container, fragment, "pin_setting");
                selectedMenu = "pin_setting";
                break;
            case "password_setting":
                fragment = new PasswordSettingsFragment();
                int passwordContainer = isTwoPane ? R.id.fl_setting_fragment : R.id.fragment_menu;
                new KeyboardPaddingHelper(this, findViewById(passwordContainer));
                fragmentTransaction.replace(passwordContainer, fragment, "password_setting");
                selectedMenu = "password_setting";
                break;
            case "data_sync":
                fragment = new DataSyncFragment();
                if (isTwoPane)
                    fragmentTransaction.replace(R.id.fl_setting_fragment, fragment, "data_sync");
                else
                    fragmentTransaction.replace(R.id.fragment_menu, fragment, "data_sync");
                selectedMenu = "data_sync";
                break;
            case "calendar_sync":
                fragment = new CalendarSyncFragment();
                if (isTwoPane)
                    fragmentTransaction.replace(R.id.fl_setting_fragment, fragment, "calendar_sync");
                else
                    fragmentTransaction.replace(R.id.fragment_menu, fragment, "calendar_sync");
                selectedMenu = "calendar_sync";
                break;
            case "work_offline":
                fragment = new WorkOfflineModeFragment();
                if (isTwoPane)
                    fragmentTransaction.replace(R.id.fl_setting_fragment, fragment, "work_offline");
                else
                    fragmentTransaction.replace(R.id.fragment_menu, fragment, "work_offline");
                selectedMenu = "work_offline";
                break;
            case "debug_setting":
                fragment = new DebugSettingFragment();
                // On a tablet the debug page is added rather than replacing what is there. The
                // previous detail page is still removed below in the same transaction.
                if (isTwoPane)
                    fragmentTransaction.add(R.id.fl_setting_fragment, fragment, "debug_setting");
                else
                    fragmentTransaction.replace(R.id.fragment_menu, fragment, "debug_setting");
                selectedMenu = "debug_setting";
                break;
        }

        // A key with no case leaves fragment null and selectedMenu unchanged. The title then stays
        // the same, and on a tablet the select-a-setting placeholder is shown.
        updateTitle();

        currentFragment = fragment;
        if (isTwoPane) {
            if (fragment == null) {
                binding.selectSettingLayout.setVisibility(View.VISIBLE);
                binding.settingFragmentContainer.setVisibility(View.GONE);
            } else {
                binding.selectSettingLayout.setVisibility(View.GONE);
                binding.settingFragmentContainer.setVisibility(View.VISIBLE);
            }
            // On a tablet the menu lives in its own container and must stay, so only a previous
            // detail page is removed.
            if (previousFragment != null && !(previousFragment instanceof ProfileSettingFragment)) {
                fragmentTransaction.remove(previousFragment);
            }
        } else {
            if (previousFragment != null)
                fragmentTransaction.remove(previousFragment);
        }
        fragmentTransaction.commit();

    }


    /**
     * The presenter is created and attached first, because onStringResourcesFetched and
     * updateTitle read strings through it.
     */
    public void initViews() {
        presenter = new SettingsPresenter<>();
        presenter.attachView(this);
        onStringResourcesFetched();

        isTwoPane = CommonUtils.isTabletByScreenLayout(this);
        menuFragment = new ProfileSettingFragment();

        binding.imgBack.setOnClickListener(this::onBackIconClicked);
        binding.imgCross.setOnClickListener(this::onCloseIconClicked);

        if (isTwoPane) {
            binding.imgBack.setVisibility(View.GONE);
            addMenuFragment();
        } else {
            binding.selectSettingLayout.setVisibility(View.GONE);
            binding.settingFragmentContainer.setVisibility(View.GONE);
            showMenuFragment();
        }
    }

    /**
     * The forceSync argument is not passed on. The base check runs unforced when the data sync
     * page is open and forced for any other page, and it does not run at all when the container is
     * empty.
     */
    @Override
    public void startMetaDataSyncCheck(boolean forceSync) {
        int containerId = isTwoPane ? R.id.fl_setting_fragment : R.id.fragment_menu;
        Fragment openFragmentInSettingsActivity = getSupportFragmentManager().findFragmentById(containerId);
        if (openFragmentInSettingsActivity != null) {
            if (openFragmentInSettingsActivity instanceof DataSyncFragment) {
                //data sync already open
                super.startMetaDataSyncCheck(false);
            } else {
                //any other fragment open
                super.startMetaDataSyncCheck(true);
            }
        } else {
            //no fragment open in the container
            TimberLogger.debug("%s: openFragmentInSettingsActivity is null", SettingsActivity.class.getSimpleName());
        }
    }

    /**
     * Puts the menu into fragment_menu and brings back the cross icon. It also clears selectedMenu
     * so the title returns to the settings string.
     */
    public void showMenuFragment() {
        binding.imgBack.setVisibility(View.GONE);
        binding.imgCross.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_menu, menuFragment, "menu").commit();

        currentFragment = menuFragment;
        selectedMenu = "";

        updateTitle();
    }

    /**
     * Tablet start-up. After recreation the fragment manager may already hold the menu under tag
     * menu and a detail page in fl_setting_fragment. Those are reused instead of adding a second
     * menu, and the detail page's tag becomes selectedMenu again.
     */
    public final void addMenuFragment() {
        Fragment restoredMenu = getSupportFragmentManager().findFragmentByTag("menu");
        if (restoredMenu instanceof ProfileSettingFragment) {
            menuFragment = (ProfileSettingFragment) restoredMenu;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_menu, menuFragment, "menu").commit();
        }
        Fragment restoredSetting = getSupportFragmentManager().findFragmentById(R.id.fl_setting_fragment);
        if (restoredSetting != null && restoredSetting.getTag() != null) {
            currentFragment = restoredSetting;
            selectedMenu = restoredSetting.getTag();
            binding.selectSettingLayout.setVisibility(View.GONE);
            binding.settingFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            currentFragment = menuFragment;
            selectedMenu = "";
        }
        updateTitle();
    }


    /**
     * Any key without a case, including the empty string, keeps the default settings title. For
     * example, data_sync gives the synchronizationTitle string.
     */
    public final void updateTitle() {
        String title = presenter.getStringResource("settings");

        switch (selectedMenu) {
            case "pin_setting":
                title = presenter.getStringResource("changePIN");
                break;
            case "password_setting":
                title = presenter.getStringResource("changePassword");
                break;
            case "data_sync":
                title = presenter.getStringResource("synchronizationTitle");
                break;
            case "calendar_sync":
                title = presenter.getStringResource("syncCalendar");
                break;
            case "work_offline":
                title = presenter.getStringResource("workOffline");
                break;
            case "debug_setting":
                title = presenter.getStringResource("debugging");
            default:
                break;
        }

        binding.tvTitle.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-default brands get their status bar set before the content view is inflated.
        if (!getAppBrand().isDefaultAppBrand())
            setStatusBarForOtherBrand();

        binding = SettingsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (savedInstanceState == null) {
            selectedMenu = "";
        } else {
            // This brings back the last chosen menu so updateTitle can show its title. initViews
            // still shows the menu fragment and clears selectedMenu to "", unless a restored
            // setting page is open on a tablet.
            selectedMenu = savedInstanceState.getString("selectedSettingsMenu");

        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        onProjectRefreshed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate under the same key.
        outState.putString("selectedSettingsMenu", selectedMenu);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // A tablet shows the menu beside the detail page, so back always leaves. A phone leaves
        // from the menu or when no page is set, and otherwise goes back to the menu.
        if (isTwoPane) {
            finish();
        } else {
            if (currentFragment == null) {
                finish();
            } else if (currentFragment instanceof ProfileSettingFragment) {
                finish();
            } else {
                showMenuFragment();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to menuFragment.
        menuFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Result of the calendar permission request
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.setCalendarPermissionGranted(true);
                presenter.prepareCalendarSync();
                // The named calendar is created only when it is missing. Its id is looked up after
                // that step, so the lookup finds it in either case, and the id is stored before
                // sync starts.
                CalendarHelper.findDefaultCalendarId();
                if (!CalendarHelper.hasCalendar(presenter.getCalendarName())) {
                    CalendarHelper.createCalendar(presenter.getCalendarName());
                }
                long id = CalendarHelper.getCalendarId(presenter.getCalendarName());
                presenter.setCalendarId(id);
                presenter.startCalendarSync();
            } else {
                // When the permission is denied, or the grant list is empty, it is recorded as
                // not granted.
                presenter.setCalendarPermissionGranted(false);
            }
        } else {
            // Other request codes go to the base class, while code 100 is handled fully here
            // without calling super.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // The view is detached while the presenter is still set, and only then are the references
        // cleared.
        if (presenter != null) {
            presenter.detachView();
        }
        menuFragment = null;
        presenter = null;
        previousFragment = null;
        currentFragment = null;
        selectedMenu = null;
        super.onDestroy();
    }

    @Override
    public void onStringResourcesFetched() {
        updateTitle();
        // Called from initViews before isTwoPane and the menu are set up, so the title here
        // reflects only the selectedMenu value set in onCreate.
        binding.tvSelectSetting.setText(presenter.getStringResource("selectSettingInstruction"));
    }
}
