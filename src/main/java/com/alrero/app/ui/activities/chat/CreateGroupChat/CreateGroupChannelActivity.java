package com.alrero.app.ui.activities.chat.CreateGroupChat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;

import app.chat.selectuser.SelectUserFragment;
import app.ui.binding.CreateGroupChannelBinding;

/**
 * Picks the members of a new group chat (SelectUserFragment) and creates the channel; the result
 * carries its url as "EXTRA_NEW_CHANNEL_URL" for the channel list to open.
 */
public class CreateGroupChannelActivity extends ChatBaseActivity implements SelectUserFragment.SelectUserCallback {
    public CreateGroupChannelBinding binding;
    public final List<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreateGroupChannelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.leftButton.setOnClickListener(v -> finish());
        binding.toolbar.rightText.setVisibility(View.VISIBLE);
        binding.toolbar.rightText.setOnClickListener(v -> createChannel());
        resetSelectionState(0);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_create_group_channel, SelectUserFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Create is offered once at least one contact is picked.
     */
    public void resetSelectionState(int selectedCount) {
        binding.toolbar.rightText.setEnabled(selectedCount > 0);
        binding.toolbar.rightText.setAlpha(selectedCount > 0 ? 1f : 0.5f);
    }

    @Override
    public void onContactToggled(boolean checked, String id) {
        if (checked && !selectedIds.contains(id)) {
            selectedIds.add(id);
        } else if (!checked) {
            selectedIds.remove(id);
        }
        resetSelectionState(selectedIds.size());
    }

    @Override
    public void onClearSelection() {
        selectedIds.clear();
        resetSelectionState(0);
    }

    public final void createChannel() {
        binding.toolbar.rightText.setEnabled(false);
        GroupChannel.createChannel(new GroupChannelParams().addUserIds(new ArrayList<>(selectedIds)).setDistinct(true),
                new GroupChannel.GroupChannelCreateHandler() {
                    @Override
                    public void onResult(GroupChannel groupChannel, SendBirdException e) {
                        if (e != null) {
                            binding.toolbar.rightText.setEnabled(true);
                            Toast.makeText(CreateGroupChannelActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setResult(RESULT_OK, new Intent().putExtra("EXTRA_NEW_CHANNEL_URL", groupChannel.getUrl()));
                        finish();
                    }
                });
    }
}
