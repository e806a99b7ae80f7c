/*
 * Shows a paged, searchable list of notifications and relays selection, deletion, refresh and
 * empty-state changes to the host. The presenter loads pages into the shared notifications list.
 * resetList leaves that list holding a single null placeholder, and loaded items are inserted
 * before it. onNotificationsLoaded then updates visibility and the adapter on the UI thread.
 * Refreshes, next-page loads and the re-enabling of pull-to-refresh are posted as runnables on a
 * main-looper handler, and onPause cancels all three. onAttach must supply a BaseActivity before
 * initViews builds the presenter, adapter and listeners.
 */
package app.notification.list;

import timber.log.Timber;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrero.app.R;
import app.ui.binding.FragmentNotificationListBinding;
import app.search.adapter.NotificationAdapter;
import com.alrero.app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.divider.EndlessScrollListener;
import app.divider.SwipeCallback;
import app.util2.CommonUtils;
import com.alrero.isac_platform_sdk.data.network.response_models.notification_list.NotificationModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends BaseFragment
        implements NotificationListView,
        NotificationAdapter.NotificationActionListener, SwipeCallback.OnItemSwipedListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_SWIPE_REFRESH_ENABLED = "isSwipeRefreshEnabled";
    private static final String KEY_SHOULD_REFRESH = "shouldRefreshNotificationList";
    private static final String KEY_SEARCH_KEYWORD = "searchKeyword";

    public FragmentNotificationListBinding binding;
    public NotificationListPresenter<NotificationListView> presenter;
    /**
     * Set in onAttach; most methods return early or skip work when it is null or its activity is
     * gone.
     */
    public WeakReference<BaseActivity> activityRef;
    public NotificationListListener listener;
    /**
     * Shared with the adapter, so changes made here appear in the list after notifyDataSetChanged.
     */
    public List<NotificationModel> notifications;
    public NotificationAdapter adapter;
    public EndlessScrollListener scrollListener;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Keyword sent with each page request; refreshNotifications clears it to an empty string.
     */
    public String searchKeyword;

    /**
     * Each is posted on handler and kept so onPause can cancel it; each schedule call replaces the
     * previous runnable.
     */
    public Runnable enableRunnable;
    public Runnable refreshRunnable;
    public Runnable pageRunnable;
    public Handler handler;

    /**
     * Set by refreshNotifications; the next non-empty first page passes its negation to the host
     * as shouldNotify and clears it.
     */
    public boolean refreshing;
    /**
     * Set when a page comes back empty; it stops onLoadMore from requesting more until resetList
     * clears it.
     */
    public boolean endOfList;
    public boolean swipeRefreshEnabled;
    public boolean shouldRefresh;

    /**
     * Gates pull-to-refresh: cleared when a refresh starts, set again one second later by
     * enableRunnable, and set from network state in checkConnection.
     */
    public boolean connected;
    /**
     * True between onPause and onResume; swipes are ignored while it is set.
     */
    public boolean paused;

    public static NotificationListFragment newInstance(boolean isSwipeRefreshEnabled, boolean shouldRefreshNotificationList, String searchKeyword) {
        NotificationListFragment notificationListFragment = new NotificationListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SWIPE_REFRESH_ENABLED, isSwipeRefreshEnabled);
        bundle.putBoolean(KEY_SHOULD_REFRESH, shouldRefreshNotificationList);
        bundle.putString(KEY_SEARCH_KEYWORD, searchKeyword);
        notificationListFragment.setArguments(bundle);
        return notificationListFragment;
    }

    @Override
    public void initViews(View rootView) {
        // Without a BaseActivity from onAttach nothing is built, including the presenter.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        presenter = new NotificationListPresenterImpl<>();
        presenter.attachView(this);

        onStringResourcesFetched();

        // Runnables posted here run on the activity's main thread.
        handler = new Handler(activityRef.get().getMainLooper());
        connected = true;

        notifications = new ArrayList<>();
        adapter = new NotificationAdapter(activityRef.get(), notifications, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get());
        binding.rvNotificationList.setLayoutManager(layoutManager);
        binding.rvNotificationList.setAdapter(adapter);
        binding.rvNotificationList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Only left swipes are handled, and they reach onItemSwiped.
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.rvNotificationList);

        // Page loads are delayed a second through scheduleLoadPageNow while the adapter shows its
        // loading state; this listener is added to the RecyclerView only once a first page has
        // loaded.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (!endOfList) {
                    scheduleLoadPageNow(page);
                    adapter.setLoading(true);
                }
            }
        };

        if (swipeRefreshEnabled) {
            binding.srlNotificationList.setEnabled(true);
            createRefreshListener();
            binding.srlNotificationList.setOnRefreshListener(refreshListener);
        } else {
            binding.srlNotificationList.setEnabled(false);
        }
    }

    public final void createRefreshListener() {
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With connected acting as a one-second gate, a second pull inside that window
                // does nothing; the spinner is hidden immediately either way.
                if (connected) {
                    connected = false;
                    refreshNotifications();
                    scheduleEnable();
                }
                binding.srlNotificationList.setRefreshing(false);
            }
        };
    }

    @Override
    public void onNotificationDeleted(String notificationId) {
        if (listener != null) {
            listener.onNotificationDelete(notificationId);
        } else {
            Timber.e("%s: Unable to call onNotificationDelete() method as the callback is null.", "NotificationListFragment");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activityRef = new WeakReference<>((BaseActivity) context);
        } else {
            Timber.e("%s: Context is not an instance of BaseActivity.", "NotificationListFragment");
        }

        if (context instanceof NotificationListListener) {
            listener = (NotificationListListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, swipe refresh and refresh on resume are both on and no keyword is
        // set.
        if (getArguments() != null) {
            swipeRefreshEnabled = getArguments().getBoolean(KEY_SWIPE_REFRESH_ENABLED);
            shouldRefresh = getArguments().getBoolean(KEY_SHOULD_REFRESH);
            searchKeyword = getArguments().getString(KEY_SEARCH_KEYWORD);
        } else {
            swipeRefreshEnabled = true;
            shouldRefresh = true;
            searchKeyword = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotificationListBinding.inflate(inflater, container, false);
        initViews(binding.getRoot());

        // Each time the view is created, the presenter is asked to mark all notifications as seen.
        presenter.markAllAsRead(true);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        activityRef = null;
        listener = null;
        notifications = null;
        adapter = null;
        scrollListener = null;
        refreshRunnable = null;
        enableRunnable = null;
        pageRunnable = null;
        handler = null;
        refreshListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;

        adapter.notifyDataSetChanged();
        // Pending refresh, enable and load runnables are cancelled so none run while paused; a
        // cancelled enable leaves connected false until checkConnection runs on resume.
        cancelRefreshCallback();
        cancelEnableCallback();
        cancelLoadCallback();
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        refreshing = false;

        onBrandUpdated();

        // Every branch refreshes when shouldRefresh is set; a list holding only the placeholder
        // first switches to the empty state.
        if (notifications.size() == 0 && shouldRefresh) {
            refreshNotifications();
        } else if (notifications.size() == 1 && notifications.get(0) == null && shouldRefresh) {
            showEmptyState();
            refreshNotifications();
        } else if (shouldRefresh) {
            refreshNotifications();
        }

        // When swipe refresh is on, connected is reset from network state, which can reopen a
        // refresh gate that was closed before a pause.
        if (swipeRefreshEnabled) {
            checkConnection();
        }
    }

    @Override
    public void onBrandUpdated() {
        // The theme's primary colour is used for all three spinner colours.
        if (swipeRefreshEnabled && getThemeHelper() != null) {
            binding.srlNotificationList.setColorSchemeColors(getThemeHelper().getPrimaryColor(), getThemeHelper().getPrimaryColor(), getThemeHelper().getPrimaryColor());
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
    }

    @Override
    public void onStringResourcesFetched() {
        showEmptyMessage();
    }

    @Override
    public void onNotificationSelected(NotificationModel notification) {
        if (activityRef != null && activityRef.get() != null) {
            // The listener call runs on the UI thread, and the local entry's record version is
            // updated from the returned model before the host is told.
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && notification != null) {
                        updateNotificationVersion(notification);
                        listener.onNotificationClick(notification);
                    } else {
                        Timber.e("%s: Unable to call onNotificationClick() method as the callback is null and / or notification model is null.", "NotificationListFragment");
                    }
                }
            });
        }
    }

    /**
     * Copies the record version onto the first local entry with the same id, skipping the null
     * placeholder; with no match the list is unchanged.
     */
    public final void updateNotificationVersion(NotificationModel notification) {
        if (notification == null) {
            return;
        }
        for (NotificationModel localNotification : notifications) {
            if (localNotification != null && localNotification.getId().equals(notification.getId())) {
                localNotification.setRecordVersion(notification.getRecordVersion());
                break;
            }
        }
    }

    @Override
    public void onNotificationActionSelected(NotificationModel notification) {
        if (listener != null) {
            // An unread item is marked read locally and through the presenter, whose reply reaches
            // the host through onNotificationSelected; an item already read goes to the host
            // directly.
            if (!notification.isRead()) {
                notification.setRead(true);
                presenter.markAsRead(notification.getId(), notification.getRecordVersion());
            } else {
                listener.onNotificationClick(notification);
            }

        } else {
            Timber.e("%s: Unable to call onNotificationClick() method as the callback is null.", "NotificationListFragment");
        }
    }

    @Override
    public synchronized void onNotificationsLoaded(List<NotificationModel> notificationModels, final int page) {
        final WeakReference<BaseActivity> activityRef = this.activityRef;
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // newNotifications keeps this page's items for the size check made later on the UI thread.
        final List<NotificationModel> newNotifications = new ArrayList<>();
        newNotifications.addAll(notificationModels);

        // An empty page marks the end of the list and adds nothing.
        if (newNotifications.isEmpty()) {
            endOfList = true;
        } else {
            // Page 1 replaces the contents, because resetList leaves only the placeholder; loading
            // a, b and c then gives [a, b, c, null].
            if (page == 1) {
                resetList();
            }
            // insert in front of the trailing null placeholder
            notifications.addAll(notifications.size() - 1, newNotifications);
        }
        if (isAdded()) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scrolling triggers further pages only after a first page has arrived, since
                    // refreshNotifications removes all scroll listeners.
                    if (page <= 1) {
                        binding.rvNotificationList.addOnScrollListener(scrollListener);
                    }

                    adapter.setLoading(false);

                    // True only when this page is the whole list plus the placeholder. Three new
                    // items in a list of size 4 update the host, while a second page of 2 added to
                    // 3 items (size 6) does not. An empty page on a placeholder-only list (size 1)
                    // reports an empty list to the host.
                    if (notifications.size() == newNotifications.size() + 1) {
                        if (newNotifications.size() > 0) {
                            binding.rvNotificationList.setVisibility(View.VISIBLE);
                            binding.rlNoNotificationAvailable.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.toggleNotificationListVisibility(false, !refreshing);
                                refreshing = false;
                            } else {
                                Timber.e("%s: Unable to call toggleNotificationListVisibility() method as the callback is null.", "NotificationListFragment");
                            }
                        } else {
                            if (listener != null) {
                                listener.toggleNotificationListVisibility(true, false);
                            } else {
                                Timber.e("%s: Unable to call toggleNotificationListVisibility() method as the callback is null.", "NotificationListFragment");
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The request runs one second after scrolling reaches the end, and only the latest load
     * runnable is kept for cancelling.
     */
    public final synchronized void scheduleLoadPageNow(final int page) {
        final WeakReference<BaseActivity> activityRef = this.activityRef;
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        pageRunnable = new Runnable() {
            @Override
            public void run() {
                presenter.loadPage(page, searchKeyword);
            }
        };
        handler.postDelayed(pageRunnable, 1000);
    }

    /**
     * Posting with no delay makes the request run on the handler after the caller returns, reading
     * searchKeyword at that moment.
     */
    public final synchronized void scheduleRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                presenter.loadPage(1, searchKeyword);
            }
        };
        handler.postDelayed(refreshRunnable, 0);
    }

    public final synchronized void scheduleEnable() {
        enableRunnable = new Runnable() {
            @Override
            public void run() {
                connected = true;
            }
        };
        handler.postDelayed(enableRunnable, 1000);
    }

    /**
     * The host is told first; then the list and keyword are cleared and the scroll listeners
     * removed, so scrolling cannot request further pages. Any pending refresh is then replaced by
     * a new page-1 request.
     */
    public synchronized void refreshNotifications() {
        final WeakReference<BaseActivity> activityRef = this.activityRef;
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if (listener != null) {
            listener.onRefreshRequested();
        } else {
            Timber.e("%s: Unable to call onNotificationListRefresh() method as the callback is null.", "NotificationListFragment");
        }
        refreshing = true;
        resetSearch();
        binding.rvNotificationList.clearOnScrollListeners();
        cancelRefreshCallback();
        scheduleRefresh();
    }

    /**
     * The keyword is set after refreshNotifications clears it; the posted page-1 request reads the
     * field when it runs, so it uses the new keyword.
     */
    public synchronized void search(String keyword) {
        refreshNotifications();
        searchKeyword = keyword;
    }

    public final synchronized void cancelEnableCallback() {
        if (enableRunnable != null) {
            handler.removeCallbacks(enableRunnable);
        }
    }

    public synchronized void cancelRefreshCallback() {
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    public final synchronized void cancelLoadCallback() {
        if (pageRunnable != null) {
            handler.removeCallbacks(pageRunnable);
        }
    }

    /**
     * Clears the keyword to an empty string, empties the list back to the placeholder and resets
     * the endless-scroll page state.
     */
    public synchronized void resetSearch() {
        searchKeyword = "";
        resetList();
        if (scrollListener != null) {
            scrollListener.reset();
        }
    }

    public final void showEmptyMessage() {
        // Chooses the no-notifications or the no-search-results text, depending on whether a
        // keyword is set.
        if (TextUtils.isEmpty(searchKeyword)) {
            binding.tvNoNotificationAvailable.setText(presenter.getStringResource("noNotificationAvailable"));
        } else {
            binding.tvNoNotificationAvailable.setText(presenter.getStringResource("searchResultEmptyMessage"));
        }
    }

    /**
     * Skipped entirely when the activity is gone, so the placeholder is added only while attached;
     * scrolling is stopped before the rows are cleared.
     */
    public final synchronized void resetList() {
        final WeakReference<BaseActivity> activityRef = this.activityRef;
        if (activityRef != null && activityRef.get() != null) {
            if (isAdded()) {
                stopScroll();
            }
            notifications.clear();
            if (adapter != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // keep a null placeholder at the end of the list
            notifications.add(null);
            endOfList = false;
        }
    }

    public boolean isListEmpty() {
        if (notifications == null) {
            return true;
        }

        if (notifications.isEmpty()) {
            return true;
        }

        // a single null entry is only the trailing placeholder
        return notifications.size() == 1 && notifications.get(0) == null;
    }

    public boolean isLoadingMore() {
        if (adapter != null) {
            return adapter.hasSelection();
        }
        return false;
    }

    public boolean hasMoreItems() {
        if (adapter != null) {
            return adapter.isClickedSelected();
        }
        return false;
    }


    /**
     * Leaves connected unchanged when the activity is gone.
     */
    public final void checkConnection() {
        final WeakReference<BaseActivity> activityRef = this.activityRef;
        if (activityRef != null && activityRef.get() != null) {
            connected = CommonUtils.isNetworkConnected();
        }
    }

    public void showEmptyState() {
        showEmptyMessage();
        // The icon follows the same keyword rule as the message.
        if (TextUtils.isEmpty(searchKeyword)) {
            binding.ivNoNotificationAvailable.setImageResource(R.drawable.ic_notification_big);
        } else {
            binding.ivNoNotificationAvailable.setImageResource(R.drawable.ic_loc_search_cross);
        }
        binding.rlNoNotificationAvailable.setVisibility(View.VISIBLE);
        binding.rvNotificationList.setVisibility(View.GONE);
    }

    public void loadMore() {
        adapter.removeSelected();
    }

    public final void stopScroll() {
        binding.rvNotificationList.stopScroll();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (!paused) {
            adapter.removeNotification(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach.
     */
    public interface NotificationListListener {
        void onNotificationClick(NotificationModel notification);

        void toggleNotificationListVisibility(boolean isEmpty, boolean shouldNotify);

        void onRefreshRequested();

        void onNotificationDelete(String notificationId);
    }
}
