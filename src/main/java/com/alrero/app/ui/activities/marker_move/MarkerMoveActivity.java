/*
 * Lets the user choose a location and return it to the caller, either by dragging the map under a
 * fixed pin or by typing a search and picking a place prediction. Typed text is debounced, sent to
 * the presenter, and its predictions are shown in a list; a picked prediction is geocoded and the
 * camera is animated there. Programmatic camera moves detach the camera listeners until the
 * animation ends, and after the camera settles the address of its centre is looked up and shown.
 * latitude, longitude and address hold the chosen point for every path, and returnResult either
 * hands them straight back (chat) or forwards them to MapAddressDisplayActivity and relays its
 * result.
 */
package com.alrero.app.ui.activities.marker_move;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.alrero.app.R;
import com.alrero.app.ui.activities.map_address_display.MapAddressDisplayActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.response_models.Prediction;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.data.manager2.AppDataManager;
import app.ui.binding.MarkerMoveBinding;
import app.search.adapter.MapPlacesAdapter;
import app.ui.presenter.markermove.MarkerMovePresenter;
import app.ui.presenter.markermove.MarkerMovePresenterApi;
import app.ui.presenter.markermove.MarkerMoveView;
import app.util.ErrorReporter;
import app.util2.CommonUtils;

import timber.log.Timber;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Passed as the CancelableCallback for its own camera animations, so onFinish or onCancel
 * re-attaches the move and idle listeners that moveCameraTo removed.
 */
