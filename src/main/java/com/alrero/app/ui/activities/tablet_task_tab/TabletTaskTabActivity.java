/*
 * Runs the tablet tasks screen: a toolbar, a navigation drawer and a calendar task fragment whose
 * inner container switches between a list child and a map child. The presenter is created and
 * attached in initializeViews and sends strings, counts, tasks and profile data back through the
 * TabletTaskView callbacks. selectedMapOrList holds the mode (0 for list, 2 for map), and the tab
 * highlight, the fragment swaps and the task routing all read it. The three broadcast receivers
 * are built in onCreate, registered in onResume and unregistered in onPause. The drawerOpening
 * flag connects the drawer-slide handling to the badge updates.
 */
package com.alrero.app.ui.activities.tablet_task_tab;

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
import androidx.fragment.app.FragmentManager;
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
import com.squareup.picasso.RequestCreator;
import com.alrero.app.R;
import com.alrero.app.ui.activities.notification.NotificationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.search_task.SearchTaskActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;
import com.alrero.app.ui.activities.tasks_tab.TasksTabActivity;
import com.alrero.app.utils.CustomTypefaceSpan;
import com.alrero.isac_platform_sdk.data.network.response_models.task_list.TaskListData;

import app.ui.binding.TabletTaskTabBinding;
import app.ui.binding.InternetLayoutBinding;
import app.ui.presenter.tablettask.TabletTaskPresenterApi;
import app.ui.presenter.tablettask.TabletTaskView;
import app.ui.presenter.tablettask.TabletTaskPresenter;
import app.ui.tasks.calendar.TaskListCalendarFragment;
import app.ui.tasklist.TaskListFragment;
import app.tasklist.map.TaskListMapFragment;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import app.util2.TransferHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Implements TabletTaskView so the presenter can call back into the screen, and OnMapReadyCallback
 * so that initMap has a target for getMapAsync; the callback itself does nothing.
 */
public class TabletTaskTabActivity extends TasksTabActivity implements TabletTaskView, OnMapReadyCallback {
    public TabletTaskTabBinding binding;
    /**
     * A count above zero shows the toolbar chat badge in updateUnseenBadges; zero or less hides
     * it.
     */
    public int unseenChatCount;
    /**
     * A count above zero shows the toolbar notification image, or the drawer menu dot when the
     * drawer is open.
     */
    public int unseenNotificationCount;
    /**
     * Filled from presenter.getTaskName() in onCreate and passed to presenter.uploadImage; when it
     * is empty, bindUserSession skips the upload.
     */
    public String userId;
    public Uri profileImageUri;
    public ImageView profileImage;
    public TextView userName, userEmail, appVersion;
    /**
     * The presenter only stores this value here; it is read when the gray sync bar is tapped and
     * passed to onSyncTaskTextClicked.
     */
    public int syncBarState;
    /**
     * Created in initializeViews, so any call that uses the presenter must run after that point in
     * onCreate.
     */
    public TabletTaskPresenterApi<TabletTaskView> presenter;
    public TransferUtility transferUtility;
    /**
     * Each receiver/filter pair is built in onCreate, registered in onResume and unregistered in
     * onPause, so broadcasts are handled only while the screen is resumed.
     */
    public BroadcastReceiver syncNotificationReceiver;
    public IntentFilter syncNotificationFilter;
    public BroadcastReceiver transactionalDataReceiver;
    public IntentFilter transactionalDataFilter;
    public BroadcastReceiver chatReceiver;
    public IntentFilter newChatFilter;
    /**
     * Set to true by selectTasksAndOpenDrawer and cleared when the drawer slides back to offset 0
     * or in onResume; it stops repeated drawer preparation during a single slide or home tap.
     */
    public boolean drawerOpening;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initializeViews, because every view lookup and listener
        // below goes through it.
        binding = TabletTaskTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //init saved instance state
        if (savedInstanceState == null) {
            // On a fresh start the screen opens in list mode (0); after recreation both values
            // come back from the bundle, and Bundle.getInt gives 0 for a missing key.
            selectedTabPosition = 1;
            selectedMapOrList = 0;
        } else {
            selectedTabPosition = savedInstanceState.getInt("selectedTabPosition");
            selectedMapOrList = savedInstanceState.getInt("selectedMapOrList");
        }

