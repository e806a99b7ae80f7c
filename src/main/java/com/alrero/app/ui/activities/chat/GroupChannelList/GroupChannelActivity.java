package com.alrero.app.ui.activities.chat.GroupChannelList;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;

import app.chat.groupchannellist.GroupChannelListFragment;
import app.prefs.presenter.GroupChatFragment;

/**
 * Hosts the chat: the channel list, or straight the group chat of the "channelUrl" extra (a task's
 * chat, a chat push). The fragments brand its toolbar through setToolbar and setToolbarTitle.
 */
public class GroupChannelActivity extends ChatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_channel);

        if (savedInstanceState == null) {
            String channelUrl = getIntent().getStringExtra("channelUrl");
            Fragment fragment = TextUtils.isEmpty(channelUrl)
                    ? new GroupChannelListFragment()
                    : GroupChatFragment.newInstance(channelUrl, 0L);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_group_channel, fragment)
                    .commit();
        }
    }

    public void setToolbar(Toolbar toolbar) {
        setToolbarBackground(toolbar);
    }

    public void setToolbarTitle(TextView title) {
        applyToolbarTitleColor(title);
    }

    /**
     * Back closes the open chat first, then the screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
