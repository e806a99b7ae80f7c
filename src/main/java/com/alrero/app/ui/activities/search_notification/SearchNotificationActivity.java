/*
 * Shows notification search results in a list pane and a selected notification in a detail pane,
 * each hosted by a fragment found by tag or newly made. On phones the screen alternates between
 * search mode, with the search field and list, and detail mode, with the plain toolbar and
 * details. The flags isSearchMode, isDetailShown and isSingularTitle record which mode is showing
 * and drive the toolbar icons and title. On tablets both panes can be visible together and the
 * mode switches are skipped. Each text change, and each sync broadcast received while resumed,
 * passes the current keyword to the list fragment's search, which reports back through
 * toggleNotificationListVisibility.
 */
package com.alrero.app.ui.activities.search_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.binding.InternetLayoutBinding;
import app.ui.binding.SearchNotificationBinding;
import app.notification.details.NotificationDetailsFragment;
import app.notification.list.NotificationListFragment;
import app.presenter.notification.NotificationPresenter;
import app.presenter.notification.NotificationPresenterImpl;
import app.presenter.notification.NotificationView;
import app.util2.CommonUtils;
import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationDataPayload;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

public class SearchNotificationActivity extends BaseActivity implements NotificationView, NotificationListFragment.NotificationListListener, NotificationDetailsFragment.NotificationClickListener {

    public NotificationListFragment listFragment;

    public NotificationDetailsFragment detailFragment;

    /**
     * Text last typed; saved and restored across recreation and passed to a newly made list
     * fragment. Null or empty means no search, with both panes hidden.
     */
    public String searchKeyword;

    public NotificationPresenter<NotificationView> presenter;

    public TextWatcher textWatcher;

    public BroadcastReceiver syncReceiver;

    public IntentFilter intentFilter;

    /**
     * True while the phone layout shows the search field and list, false while a notification's
     * details are shown in their place. Only a phone tap on a notification sets it false, so on
     * tablets it stays true.
     */
    public boolean isSearchMode;

    /**
     * True while details fill the phone screen; turns the right toolbar button into the dustbin
     * icon.
     */
    public boolean isDetailShown;

    /**
     * Selects the singular "notification" title over the plural one; set only while a single
     * notification's details are shown on a phone.
     */
    public boolean isSingularTitle;

    public SearchNotificationBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchNotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The restored keyword reaches a newly created list fragment through initViews and
        // attachListFragment.
        if (null == savedInstanceState) {
            searchKeyword = null;
        } else {
            searchKeyword = savedInstanceState.getString("searchKeyword");
        }

