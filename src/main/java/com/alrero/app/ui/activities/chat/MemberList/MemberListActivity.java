package com.alrero.app.ui.activities.chat.MemberList;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserData;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;
import com.sendbird.android.GroupChannel;

import java.util.List;

import app.presenter.chatMembers.ChatMembersPresenter;
import app.presenter.chatMembers.ChatMembersPresenterImpl;
import app.presenter.chatMembers.ChatUsersView;
import app.roles.adapter.ChatUserAdapter;
import app.ui.binding.MemberListBinding;

/**
 * The members of a group chat (the serialized channel of the "groupChannel" extra), as the app's
 * user records that ChatMembersPresenter looks up.
 */
public class MemberListActivity extends ChatBaseActivity implements ChatUsersView {
    public MemberListBinding binding;
    public ChatUserAdapter adapter;
    public ChatMembersPresenter<ChatUsersView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MemberListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.leftButton.setOnClickListener(v -> finish());

        RecyclerView list = findViewById(R.id.recycler_member_list);
        adapter = new ChatUserAdapter(this, "", false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        presenter = new ChatMembersPresenterImpl<>();
        presenter.attachView(this);
        GroupChannel channel = GroupChannel.buildFromSerializedData(getIntent().getByteArrayExtra("groupChannel"));
        if (channel != null) {
            showLoading();
            presenter.showChatMembers(channel.getMembers());
        }
    }

    @Override
    public void showChatUsers(List<ChatUserData> data) {
        hideLoading();
        adapter.replaceUsers(data);
    }
}
