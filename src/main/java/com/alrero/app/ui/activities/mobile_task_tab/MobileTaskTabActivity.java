package com.alrero.app.ui.activities.mobile_task_tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.alrero.app.R;
import com.alrero.app.ui.activities.notification.NotificationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.search_task.SearchTaskActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.tasks_tab.TasksTabActivity;
import com.alrero.app.utils.CustomTypefaceSpan;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import com.squareup.picasso.RequestCreator;
import app.ui.binding.MobileTaskTabBinding;
import app.prilalor.tab.MobileTaskView;
import app.prilalor.tab.MobileTaskPresenter;
import app.prilalor.tab.MobileTaskPresenterApi;
import app.ui.tasks.calendar.TaskListCalendarFragment;
import app.tasklist.map.TaskListMapFragment;
import app.ui.tasklist.TaskListFragment;
import app.util2.CommonUtils;
import app.util2.TransferHelper;

import java.util.Calendar;
import java.util.List;

import app.logging.TimberLogger;

/**
 * Mobile task screen with navigation drawer and list / map tabs
 */

public class MobileTaskTabActivity extends TasksTabActivity
        implements MobileTaskView, OnMapReadyCallback {

    public int selectedTabPosition;

    public MobileTaskPresenterApi<MobileTaskView> presenter;

    public TransferUtility transferUtility;

    public String userId;

    public Uri profileImageUri;

    public BroadcastReceiver syncNotificationReceiver, transactionalDataReceiver, newChatReceiver;

    public IntentFilter syncNotificationFilter, transactionalDataFilter, newChatFilter;

    public boolean drawerOpening;

    public ImageView profileImageView;

    public TextView userNameView;

    public TextView userEmailView;

    public TextView appVersionView;

    public int chatCount;

    public int notificationCount;

    public int filterOption;

    // Root view binding for mobile tasks
    public MobileTaskTabBinding binding;

    /**
     * Called when content view is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MobileTaskTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A fresh start always begins on the list tab. After a recreation the saved tab position
        // is read back, and it is 0 when the key is absent.
        if (savedInstanceState == null) {
            selectedTabPosition = 0;
        } else {
            // Restore the selected tab
            selectedTabPosition = savedInstanceState.getInt("selectedTabPosition");
        }

        // initializeViews creates and attaches the presenter, so it must run before the presenter
        // calls below.
        initializeViews();

        // uploadProfileImage does nothing unless both the transfer utility and the user id are set,
        // so both have to be assigned before it is called.
        transferUtility = TransferHelper.getTransferUtility(this);
        userId = presenter.getUserId();
        profileImageUri = presenter.getImageUri();

        //Upload user image
        uploadProfileImage();
        //Load user image
        loadProfileImage();

        // The receivers and filters are only built here. They are registered in onResume and
        // unregistered in onPause, so broadcasts are only handled while the screen is in the
        // foreground.
        initSyncNotificationReceiver();
        syncNotificationFilter = new IntentFilter();
        syncNotificationFilter.addAction(
                "app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP");

        initTransactionalDataReceiver();
        transactionalDataFilter = new IntentFilter();
        transactionalDataFilter.addAction("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");

        initNewChatReceiver();
        newChatFilter = new IntentFilter();
        newChatFilter.addAction("UPDATE_NEW_CHAT_RECEIVED");
    }


    @Override
    public void onInternetConnectivityChanged(boolean connected) {
        super.onInternetConnectivityChanged(connected);
        updateInternetStatusBanner(binding.internetLayout.containerLayout,
                binding.internetLayout.statusText, connected);
    }

    @Override
    public int getTabMode() {
        return 0;
    }

    @Override
    public void refreshTabs() {
        // Force refreshing fragment data.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                TaskListFragment.class.getSimpleName());
        // Each of the three fragments is refreshed only if it is currently attached under its
        // class-name tag. A fragment that is not attached is skipped and the skip is logged.
        if (fragment instanceof TaskListFragment) {
            ((TaskListFragment) fragment).reloadTaskList();
        } else {
            TimberLogger.info("%s: current fragment does not have tag %s.", "MobileTaskTabActivity", "TaskListFragment");
        }

        fragment = getSupportFragmentManager().findFragmentByTag(
                TaskListCalendarFragment.class.getSimpleName());
        if (fragment instanceof TaskListCalendarFragment) {
            ((TaskListCalendarFragment) fragment).refreshTaskList();
        } else {
            TimberLogger.info("%s: current fragment does not have tag %s.", "MobileTaskTabActivity", "TaskListCalendarFragment");
        }
        fragment = getSupportFragmentManager().findFragmentByTag(
                TaskListMapFragment.class.getSimpleName());
        if (fragment instanceof TaskListMapFragment) {
            ((TaskListMapFragment) fragment).refresh();
        } else {
            TimberLogger.info("current fragment does not have tag %s.", TaskListMapFragment.class.getSimpleName());
        }
    }

    @Override
    public void onProjectRefreshed() {
        //Refresh drawer top bar on project switch
        setToolbarBackground(binding.toolbar);
        applyToolbarTitleColor(binding.titleText);
        applyNavigationTint(binding.navigationView);

        //Refresh the tab style for the selected tab
        if (selectedTabPosition == 0) {
            // Only positions 0 (list) and 2 (map) are restyled. Any other value leaves the tab
            // styles as they were.
            applyLeftTabStyle();
        } else if (selectedTabPosition == 2) {
            //Map tab
            applyRightTabStyle();
        }
    }

    /**
     * Activity widget lifecycle method, called upon starting user interaction with activity
     * Subscribes to {@link MobileTaskPresenter}
     */
    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();
        enableLogoutItem();
        // The flag is cleared on resume so that a drawer-open left unfinished before pausing
        // cannot block the next swipe or home tap.
        drawerOpening = false;
        // Subscribing on every resume makes the presenter push fresh counts and task data each
        // time the screen comes back.
        presenter.subscribe();
        LocalBroadcastManager.getInstance(this).registerReceiver(syncNotificationReceiver,
                syncNotificationFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(transactionalDataReceiver,
                transactionalDataFilter);
        updateSwitchProjectItem();
        // Updates chat notifier.
        LocalBroadcastManager.getInstance(this).registerReceiver(newChatReceiver,
                newChatFilter);
        // The unread chat lookup is only made when chat is available. It refreshes the unseen chat
        // badge.
        if (hasChatEnabled()) {
            subscribeUnreadChats();
        }
    }

    /**
     * Activity widget lifecycle method, called upon pausing user interaction with activity
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncNotificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionalDataReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newChatReceiver);
    }

    /**
     * Activity widget lifecycle method, called when activity is destroyed
     * Detaches from {@link MobileTaskPresenter}
     */
    @Override
    public void onDestroy() {
        // The presenter may be null if creation failed before initializeViews ran, so detachView
        // is only called when it exists.
        if (presenter != null) {
            presenter.onDetach();
        }
        // All views, receivers and filters are dropped here so that nothing keeps references to
        // this activity after it is destroyed.
        profileImageView = null;
        userNameView = null;
        userEmailView = null;
        appVersionView = null;
        userId = null;
        profileImageUri = null;
        transferUtility = null;
        syncNotificationFilter = null;
        transactionalDataFilter = null;
        syncNotificationReceiver = null;
        transactionalDataReceiver = null;
        newChatFilter = null;
        newChatReceiver = null;
        super.onDestroy();
    }

    /**
     * Sets up toolbar, drawer, fragments and click listeners
     */
    @Override
    public void initializeViews() {
        super.initializeViews();
        presenter = new MobileTaskPresenter<>();
        presenter.onAttach(this);
        setupToolbarAndDrawer();

        // This runs after setupToolbarAndDrawer because it writes into the drawer menu and the app
        // version view that the setup looks up.
        onStringResourcesFetched();

        initFragments();

        applyTabStyle();

        //Lazily load the map asynchronously
        initMapFragment();

        //listeners
        binding.unsyncDataText.setOnClickListener(view -> onGrayBarTextClick(view));


        binding.actionItems.mapTab.setOnClickListener(view -> onMapTabClick(view));

        binding.actionItems.listTab.setOnClickListener(view -> onListTabClick(view));

        binding.notificationImage.setOnClickListener(view -> onNotificationClick(view));

        // Tapping the chat icon hides the unseen chat badge and then opens chats.
        binding.chatImage.setOnClickListener(view -> onChatClick(view));

        binding.searchImage.setOnClickListener(view -> onSearchClick(view));
    }

    @Override
    public void onStringResourcesFetched() {
        binding.actionItems.mapTab.setText(
                presenter.getLocalizedString(
                        "map"));
        binding.actionItems.listTab.setText(
                presenter.getLocalizedString(
                        "list"));
        binding.titleText.setText(presenter.getLocalizedString(
                "tasks"));
        setMenuTitles();
        showAppVersion();
        showTermsPrivacyContent();
    }

    @Override
    public void startMetaDataSyncCheck(boolean wantToStartForcefully) {
        super.startMetaDataSyncCheck(wantToStartForcefully);
        updateSwitchProjectItem();
    }

    @Override
    public void onCalendarChanged(Calendar newDay) {
        // do nothing
    }

    @Override
    public void refreshCurrentProject() {
        super.refreshCurrentProject();
        updateSwitchProjectItem();
    }

    /**
     * Set application logo and add home action, to open navigation drawer fragment
     */
    public final void setupToolbarAndDrawer() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Opening is triggered once the drawer is dragged 10% open, so a swipe refreshes
                // the header, badges and checked item the same way a tap on the home icon does.
                // The drawerOpening flag keeps openNavigationDrawer from running again on every
                // later slide event of the same gesture.
                if (!drawerOpening && slideOffset >= 0.1f) {
                    openNavigationDrawer();
                }

                // A slide offset of exactly 0 means the drawer has fully closed. Only then is the
                // flag reset and the toolbar badges redrawn, so the next swipe can trigger opening
                // again.
                if (slideOffset == 0f && drawerOpening) {
                    drawerOpening = false;
                    updateBadges();
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Do nothing
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Do nothing
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Do nothing
            }
        });

        binding.navigationView.setNavigationItemSelectedListener(
                item -> onNavigationItemSelected(item));

        //Set logo on drawer
        View header = binding.navigationView.getHeaderView(0);
        profileImageView = header.findViewById(R.id.iv_img_profile);
        userNameView = header.findViewById(R.id.tv_user_name);
        userEmailView = header.findViewById(R.id.tv_user_email);
        appVersionView = binding.navigationView.findViewById(R.id.tv_app_version);

        //Apply tint to navigation view drawer header
        bindTermsPrivacyLink(binding.navigationView);

        //Show workoffline item in drawer according to pending instance
        updateWorkOfflineItem();

        //Show chat icon only when chat is available
        updateChatButtonVisibility();
    }

    /**
     * Listener callback for menu item selection on navigation drawer
     * Takes respective action based on the selected item received
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        // Clicks rejected by isClickAllowed are ignored, but true is still returned so the
        // selection is always consumed.
        if (CommonUtils.isClickAllowed()) {
            item.setChecked(true);
            binding.drawerLayout.closeDrawers();
            switch (item.getItemId()) {
                case R.id.item_switch_project:
                    openProjectList();
                    break;
                case R.id.item_workflows:
                    openWorkflowList();
                    break;
                case R.id.item_settings:
                    openSettings();
                    break;
                case R.id.item_work_offline:
                    openWorkOfflineMode();
                    break;
                case R.id.item_logout:
                    logout();
                    break;
                default:
                    // do nothing
                    break;
            }
        }
        return true;
    }

    /**
     * Update switch project Bar
     */
    public final void updateSwitchProjectItem() {
        // Switch project is offered only when the user has more than one project.
        binding.navigationView.getMenu()
                .findItem(R.id.item_switch_project)
                .setVisible(presenter.getProjectCount() > 1);
    }

    /**
     * Show work offline item according to pending instances
     */
    public final void updateWorkOfflineItem() {
        binding.navigationView.getMenu()
                .findItem(R.id.item_work_offline).setVisible(hasPendingInstances());
    }


    /**
     * Click listener for the gray bar text
     */
    private void onGrayBarTextClick(View view) {
        showFilterOptions();
    }

    /**
     * Show app version
     */
    public final void showAppVersion() {
        appVersionView.setText(getAppVersionText());
    }

    /**
     * Apply Tab style on different tab selected
     */
    public final void applyTabStyle() {
        if (selectedTabPosition == 0) {
            applyLeftTabStyle();
        } else if (selectedTabPosition == 2) {
            //Map tab
            applyRightTabStyle();
        }
    }

    /**
     * Style left tab when selected
     * Applies primary colour as background and white color as text color
     */
    public final void applyLeftTabStyle() {
        //Set drawable for tab
        applyPrimaryColorToDrawable(
                (LayerDrawable) getDrawable(
                        R.drawable.background_primary_color_with_left_corners_rounded_and_shadow));

        binding.actionItems.listTab.setBackground(getDrawable(
                R.drawable.background_primary_color_with_left_corners_rounded_and_shadow));
        binding.actionItems.mapTab.setBackground(getDrawable(
                R.drawable.background_white_with_right_corners_rounded_and_shadow));
        binding.actionItems.listTab.setTextColor(getColor(R.color.text_color_white));
        binding.actionItems.mapTab.setTextColor(getColor(R.color.text_color_grey));
    }

    /**
     * Style right tab when selected
     * Applies primary colour as background and white color as text color
     */
    public final void applyRightTabStyle() {
        //Set drawable for tab
        applyPrimaryColorToDrawable(
                (LayerDrawable) getDrawable(
                        R.drawable.background_primary_color_with_right_corners_rounded_and_shadow));

        binding.actionItems.mapTab.setBackground(getDrawable(
                R.drawable.background_primary_color_with_right_corners_rounded_and_shadow));
        binding.actionItems.listTab.setBackground(getDrawable(
                R.drawable.background_white_with_left_corners_rounded_and_shadow));
        binding.actionItems.listTab.setTextColor(getColor(R.color.text_color_grey));
        binding.actionItems.mapTab.setTextColor(getColor(R.color.text_color_white));
    }

    /**
     * Click listener for the chat image
     */
    private void onChatClick(View view) {
        hideChatBadgeAndOpenChat();
    }

    /**
     * Hide the unseen chat badge and open chats
     */
    public final void hideChatBadgeAndOpenChat() {
        binding.unseenChatImage.setVisibility(View.GONE);
        openGroupChat();
    }

    /**
     * Click listener to map tab in mobile view
     */
    private void onMapTabClick(View view) {
        selectMapTab();
    }

    /**
     * Select map tab from the tab listing
     */
    public final void selectMapTab() {
        if (CommonUtils.isClickAllowed()) {
            // Selecting the tab that is already selected is a no-op, which avoids replacing the
            // fragment with itself.
            if (selectedTabPosition != 2) {
                //Store the selected position
                selectedTabPosition = 2;
                applyTabStyle();
                //Show the selected map fragment
                showFragment(mapFragment,
                        TaskListMapFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Click listener to list tab in mobile view
     */
    private void onListTabClick(View view) {
        selectListTab();
    }

    /**
     * Select list tab from the tab listing
     */
    public final void selectListTab() {
        if (CommonUtils.isClickAllowed()) {
            if (selectedTabPosition != 0) {
                //Store the selected position
                selectedTabPosition = 0;
                applyTabStyle();
                // The list fragment is looked up by its tag first, so a fragment kept by the
                // fragment manager is reused instead of being created again.
                taskListFragment = (TaskListFragment) getSupportFragmentManager().findFragmentByTag(
                        TaskListFragment.class.getSimpleName());
                if (taskListFragment == null) {
                    taskListFragment = TaskListFragment.newInstance(true, true, 0);
                }
                //Show the selected list tab
                showFragment(taskListFragment, TaskListFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Click listener to notification image
     */
    private void onNotificationClick(View view) {
        openNotifications();
    }

    /**
     * Open Notification screen on click events
     */
    public final void openNotifications() {
        openNotificationsScreen();
    }

    /**
     * Click listener to search image
     */
    private void onSearchClick(View view) {
        openSearch();

    }

    /**
     * Open Search screen on click event
     */
    public final void openSearch() {
        if (CommonUtils.isClickAllowed()) {
            Intent intent = new Intent(MobileTaskTabActivity.this, SearchTaskActivity.class);
            intent.putExtra("project", projectModel);
            // 1307 is the request code this search launch uses for its result.
            startActivityForResult(intent, 1307);
        }
    }

    /**
     * Show list options to select the filter option
     */
    public final void showFilterOptions() {
        onSyncTaskTextClicked(filterOption, binding.unsyncDataText);
    }

    /**
     * Init and Setup task list, calendar and map fragments
     */
    public final void initFragments() {
        taskListFragment = (TaskListFragment) getSupportFragmentManager().findFragmentByTag(
                TaskListFragment.class.getSimpleName());
        if (taskListFragment == null) {
            taskListFragment = TaskListFragment.newInstance(true, true, 0);
        }
        // The tagged fragment may have a different type, so a failed cast is logged. The calendar
        // fragment is then created new if none was found.
        try {
            calendarFragment = (TaskListCalendarFragment) getSupportFragmentManager().findFragmentByTag(
                    TaskListCalendarFragment.class.getSimpleName());
        } catch (ClassCastException e) {
            TimberLogger.warn("%s: Error attempting to find Fragment with tag:%s %s", "MobileTaskTabActivity",
                    TaskListCalendarFragment.class.getSimpleName(), e.toString());
        }
        if (calendarFragment == null) {
            calendarFragment = TaskListCalendarFragment.newInstance();
        }
        mapFragment = (TaskListMapFragment) getSupportFragmentManager().findFragmentByTag(
                TaskListMapFragment.class.getSimpleName());
        if (mapFragment == null) {
            mapFragment = TaskListMapFragment.newInstance();
        }

        // The list tab is shown at start-up even when a saved tab position says the map was
        // selected. The saved position only affects the tab styling.
        showFragment(taskListFragment, TaskListFragment.class.getSimpleName());
    }

    /**
     * Replace the fragment shown in the task list container
     */
    public final void showFragment(Fragment fragment, String tag) {
        // Transactions are skipped while the activity is finishing. commitAllowingStateLoss lets a
        // tab switch commit even after state was saved, at the cost of losing it on restore.
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // Replacing with the class-name tag is what lets refreshTabs and the tab selectors
            // find the fragment again later.
            fragmentTransaction.replace(R.id.fl_task_list_fragment_container, fragment, tag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Init map fragment
     */
    public final void initMapFragment() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // This throws if the layout has no fragment with the map id, because the result is not
        // null-checked.
        mapFragment.getMapAsync(this);
        getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
    }

    /**
     * Set title and image at header
     *
     * @param uri   image uri
     * @param name  user name
     * @param email user email
     */
    @Override
    public void showImage(Uri uri, String name, String email) {
        // The image URI is used only when the presenter's local file also exists. Otherwise the
        // grey placeholder is shown.
        if (uri != null && presenter.getLocalFile().exists()) {
            RequestCreator requestCreator = (Picasso.get().load(uri));
            // NO_CACHE makes Picasso load the latest profile image instead of an older copy held
            // in memory.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.into(profileImageView);
        } else {
            profileImageView.setImageResource(R.drawable.ic_user_grey);
        }

        // An empty name or email leaves the text that was shown before in place.
        if (!TextUtils.isEmpty(name)) {
            userNameView.setText(name);
        }

        if (!TextUtils.isEmpty(email)) {
            userEmailView.setText(email);
        }
    }

    /**
     * Update the visibility of notification badge as per Notification count
     */
    @Override
    public void showCount(int count) {
        // Presenter callbacks may arrive off the main thread, so the badge views are only updated
        // on the UI thread.
        runOnUiThread(() -> updateBadgesForNotification(
                count));
    }

    private void updateBadgesForNotification(int count) {
        this.notificationCount = count;
        // While the drawer is open, a new notification count is shown as a dot on the switch
        // project item instead of on the toolbar. The toolbar badges catch up through updateBadges
        // once the drawer fully closes.
        if (binding.drawerLayout != null
                && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            updateSwitchProjectBadge(1);
        } else {
            updateBadges();
        }
    }

    private void updateBadgesForChat(int count) {
        this.chatCount = count;
        updateBadges();
    }

    public final void updateBadges() {
        // The chat count, which comes from showChatCount, drives unseenNotificationImage. The
        // notification count, which comes from showCount, drives newProjectImage. Both images are
        // shown for any count above zero and hidden for zero or a negative count.
        if (chatCount > 0) {
            binding.unseenNotificationImage.setVisibility(View.VISIBLE);
        } else {
            binding.unseenNotificationImage.setVisibility(View.GONE);
        }
        if (notificationCount > 0) {
            binding.newProjectImage.setVisibility(View.VISIBLE);
        } else {
            binding.newProjectImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChatCount(int count) {
        // Posted to the UI thread for the same reason as showCount. This count is stored as
        // chatCount.
        runOnUiThread(() -> updateBadgesForChat(
                count));
    }

    /**
     * Set sync bar state to given value
     */
    @Override
    public void setSyncBarState(int barState) {
        this.filterOption = barState;
    }

    /**
     * Show or hide the gray bar text
     */
    @Override
    public void showGrayBarText(boolean shouldVisible, String message) {
        binding.unsyncDataText.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);

        // The message is a string resource key, not display text. It is resolved through the
        // presenter before being shown.
        if (!TextUtils.isEmpty(message)) {
            binding.unsyncDataText.setText(presenter.getLocalizedString(message));
        }
    }

    /**
     * Pass fetched tasks to the visible map or calendar fragment
     */
    @Override
    public void onTasksFetched(List<TaskListData> taskList) {

        // Unpaged results go to the map fragment if it is visible, otherwise to the calendar
        // fragment if that is visible. If neither is visible the results are dropped.
        if (mapFragment != null
                && mapFragment.isVisible()) {
            mapFragment.showTasks(taskList);
        } else if (calendarFragment != null
                && calendarFragment.isVisible()) {
            calendarFragment.onTasksLoaded(taskList);
        }
    }

    /**
     * Pagination approach to load task details
     *
     * @param taskList    List of task details
     * @param currentPage current page number
     */
    @Override
    public void onTasksFetchedPage(List<TaskListData> taskList, int currentPage) {

        // Paged results prefer the visible list fragment. If only the map fragment is visible it
        // gets the page with the page number ignored.
        if (taskListFragment != null
                && taskListFragment.isVisible()) {
            taskListFragment.displayTaskList(
                    taskList, currentPage);
        } else if (mapFragment != null && mapFragment.isVisible()) {
            mapFragment.showTasks(taskList);
        } else {
            TimberLogger.warn(
                    "%s: Can't display task list as the"
                            + " TaskListFragment and TaskListMapFragment are null.", "MobileTaskTabActivity");
        }
    }

    /**
     * open notification screen on mobile
     */
    public final void openNotificationsScreen() {
        startActivity(new Intent(this, NotificationActivity.class));
    }

    /**
     * Open settings screen
     */
    public final void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Open Project List Screen on mobile
     */
    public final void openProjectList() {
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", true);
        startActivity(intent);
    }

    /**
     * Enable logout menu
     */
    public final void enableLogoutItem() {
        binding.navigationView.getMenu().findItem(R.id.item_logout).setEnabled(true);
    }


    /**
     * Show a badge on the switch project item when there are unseen notifications
     *
     * @param badgeType badge type, 1 for new notifications
     */
    public final void updateSwitchProjectBadge(int badgeType) {
        // Only badge type 1, meaning new notifications, is handled. Any other type is only logged.
        if (badgeType == 1) {
            // New notifications
            MenuItem item = binding.navigationView.getMenu().findItem(R.id.item_switch_project);
            // With unseen notifications a 16dp dot is added to the existing action view. With
            // none, the action view is replaced by an empty RelativeLayout, which removes every
            // dot added before.
            if (notificationCount > 0) {
                RelativeLayout actionView = (RelativeLayout) item.getActionView();
                actionView.setLayoutParams(
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView badgeView = new ImageView(this);
                // Create a LayoutParams instance with the desired width and height
                int width = (int) CommonUtils.dpToPx(
                        this, 16); // set the desired width in dp
                int height = (int) CommonUtils.dpToPx(
                        this, 16); // set the desired height in dp
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                badgeView.setLayoutParams(params);
                badgeView.setBackgroundResource(
                        R.drawable.notification_background);

                // Only a GradientDrawable background can be recoloured here. Any other drawable
                // type keeps the colour it has in its resource.
                if (badgeView.getBackground() instanceof GradientDrawable) {
                    GradientDrawable background =
                            (GradientDrawable) badgeView.getBackground();
                    background.setColor(getResources()
                            .getColor(R.color.notification_background_color,
                                    null));
                }

                actionView.addView(badgeView);
            } else {
                // Clear the any previous notification badges
                item.setActionView(new RelativeLayout(this));
                TimberLogger.info("%s: Unseen notification count is 0", "MobileTaskTabActivity");
            }
        } else {
            TimberLogger.error("%s: No match for notificationBadgeType:%d in displayUnseenNotificationCount()",
                    "MobileTaskTabActivity", badgeType);
        }
    }

    /**
     * Method to initiate the process of uploading user image to server
     */
    public final void uploadProfileImage() {
        if (transferUtility != null) {
            if (!TextUtils.isEmpty(userId)) {
                presenter.uploadFile(transferUtility, userId);
            }
        }
    }

    /**
     * Open the navigation drawer
     */
    public final void openNavigationDrawer() {
        //Default selection should be on TASKS in navigation drawer
        binding.navigationView.setCheckedItem(R.id.item_tasks);

        //Refresh user profile image on drawer open
        profileImageUri = presenter.getImageUri();
        loadProfileImage();
        if (binding.drawerLayout != null
                && !binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        }
        // Every call adds a new badge ImageView to the action view when the notification count is
        // above zero. The drawerOpening guards in the slide listener and the home click are what
        // keep badges from stacking up.
        updateSwitchProjectBadge(1);
        drawerOpening = true;
    }

    /**
     * Initializing Broadcast receiver for data changes
     */
    public final void initSyncNotificationReceiver() {
        syncNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.subscribe();
            }
        };
    }

    /**
     * Initializing Broadcast receiver for uploaded transactional data
     */
    private void initTransactionalDataReceiver() {
        transactionalDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                performLogout();
            }
        };
    }

    /**
     * Initializing Broadcast receiver to listen and display chat count and show badge
     */
    public final void initNewChatReceiver() {
        newChatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (hasChatEnabled()) {
                    binding.unseenChatImage.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Show the unseen chat badge according to the unread channel count from sendBird
     */
    public final void subscribeUnreadChats() {
        // Calling SendBird before it is initialised throws, so the exception is caught and only
        // logged.
        try {
            SendBird.getTotalUnreadMessageCount(
                    new GroupChannel.GroupChannelTotalUnreadMessageCountHandler() {
                        @Override
                        public void onResult(int unreadCount, SendBirdException err) {
                            // An error from SendBird leaves the badge in its current state.
                            if (err != null) {
                                return;
                            }
                            if (unreadCount > 0) {
                                binding.unseenChatImage.setVisibility(View.VISIBLE);
                            } else {
                                binding.unseenChatImage.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            TimberLogger.error("%s : Sendbird not initialised", "MobileTaskTabActivity");
        }
    }

    /**
     * Set localized titles and typeface on the drawer menu items
     */
    public final void setMenuTitles() {
        MenuItem itemTasks = binding.navigationView.getMenu().findItem(R.id.item_tasks);
        MenuItem itemSwitchProject =
                binding.navigationView.getMenu().findItem(R.id.item_switch_project);
        MenuItem itemSettings = binding.navigationView.getMenu().findItem(R.id.item_settings);
        MenuItem itemWorkOffline =
                binding.navigationView.getMenu().findItem(R.id.item_work_offline);
        MenuItem itemLogout = binding.navigationView.getMenu().findItem(R.id.item_logout);

        itemTasks.setTitle(
                presenter.getLocalizedString("tasks"));
        itemSwitchProject.setTitle(presenter.getLocalizedString(
                "switchProject"));
        itemSettings.setTitle(presenter.getLocalizedString("settings"));
        itemWorkOffline.setTitle(presenter.getLocalizedString(
                "offlineMode"));
        itemLogout.setTitle(presenter.getLocalizedString("logout"));
        applyTypefaceToItem(itemTasks);
        applyTypefaceToItem(itemSwitchProject);
        applyTypefaceToItem(itemSettings);
        applyTypefaceToItem(itemWorkOffline);
        applyTypefaceToItem(itemLogout);
    }

    /**
     * Show user image, name and email in the drawer header
     */
    public final void loadProfileImage() {
        showImage(profileImageUri, presenter.getUserName(), presenter.getUserEmail());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //do nothing
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Do nothing on configuration change of map
    }

    /**
     * Open the navigation drawer on home click
     * @param item item clicked
     * @return true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home icon is ignored while drawerOpening is set, so a tap during an open drawer
            // does not rerun the header reload or add another badge to the switch project item.
            // The flag is cleared when the drawer closes and again in onResume.
            if (!drawerOpening) {
                openNavigationDrawer();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show the chat icon only when chat is available
     */
    public final void updateChatButtonVisibility() {
        if (hasChatEnabled()) {
            //Show chat icon in app bar
            binding.chatIconContainer.setVisibility(View.VISIBLE);
        } else {
            //Hide chat icon
            binding.chatIconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Apply Typeface to Menu Item
     * @param item Menu item
     */
    public final void applyTypefaceToItem(MenuItem item) {
        Typeface font = ResourcesCompat.getFont(this, R.font.open_sans_semi_bold);
        SpannableString newItemTitle = new SpannableString(item.getTitle());
        // The span covers the whole title and is inclusive at both ends, so the whole label uses
        // the font, including text added at either end.
        newItemTitle.setSpan(new CustomTypefaceSpan("", font), 0,
                newItemTitle.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(newItemTitle);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (binding.drawerLayout != null
                && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
