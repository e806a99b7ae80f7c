package com.alrero.app.ui.activities.sync_details;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.ui.base.BaseActivity;

import app.data.manager2.AppDataManager;
import app.instance.dao.TaskInstance;
import app.search.adapter.TaskToSyncAdapter;
import app.task.viewmodel.TaskListViewModel;
import app.ui.binding.SyncDetailsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The task home's sync bar opens this list of the user's tasks whose results or media still wait
 * for the server; the rows follow the database as the sync goes on.
 */
public class SyncDetailsActivity extends BaseActivity {

    public SyncDetailsBinding binding;
    public TaskToSyncAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SyncDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.toolbarTitle.setText(AppDataManager.getInstance().getLocalizedString2("syncDetails"));
        binding.toolbar.leftButton.setOnClickListener(v -> finish());
        binding.tvNoItemAvailable.setText(AppDataManager.getInstance().getLocalizedString2("noItemAvailable"));
        adapter = new TaskToSyncAdapter(this, new ArrayList<>());
        binding.rvTaskList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTaskList.setAdapter(adapter);
        TaskListViewModel viewModel = ViewModelProviders.of(this).get(TaskListViewModel.class);
        viewModel.getTasks(AppDataManager.getInstance().getLoginId(), 0, "save").observe(this, this::showTasks);
    }

    public void showTasks(List<TaskInstance> tasks) {
        adapter.updateTasks(tasks);
        boolean empty = tasks == null || tasks.isEmpty();
        binding.rlNoItemAvailable.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.rvTaskList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
    }
}
