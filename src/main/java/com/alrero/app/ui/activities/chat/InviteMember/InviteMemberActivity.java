package com.alrero.app.ui.activities.chat.InviteMember;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.data.models.UserRole;
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersData;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;

import app.presenter.userSearch.UserSearchView;
import app.roles.adapter.SelectableUserAdapter;
import app.ui.binding.InviteMemberBinding;

/**
 * Adds the picked users (searched through InviteMemberPresenter) to the group chat of the
 * "channelUrl" extra.
 */
public class InviteMemberActivity extends ChatBaseActivity implements UserSearchView {
    /**
     * Static, for SelectableUserAdapter's filter to show the empty state; it points at the latest
     * screen's view.
     */
    public static RelativeLayout noResultLayout;

    public InviteMemberBinding binding;
    public SelectableUserAdapter adapter;
    public InviteMemberPresenter<UserSearchView> presenter;
    public String channelUrl;

    public static void setEmptyStateVisible(boolean visible) {
        if (noResultLayout != null) {
            noResultLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InviteMemberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        channelUrl = getIntent().getStringExtra("channelUrl");
        noResultLayout = binding.rlNoResultAvailable;
        setEmptyStateVisible(false);

        binding.toolbar.leftButton.setOnClickListener(v -> finish());
        binding.toolbar.rightText.setVisibility(View.VISIBLE);
        binding.toolbar.rightText.setOnClickListener(v -> invite());

        RecyclerView list = findViewById(R.id.recycler_invite_member);
        adapter = new SelectableUserAdapter(this, true);
        adapter.clearSelectedUsers();
        adapter.setCheckListener((user, checked) -> list.post(this::updateSelectionState));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        binding.tvClearAll.setOnClickListener(v -> {
            adapter.clearSelectedUsers();
            adapter.notifyDataSetChanged();
            updateSelectionState();
        });
        updateSelectionState();

        presenter = new InviteMemberPresenter<>();
        presenter.attachView(this);
        binding.chatSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.showRoles(query, new ArrayList<UserRole>());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                adapter.getFilter().filter(text);
                return true;
            }
        });
        presenter.hideRoles();
    }

    @Override
    protected void onDestroy() {
        if (noResultLayout == binding.rlNoResultAvailable) {
            noResultLayout = null;
        }
        super.onDestroy();
    }

    public final void updateSelectionState() {
        int count = SelectableUserAdapter.getSelectedUserIds().size();
        binding.tvContactSelected.setText(String.format(" %d %s", count, dataManager.getLocalizedString("contactsSelected")));
        binding.toolbar.rightText.setEnabled(count > 0);
        binding.toolbar.rightText.setAlpha(count > 0 ? 1f : 0.5f);
    }

    @Override
    public void showUsers(List<SearchUsersData> data) {
        hideLoading();
        adapter.setUsers(data);
    }

    public final void invite() {
        final List<String> ids = new ArrayList<>(SelectableUserAdapter.getSelectedUserIds());
        GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel channel, SendBirdException e) {
                if (e != null) {
                    Toast.makeText(InviteMemberActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                channel.inviteWithUserIds(ids, new GroupChannel.GroupChannelInviteHandler() {
                    @Override
                    public void onResult(SendBirdException e) {
                        if (e != null) {
                            Toast.makeText(InviteMemberActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        finish();
                    }
                });
            }
        });
    }
}
