package com.alrero.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.alrero.app.app.ZApplication;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import timber.log.Timber;

/**
 * A {@link LifecycleObserver} that requests a location update from the {@link FusedLocationProviderClient}
 * on resume and removes the location updates on pause.
 *
 * @see FusedLocationProviderClient
 */
public class LocationListener implements LifecycleObserver {

    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    public Context context;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start(Context context) {
        this.context = context;

        // Without Google Play services no request, client or callback is created, so the later
        // start and stop calls only log.
        if (CommonUtils.isGooglePlayServicesAvailable(ZApplication.getAppContext())) {
            initLocationRequest();

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        Timber.d("%s: Unable to get location as the location result is null.", LocationListener.class.getSimpleName());
                        return;
                    }

                    for (Location location : locationResult.getLocations()) {
                        Timber.v("%s: Updated latitude: %f, longitude: %f", LocationListener.class.getSimpleName(), location.getLatitude(), location.getLongitude());
                    }

                    // Several locations can arrive in one batch; only the last, most recent one is
                    // stored.
                    Location location = locationResult.getLocations().get(locationResult.getLocations().size() - 1);

                    dispatchLocation(LocationListener.this, location);
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                }
            };

            startLocationUpdates();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        stopLocationUpdates();
        // Clearing the context makes startLocationUpdates do nothing, and makes handleLocation
        // skip geocoding, until start runs again.
        context = null;
    }

    /**
     * Starts the location updates if the location permissions are granted and the fused location provider client,
     * the location request and the location callback already exist.
     */
    public final void startLocationUpdates() {
        // Both fine and coarse permission must be granted. If either is missing, updates are
        // skipped and nothing is logged.
        if (context != null && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (fusedLocationClient != null && locationRequest != null && locationCallback != null) {
                // A null looper delivers the callbacks on the calling thread's looper.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            } else {
                Timber.e("%s: Unable to start location updates as the fused location provider client and/or location request and/or location callback are null.", LocationListener.class.getSimpleName());
            }
        }
    }

    /**
     * Stops the location updates if the fused location provider client and the location callback already exist.
     */
    public final void stopLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        } else {
            Timber.e("%s: Unable to remove location updates as the fused location provider client and/or location callback are null.", LocationListener.class.getSimpleName());
        }
    }

    /**
     * Initializes the location request.
     */
    public final void initLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Only one fix is requested each time updates start. The interval and displacement
        // settings apply only until that first fix arrives.
        locationRequest.setNumUpdates(1);
        locationRequest.setSmallestDisplacement(10);
    }

    /**
     * Stores the location in the {@link AppDataManager}, or flags and broadcasts it when it is mocked.
     *
     * @param location The location data retrieved from {@link FusedLocationProviderClient#requestLocationUpdates}
     */
    public final void handleLocation(Location location) {
        // A mocked fix is never stored; the flag and the broadcast let other parts of the app
        // react to it.
        if (CommonUtils.isMockLocation(location)) {
            Timber.d("%s Mocked location latitude : %f and longitude : %f", LocationListener.class.getSimpleName(), location.getLatitude(), location.getLongitude());
            AppDataManager.getInstance().setMockLocationDetected(true);

            LocalBroadcastManager.getInstance(ZApplication.getAppContext()).sendBroadcast(new Intent("app.alrero.intent.action.MOCK_LOCATION"));

            return;
        }

        AppDataManager.getInstance().setMockLocationDetected(false);

        AppDataManager.getInstance().setLatitude(String.valueOf(location.getLatitude()));
        AppDataManager.getInstance().setLongitude(String.valueOf(location.getLongitude()));

        if (context != null) {
            // The address is looked up only when the network is GOOD. On POOR or no internet, the
            // latitude and longitude above are kept, but the address and accuracy are not updated.
            CommonUtils.checkNetworkStatus(networkStatus -> updateGeocodedLocation(location, networkStatus));
        }
    }

    /**
     * Updates the geocoded location using the device internet connectivity status.
     *
     * @param location            The location obtained from {@link FusedLocationProviderClient#requestLocationUpdates}
     * @param alreroNetworkStatus The device internet connectivity status
     */
    private void updateGeocodedLocation(Location location, NetworkStatusEnum alreroNetworkStatus) {
        switch (alreroNetworkStatus) {
            case GOOD:
                AppDataManager.getInstance().setLocationAddress(CommonUtils.getAddressFromLocation(context, location.getLatitude(), location.getLongitude()));
                AppDataManager.getInstance().setLocationAccuracy(location.getAccuracy());
                break;

            case POOR:
            case NO_INTERNET:
                Timber.e("%s: No internet, Error occurred while setting location from the Geocoder.", LocationListener.class.getSimpleName());
                break;
        }
    }

    /**
     * Passes the location to {@link #handleLocation} of the given listener.
     *
     * @param listener The listener that handles the location
     * @param location The location data retrieved from {@link FusedLocationProviderClient#requestLocationUpdates}
     */
    public static void dispatchLocation(LocationListener listener, Location location) {
        listener.handleLocation(location);
    }

}