        // Creates and attaches the presenter, so it has to come before the presenter calls on the
        // following lines.
        initializeViews();
        // transferUtility and userId must both be set before bindUserSession, which skips the
        // upload if either is missing.
        transferUtility = TransferHelper.getTransferUtility(this);
        userId = presenter.getTaskName();
        profileImageUri = presenter.getImageUri();
        bindUserSession();
        // Draws the drawer header from the URI fetched just above, falling back to the grey user
        // icon.
        loadProfileImage();
        initSyncNotificationReceiver();
        // The filters are only built here; the action strings must match what the senders
        // broadcast through LocalBroadcastManager.
        syncNotificationFilter = new IntentFilter();
        syncNotificationFilter.addAction("app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP");
        initTransactionalDataReceiver();
        transactionalDataFilter = new IntentFilter();
        transactionalDataFilter.addAction("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");
        initChatReceiver();
        newChatFilter = new IntentFilter();
        newChatFilter.addAction("UPDATE_NEW_CHAT_RECEIVED");
    }

    @Override
    public void onDestroy() {
        // Detaching stops the presenter from calling back into a destroyed view; the null check
        // covers a case where initializeViews never ran.
        if (presenter != null) {
            presenter.onDetach();
        }
        // Views, receivers and filters are cleared before super.onDestroy so the activity no
        // longer holds them.
        profileImage = null;
        userName = null;
        userEmail = null;
        appVersion = null;
        userId = null;
        profileImageUri = null;
        transferUtility = null;
        syncNotificationFilter = null;
        transactionalDataFilter = null;
        syncNotificationReceiver = null;
        transactionalDataReceiver = null;
        newChatFilter = null;
        chatReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the three registrations in onResume; unregistering a receiver that is not
        // registered has no effect in LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncNotificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionalDataReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
    }

    /**
     * runOnUiThread runs the setter on the main thread even when the presenter reports from
     * elsewhere, because the setter changes view visibility.
     */
    @Override
    public void showNotificationCount(int count) {
        // Stored as the unseen notification count.
        runOnUiThread(() -> setUnseenNotificationCount(count));
    }

    /**
     * Like the notification count, this goes through runOnUiThread because the setter updates a
     * toolbar badge.
     */
    @Override
    public void showChatCount(int count) {
        // Stored as the unseen chat count.
        runOnUiThread(() -> setUnseenChatCount(count));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProjectRefreshed() {
        // Reapplies the current project's colors to the toolbar, title and drawer, then redraws
        // the selected tab, whose background uses the primary color; a mode other than 0 or 2
        // leaves the tabs as they are.
        setToolbarBackground(binding.toolbar);
        applyToolbarTitleColor(binding.toolbarTitle);
        applyNavigationTint(binding.navigationView);
        if (selectedMapOrList == 0) {
            showLeftTabSelected();
        } else if (selectedMapOrList == 2) {
            showRightTabSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors and tabs are refreshed on every resume, so a project change made on another
        // screen shows up when the user returns.
        onProjectRefreshed();
        enableLogoutItem();
        // Resets the drawer flag and hides the overlay so that a later slide or home tap prepares
        // the drawer again.
        drawerOpening = false;
        binding.actionItems.overlayView.setVisibility(View.GONE);
        // Counts are refreshed before the receivers are registered; broadcasts after that point
        // call refreshCounts again.
        presenter.refreshCounts();
        LocalBroadcastManager.getInstance(this).registerReceiver(syncNotificationReceiver, syncNotificationFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(transactionalDataReceiver, transactionalDataFilter);
        updateSwitchProjectItem();
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, newChatFilter);
        // The chat unread state is fetched again on each resume, as well as once in
        // initializeViews.
        if (hasChatEnabled()) subscribeChatUnreadCount();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (binding.drawerContent != null && binding.drawerContent.isDrawerOpen(GravityCompat.START)) {
            binding.drawerContent.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCalendarChanged(Calendar calendar) {
        Date calendarNewDate = calendar.getTime();
        // The pattern "E, d MMM" gives a short weekday name, the day number and a short month
        // name.
        binding.actionItems.dateText.setText(DateTimeUtils.formatLocalDate(calendarNewDate, "E, d MMM"));
    }

    @Override
    public int getTabMode() {
        return selectedMapOrList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens the drawer only when it is not already opening; the event is
            // consumed either way.
            if (!drawerOpening) {
                selectTasksAndOpenDrawer();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStringResourcesFetched() {
        // Each label is looked up by key through the presenter; the date and view labels are
        // upper-cased. This runs directly from initializeViews and again whenever the presenter
        // reports fetched strings.
        binding.actionItems.dateLabel.setText(presenter.getLocalizedString("date").toUpperCase());
        binding.actionItems.viewLabel.setText(presenter.getLocalizedString("view").toUpperCase());
        binding.actionItems.mapTab.setText(presenter.getLocalizedString("map"));
        binding.actionItems.listTab.setText(presenter.getLocalizedString("list"));
        binding.toolbarTitle.setText(presenter.getLocalizedString("tasks"));
        binding.actionItems.dateText.setText(DateTimeUtils.formatLocalDate(getCurrentDate().getTime(), "E, d MMM"));
        setMenuTitles();
        updateAppVersion();
        showTermsPrivacyContent();
    }

    @Override
    public void setSyncBarState(int state) {
        // The value is only stored here; updateTaskCount reads it when the sync bar is tapped.
        syncBarState = state;
    }

    @Override
    public void showGrayBarText(boolean isUploading, String grayBarText) {
        // The bar is shown only while uploading; an empty text key keeps the previous text rather
        // than clearing it.
        binding.unSyncDataText.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(grayBarText)) {
            binding.unSyncDataText.setText(presenter.getLocalizedString(grayBarText));
        }
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        super.onConnectivityStateChanged(isConnected);
        InternetLayoutBinding internetStatus = binding.internetStatus;
        // The superclass handles the connectivity state first; then the banner is updated from
        // this layout's internet status views.
        updateInternetStatusBanner(internetStatus.containerLayout, internetStatus.statusText, isConnected);
    }

    @Override
    public void showUploadedImage(Uri profileImageUri, String userName, String userEmail) {
        // The image loads only when a URI exists and the presenter's image file is on disk;
        // otherwise the grey placeholder is shown.
        if (profileImageUri != null && presenter.getImageFile().exists()) {
            RequestCreator requestCreator = Picasso.get().load(profileImageUri);
            // NO_CACHE makes Picasso read the file again instead of using its memory cache, so a
            // new photo saved under the same URI appears.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.into(this.profileImage);
        } else {
            this.profileImage.setImageResource(R.drawable.ic_user_grey);
        }
        // Empty name or email values leave the current header text in place.
        if (!TextUtils.isEmpty(userName)) this.userName.setText(userName);
        if (!TextUtils.isEmpty(userEmail)) this.userEmail.setText(userEmail);

    }

    @Override
    public void refreshTabs() {
        // The calendar list refreshes only while its fragment is visible; the map child is checked
        // on its own, so either one, both or neither may refresh.
        if (calendarFragment != null && calendarFragment.isVisible()) {
            calendarFragment.refreshTaskList();
        } else {
            Timber.v("%s: TaskListCalendarFragment is null or is not visible", "TabletTaskTabActivity");
        }

        if (calendarFragment.mapFragment != null && calendarFragment.mapFragment.isVisible()) {
            calendarFragment.mapFragment.refresh();
        } else {
            Timber.v("%s: TaskListMapFragment is null or is not visible", "TabletTaskTabActivity");
        }
    }

    @Override
    public void onTasksFetched(List<TaskListData> taskData) {
        // Fetched tasks go to the visible child: the map is checked first, then the list inside
        // the calendar fragment; if neither is visible, the result is dropped.
        if (calendarFragment.mapFragment != null && calendarFragment.mapFragment.isVisible()) {
            calendarFragment.mapFragment.showTasks(taskData);
        } else if (calendarFragment.taskListFragment != null && calendarFragment.taskListFragment.isVisible()) {
            calendarFragment.onTasksLoaded(taskData);
        }
    }

    @Override
    public void onTasksFetchedPage(List<TaskListData> taskData, int pageNumber) {
        // Paged results go to the activity-level taskListFragment, not the calendar fragment's
        // child, and are only logged when that fragment is hidden.
        if (taskListFragment != null && taskListFragment.isVisible()) {
            taskListFragment.displayTaskList(taskData, pageNumber);
        } else {
            Timber.d("%s: Can't display task list as the TaskListFragment is null or not visible", "TabletTaskTabActivity");
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
    }

    @Override
    public void refreshCurrentProject() {
        // After the superclass refresh, the switch-project item is shown or hidden again from the
        // current project count.
        super.refreshCurrentProject();
        updateSwitchProjectItem();
    }

    @Override
    public void startMetaDataSyncCheck(boolean displayCheck) {
        // After the superclass check starts, the switch-project item visibility is recalculated.
        super.startMetaDataSyncCheck(displayCheck);
        updateSwitchProjectItem();
    }

    @Override
    public void initializeViews() {
        // Order matters: the presenter must exist before setupToolbarAndDrawer, which finds the
        // header views, and before onStringResourcesFetched, which fills those views and the menu.
        super.initializeViews();
        presenter = new TabletTaskPresenter<>();
        presenter.onAttach(this);
        setupToolbarAndDrawer();
        onStringResourcesFetched();
        setupTaskListFragment();
        // Highlights the tab that matches selectedMapOrList as restored in onCreate.
        updateTabHighlight();
        binding.unSyncDataText.setOnClickListener(this::onTasksClicked);
        binding.actionItems.mapTab.setOnClickListener(this::onMapClicked);
        binding.actionItems.listTab.setOnClickListener(this::onListClicked);
        binding.chatImage.setOnClickListener(this::onChatClicked);
        binding.searchImage.setOnClickListener(this::onSearchClicked);
        binding.notificationImage.setOnClickListener(this::onNotificationsClicked);

        // Attaches to the layout's map fragment and hides it.
        initMap();

        if (hasChatEnabled())
            subscribeChatUnreadCount();
    }

    public final void setupToolbarAndDrawer() {
        // The home-as-up button shows the menu icon and opens the drawer; the built-in title is
        // hidden because toolbarTitle shows the localized text.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Only onDrawerSlide acts; the open, close and state callbacks do nothing.
        binding.drawerContent.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Prepare the drawer as soon as the user starts sliding it open
                if (!drawerOpening && slideOffset >= 0.1f) {
                    selectTasksAndOpenDrawer();
                }
                // Drawer fully closed again: restore the toolbar badges
                if (slideOffset == 0 && drawerOpening) {
                    drawerOpening = false;
                    updateUnseenBadges();
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        binding.navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        // Header index 0 is the only header these views are looked up in; the app version view is
        // found from the navigation view itself.
        View headerView = binding.navigationView.getHeaderView(0);
        profileImage = headerView.findViewById(R.id.iv_img_profile);
        userName = headerView.findViewById(R.id.tv_user_name);
        userEmail = headerView.findViewById(R.id.tv_user_email);
        appVersion = binding.navigationView.findViewById(R.id.tv_app_version);
        bindTermsPrivacyLink(binding.navigationView);
        updateWorkOfflineItem();
        updateChatButtonVisibility();
    }

    public final void setupTaskListFragment() {
        // On recreation, the fragment manager already holds a fragment under this tag, so it is
        // reused instead of adding a duplicate, and it is still replaced into the container.
        calendarFragment = (TaskListCalendarFragment) getSupportFragmentManager().findFragmentByTag(TaskListCalendarFragment.class.getSimpleName());
        if (calendarFragment == null) {
            calendarFragment = TaskListCalendarFragment.newInstance();
        }
        replaceTaskListFragment(calendarFragment, TaskListCalendarFragment.class.getSimpleName());
    }

    public final void updateAppVersion() {
        // Runs from onStringResourcesFetched, after setupToolbarAndDrawer has set appVersion.
        appVersion.setText(getAppVersionText());
    }

    public final void updateChatButtonVisibility() {
        // The chat button container is shown only when chat is enabled for the session.
        if (hasChatEnabled()) {
            binding.chatContainer.setVisibility(View.VISIBLE);
        } else {
            binding.chatContainer.setVisibility(View.GONE);
        }
    }

    public final void bindUserSession() {
        // Starts the profile image upload only when both the transfer utility and a non-empty user
        // id are present.
        if (transferUtility != null && !TextUtils.isEmpty(userId)) {
            presenter.uploadImage(transferUtility, userId);
        }
    }

    public final void showListView() {
        // Taps are throttled by CommonUtils.isClickAllowed, and tapping the list tab while already
        // in mode 0 does nothing.
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        if (selectedMapOrList == 0) {
            return;
        }
        selectedMapOrList = 0;
        updateTabHighlight();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The list child is created only once, when the calendar fragment lacks one, and is then
        // swapped into fl_task_container; updateCurrentFragment runs even if no calendar fragment
        // is found.
        TaskListCalendarFragment taskListCalendarFragment = (TaskListCalendarFragment) fragmentManager.findFragmentById(R.id.fl_task_list_fragment_container);
        if (taskListCalendarFragment != null) {
            if (taskListCalendarFragment.taskListFragment == null) {
                taskListCalendarFragment.taskListFragment = TaskListFragment.newInstance(false, true, 1);
            }
            replaceTaskFragment(taskListCalendarFragment.taskListFragment, "TAG_TASK_LIST_FRAGMENT_WITH_CALENDAR");
        }
        updateCurrentFragment(TaskListFragment.class.getSimpleName());
    }

    public final void showMapView() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        // Same guards as showListView but for mode 2; the map child is created lazily and the
        // current-fragment name is not updated.
        if (selectedMapOrList == 2) {
            return;
        }
        selectedMapOrList = 2;
        updateTabHighlight();
        FragmentManager fragmentManager = getSupportFragmentManager();
        TaskListCalendarFragment taskListCalendarFragment = (TaskListCalendarFragment) fragmentManager.findFragmentById(R.id.fl_task_list_fragment_container);
        if (taskListCalendarFragment != null) {
            if (taskListCalendarFragment.mapFragment == null) {
                taskListCalendarFragment.mapFragment = TaskListMapFragment.newInstance();
            }
            replaceTaskFragment(taskListCalendarFragment.mapFragment, "TAG_TASK_MAP_FRAGMENT_WITH_CALENDAR");
        }
    }

    public final void updateTaskCount() {
        // Passes the last state the presenter stored, along with the bar view, to the superclass
        // handler.
        onSyncTaskTextClicked(syncBarState, binding.unSyncDataText);
    }

    public final void replaceTaskFragment(Fragment fragment, String taskFragment) {
        // Does nothing once the activity is finishing; this helper and replaceTaskListFragment
        // differ only in their container id.
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_task_container, fragment, taskFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        }
    }

    public final void replaceTaskListFragment(Fragment fragment, String taskFragment) {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_task_list_fragment_container, fragment, taskFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        }
    }

    public final void setMenuTitles() {
        // Titles are set from localized keys first and styled afterwards, because applyMenuFont
        // wraps whatever title the item has at that moment.
        MenuItem tasks = binding.navigationView.getMenu().findItem(R.id.item_tasks);
        MenuItem switchProject = binding.navigationView.getMenu().findItem(R.id.item_switch_project);
        MenuItem settings = binding.navigationView.getMenu().findItem(R.id.item_settings);
        MenuItem workOffline = binding.navigationView.getMenu().findItem(R.id.item_work_offline);
        MenuItem logout = binding.navigationView.getMenu().findItem(R.id.item_logout);
        tasks.setTitle(presenter.getLocalizedString("tasks"));
        switchProject.setTitle(presenter.getLocalizedString("switchProject"));
        settings.setTitle(presenter.getLocalizedString("settings"));
        workOffline.setTitle(presenter.getLocalizedString("offlineMode"));
        logout.setTitle(presenter.getLocalizedString("logout"));
        applyMenuFont(tasks);
        applyMenuFont(switchProject);
        applyMenuFont(settings);
        applyMenuFont(workOffline);
        applyMenuFont(logout);
    }

    public final void applyMenuFont(MenuItem item) {
        // The font is loaded on each call, and the span covers the whole title from index 0 to its
        // length.
        Typeface font = ResourcesCompat.getFont(this, R.font.open_sans_semi_bold);
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", font), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannableString);
    }

    public final void selectTasksAndOpenDrawer() {
        // Marks Tasks as checked and reloads the header image from the presenter's latest URI
        // before the drawer opens.
        binding.navigationView.setCheckedItem(R.id.item_tasks);
        profileImageUri = presenter.getImageUri();
        loadProfileImage();
        if (binding.drawerContent != null && !binding.drawerContent.isDrawerOpen(GravityCompat.START)) {
            binding.drawerContent.openDrawer(GravityCompat.START);
        }
        // With the drawer opening, the unseen-notification dot goes on the switch-project menu
        // item instead of the toolbar.
        showNotificationBadge(1);
        drawerOpening = true;
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        // Throttled taps are ignored, but the method still returns true so the item counts as
        // handled; the Tasks item has no branch and only closes the drawer.
        if (CommonUtils.isClickAllowed()) {
            item.setChecked(true);
            binding.drawerContent.closeDrawers();
            int itemId = item.getItemId();
            if (itemId == R.id.item_logout) {
                logout();
            } else if (itemId == R.id.item_settings) {
                openSettings();
            } else if (itemId == R.id.item_switch_project) {
                openProjectList();
            } else if (itemId == R.id.item_workflows) {
                openWorkflowList();
            } else if (itemId == R.id.item_work_offline) {
                openWorkOfflineMode();
            }
        }
        return true;
    }

    public final void loadProfileImage() {
        // The presenter's path and file name fill the name and email arguments of
        // showUploadedImage.
        showUploadedImage(profileImageUri, presenter.getPath(), presenter.getFileName());
    }

    public final void openSearchTask() {
        if (CommonUtils.isClickAllowed()) {
            Intent intent = new Intent(this, SearchTaskActivity.class);
            // The current project goes along as the "project" extra; the result comes back under
            // request code 1307.
            intent.putExtra("project", projectModel);
            startActivityForResult(intent, 1307);
        }
    }

    public final void openNotificationScreen() {
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
    }

    public final void updateTabHighlight() {
        // Only modes 0 and 2 change the tab styling; any other value leaves the tabs as they are.
        if (selectedMapOrList == 0) {
            showLeftTabSelected();
        } else if (selectedMapOrList == 2) {
            showRightTabSelected();
        }
    }

    public final void showRightTabSelected() {
        // The right (map) tab gets the primary-color rounded background and white text, and the
        // list tab turns white with grey text.
        applyPrimaryColorToDrawable((LayerDrawable) getDrawable(R.drawable.background_primary_color_with_right_corners_rounded_and_shadow));
        binding.actionItems.mapTab.setBackground(getDrawable(R.drawable.background_primary_color_with_right_corners_rounded_and_shadow));
        binding.actionItems.listTab.setBackground(getDrawable(R.drawable.background_white_with_left_corners_rounded_and_shadow));
        binding.actionItems.listTab.setTextColor(getColor(R.color.text_color_grey));
        binding.actionItems.mapTab.setTextColor(getColor(R.color.text_color_white));
    }

    public final void showLeftTabSelected() {
        // The mirror of showRightTabSelected: the list tab takes the primary color and white text.
        applyPrimaryColorToDrawable((LayerDrawable) getDrawable(R.drawable.background_primary_color_with_left_corners_rounded_and_shadow));
        binding.actionItems.listTab.setBackground(getDrawable(R.drawable.background_primary_color_with_left_corners_rounded_and_shadow));
        binding.actionItems.mapTab.setBackground(getDrawable(R.drawable.background_white_with_right_corners_rounded_and_shadow));
        binding.actionItems.listTab.setTextColor(getColor(R.color.text_color_white));
        binding.actionItems.mapTab.setTextColor(getColor(R.color.text_color_grey));
    }

    public final void openGroupChat() {
        // The unseen-chat dot is hidden before the superclass opens the chat.
        binding.unseenChatImage.setVisibility(View.GONE);
        super.openGroupChat();
    }

    private void onTasksClicked(View view) {
        updateTaskCount();
    }

    private void onMapClicked(View view) {
        showMapView();
    }

    private void onListClicked(View view) {
        showListView();
    }

    private void onChatClicked(View view) {
        openGroupChat();
    }

    private void onSearchClicked(View view) {
        openSearchTask();
    }

    private void onNotificationsClicked(View view) {
        openNotifications();
    }

    public final void openNotifications() {
        openNotificationScreen();
    }

    public final void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public final void openProjectList() {
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", true);
        startActivity(intent);
    }

    public final void initMap() {
        // The map fragment must be present in the layout under R.id.map; the map is requested
        // asynchronously and the fragment is hidden in the same transaction sequence.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
    }

    public final void updateUnseenBadges() {
        // Each badge depends only on whether its own count is above zero, so a count of 3 and a
        // count of 1 look the same.
        if (unseenChatCount > 0) {
            binding.unseenCountBadge.setVisibility(View.VISIBLE);
        } else {
            binding.unseenCountBadge.setVisibility(View.GONE);
        }
        if (unseenNotificationCount > 0) {
            binding.newProjectImage.setVisibility(View.VISIBLE);
        } else {
            binding.newProjectImage.setVisibility(View.GONE);
        }
    }

    private void setUnseenChatCount(int unseenChatCount) {
        this.unseenChatCount = unseenChatCount;
        updateUnseenBadges();
    }

    private void setUnseenNotificationCount(int unseenNotificationCount) {
        this.unseenNotificationCount = unseenNotificationCount;
        // While the drawer is open, the notification count appears as the menu-item dot; otherwise
        // the toolbar badges are updated.
        if (binding.drawerContent != null && binding.drawerContent.isDrawerOpen(GravityCompat.START)) {
            showNotificationBadge(1);
        } else {
            updateUnseenBadges();
        }
    }

    public final void initSyncNotificationReceiver() {
        syncNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any sync-notification broadcast makes the presenter fetch both counts again.
                presenter.refreshCounts();
            }
        };
    }

    private void initTransactionalDataReceiver() {
        transactionalDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A transactional-data-uploaded broadcast logs the user out.
                performLogout();
            }
        };
    }

    public final void updateWorkOfflineItem() {
        // The offline-mode item is visible only for a logged-in session.
        binding.navigationView.getMenu().findItem(R.id.item_work_offline).setVisible(isLoggedIn());
    }

    public final void enableLogoutItem() {
        binding.navigationView.getMenu().findItem(R.id.item_logout).setEnabled(true);
    }

    public final void updateSwitchProjectItem() {
        // The switch-project item is shown only when there are at least two projects; a count of 1
        // hides it.
        binding.navigationView.getMenu().findItem(R.id.item_switch_project).setVisible(presenter.getProjectCount() > 1);
    }

    public final void initChatReceiver() {
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new-chat broadcast shows the dot only when chat is enabled and never hides it;
                // subscribeChatUnreadCount clears it when the unread total is 0.
                if (hasChatEnabled()) {
                    binding.unseenChatImage.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    // Badge type 1 marks the switch project item of the navigation menu
    public final void showNotificationBadge(int badgeType) {
        if (badgeType == 1) {
            MenuItem menuItem = binding.navigationView.getMenu().findItem(R.id.item_switch_project);
            // With unseen notifications, a 16dp dot centered in the item's RelativeLayout action
            // view is added; with a count of 0, the action view is replaced with an empty layout,
            // which removes any dot.
            if (unseenNotificationCount > 0) {
                RelativeLayout relativeLayout = (RelativeLayout) menuItem.getActionView();
                relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(this);
                int width = (int) CommonUtils.dpToPx(this, 16);
                int height = (int) CommonUtils.dpToPx(this, 16);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.notification_background);
                // The notification color is applied only when the background inflates as a
                // GradientDrawable.
                if (imageView.getBackground() instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) imageView.getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.notification_background_color, null));
                }
                relativeLayout.addView(imageView);
            } else {
                menuItem.setActionView(new RelativeLayout(this));
                Timber.v("%s: Unseen notification count is 0", "TabletTaskTabActivity");
            }
        } else {
            Timber.e("%s: No match for notificationBadgeType:%d in displayUnseenNotificationCount()", "TabletTaskTabActivity", badgeType);
        }
    }

    public final void subscribeChatUnreadCount() {
        try {
            // If SendBird fails before a callback, the exception is caught and logged as not
            // initialised; an error passed to the callback leaves the dot unchanged.
            SendBird.getTotalUnreadMessageCount(new GroupChannel.GroupChannelTotalUnreadMessageCountHandler() {
                @Override
                public void onResult(int unreadCount, SendBirdException ex) {
                    if (ex != null) {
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
            Timber.e("%s : Sendbird not initialised", "TabletTaskTabActivity");
        }
    }
}
