package com.alrero.app.ui.activities.sync_details;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.data.manager2.AppDataManager;
import app.search.adapter.TaskToSyncAdapter;
import app.task.viewmodel.TaskListViewModel;
import app.ui.binding.SyncDetailsBinding;

/**
 * Lists the user's instances still waiting to be synced (not synced, action other than "save")
 * with their result and media progress; the adapter closes the screen once nothing is left.
 */
public class SyncDetailsActivity extends BaseActivity {

    public SyncDetailsBinding binding;
    public TaskToSyncAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SyncDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        onProjectRefreshed();
        binding.toolbar.toolbarTitle.setText(AppDataManager.getInstance().getLocalizedString("synchronizationTitle"));
        binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
        binding.toolbar.leftButton.setOnClickListener(v -> onBackPressed());
        binding.tvNoItemAvailable.setText(AppDataManager.getInstance().getLocalizedString("unsyncedTasksInfoMessage"));
        adapter = new TaskToSyncAdapter(this, null);
        binding.rvTaskList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTaskList.setAdapter(adapter);
        new ViewModelProvider(this).get(TaskListViewModel.class)
                .getTasks(AppDataManager.getInstance().getLoginName(), 0, "save")
                .observe(this, tasks -> {
                    binding.rlNoItemAvailable.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.updateTasks(tasks);
                });
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        updateInternetStatusBanner(binding.internetLayout.containerLayout, binding.internetLayout.statusText, isConnected);
    }
}
