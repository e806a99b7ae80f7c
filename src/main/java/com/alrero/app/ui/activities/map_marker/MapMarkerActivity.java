/*
 * Shows a geofence on a Google map: a marker at the coordinates passed in the intent, with a red
 * circle of the given radius. The user can check in when the location reported by the presenter
 * falls inside that circle. onCreate parses the extras, and initMap attaches the MapPresenter,
 * sets the texts, starts a network check that may geocode a marker title, and requests the map
 * asynchronously. onMapReady draws the marker, the circle and the camera, then previews the
 * checked-in location. The check-in button repeats that with a distance test, and a success alert
 * then finishes with "lat,lng" under "checkedIn". markerOptions, circleOptions, boundsBuilder and
 * the checked-in coordinates are shared between the map callback and the button handlers.
 */
package com.alrero.app.ui.activities.map_marker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.GeoCheckModel;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.ui.alert.AlertDialogManager;
import app.ui.binding.MapsMarkerBinding;
import app.ui.presenter.map.MapPresenter;
import app.ui.presenter.map.MapPresenterApi;
import app.ui.presenter.map.MapView;
import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.util2.CommonUtils;

import timber.log.Timber;

public class MapMarkerActivity extends BaseActivity implements OnMapReadyCallback, MapView {

    /**
     * radiusMeters is always in meters once onCreate has converted it. It stays 0 if parsing fails
     * before it is set.
     */
    public double latitude, longitude, radiusMeters;
    public String title = "";
    public GeoCheckModel geoCheckModel;
    public String alertButtonTitle = "";
    public LatLng markerLatLng;
    public MarkerOptions markerOptions;
    public CircleOptions circleOptions;
    public GoogleMap googleMap;
    /**
     * Replaced with a fresh builder in initMap and set to null in onDestroy.
     */
    public LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    public MapsMarkerBinding binding;
    public String checkedInLatitude;
    public String checkedInLongitude;
    /**
     * Stays null until checkIn runs. onBackPressed treats null as not checked in.
     */
    public Boolean checkedIn;
    public MapPresenterApi<MapView> presenter;
    /**
     * Root view of the map fragment, searched in onMapReady for the map's built-in controls.
     */
    public View mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getAppBrand().isDefaultAppBrand()) {
            setStatusBarForOtherBrand();
        }
        binding = MapsMarkerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            Intent intent = getIntent();
            // A missing "lat" or "lng" extra makes parseDouble throw NullPointerException. The
            // catch then skips the rest of the block, so the radius stays 0 and geoCheckModel
            // stays null.
            latitude = Double.parseDouble(intent.getStringExtra("lat"));
            longitude = Double.parseDouble(intent.getStringExtra("lng"));
            radiusMeters = intent.getDoubleExtra("radius", 1d);
            String radiusUnit = intent.getStringExtra("radiusUnit");

            // Any unit other than exactly "meter", including a missing one, is treated as
            // kilometers. For example, radius 2 with unit "km" becomes 2000, and the default 1
            // with no unit becomes 1000.
            if (radiusUnit == null || !radiusUnit.equals("meter")) {
                // Convert radius to meters, if unit is not 'meter'
                radiusMeters *= 1000;
            }
            geoCheckModel = (GeoCheckModel) intent.getSerializableExtra("geoCheckMessages");
        } catch (NullPointerException | NumberFormatException | ClassCastException e) {
            new ErrorReporter("MapMarkerActivity", "APP_EXCEPTION", "Error occurred while parsing data.", e).handle();
        }

        // Runs even after a parsing error, so the map still opens with the fields left at their
        // defaults.
        initMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        onProjectRefreshed();
        setAutoSyncEnabled(false);
    }

    @Override
    public void onConnectivityStateChanged(boolean isOnline) {
        onInternetConnectivityChanged(isOnline);
    }

    public void initMap() {
        presenter = new MapPresenter<>();
        presenter.onAttach(this);
        // Must follow onAttach, because the default texts come from the presenter.
        onStringResourcesFetched();

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        boundsBuilder = new LatLngBounds.Builder();
        // The geocoded title is only used when onMapReady builds the marker, so it shows only if
        // this lookup has finished by then.
        CommonUtils.checkNetworkStatus(this::handleNetworkStatus);

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = fragment.getView();
        // onMapReady is called back later, so anything that needs the map waits for it.
        fragment.getMapAsync(this);

        binding.btnCross.setOnClickListener(this::onCloseButtonClicked);
        binding.btnCheckIn.setOnClickListener(this::onCheckInButtonClicked);
        setAutoSyncEnabled(false);
    }

    private void handleNetworkStatus(NetworkStatusEnum networkStatus) {
        switch (networkStatus) {
            case GOOD:
                // Only a GOOD status geocodes a title. POOR and NO_INTERNET just log, and the
                // marker title stays empty.
                title = CommonUtils.getAddressFromLocation(this, latitude, longitude);
                break;
            case POOR:
            case NO_INTERNET:
                Timber.e("%s: No internet, Error occurred while getting location from the Geocoder.", "MapMarkerActivity");
                break;
            default:
                break;
        }
    }

    private void onCloseButtonClicked(View view) {
        closeIfAllowed();
    }

    private void onCheckInButtonClicked(View view) {
        // The tap is handled only when CommonUtils.isClickAllowed returns true.
        if (CommonUtils.isClickAllowed()) {
            try {
                checkedInLatitude = presenter.getCheckedInLatitude();
                checkedInLongitude = presenter.getCheckedInLongitude();
                if (!TextUtils.isEmpty(checkedInLatitude) && !TextUtils.isEmpty(checkedInLongitude)) {
                    // Passing false makes onLocationFound run the distance test against the
                    // circle, not just fit the camera.
                    onLocationFound(Double.parseDouble(checkedInLatitude),
                            Double.parseDouble(checkedInLongitude),
                            false);
                } else {
                    new ErrorReporter(this, "MapMarkerActivity", "LOCATION_NOT_FOUND").handle();
                }
            } catch (SecurityException e) {
                // A SecurityException while reading the location is reported twice: as an app
                // exception and as a location-not-found message.
                new ErrorReporter("MapMarkerActivity", "APP_EXCEPTION", "Error occurred while getting location.", e).handle();
                new ErrorReporter(this, "MapMarkerActivity", "LOCATION_NOT_FOUND").handle();
            }
        }
    }

    @Override
    public void onProjectRefreshed() {
        setToolbarBackground(binding.toolbar);
        applyToolbarTitleColor(binding.tvToolbarTitle);
        setPrimaryButtonBackground(binding.btnCheckIn, true);
        applyPrimaryButtonText(binding.btnCheckIn);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        String checkInLatLng = "";
        // The coordinates are reported only after a successful checkIn has set checkedIn to true.
        if (checkedIn != null && checkedIn) {
            try {
                checkInLatLng = checkedInLatitude + "," + checkedInLongitude;
            } catch (NullPointerException e) {
                new ErrorReporter("MapMarkerActivity", "APP_EXCEPTION", "Error occurred while setting current location.", e).handle();
            }
        }
        // The extra is always put, as "" when not checked in, so the caller gets RESULT_OK either
        // way.
        intent.putExtra("checkedIn", checkInLatLng);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Detaches before the presenter field is cleared below.
        if (presenter != null) {
            presenter.onDetach();
        }
        title = null;
        markerLatLng = null;
        markerOptions = null;
        circleOptions = null;
        googleMap = null;
        boundsBuilder = null;
        checkedInLatitude = null;
        checkedInLongitude = null;
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Set before the permission check, so the marker position exists even when the method
        // returns early.
        markerLatLng = new LatLng(latitude, longitude);

        // Returns when neither location permission is granted. Then no marker or circle is drawn
        // and markerOptions stays null.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        map.setMyLocationEnabled(true);

        View locationButton;
        RelativeLayout.LayoutParams locationButtonParams;
        RelativeLayout.LayoutParams zoomControlParams;

        // Move the map's my-location button and zoom controls to the bottom, above the check-in button
        if (mapView != null && (mapView.findViewById(Integer.parseInt("1"))) != null) {
            // The other controls are found among the children of the parent of the first view
            // looked up.
            locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            locationButtonParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            int margin = (int) getResources().getDimension(R.dimen.mylocation_icon_margin_left_top);
            int zoomMargin = (int) getResources().getDimension(R.dimen.mylocation_icon_margin_right_bottom);
            // Bottom margin is the right-bottom dimension plus the check-in button's height plus
            // 25dp. For example, 16px + 48px + 50px at a density of 2 gives 114px.
            int bottomMargin = (int) (getResources().getDimension(R.dimen.mylocation_icon_margin_right_bottom) + binding.btnCheckIn.getHeight() + CommonUtils.dpToPx(this, 25));

            // Passing 0 removes the top alignment, so the bottom alignment added next takes
            // effect.
            locationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            locationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            locationButtonParams.setMargins(margin, margin, zoomMargin, bottomMargin);

            View zoomControl = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("4"));
            zoomControlParams = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
            zoomControlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            zoomControlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            zoomControlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            zoomControlParams.setMargins(zoomMargin, margin, margin, zoomMargin);

            // Padding keeps the map's own UI elements inside the same margins as the moved
            // controls.
            googleMap.setPadding(zoomMargin, margin, margin, margin);
        }

        markerOptions = new MarkerOptions().position(markerLatLng).title(title);
        markerOptions.icon(ImageUtils.getMarkerIcon(this, R.drawable.ic_loc_point));
        map.addMarker(markerOptions);
        // Initial view centered on the marker at zoom 8. onLocationFound later refits the camera
        // to the bounds.
        map.moveCamera(CameraUpdateFactory.newLatLng(markerLatLng));
        map.moveCamera(CameraUpdateFactory.zoomTo(8f));

        // A circle is drawn only for a positive radius. Otherwise circleOptions stays null, and a
        // later check-in does no distance test.
        if (radiusMeters > 0) {
            circleOptions = new CircleOptions()
                    .center(markerLatLng)
                    .radius(radiusMeters)
                    .strokeWidth(2f)
                    .strokeColor(Color.RED);
            map.addCircle(circleOptions);
        }

        boundsBuilder.include(markerOptions.getPosition());
        // Read at map-ready time for a preview only: passing true fits the camera without any
        // check-in.
        checkedInLatitude = presenter.getCheckedInLatitude();
        checkedInLongitude = presenter.getCheckedInLongitude();
        if (!TextUtils.isEmpty(checkedInLatitude) && !TextUtils.isEmpty(checkedInLongitude)) {
            onLocationFound(Double.parseDouble(checkedInLatitude),
                    Double.parseDouble(checkedInLongitude),
                    true);
        } else {
            // Reported when the presenter has no coordinates, leaving the initial camera view.
            new ErrorReporter(this, "MapMarkerActivity", "LOCATION_NOT_FOUND").handle();
        }
    }

    @Override
    public void onStringResourcesFetched() {
        // Each non-empty text from geoCheckModel overrides its localized default.
        if (geoCheckModel != null && !TextUtils.isEmpty(geoCheckModel.getTitle())) {
            binding.tvToolbarTitle.setText(geoCheckModel.getTitle());
        } else {
            binding.tvToolbarTitle.setText(presenter.getLocalizedString("checkIn"));
        }

        if (geoCheckModel != null && !TextUtils.isEmpty(geoCheckModel.getButtonTitle())) {
            binding.btnCheckIn.setText(geoCheckModel.getButtonTitle());
        } else {
            binding.btnCheckIn.setText(presenter.getLocalizedString("startCheckIn"));
        }

        if (geoCheckModel != null && !TextUtils.isEmpty(geoCheckModel.getAlertButtonTitle())) {
            // alertButtonTitle becomes the message of the success alert shown by checkIn.
            alertButtonTitle = geoCheckModel.getAlertButtonTitle();
        } else {
            alertButtonTitle = presenter.getLocalizedString("checkedIn");
        }
    }

    /**
     * Does nothing until onMapReady has passed the permission check and created markerOptions.
     */
    @Override
    public void onLocationFound(double latitude, double longitude, boolean isMarkerPreviewOnly) {
        if (markerOptions == null) {
            return;
        }
        // Any dialog still on screen is closed before the camera moves.
        if (AlertDialogManager.getInstance().isDialogShowing()) {
            AlertDialogManager.getInstance().dismiss();
        }

        LatLng currentLatLng = new LatLng(latitude, longitude);
        // boundsBuilder is never reset between calls, so each fit still includes every location
        // added before.
        boundsBuilder.include(markerOptions.getPosition());
        boundsBuilder.include(currentLatLng);
        LatLngBounds bounds = boundsBuilder.build();

        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // The fit uses the full display size with 24dp padding around the marker and the location.
        int padding = (int) CommonUtils.dpToPx(ZApplication.getAppContext(), 24);

        // The circle is added again on each call, on top of the one drawn in onMapReady.
        if (circleOptions != null) {
            googleMap.addCircle(circleOptions);
        }

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

        googleMap.moveCamera(cameraUpdate);
        if (!isMarkerPreviewOnly) {
            try {
                if (circleOptions != null) {
                    float[] distance = new float[3];
                    // distance[0] receives the distance in meters between the location and the
                    // circle center.
                    Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude,
                            circleOptions.getCenter().latitude,
                            circleOptions.getCenter().longitude, distance);
                    // Both values are in meters. For example, a radius extra of 0.5 with no
                    // "meter" unit becomes 500. A location 620 m away is out of range, and one 300
                    // m away checks in.
                    if (distance[0] > circleOptions.getRadius()) {
                        // Current location is out of geo radius
                        new ErrorReporter(this, "MapMarkerActivity", "LOCATION_OUT_OF_RANGE").handle();
                    } else {
                        checkIn(alertButtonTitle, true);
                    }
                }
            } catch (Exception e) {
                // Any failure in the distance test is shown as out of range and also logged as an
                // app exception.
                new ErrorReporter(this, "MapMarkerActivity", "LOCATION_OUT_OF_RANGE").handle();
                new ErrorReporter("MapMarkerActivity", "APP_EXCEPTION", "Error occurred while setting location.", e).handle();
            }
        }
    }

    public final void closeIfAllowed() {
        // Closes without setting a result when the click is allowed.
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }


    public final void checkIn(String message, boolean checkedIn) {
        if (AlertDialogManager.getInstance().isDialogShowing()) {
            AlertDialogManager.getInstance().dismiss();
        }

        // Stored so that onBackPressed can also report the coordinates after the alert.
        this.checkedIn = checkedIn;

        Bundle msgBundle = new Bundle();
        msgBundle.putString("success_msg", message);
        msgBundle.putBoolean("success_mark", checkedIn);

        // finishWithResult runs only when the alert invokes this callback, so the activity stays
        // open while the alert is shown.
        AlertDialogManager.getInstance().showSuccessAlert(this,
                "GEO_CHECK_IN",
                msgBundle,
                () -> finishWithResult(checkedIn));
    }

    private void finishWithResult(boolean isCheckedIn) {
        if (isCheckedIn) {
            Intent intent = new Intent();
            String checkInLatLng = "";
            // Uses the coordinates stored by the last onMapReady or check-in tap. Either one empty
            // gives "".
            if (!TextUtils.isEmpty(checkedInLatitude) && !TextUtils.isEmpty(checkedInLongitude)) {
                checkInLatLng = checkedInLatitude + "," + checkedInLongitude;
            }
            intent.putExtra("checkedIn", checkInLatLng);
            setResult(RESULT_OK, intent);
        }
        // Also reached when isCheckedIn is false, and then it finishes without setting a result
        // here.
        finish();
    }
}
