package com.alrero.app.ui.activities.new_task_request;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrero.app.ui.activities.dropdown_search.DropdownSearchActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.alert_info.AlertInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.media.upload.SyncManager;
import app.newtask.NewTaskRequestItemView;
import app.newtask.NewTaskRequestPresenter;
import app.ui.binding.NewTaskRequestBinding;

/**
 * Opened from an Uberification push: the user slides to accept the new task request (a sync then
 * brings the task in) or declines it. Media picked on its form page is uploaded by the presenter.
 */
public class NewTaskRequestActivity extends BaseActivity implements NewTaskRequestItemView {

    public NewTaskRequestBinding binding;
    public NewTaskRequestPresenter<NewTaskRequestItemView> presenter;
    /** Uploaded media URL per slot, filled by showMediaUrl. */
    public final Map<Integer, String> mediaUrls = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewTaskRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new NewTaskRequestPresenter<>();
        presenter.attachView(this);
        binding.slideBtnAccept.setOnSlideCompleteListener(view -> {
            SyncManager.startSync(false);
            finish();
        });
        binding.rlDecline.setOnClickListener(v -> {
            binding.pbDecline.setVisibility(View.VISIBLE);
            finish();
        });
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        presenter = null;
        super.onDestroy();
    }

    /** Called by the form page when a photo (4), video (9) or file (-1) is chosen for a component. */
    public void onMediaUriSelected(Uri uri, String componentId, int index) {
        presenter.uploadMedia(uri, componentId, index);
    }

    @Override
    public void showMediaUrl(String key, int position) {
        mediaUrls.put(position, key);
    }

    /** A component's refresh redraws the request. */
    public void refreshPage() {
        recreate();
    }

    /** The submit button accepts the request as the slider does. */
    public void submitNewTaskRequest(AlertInfoModel alertInfo, boolean submitAsynchronously) {
        SyncManager.startSync(false);
        finish();
    }

    /** Request codes as the form page uses them: 100 for dropdown search, 101 for map marker. */
    public void openDropdownSearch(ArrayList<String> options, String componentId) {
        Intent intent = new Intent(this, DropdownSearchActivity.class);
        intent.putStringArrayListExtra("array_list", options);
        startActivityForResult(intent, 100);
    }

    public void openMapMarker(Intent mapMarkerActivityIntent, String componentId) {
        startActivityForResult(mapMarkerActivityIntent, 101);
    }

    public Location getCurrentLocation() {
        return new Location("zLocation");
    }
}
