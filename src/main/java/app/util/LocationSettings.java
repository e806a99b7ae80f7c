/*
 * Prompts the user to turn on device location when it is off. enableLocation builds a
 * high-accuracy LocationRequest and a LocationSettingsRequest and keeps them, with the
 * SettingsClient, in static fields. Only when location is currently disabled does it ask Play
 * services to check the settings. A failure that can be resolved opens the system dialog, whose
 * result reaches the activity's onActivityResult under request code 1001.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import app.util2.PermissionUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public class LocationSettings {
    public static SettingsClient settingsClient;
    public static LocationRequest locationRequest;
    public static LocationSettingsRequest settingsRequest;

    public static void enableLocation(Context context) {
        // Every call replaces all three static fields.
        settingsClient = LocationServices.getSettingsClient(context);

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        settingsRequest = builder.build();

        // This check uses app.util2.PermissionUtils, as imported, not the PermissionUtils class in
        // this package.
        if (PermissionUtils.isLocationEnabled(context)) {
            Timber.i("%s: Location is enabled", "LocationUtils");
        } else {
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);

            // When location is off, the context is cast to Activity, so callers must pass an
            // Activity; listeners tied to the activity are dropped when it stops.
            task.addOnSuccessListener(((Activity)context), new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    Timber.i("%s: Location is enabled", "LocationUtils");
                }
            });

            task.addOnFailureListener(((Activity)context), new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The failure is read as an ApiException so that its status code picks the
                    // branch; codes other than the two below are ignored.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // Opens the system resolution dialog; the activity receives the
                                // outcome under request code 1001.
                                rae.startResolutionForResult((Activity) context, 1001);
                                break;
                            } catch (IntentSender.SendIntentException sie) {
                                // If the resolution intent cannot be sent, the error is reported
                                // and the user sees no prompt.
                                new ErrorReporter("LocationUtils", "APP_EXCEPTION", "SendIntentException occurred while enabling the location.", sie).handle();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // This status cannot be resolved from inside the app, so it is only
                            // logged.
                            Timber.e("%sLocation settings are inadequate, and cannot be fixed here. Fix in Settings." , "LocationUtils");
                            break;
                    }
                }
            });

        }
    }
}
