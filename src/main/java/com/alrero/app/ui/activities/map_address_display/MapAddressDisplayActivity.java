/*
 * Shows an address and its coordinates, taken from the launching intent, in editable fields, and
 * returns the edited values to the caller. initData attaches a generic presenter, fills the labels
 * with localized strings, fills the fields and wires the toolbar back button and the confirm
 * button. Confirm packs the four field texts into a map, sets it as the result with RESULT_OK and
 * finishes. Back goes through onBackPressed and sets no result here.
 */
package com.alrero.app.ui.activities.map_address_display;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.base.ViewCallbacks;
import app.ui.binding.ActivityMapAddressDisplayBinding;
import app.ui.presenter.generic.GenericPresenter;
import app.ui.presenter.generic.GenericPresenterApi;

import java.util.HashMap;

public class MapAddressDisplayActivity extends BaseActivity implements ViewCallbacks {

    public GenericPresenterApi<Object> presenter;
    public ActivityMapAddressDisplayBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapAddressDisplayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
    }

    public void initData() {
        presenter = new GenericPresenter<>();
        presenter.onAttach(this);
        // Called only after the presenter is attached, because the labels are filled from
        // presenter.getLocalizedString.
        onStringResourcesFetched();

        Intent intent = getIntent();
        // Both strings come from the same "address" extra, so the location label and the address
        // field start with the same text. A missing extra gives null.
        String originalAddress = intent.getStringExtra("address");
        String address = intent.getStringExtra("address");
        // A missing coordinate extra falls back to 0, so the field shows "0.0".
        String latitude = String.valueOf(intent.getDoubleExtra("latitude",0));
        String longitude = String.valueOf(intent.getDoubleExtra("longitude",0));

        binding.etLocationLabel.setText(originalAddress);
        binding.etGoogleAddress.setText(address);
        binding.etLatitude.setText(latitude);
        binding.etLongitude.setText(longitude);

        // Auto sync is disabled here and again in onResume, so it stays off when the activity
        // comes back to the foreground.
        setAutoSyncEnabled(false);
        applyBackIcon();
        binding.toolbar.leftButton.setOnClickListener(this::onBackButtonClicked);
        binding.btnConfirmSelection.setOnClickListener(this::onConfirmButtonClicked);

    }


    private void onBackButtonClicked(View view) {
        goBack();
    }

    private void onConfirmButtonClicked(View view) {
        returnAddressResult();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter handles the change before the framework's own handling runs.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reapplies the brand colors to the toolbar and the confirm button. onResume calls it on each
     * resume.
     */
    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar.toolbar);
        applyToolbarTitleColor(binding.toolbar.toolbarTitle);
        setPrimaryButtonBackground(binding.btnConfirmSelection, true);
        applyPrimaryButtonText(binding.btnConfirmSelection);
    }

    @Override
    public void onResume() {
        super.onResume();
        setAutoSyncEnabled(false);
        onProjectRefreshed();
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.toolbar.toolbarTitle.setText(presenter.getLocalizedString("googleAddress"));
        binding.tvLocationLabel.setText(presenter.getLocalizedString("locationLabel"));
        binding.tvGoogleAddress.setText(presenter.getLocalizedString("googleAddress"));
        binding.tvLatitudeLabel.setText(presenter.getLocalizedString("latitude"));
        binding.tvLongitudeLabel.setText(presenter.getLocalizedString("longitude"));
        binding.btnConfirmSelection.setText(presenter.getLocalizedString("confirmSelection"));
    }


    public final void applyBackIcon() {

            binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);

    }

    public final void returnAddressResult() {
        // Collect values from UI fields
        HashMap<String, Object> addressData = new HashMap<>();

        // Reads what the user left in the fields, not the intent extras. The label field is
        // returned as "edited_address".
        String editedAddress = binding.etLocationLabel.getText().toString();
        String address = binding.etGoogleAddress.getText().toString();
        String latitude = binding.etLatitude.getText().toString();
        String longitude = binding.etLongitude.getText().toString();

        addressData.put("edited_address", editedAddress);
        addressData.put("address", address);
        // Coordinates go back as strings exactly as typed, not parsed to numbers.
        addressData.put("latitude", latitude);
        addressData.put("longitude", longitude);

        // Prepare result intent
        Intent resultIntent = new Intent();
        // HashMap is Serializable, so the whole map travels as one serializable extra under
        // "mapAddressResult".
        resultIntent.putExtra("mapAddressResult", addressData);

        // Send back to previous activity
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public final void goBack() {
        // Just call the system back action (like pressing hardware Back button)
        onBackPressed();
    }



}