        initViews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }

        presenter = null;
        listFragment = null;
        detailFragment = null;
        searchKeyword = null;
        binding.searchToolbar.searchEditText.removeTextChangedListener(textWatcher);
        textWatcher = null;
        intentFilter = null;
        syncReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The receiver is registered in onResume and removed here, so sync broadcasts are handled
        // only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        onProjectRefreshed();

        // isSearchMode is true from initViews; after a phone tap on a notification it is false,
        // and the detail layout is kept as it is.
        if (isSearchMode) {
            focusSearchField();
            updateClearIcon();
            updateThemeForQuery();
            binding.searchToolbar.searchEditText.setVisibility(View.VISIBLE);
            binding.toolbar.toolbar.setVisibility(View.GONE);
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);

        // Reruns the current search so that results changed while paused are shown.
        searchNotifications();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchKeyword", searchKeyword);
    }

    @Override
    public void onProjectRefreshed() {
        int primaryColor = getAppBrand().getPrimaryColor();
        binding.searchToolbar.tvCancel.setBackgroundColor(primaryColor);
        setToolbarBackground(binding.searchToolbar.searchContainer);
        applyToolbarTitleColor(binding.searchToolbar.searchEditText);
    }

    /**
     * The presenter is attached before onStringResourcesFetched, which reads localized strings
     * from it. The mode flags are set before updateBackIcon and updateSearchIcon, which read them,
     * and both fragments are attached last.
     */
    public void initViews() {
        presenter = new NotificationPresenterImpl<>();
        presenter.attachView(this);

        isSingularTitle = false;

        onStringResourcesFetched();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        createTextWatcher();
        binding.searchToolbar.searchEditText.addTextChangedListener(textWatcher);

        binding.searchToolbar.clearIcon.setOnClickListener(this::onClearClick);
        binding.searchToolbar.tvCancel.setOnClickListener(this::onBackClick);
        binding.searchToolbar.tvCancel.setVisibility(View.VISIBLE);

        binding.toolbar.leftButton.setOnClickListener(this::onBackIconClick);
        binding.toolbar.rightButton.setOnClickListener(this::onSearchIconClick);

        binding.layoutBackground.setOnClickListener(this::onEmptyClick);

        isSearchMode = true;
        isDetailShown = false;

        createSyncReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("app.alrero.intent.action.SYNC_NOTIFICATION_LIST_WITH_APP");

        updateBackIcon();
        updateSearchIcon();

        attachListFragment();
        attachDetailFragment();
    }

    @Override
    public void onConnectivityStateChanged(boolean connected) {
        InternetLayoutBinding included = binding.internetLayout;
        updateInternetStatusBanner(included.containerLayout, included.statusText, connected);
        onInternetConnectivityChanged(connected);
    }

    @Override
    public void onStringResourcesFetched() {
        updateTitle();
        binding.searchToolbar.searchEditText.setHint(presenter.getLocalizedString("search"));
        binding.searchToolbar.tvCancel.setText(presenter.getLocalizedString("cancel"));
    }

    /**
     * On phones, returns from detail mode to search mode: the toolbar and detail pane are hidden,
     * the search field and list are shown, the plural title is restored and the list fragment is
     * reattached. On tablets the call changes nothing.
     */
    public final void enterSearchMode() {
        if (!isTablet) {
            isSearchMode = true;
            isDetailShown = false;

            updateBackIcon();
            updateSearchIcon();

            binding.toolbar.toolbar.setVisibility(View.GONE);

            binding.flNotificationDetails.setVisibility(View.GONE);

            binding.searchToolbar.searchEditText.setVisibility(View.VISIBLE);
            binding.flNotificationList.setVisibility(View.VISIBLE);

            isSingularTitle = false;
            updateTitle();
            attachListFragment();
        }
    }

    /**
     * Reuses the fragment the manager already holds under this tag, as after recreation, so
     * replace does not add a second copy; a new one starts with the current searchKeyword.
     */
    public final void attachListFragment() {
        listFragment = (NotificationListFragment) getSupportFragmentManager().findFragmentByTag("NotificationListFragmentInSearch");

        if (null == listFragment) {
            listFragment = NotificationListFragment.newInstance(false, false, searchKeyword);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_notification_list, listFragment, "NotificationListFragmentInSearch");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    public final void attachDetailFragment() {
        detailFragment = (NotificationDetailsFragment) getSupportFragmentManager().findFragmentByTag("NotificationDetailsFragmentInSearch");

        if (null == detailFragment) {
            detailFragment = NotificationDetailsFragment.newInstance();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_notification_details, detailFragment, "NotificationDetailsFragmentInSearch");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Each broadcast with the sync action reruns the current search.
     */
    public final void createSyncReceiver() {
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                searchNotifications();
            }
        };
    }

    public final void focusSearchField() {
        binding.searchToolbar.searchEditText.setSelection(binding.searchToolbar.searchEditText.getText().length());
        binding.searchToolbar.searchEditText.requestFocus();

        if (TextUtils.isEmpty(binding.searchToolbar.searchEditText.getText())) {
            showKeyboard();
        }
    }

    /**
     * With no list fragment or an empty keyword only updateThemeForQuery runs, which hides both
     * panes; otherwise the fragment searches.
     */
    public final void searchNotifications() {
        if (null == listFragment || TextUtils.isEmpty(searchKeyword)) {
            updateThemeForQuery();
        } else {
            listFragment.search(searchKeyword);
        }
    }

    public final void createTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the list fragment's pending refresh, and afterTextChanged
                // then searches at once, with no debounce, on every change.
                listFragment.cancelRefreshCallback();
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString();
                searchNotifications();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // In phone detail mode, back returns to search mode; in search mode, which is always the
        // case on tablets, it leaves the screen.
        if (isSearchMode) {
            super.onBackPressed();
        } else {
            enterSearchMode();
        }
    }

    private void onClearClick(View view) {
        clearSearchText();
    }

    private void onBackClick(View view) {
        onCloseClicked();
    }

    private void onBackIconClick(View view) {
        onBackOrExitSearch();
    }

    private void onSearchIconClick(View view) {
        triggerPendingLoad();
    }

    private void onEmptyClick(View view) {
        onEmptyViewTap();
    }

    public final void onCloseClicked() {
        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
            finish();
        }
    }

    /**
     * setText("") passes through the text watcher, which already sets the keyword to "" and calls
     * searchNotifications; this method then also tells the list fragment to reset.
     */
    public final void clearSearchText() {
        if (CommonUtils.isClickAllowed()) {
            binding.searchToolbar.searchEditText.setText("");
            searchKeyword = "";

            focusSearchField();
            updateClearIcon();
            updateThemeForQuery();
            listFragment.resetSearch();
        }
    }

    public final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.showSoftInput(binding.searchToolbar.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public final void updateClearIcon() {
        if (!TextUtils.isEmpty(binding.searchToolbar.searchEditText.getText())) {
            binding.searchToolbar.clearIcon.setVisibility(View.VISIBLE);
        } else {
            binding.searchToolbar.clearIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Called by the list fragment and by resetViewState. With an empty keyword,
     * updateThemeForQuery first hides both panes, but both branches then make the list pane
     * visible again. An empty list shows the empty state with details hidden and the plural title;
     * a non-empty list on a tablet also shows details, with the placeholder when canLoadMore is
     * false.
     */
    @Override
    public void toggleNotificationListVisibility(boolean isEmpty, boolean canLoadMore) {
        updateThemeForQuery();

        if (isEmpty) {
            binding.flNotificationList.setVisibility(View.VISIBLE);
            binding.flNotificationDetails.setVisibility(View.GONE);

            isSingularTitle = false;
            updateTitle();

            if (null != listFragment) {
                listFragment.showEmptyState();
            }
        } else {
            binding.flNotificationList.setVisibility(View.VISIBLE);

            if (isTablet) {
                binding.flNotificationDetails.setVisibility(View.VISIBLE);

                if (!canLoadMore && null != detailFragment) {
                    detailFragment.showPlaceholder();
                }
            } else {
                binding.flNotificationDetails.setVisibility(View.GONE);

                isSingularTitle = false;
                updateTitle();
            }
        }
    }

    @Override
    public void onNotificationClick(NotificationDataPayload notificationData) {

    }

    /**
     * On a phone the screen switches to detail mode, hiding the search field and list and showing
     * the toolbar with back arrow, dustbin and singular title. A tablet keeps the list beside the
     * details, and on both the detail pane is shown with this notification.
     */
    @Override
    public void onNotificationClick(NotificationModel notificationData) {
        hideKeyboard();

        if (!isTablet) {
            isSearchMode = false;
            isDetailShown = true;

            isSingularTitle = true;
            updateTitle();

            updateBackIcon();
            updateSearchIcon();

            binding.toolbar.toolbar.setVisibility(View.VISIBLE);

            binding.searchToolbar.searchEditText.setVisibility(View.GONE);
            binding.flNotificationList.setVisibility(View.GONE);
        }

        binding.flNotificationDetails.setVisibility(View.VISIBLE);

        if (null != detailFragment) {
            detailFragment.showNotification(notificationData);
        }
    }

    @Override
    public void onNotificationSent() {
        // runOnUiThread runs resetViewState on the main thread, where view changes must happen,
        // whichever thread calls onNotificationSent.
        runOnUiThread(this::resetViewState);
    }

    @Override
    public void onNotificationDelete(String notificationId) {
        // Forwards the id received from the details fragment to the presenter's sendNotification.
        presenter.sendNotification(notificationId);
    }

    @Override
    public void onRefreshRequested() {
        // Only tablets hide the detail pane while the list refreshes; phones keep the current
        // layout.
        if (isTablet) {
            binding.flNotificationDetails.setVisibility(View.GONE);
        }
    }

    public final void onEmptyViewTap() {
        if (CommonUtils.isClickAllowed()) {
            hideKeyboard();
        }
    }

    /**
     * Left toolbar button: in search mode, shown with the close icon, it finishes the activity; in
     * detail mode, shown with the back arrow, it returns to search mode.
     */
    public final void onBackOrExitSearch() {
        if (CommonUtils.isClickAllowed()) {
            if (isSearchMode) {
                finish();
            } else {
                enterSearchMode();
            }
        }
    }

    /**
     * Right toolbar button: it acts only in phone detail mode, where it shows the dustbin icon,
     * and then calls the list fragment's loadMore; taps in any other state do nothing.
     */
    public final void triggerPendingLoad() {
        if (CommonUtils.isClickAllowed()) {
            if (isDetailShown && !isTablet) {
                listFragment.loadMore();
            }
        }
    }

    public final void updateTitle() {
        if (isSingularTitle) {
            binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("notification"));
        } else {
            binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("notifications"));
        }
    }

    public final void updateSearchIcon() {
        if (isDetailShown) {
            binding.toolbar.rightButton.setImageResource(R.drawable.ic_cle_dustbin);
        } else {
            binding.toolbar.rightButton.setImageResource(R.drawable.ic_icon_search);
        }
    }

    public final void updateBackIcon() {
        if (isSearchMode) {
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_close_white);
        } else {
            binding.toolbar.leftButton.setImageResource(R.drawable.ic_arrowback_grey);
        }
    }

    /**
     * Returns the view to the list after onNotificationSent: clears isDetailShown, shows the
     * search field again on phones, then sets the panes from the list's current state.
     */
    private void resetViewState() {
        isDetailShown = false;

        updateSearchIcon();

        if (!isTablet) {
            binding.toolbar.toolbar.setVisibility(View.GONE);
            binding.searchToolbar.searchEditText.setVisibility(View.VISIBLE);
        }

        // The details stay in place while a row is still selected; once the selected row is gone
        // the tablet shows the placeholder.
        boolean canLoadMore = listFragment.isLoadingMore() && !listFragment.hasMoreItems();
        toggleNotificationListVisibility(listFragment.isListEmpty(), canLoadMore);
    }

    /**
     * Translucent theme with an empty keyword, which also hides both panes; opaque theme
     * otherwise, leaving pane visibility to the callers.
     */
    public final void updateThemeForQuery() {
        if (TextUtils.isEmpty(searchKeyword)) {
            int themeId = R.style.TranslucentTheme;
            getTheme().applyStyle(themeId, true);

            binding.flNotificationList.setVisibility(View.GONE);
            binding.flNotificationDetails.setVisibility(View.GONE);
        } else {
            int themeId = R.style.OpaqueTheme;
            getTheme().applyStyle(themeId, true);
        }
    }
}
