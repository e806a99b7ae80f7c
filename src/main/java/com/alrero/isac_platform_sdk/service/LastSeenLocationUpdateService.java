package com.alrero.isac_platform_sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.alrero.isac_platform_sdk.receiver.BatteryChangedReceiver;
import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.core.SdkInitializer;
import app.data.manager2.AppDataManager;
import app.data.callback.Callback;
import app.data.callback.Result;
import app.util2.AppInfo;
import app.util2.CommonUtils;
import app.util2.PermissionUtils;
import app.util2.WakeLockUtils;

import timber.log.Timber;

/**
 * Short-lived foreground service: it fetches one location fix, uploads it, records a status flag
 * and then stops itself.
 */
public class LastSeenLocationUpdateService extends Service {
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    public BroadcastReceiver batteryReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Oreo on, a service started in the foreground must call startForeground promptly
            // or the system stops it.
            startForeground(105, buildNotification());
        } else {
            Timber.v("%s: Device API lesser then Oreo.", LastSeenLocationUpdateService.class.getSimpleName());
        }

        // register battery receiver
        batteryReceiver = new BatteryChangedReceiver();
        // Unregistered in onDestroy; the receiver must stay registered for the whole service
        // lifetime.
        registerReceiver(batteryReceiver, CommonUtils.getBatteryChangedIntentFilter());

        Context ctx = SdkInitializer.getInstance().getConfig().getContext();

        if (CommonUtils.isGooglePlayServicesAvailable(ctx)) {
            // get current location

            createLocationRequest();

            locationClient = LocationServices.getFusedLocationProviderClient(this);

            // Every path through this callback ends in updateLocationStatus, whose callback stops
            // the service.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    if (!locationAvailability.isLocationAvailable())
                        updateLocationStatus(getLocalizedText("mobileGpsOff"), false);
                    super.onLocationAvailability(locationAvailability);
                }

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        updateLocationStatus(getLocalizedText("noLocationFound"), false);
                        return;
                    }

                    // Cancel the timeout first so a late timer does not report a timeout after a
                    // fix arrived.
                    if (timeoutHandler != null && timeoutRunnable != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }

                    // Only one fix is wanted, so updates stop after the first result.
                    locationClient.removeLocationUpdates(locationCallback);

                    for (Location location : locationResult.getLocations()) {
                        Timber.d("%s: updated lat:%f, lng:%f", LastSeenLocationUpdateService.class.getSimpleName(), location.getLatitude(), location.getLongitude());
                    }
                    // The last entry in the batch is the most recent fix.
                    Location location = locationResult.getLocations().get(locationResult.getLocations().size() - 1);
                    handleLocation(location);
                    uploadLocation(location);
                }
            };

            // The timer is started before updates so a provider that never answers still ends the
            // service after 180 s.
            startTimeoutTimer();
            startLocationUpdates();
        } else {
            updateLocationStatus(getLocalizedText("googlePlayServiceNotAvailable"), false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AppDataManager appDataManager = AppDataManager.getInstance();
        // Sticky restart only while the user is logged in with tracking on; otherwise the system
        // will not recreate it.
        return appDataManager.isLoggedIn() && appDataManager.isLocationTrackingEnabled() ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    public final void createLocationRequest() {
        locationRequest = LocationRequest.create();
        // Ask for a fix every 10 s, accepting them up to every 5 s; only the first is used.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public final String createNotificationChannel(NotificationManager notificationManager) {
        String channelId = "";
        // Below Oreo channels do not exist, so an empty id is returned and ignored by the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "NOTIFICATION_CHANNEL_ID_FOREGROUND_SERVICE";
            NotificationChannel channel = new NotificationChannel(channelId, AppInfo.getAppName(SdkInitializer.getInstance().getConfig().getContext()), NotificationManager.IMPORTANCE_HIGH);
            // The channel is created with high importance, then lowered to none so the ongoing
            // notification stays unobtrusive.
            channel.setImportance(NotificationManager.IMPORTANCE_NONE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    public final String getLocalizedText(String str) {
        return AppDataManager.getInstance().getLocalizedString(str);
    }

    public final Notification buildNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        return new NotificationCompat.Builder(this, createNotificationChannel(notificationManager))
                .setOngoing(true)
                .setSmallIcon(AppInfo.getNotificationIcon(this))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .build();
    }

    public final void startLocationUpdates() {

        boolean gpsPermissionGranted = PermissionUtils.hasLocationPermission(SdkInitializer.getInstance().getConfig().getContext());

        if (!gpsPermissionGranted) {
            updateLocationStatus(getLocalizedText("locationPermissionDenied"), false);
            return;
        }

        // All three are set only when Play Services was available in onCreate.
        if (locationClient != null && locationRequest != null && locationCallback != null) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } else {
            Timber.e("%s: either of them is null:fusedLocationProviderClient, locationRequest, locationCallback", LastSeenLocationUpdateService.class.getSimpleName());
            updateLocationStatus(getLocalizedText("genericErrorMessage"), false);
        }
    }

    public final void handleLocation(Location location) {
        // A mock fix is not stored; a broadcast lets the app react to it instead.
        if (CommonUtils.isMockLocation(location)) {
            Timber.d("%s: Mocked location latitude : %f  and longitude : %f", LastSeenLocationUpdateService.class.getSimpleName(), location.getLatitude(), location.getLongitude());
            AppDataManager.getInstance().setLocationMocked(true);
            LocalBroadcastManager.getInstance(SdkInitializer.getInstance().getConfig().getContext()).sendBroadcast(new Intent("app.alrero.intent.action.MOCK_LOCATION"));
        } else {
            AppDataManager.getInstance().setLocationMocked(false);
            // Latitude and longitude are stored as strings through these setters.
            AppDataManager.getInstance().setLastSeenLatitude(String.valueOf(location.getLatitude()));
            AppDataManager.getInstance().setLastSeenLongitude(String.valueOf(location.getLongitude()));
            CommonUtils.checkNetworkStatus(networkStatus -> {
                switch (networkStatus) {
                    case GOOD:
                        // Reverse geocoding needs a network, so it only runs when the status is
                        // GOOD.
                        AppDataManager.getInstance().setLastSeenAddress(CommonUtils.getAddressFromLocation(SdkInitializer.getInstance().getConfig().getContext(), location.getLatitude(), location.getLongitude()));
                        break;

                    case POOR:
                    case NO_INTERNET:
                        Timber.e("%s: No internet, Error occurred while setting location from the Geocoder.",
                                LastSeenLocationUpdateService.class.getSimpleName());
                        break;
                }
            });
        }
    }

    /**
     * Upload result decides the final status: success marks GPS on, failure a generic error.
     */
    public final void uploadLocation(Location location) {
        Callback callback = new Callback<Object>() {
            @Override
            public void onError(@Nullable String error, @Nullable Throwable throwable) {
                updateLocationStatus(getLocalizedText("genericErrorMessage"), false);
            }

            @Override
            public void onSuccess(Result<Object> result) {
                updateLocationStatus(getLocalizedText("mobileGpsOn"), true);
            }
        };
        AppDataManager.getInstance().updateLocation(location.getLatitude(), location.getLongitude(), callback);
    }

    public final void startTimeoutTimer() {
        timeoutRunnable = () -> onLocationTimeout();
        timeoutHandler = new Handler();
        // 180000 ms is 3 minutes. The Handler binds to the creating thread's looper, the main
        // thread in onCreate.
        timeoutHandler.postDelayed(timeoutRunnable, 180000L);

    }

    private void onLocationTimeout() {
        // True means the cleanup could not run because the client or callback was never created.
        boolean timedOut = true;
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
            updateLocationStatus(getLocalizedText("locationFetchRequestTimedOut"), false);
            timedOut = false;
        }

        if (timedOut) {
            Timber.e("%s: fusedLocationProviderClient or locationCallback is null", LastSeenLocationUpdateService.class.getSimpleName());
            updateLocationStatus(getLocalizedText("genericErrorMessage"), false);
        }
    }

    /**
     * Terminal step: both outcomes of the flag update stop the service, so call it only when the
     * run is finished.
     */
    public final void updateLocationStatus(String reason, boolean isAvailable) {
        Callback callback = new Callback<Object>() {
            @Override
            public void onError(@Nullable String error, @Nullable Throwable throwable) {
                Timber.e("%s: Error occurred in updating location status in database.: %s", LastSeenLocationUpdateService.class.getSimpleName(), error);
                finish();
            }

            @Override
            public void onSuccess(Result<Object> result) {
                finish();
            }

            private void finish() {
                releaseAndStop();
            }
        };
        AppDataManager.getInstance().updateFlag(reason, isAvailable, callback);
    }

    public final void releaseAndStop() {
        Timber.v("%s: releasing wake lock now", LastSeenLocationUpdateService.class.getSimpleName());
        // Releases the wake lock before stopping so it is not held after the service ends.
        WakeLockUtils.releaseWakeLock();

        // -1 stops the service regardless of the most recent start id
        stopSelfResult(-1);
    }
}
