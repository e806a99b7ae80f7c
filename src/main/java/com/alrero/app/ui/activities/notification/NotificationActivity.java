package com.alrero.app.ui.activities.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrero.app.R;
import com.alrero.app.ui.activities.search_notification.SearchNotificationActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationDataPayload;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

import app.ui.binding.InternetLayoutBinding;
import app.ui.binding.NotificationBinding;
import app.notification.details.NotificationDetailsFragment;
import app.notification.list.NotificationListFragment;
import app.notification.NotificationView;
import app.notification.NotificationPresenter;
import app.notification.NotificationPresenterImpl;
import app.util2.CommonUtils;

/**
 * Hosts a list pane and a details pane; on tablets both stay visible side by side, on phones only
 * one is shown at a time, switched by the mode flags below.
 */
public class NotificationActivity extends BaseActivity implements NotificationView, NotificationListFragment.NotificationListListener, NotificationDetailsFragment.NotificationClickListener {

    public NotificationPresenter<NotificationView> presenter;
    public NotificationBinding binding;

    // Fragments
    public NotificationListFragment listFragment;
    public NotificationDetailsFragment detailsFragment;

    // Flags
    public boolean isListMode;     // list is being shown
    /**
     * isListMode and isDetailsMode are kept opposite on phones: onNotificationClick sets details
     * mode, exitDetailsMode and initViews restore list mode.
     */
    public boolean isDetailsMode;  // details are being shown
    public boolean useSingularTitle;

    // Notification sync related variables
    public IntentFilter syncFilter;
    public BroadcastReceiver syncReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    @Override
    public void onDestroy() {
        // Detach before dropping the reference so the view model no longer calls back into a
        // destroyed activity.
        if (presenter != null) presenter.detachView();
        presenter = null;
        listFragment = null;
        detailsFragment = null;
        syncFilter = null;
        syncReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Apply the toolbar styling
        onProjectRefreshed();

        // Register to receive the broadcast from the app whenever a new app sync is performed
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, syncFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onConnectivityStateChanged(boolean isNetworkAvailable) {
        InternetLayoutBinding layoutBinding = binding.internetLayout;
        updateInternetStatusBanner(layoutBinding.containerLayout, layoutBinding.statusText, isNetworkAvailable);
        onInternetConnectivityChanged(isNetworkAvailable);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // presenter is set in initViews during onCreate, so it is non-null here until onDestroy
        // clears it.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In details mode on phones, back returns to the list instead of leaving the screen; on
        // tablets exitDetailsMode does nothing, so back is swallowed there while isListMode is
        // false.
        if (isListMode)
            super.onBackPressed();
        else
            exitDetailsMode();
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
    }

    @Override
    public void onStringResourcesFetched() {
        updateTitle();
    }

    @Override
    public void onRefreshRequested() {
        // On tablets a refresh hides the details pane until a notification is picked again; phones
        // already show only one pane.
        if (isTablet) {
            binding.notificationDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotificationClick(NotificationDataPayload dataPayload) { }

    @Override
    public void onNotificationClick(NotificationModel notificationItem) {
        // Only phones switch to single-pane details mode; tablets keep the list visible and just
        // fill the details pane.
        if (!isTablet) {
            isListMode = false;
            isDetailsMode = true;
            useSingularTitle = true;

            updateTitle();
            updateBackIcon();
            updateSearchIcon();

            binding.notificationList.setVisibility(View.GONE);
        }

        binding.notificationDetails.setVisibility(View.VISIBLE);

        // Set up the notification details
        if (detailsFragment != null) {
            detailsFragment.showNotification(notificationItem);
        }
    }

    @Override
    public void onNotificationDelete(String notificationId) {
        // markRead's call marks the notification deleted; the next notification sync deletes it on
        // the server.
        presenter.markRead(notificationId);
    }

    @Override
    public void refreshList() {
        // Callers may be off the main thread, so view changes are posted to the UI thread.
        runOnUiThread(this::refreshListState);
    }

    @Override
    public void toggleNotificationListVisibility(boolean notificationListIsEmpty, boolean isListScrolling) {
        // With no notifications the details pane is always hidden, on tablets too, and the plural
        // title is restored.
        if (notificationListIsEmpty) {
            // Show the list layout and hide the details layout
            binding.notificationList.setVisibility(View.VISIBLE);
            binding.notificationDetails.setVisibility(View.GONE);

            useSingularTitle = false;
            updateTitle();

            // Show the empty state message
            if (listFragment != null) {
                listFragment.showEmptyState();
            }

        } else {
            // Show the list layout
            binding.notificationList.setVisibility(View.VISIBLE);

            if (isTablet) {
                // Show the details layout
                binding.notificationDetails.setVisibility(View.VISIBLE);
                // While the list is loading its last page, the current details stay put instead of
                // being reset to the placeholder.
                if (!isListScrolling) {
                    if (detailsFragment != null) {
                        detailsFragment.showPlaceholder();
                    }
                }
            } else {
                // Hide the details layout
                binding.notificationDetails.setVisibility(View.GONE);

                useSingularTitle = false;
                updateTitle();
            }
        }
    }

    /**
     * Handle click for the toolbar back arrow icon
     */
    private void onBackClick(View v) {
        handleBackClick();
    }

    /**
     * Handle click for the toolbar search icon or button
     */
    private void onSearchClick(View v) {
        handleSearchClick();
    }

    /**
     * Sync up the notification list whenever an app-sync is performed
     */
    public final void createSyncReceiver() {
        // Receives app-sync broadcasts; it is registered in onResume and unregistered in onPause,
        // so syncs that happen while paused are not delivered.
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listFragment != null) {
                    listFragment.refreshNotifications();
                }
            }
        };
    }