public class MarkerMoveActivity extends BaseActivity
    implements MarkerMoveView, OnMapReadyCallback,
    MapPlacesAdapter.PlaceSelectListener, GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.CancelableCallback {

  public MarkerMoveBinding binding;
  /**
   * The same instance is posted and removed, so removeCallbacks cancels exactly the pending
   * search.
   */
  public Runnable searchRunnable;
  /**
   * Written only by refreshSearchState, so the text watcher's clear-button check sees the text
   * from the last search run, not what was just typed.
   */
  public String searchText;
  /**
   * Filled by reverse geocoding the camera centre or by a picked prediction, and sent as the
   * "address" extra in every result.
   */
  public String address = "";
  public GoogleMap googleMap;
  /**
   * True only while onPlaceSelected sets the field text, so afterTextChanged does not schedule a
   * search for that text.
   */
  public boolean isIgnoreTextChange = false;
  /**
   * Makes onCameraMove do its work once per gesture; onCameraIdle clears it.
   */
  public boolean cameraMoving = false;
  public TextWatcher addressTextWatcher;
  public Handler handler;
  /**
   * Read from the "sourceChat" extra; selects the branch taken in returnResult.
   */
  public boolean fromChat = false;

  public MarkerMovePresenterApi<MarkerMoveView> presenter;

  /**
   * Handed to the adapter in setupViews and only ever changed in place by showPredictions.
   */
  public List<Prediction> predictions;
  public MapPlacesAdapter predictionAdapter;

  //coordinates
  public Double latitude;
  /**
   * Starts at 0 so that a failed parse leaves a number for the fallback checks below.
   */
  public Double currentLatitude = 0d;
  public Double longitude;
  public Double currentLongitude = 0d;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before setupViews, which reads it throughout.
    binding = MarkerMoveBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setupViews();
  }

  public void setupViews() {
    // Created first because onStringResourcesFetched and getLoadingText read localized strings
    // through the presenter.
    presenter = new MarkerMovePresenter<>();
    presenter.onAttach(this);

    //address bottom sheet
    binding.searchAddressToolbar.tvCancel.setVisibility(View.VISIBLE);// show Cancel when bottom sheet visible
    binding.searchAddressToolbar.tvCancel.setOnClickListener(this::onCancelClicked);

    onStringResourcesFetched();

    binding.searchAddressToolbar.etSearchInstance.setOnClickListener(this::onSearchFieldClicked);
    binding.searchAddressToolbar.ibClearText.setOnClickListener(this::onSearchClearClicked);

    //button
    binding.btnDone.setOnClickListener(this::onDoneClicked);
    binding.ivCurrentLocation.setOnClickListener(this::onCurrentLocationClicked);
    binding.rlDropPin.setOnClickListener(this::onResetClicked);

    // The stored device location is both the fallback position and the target for the
    // current-location and reset buttons. A parse failure is only logged, and what it leaves
    // unset stays 0, as missing intent coordinates read.
    try {
      latitude = Double.parseDouble(AppDataManager.getInstance().getLatitude());
      currentLatitude = Double.parseDouble(AppDataManager.getInstance().getLatitude());
      longitude = Double.parseDouble(AppDataManager.getInstance().getLongitude());
      currentLongitude = Double.parseDouble(AppDataManager.getInstance().getLongitude());
    } catch (Exception ex) {
      Timber.e(ex, "MarkerMoveActivity");
    }

    Intent intent = getIntent();

    if (intent != null) {
      // getDoubleExtra returns 0 for a missing extra, so absent coordinates reach the zero checks
      // below and fall back to the stored position.
      latitude = intent.getDoubleExtra("latitude", 0);
      longitude = intent.getDoubleExtra("longitude", 0);
      fromChat = intent.getBooleanExtra("sourceChat", false);
    }

    // Example: only latitude 12.5 passed means latitude stays 12.5 while longitude, read as 0,
    // becomes currentLongitude; an exact 0 passed on purpose is also replaced.
    if (latitude == 0) {
      latitude = currentLatitude;
    }

    if (longitude == 0) {
      longitude = currentLongitude;
    }

    initSearchRunnable();
    // Runs the debounced search on the main thread, where the views it touches live.
    handler = new Handler(getMainLooper());

    // Hidden until onCenterAddressResult resolves an address for the camera centre.
    binding.btnDone.setVisibility(View.GONE);
    binding.ivCurrentLocation.setVisibility(View.GONE);
    // The watcher must exist before setAddressText, which removes and re-adds it.
    initTextWatcher();

    //Default address text showing on open the bottom sheet
    setAddressText(getLoadingText());

    SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
        R.id.map));
    // The map arrives later in onMapReady; googleMap stays null until then.
    mapFragment.getMapAsync(this);
    binding.rlDropPin.setVisibility(View.VISIBLE);
    binding.rlMapAddressList.setVisibility(View.GONE);
    predictions = new ArrayList<>();
    predictionAdapter = new MapPlacesAdapter(this, predictions, this);
    binding.addressRecycler.setLayoutManager(new LinearLayoutManager(this));
    binding.addressRecycler.setAdapter(predictionAdapter);
    setAutoSyncEnabled(false);

    binding.searchAddressToolbar.ibClearText.setVisibility(View.VISIBLE);
  }

  @Override public void onProjectRefreshed() {
    // Runs from onResume, so brand colours are reapplied each time the screen returns.
    int bgColor = getAppBrand().getPrimaryColor();
    binding.searchAddressToolbar.tvCancel.setBackgroundColor(bgColor);
    binding.searchAddressToolbar.searchContainer.setBackgroundColor(bgColor);

    setPrimaryButtonBackground(binding.btnDone, true);
    applyPrimaryButtonText(binding.btnDone);
  }

  public final void closeActivity() {
    finish();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 105 is the request code used in returnResult; the map result is relayed unchanged to this
    // activity's caller and the activity closes. Without that extra the activity stays open.
    if (requestCode == 105
        && data != null
        && data.getSerializableExtra("mapAddressResult") != null) {

      Map<String, Object> result =
          (Map<String, Object>) data.getSerializableExtra("mapAddressResult");

      Intent intent = new Intent();
      intent.putExtra("mapAddressResult", (Serializable) result);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  private void onCancelClicked(View v) {
    closeActivity();
  }

  private void onSearchFieldClicked(View v) {
    updateClearButtonVisibility();
  }

  private void onSearchClearClicked(View v) {
    clearSearch();
  }

  private void onDoneClicked(View v) {
    returnResult();
  }

  private void onCurrentLocationClicked(View v) {
    moveToCurrentLocation();
  }

  private void onResetClicked(View v) {
    resetToCurrentLocation();
  }

  public final void clearSearch() {
    // Acts only when CommonUtils.isClickAllowed returns true; otherwise the tap is ignored.
    if (CommonUtils.isClickAllowed()) {
      setAddressText("");
      binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);
      binding.rlDropPin.setVisibility(View.VISIBLE);
      binding.rlMapAddressList.setVisibility(View.GONE);
      // Focus goes back to the field so the keyboard opened next has a target.
      binding.searchAddressToolbar.etSearchInstance.requestFocus();
      showKeyboard();
    }
  }

  public final void updateClearButtonVisibility() {
    if (binding.searchAddressToolbar.etSearchInstance.getText().toString().isEmpty()) {
      binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);
    } else {
      binding.searchAddressToolbar.ibClearText.setVisibility(View.VISIBLE);
    }
  }

  public final void showKeyboard() {
    InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(binding.searchAddressToolbar.etSearchInstance, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public final void returnResult() {
    // The chat branch returns coordinates as strings (12.5 becomes "12.5"); the other branch
    // passes doubles to MapAddressDisplayActivity and waits for its result in onActivityResult.
    if (!fromChat) {
      binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);
      Intent intent = new Intent(this, MapAddressDisplayActivity.class);
      intent.putExtra("latitude", latitude);
      intent.putExtra("longitude", longitude);
      intent.putExtra("address", address);

      startActivityForResult(intent, 105);
    } else {
      Intent intent = new Intent();
      intent.putExtra("latitude", String.valueOf(latitude));
      intent.putExtra("longitude", String.valueOf(longitude));
      intent.putExtra("address", address);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  public final void moveToCurrentLocation() {
    binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);
    setAddressText(getLoadingText());
    // The camera is moved only when both the target latitude and longitude differ from the stored
    // position; otherwise it just logs.
    if (googleMap.getCameraPosition().target.latitude != currentLatitude
        && googleMap.getCameraPosition().target.longitude != currentLongitude) {
      binding.btnDone.setVisibility(View.GONE);
      binding.ivCurrentLocation.setVisibility(View.GONE);
      LatLng myLatLng = new LatLng(currentLatitude, currentLongitude);
      moveCameraTo(myLatLng);
    } else {
      Timber.v("%s: camera is already positioned at the currentLatitude, currentLongitude",
          "MarkerMoveActivity");
    }
  }

  public final void resetToCurrentLocation() {
    hideKeyboard();
    binding.rlDropPin.setVisibility(View.VISIBLE);
    binding.rlMapAddressList.setVisibility(View.GONE);
    binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);

    LatLng currentLocation = new LatLng(currentLatitude, currentLongitude);
    moveCameraTo(currentLocation);
  }

  /**
   * Does nothing until onMapReady has set googleMap.
   */
  public final void moveCameraTo(LatLng latLng) {
    if (googleMap != null) {
      // Removing the listeners keeps this animation from running onCameraMove and onCameraIdle;
      // attachCameraListeners puts them back when it ends.
      googleMap.setOnCameraMoveListener(null);
      googleMap.setOnCameraIdleListener(null);
      // Zoom 17 with no tilt or bearing, for every programmatic move.
      CameraPosition cameraPosition = new CameraPosition(latLng, 17f, 0f, 0f);
      CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
      googleMap.animateCamera(cameraUpdate, this);
    }
  }

  public final void setAddressText(String text) {
    // The watcher is removed while the text is set, so programmatic text never schedules a search;
    // the cursor goes to the end and focus moves to the Cancel view.
    binding.searchAddressToolbar.etSearchInstance.removeTextChangedListener(addressTextWatcher);
    binding.searchAddressToolbar.etSearchInstance.setText(text);
    binding.searchAddressToolbar.etSearchInstance.setSelection(binding.searchAddressToolbar.etSearchInstance.getText().length());
    binding.searchAddressToolbar.tvCancel.requestFocus();
    binding.searchAddressToolbar.etSearchInstance.addTextChangedListener(addressTextWatcher);
    binding.searchAddressToolbar.ibClearText.setVisibility(View.VISIBLE);
  }

  public final String getLoadingText() {
    return presenter.getLocalizedString("loadingEllipsized");
  }

  //Address bottom sheet logic

  //Text watcher for edittext
  public final void initTextWatcher() {
    // Debounce: each edit cancels the pending search in onTextChanged and afterTextChanged posts
    // it again 500 ms later. Typing "abc" quickly therefore runs one search, for "abc", 500 ms
    // after the last key.
    addressTextWatcher = (new TextWatcher() {

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        handler.removeCallbacks(searchRunnable);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
        if (!isIgnoreTextChange) {
          handler.postDelayed(searchRunnable, 500);
        }
        if (TextUtils.isEmpty(searchText)) {
          binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);
        } else {
          binding.searchAddressToolbar.ibClearText.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  public final void initSearchRunnable() {
    searchRunnable = this::refreshSearchState;
  }

  private void refreshSearchState() {
    // Reads the field at run time, so the search uses the text as it stands after the delay.
    searchText = binding.searchAddressToolbar.etSearchInstance.getText().toString();
    // Empty text shows the drop-pin view; other text shows the list and asks the presenter, which
    // answers through showPredictions.
    if (TextUtils.isEmpty(searchText)) {
      binding.rlDropPin.setVisibility(View.VISIBLE);
      binding.rlMapAddressList.setVisibility(View.GONE);
      binding.searchAddressToolbar.ibClearText.setVisibility(View.GONE);
    } else {
      binding.rlDropPin.setVisibility(View.GONE);
      binding.rlMapAddressList.setVisibility(View.VISIBLE);
      binding.searchAddressToolbar.ibClearText.setVisibility(View.VISIBLE);
      presenter.getPlacePredictions(searchText);
    }
  }

  //Handle user select place
  @Override public void onPlaceSelected(int position) {
    hideKeyboard();
    // Stored before geocoding, so address holds the description even if the lookup then fails.
    address = predictions.get(position).getDescription();
    // Copied to a local so the background thread does not read the field.
    String description = address;
    // The Geocoder looks the place up over the network, so it runs off the UI thread.
    new Thread(() -> {
      LatLng latLng = geocodeAddress(description);
      runOnUiThread(() -> {
        // A null result (no match or an IOException) leaves the field, the coordinates and the
        // camera unchanged.
        if (latLng != null) {
          // setText is called directly with the watcher attached, so this flag is what stops a new
          // search being posted.
          isIgnoreTextChange = true;
          binding.searchAddressToolbar.etSearchInstance.setText(description);
          latitude = latLng.latitude;
          longitude = latLng.longitude;
          binding.rlDropPin.setVisibility(View.VISIBLE);
          binding.rlMapAddressList.setVisibility(View.GONE);
          binding.searchAddressToolbar.ibClearText.setVisibility(View.VISIBLE);
          moveCameraTo(latLng);
          isIgnoreTextChange = false;
        }
      });
    }).start();
  }

  @Override public void showPredictions(List<Prediction> predictions) {
    // Refills the list object the adapter was given instead of replacing it, then tells the
    // adapter to redraw.
    this.predictions.clear();
    this.predictions.addAll(predictions);
    predictionAdapter.notifyDataSetChanged();
  }

  public final LatLng geocodeAddress(String description) {
    // Blocks while it looks the name up; onPlaceSelected calls it from a background thread.
    Geocoder geocoder = new Geocoder(this);
    try {
      // Up to five matches are requested and only the first is used.
      List<Address> addresses = geocoder.getFromLocationName(description, 5);
      if (addresses == null || addresses.isEmpty()) {
        return null;
      } else {
        Address location = addresses.get(0);
        return new LatLng(location.getLatitude(), location.getLongitude());
      }
    } catch (IOException ex) {
      // The IOException is reported and the method falls through to return null.
      new ErrorReporter("MarkerMoveActivity",
          "APP_EXCEPTION",
          "Error occurred while getting location from the GeoCoder.",
          ex).handle();
    }
    return null;
  }

  @Override public void onResume() {
    super.onResume();
    onProjectRefreshed();
    setAutoSyncEnabled(false);
  }

  @Override public void onConnectivityStateChanged(boolean isConnected) {
    onInternetConnectivityChanged(isConnected);
  }

  @Override public void onStringResourcesFetched() {
    binding.searchAddressToolbar.tvCancel.setText(presenter.getLocalizedString("cancel"));
    binding.btnDone.setText(presenter.getLocalizedString("done"));
    binding.tvDropPin.setText(presenter.getLocalizedString("dropPinOnMap"));
    binding.tvMapAddressHeading.setText(presenter.getLocalizedString("matchingAddressAndPlaces"));
  }

  @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
    // The presenter is told before the framework handles the change.
    presenter.handleConfigurationChange();
    super.onConfigurationChanged(newConfig);
  }

  // GoogleMap callbacks
  @Override public void onMapReady(@NonNull GoogleMap googleMap) {
    this.googleMap = googleMap;
    // Uses the coordinates chosen in setupViews: the intent values or the stored fallback.
    LatLng latLng = new LatLng(latitude, longitude);
    // Resolves only the address field for the starting point; the field keeps the loading text
    // until the camera settles.
    CommonUtils.checkNetworkStatus(this::onMarkerAddressResult);
    // Starts the first animation; its end attaches the camera listeners for the first time.
    moveCameraTo(latLng);

    // The blue my-location dot is enabled only when fine or coarse location is granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    // The map's own button is disabled because ivCurrentLocation does that job.
    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    googleMap.setMyLocationEnabled(true);
  }

  @Override public void onCameraMove() {
    if (!cameraMoving) {
      // Set before the work below so later move events in the same gesture skip it.
      cameraMoving = true;

      hideKeyboard();

      if (binding.btnDone.getVisibility() == View.VISIBLE) {
        binding.btnDone.setVisibility(View.GONE);
      }

      if (binding.ivCurrentLocation.getVisibility() == View.VISIBLE) {
        binding.ivCurrentLocation.setVisibility(View.GONE);
      }

      // Replaces the text only if the loading text is not already shown, which keeps the cursor
      // and watcher untouched.
      if (!binding.searchAddressToolbar.etSearchInstance.getText().toString().equals(getLoadingText())) {
        setAddressText(getLoadingText());
      }
    }
  }

  /**
   * Attaches this activity as the camera move and idle listener. It runs
   * from onFinish and onCancel, so listeners are first attached only after the initial animation
   * in onMapReady ends.
   */
  public final void attachCameraListeners() {
    googleMap.setOnCameraMoveListener(this);
    googleMap.setOnCameraIdleListener(this);
  }

  @Override public void onCancel() {
    attachCameraListeners();
  }

  @Override public void onFinish() {
    attachCameraListeners();
  }

  @Override public void onCameraIdle() {
    cameraMoving = false;
    if (null != googleMap) {
      Timber.d("%s: onCameraIdle() values: %s", "MarkerMoveActivity",
          googleMap.getCameraPosition().target.toString());
      // The settled centre becomes the chosen point immediately, before its address is known.
      latitude = googleMap.getCameraPosition().target.latitude;
      longitude = googleMap.getCameraPosition().target.longitude;
      // After 1.5 s the lookup runs only if the camera is still here. Example: idle at (12.5,
      // 77.6), then a new drag within the delay changes the target, so this lookup is skipped and
      // the next idle schedules its own.
      new Handler().postDelayed(this::fetchAddressAtCamera, 1500L);
    } else {
      Timber.e("%s: mGoogleMap is null", "MarkerMoveActivity");
    }
  }

  private void fetchAddressAtCamera() {
    // Skips the network check if the activity is closing during the delay.
    if (isFinishing()) {
      Timber.d("%s: Not calling API in run of postDelayed as isFinishing() returns true",
          "MarkerMoveActivity");
      return;
    }
    if (latitude == googleMap.getCameraPosition().target.latitude
        && longitude == googleMap.getCameraPosition().target.longitude) {
      CommonUtils.checkNetworkStatus(this::onCenterAddressResult);
    } else {
      Timber.v("%s: map's camera's lat lng differ from latitude and longitude values",
          "MarkerMoveActivity");
    }
  }

  private void onCenterAddressResult(NetworkStatusEnum networkStatusEnum) {
    switch (networkStatusEnum) {
      case GOOD:
        // GOOD reverse-geocodes the current centre, shows it, and reveals Done and the
        // current-location button.
        address = CommonUtils.getAddressFromLocation(this,
            googleMap.getCameraPosition().target.latitude,
            googleMap.getCameraPosition().target.longitude);
        setAddressText(address);
        binding.btnDone.setVisibility(View.VISIBLE);
        binding.ivCurrentLocation.setVisibility(View.VISIBLE);
        break;
      case POOR:
      // POOR and NO_INTERNET only log, so the loading text stays and Done remains hidden.
      case NO_INTERNET:
        Timber.e("%s: No internet, Error occurred while getting location from the Geocoder.",
            "MarkerMoveActivity");
        break;
      default:
        break;
    }
  }

  private void onMarkerAddressResult(NetworkStatusEnum networkStatusEnum) {
    switch (networkStatusEnum) {
      case GOOD:
        // Unlike onCenterAddressResult, this only stores the address; no view changes.
        address = CommonUtils.getAddressFromLocation(this, latitude, longitude);
        break;
      case POOR:
      case NO_INTERNET:
        Timber.e("%s: No internet, Error occurred while getting location from the Geocoder.",
            "MarkerMoveActivity");
        break;
      default:
        break;
    }
  }
}
