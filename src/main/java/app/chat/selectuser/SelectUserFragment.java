/*
 * Lets the user search for chat users, filter them by role and tick several of them, reporting
 * each tick to the host activity. onCreateView builds and attaches the presenter and loads the
 * role filters before initViews wires the views, so the presenter is ready when the localized
 * strings are set. Typing schedules a delayed search through the presenter, which answers through
 * showSearchResults; that method drops the signed-in user and hands the rest to the adapter. The
 * adapter's check listener keeps selectedIds and the selection counter in step, and the filter
 * screen returns its choices through onActivityResult, which reruns the search.
 */
package app.chat.selectuser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.SendBird;
import com.alrero.app.R;
import com.alrero.app.data.models.UserRole;
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersData;
import com.alrero.app.ui.activities.chat.ChatUserFilter.FilterRollActivity;
import com.alrero.app.ui.activities.chat.CreateGroupChat.CreateGroupChannelActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.app.ui.fragments.chat.SelectUser.SelectUserPresenter;

import app.data.manager.AppDataManager;
import app.roles.adapter.SelectableUserAdapter;
import app.ui.base.BaseFragment;
import app.chat.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectUserFragment extends BaseFragment implements SelectUserView {
    /**
     * Static, so it holds the layout of whichever instance ran initViews last and the static
     * setNoResultVisible can reach it without an instance; it is null until initViews runs.
     */
    public static RelativeLayout noResultLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SearchView searchView;
    public TextView clearAllView, selectedContactsView, emptyMessageView;
    public View dividerView;
    /**
     * Role filters sent with every search; replaced by the filter screen's result or reloaded from
     * ChatUtils.getUserRoles().
     */
    public ArrayList<UserRole> selectedFilters;
    /**
     * The host activity, cast in initViews; it hears about each toggle and about a full clear.
     */
    public SelectUserCallback host;
    /**
     * Sendbird ids of the ticked users; its size drives the selection counter and whether the
     * clear-all controls are shown.
     */
    public List<String> selectedIds;
    public SelectableUserAdapter adapter;
    public SelectUserPresenterApi<SelectUserView> presenter;

    /**
     * Use our newInstance() method
     * to create an instance of this fragment.
     */
    public SelectUserFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment.
     */
    public static SelectUserFragment newInstance() {
        return new SelectUserFragment();
    }

    public static void setNoResultVisible(boolean isVisible) {
        if (isVisible) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStringResourcesFetched() {
        // Called at the end of initViews, so all three views must already be bound.
        searchView.setQueryHint(presenter.getLocalizedString("search"));
        emptyMessageView.setText(presenter.getLocalizedString("searchResultEmptyMessage"));
        clearAllView.setText(presenter.getLocalizedString("clearAll"));
    }

    @Override
    public void initViews(View view) {

        selectedIds = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_select_user);

        searchView = view.findViewById(R.id.chatSearchView);
        noResultLayout = view.findViewById(R.id.rl_no_result_available);
        emptyMessageView = view.findViewById(R.id.tv_no_result_available);

        adapter = new SelectableUserAdapter(getActivity(), true);

        view.findViewById(R.id.filter_container).setOnClickListener(v -> onFilterClick(v));

        clearAllView = view.findViewById(R.id.tv_clear_all);
        selectedContactsView = view.findViewById(R.id.tv_contact_selected);
        dividerView = view.findViewById(R.id.horizontal_divider);

        if (searchView != null) {
            TextView searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        clearAllView.setOnClickListener(v -> onClearClick(v));
        clearAllView.setTextColor(getBaseActivity().getAppBrand().getPrimaryButtonColor());

        // Runs for each tick or untick in the adapter: the id list is updated and the host told,
        // then the counter and clear-all controls are shown or hidden from the list size.
        adapter.setCheckListener(new SelectableUserAdapter.UserCheckListener() {
            @Override
            public void onUserChecked(SearchUsersData user, boolean isChecked) {
                if (isChecked) {
                    selectedIds.add(user.getSendbirdId());
                    host.onContactToggled(isChecked, user.getSendbirdId());
                } else {
                    host.onContactToggled(isChecked, user.getSendbirdId());
                    // List.remove(Object) drops only the first equal id.
                    selectedIds.remove(user.getSendbirdId());
                }

                if (selectedIds.size() > 0) {
                    selectedContactsView.setVisibility(View.VISIBLE);
                    clearAllView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    // With three users ticked this reads " 3 " followed by the localized
                    // contactsSelected text, leading space included.
                    selectedContactsView.setText(String.format(" %d %s",selectedIds.size(), presenter.getLocalizedString("contactsSelected")));

                } else {
                    selectedContactsView.setVisibility(View.GONE);
                    clearAllView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }
        });

        // The host activity must implement SelectUserCallback or this cast throws
        // ClassCastException; the listener above reads host only when a user is toggled, after
        // this assignment.
        host = (SelectUserCallback) getActivity();
        setupRecyclerView();

        // The loading state lasts until showSearchResults calls dismissLoading; the next line also
        // requires the host to be a CreateGroupChannelActivity.
        showLoading();
        ((CreateGroupChannelActivity) getActivity()).resetSelectionState(0);

        setupSearch();

        onStringResourcesFetched();
    }

    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());

        Drawable dividerDrawable;

            dividerDrawable = getContext().getDrawable(R.drawable.recycler_divider_full);

        // Each row is separated by a vertical-list divider drawn with recycler_divider_full.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) itemDecoration).setDrawable(dividerDrawable);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * selectedFilters must be non-null here: clear() empties the old list before a fresh list from
     * ChatUtils.getUserRoles() replaces it.
     */
    public final void reloadFilters() {
        selectedFilters.clear();
        selectedFilters = ChatUtils.getUserRoles();
    }

    public final void setupSearch() {
        // Created on the calling thread's looper; setupSearch runs from initViews, so posted work
        // runs on the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The query is read when the runnable fires, not when it was posted;
                // removeCallbacks(this) then drops every other queued copy, so several keystrokes
                // inside the delay lead to one search. If presenter or searchView is null nothing
                // is removed and each queued copy runs in turn doing nothing.
                if (searchView != null && presenter != null) {
                    presenter.showUserRoles(searchView.getQuery().toString(), selectedFilters);
                    handler.removeCallbacks(this);
                }
            }
        };

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);

        // Set on click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the field with the submit flag set, then clears the presenter's roles
                // and hides the no-result panel.
                searchView.setQuery("", true);
                presenter.clearUserRoles();
                noResultLayout.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Keyboard search button click comes here
                presenter.showUserRoles(query, selectedFilters);
                // Returning false lets SearchView carry on with its own submit handling after the
                // search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each change queues the same runnable 500 ms ahead; the first to fire searches
                // and cancels the rest.
                handler.postDelayed(runnable, 500);

                // An emptied query hides the no-result panel at once instead of waiting for the
                // delayed search.
                if (newText.isEmpty()) {
                    noResultLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    public void showSearchResults(List<SearchUsersData> users) {

        // The size is checked before the current user is taken out, so a result holding only that
        // user hides the panel yet leaves the adapter empty.
        if (users.size() == 0) {
            setNoResultVisible(true);
        } else {
            setNoResultVisible(false);
        }

        // The stored chat user's id is the fallback; the Sendbird current user, when available,
        // overrides it.
        String currentUserId = AppDataManager.getInstance().getChatUser().getUserId();

        try {
            // When SendBird.getCurrentUser() returns null the resulting NullPointerException is
            // caught and logged, keeping the fallback id.
            currentUserId = SendBird.getCurrentUser().getUserId();
        } catch(NullPointerException e) {

            Timber.e("SendBird.getCurrentUser() is null due to no connection");
        }

        // Removes current user from the list of search users
        for (SearchUsersData currUser : users) {
            // Only the first match is removed; the break ends the for-each right after remove, so
            // its iterator never advances over the changed list, which would throw
            // ConcurrentModificationException. The caller's list is modified in place.
            if (currUser.getSendbirdId().equals(currentUserId)) {
                users.remove(currUser);
                break;
            }
        }

        dismissLoading();
        adapter.setUsers(users);
    }

    private void onFilterClick(View v) {
        openFilterActivity();
    }

    private void onClearClick(View v) {

        // Resets adapter ticks, local ids, the presenter's roles and the query, hides the counter
        // controls and tells the host; nothing happens if the adapter was never created.
        if (adapter != null) {
            adapter.clearSelectedUsers();
            selectedIds.clear();
            presenter.clearUserRoles();
            searchView.setQuery("", true);
            selectedContactsView.setVisibility(View.GONE);
            clearAllView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            host.onClearSelection();
        }
    }

    public final void openFilterActivity() {
        Intent intent = new Intent(requireActivity(), FilterRollActivity.class);
        // The current filters go out under filterList, the same key onActivityResult reads back;
        // 1000 is the request code.
        intent.putParcelableArrayListExtra("filterList", selectedFilters);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode and resultCode are not checked. Every path reruns the search with the
        // current query: no data or any exception reloads the default roles, while data replaces
        // selectedFilters with the returned list.
        try {
            if (data == null) {
                reloadFilters();
                presenter.showUserRoles(searchView.getQuery().toString(), selectedFilters);
            } else {
                selectedFilters = data.getParcelableArrayListExtra("filterList");
                presenter.showUserRoles(searchView.getQuery().toString(), selectedFilters);
            }
        } catch (Exception ignored) {
            reloadFilters();
            presenter.showUserRoles(searchView.getQuery().toString(), selectedFilters);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_user, container, false);
        // Built and attached before initViews, because initViews ends with
        // onStringResourcesFetched, which reads localized strings from the presenter.
        presenter = new SelectUserPresenter<>();
        presenter.attachView(this);
        presenter.clearUserRoles();
        // Must exist before reloadFilters, which calls clear() on it.
        selectedFilters = new ArrayList<>();
        reloadFilters();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onConnectivityChanged(boolean connected) {

    }

    /**
     * Implemented by the host activity; onContactToggled carries the new checked state and the
     * Sendbird id, onClearSelection follows a clear-all.
     */
    public interface SelectUserCallback {
        void onContactToggled(boolean checked, String id);
        void onClearSelection();
    }
}