    /**
     * Handle click for the toolbar back arrow icon
     */
    public final void handleBackClick() {
        // Debounces repeated taps so one click cannot finish the activity and also exit details
        // mode.
        if (!CommonUtils.isClickAllowed()) {
            return;
        }

        if (isListMode) {
            finish();
        } else {
            exitDetailsMode();
        }
    }

    /**
     * Handle click for the toolbar search icon or button
     */
    public final void handleSearchClick() {
        if (!CommonUtils.isClickAllowed()) {
            return;
        }

        // In details mode the action icon shows a dustbin; this branch deletes the shown (selected)
        // notification through the list's loadMore and returns to the list mode.
        if (isDetailsMode) {
            if (!isTablet) {
                // Go to the list mode
                listFragment.loadMore();
                exitDetailsMode();
            }
        } else {
            openSearchActivity();
        }
    }

    public final void updateBackIcon() {
        if (isListMode) {
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_close_white);
        } else {
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_arrowback_grey);
        }
    }

    public final void updateSearchIcon() {
        if (isDetailsMode) {
            binding.toolbar.rightButton.setImageResource(R.drawable.ic_cle_dustbin);
        } else {
            binding.toolbar.rightButton.setImageResource(R.drawable.ic_icon_search);
        }
    }

    public final void updateTitle() {
        // Singular title while a single notification is open, plural while the list is shown.
        if (useSingularTitle) {
            binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("notification"));
        } else {
            binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("notifications"));
        }
    }

    public final void showListFragment() {
        // Reuse a fragment the FragmentManager restored after recreation so a second instance is
        // not created under the same tag.
        listFragment = (NotificationListFragment) getSupportFragmentManager().findFragmentByTag("NotificationListFragment");
        if (listFragment == null) {
            // Create the notification list fragment
            listFragment = NotificationListFragment.newInstance(true, true, null);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_notification_list, listFragment, "NotificationListFragment");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    public final void showDetailsFragment() {
        // Same lookup-by-tag reuse as the list fragment, keeping one details fragment per
        // container.
        detailsFragment = (NotificationDetailsFragment) getSupportFragmentManager().findFragmentByTag("NotificationDetailsFragment");
        if (detailsFragment == null) {
            // Create the notification details fragment
            detailsFragment = NotificationDetailsFragment.newInstance();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_notification_details, detailsFragment, "NotificationDetailsFragment");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    public final void openSearchActivity() {
        // Open the SearchNotificationActivity

        Intent intent = new Intent(this, SearchNotificationActivity.class);
        startActivity(intent);
    }

    public final void exitDetailsMode() {
        // Exit the details mode and enter back the list mode
        if (isTablet) {
            // No need to do anything
            return;
        }

        // Flags are set before the icon updates because those methods read them.
        isListMode = true;
        isDetailsMode = false;
        updateBackIcon();
        updateSearchIcon();

        binding.notificationDetails.setVisibility(View.GONE);
        binding.notificationList.setVisibility(View.VISIBLE);

        useSingularTitle = false;
        updateTitle();

        // Show the notification list fragment
        showListFragment();
    }


    private void refreshListState() {
        isDetailsMode = false;
        updateSearchIcon();

        // True only when a load is in progress and no further pages remain, i.e. the final page is
        // loading.
        boolean isListScrolling = listFragment.isLoadingMore() && !listFragment.hasMoreItems();

        toggleNotificationListVisibility(listFragment.isListEmpty(), isListScrolling);
    }


    public void initViews() {
        // Initialize presenter
        presenter = new NotificationPresenterImpl<>();
        presenter.attachView(this);

        // Initialize and setup UI
        useSingularTitle = false;

        // Needs presenter attached first, since updateTitle reads localized strings from it.
        onStringResourcesFetched();

        isListMode = true;
        isDetailsMode = false;

        // Configure the values to sync the notification list
        createSyncReceiver();
        // The receiver and filter must exist before onResume registers them.
        syncFilter = new IntentFilter();
        syncFilter.addAction("app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP");

        updateBackIcon();
        updateSearchIcon();

        // Both fragments are attached up front; the flags and visibility of each container decide
        // which one is seen.
        showListFragment();
        showDetailsFragment();
        binding.toolbar.leftButton.setOnClickListener(v -> onBackClick(v));
        binding.toolbar.rightButton.setOnClickListener(v -> onSearchClick(v));
    }
}
