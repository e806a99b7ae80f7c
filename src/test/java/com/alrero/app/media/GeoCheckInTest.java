package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;
import com.alrero.app.ui.activities.map_marker.MapMarkerActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;

import app.data.manager2.AppDataManager;

/**
 * The geofence check-in: a device outside the circle round the target is refused, one inside is
 * checked in. Play services is not on the JVM, so the map and its factories are inert proxies.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoCheckInTest {

    /** Inside a project: the brand its download applies (the seed project has none, so the defaults). */
    @Before
    public void enterProject() {
        app.data.manager.AppDataManager.getInstance().applyBranding(new BrandingModel());
        app.util2.CommonUtils.lastClickTime = 0;   // taps of an earlier test don't hold this one's back
    }

    @After
    public void leaveProject() {
        app.ui.alert.AlertDialogManager.getInstance().dismissAll(); // the refusal's alert, not left to a later test's screens
        app.data.manager2.AppDataManager.getInstance().clearAll();
        app.util2.CommonUtils.lastClickTime = 0;
    }

    @Test
    public void checkInOutsideTheCircleIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            for (Field f : factory.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().isInterface()) {
                    f.setAccessible(true);
                    f.set(null, inert(f.getType()));
                }
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapMarkerActivity.class)
                .putExtra("lat", "51.5007").putExtra("lng", "-0.1246").putExtra("radius", 200d).putExtra("radiusUnit", "meter");
        MapMarkerActivity screen = Robolectric.buildActivity(MapMarkerActivity.class, intent).setup().get();
        screen.onMapReady(new GoogleMap((IGoogleMapDelegate) inert(IGoogleMapDelegate.class)));

        AppDataManager.getInstance().setLatitude("51.5033");   // about 300 m north of the target
        AppDataManager.getInstance().setLongitude("-0.1246");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a tap counts once per half second
        screen.findViewById(R.id.btn_check_in).performClick();
        assertNull("refused outside the circle", screen.checkedIn);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDataManager.getInstance().setLatitude("51.5010");   // about 30 m away
        screen.findViewById(R.id.btn_check_in).performClick();
        assertEquals(Boolean.TRUE, screen.checkedIn);
    }

    /** An implementation of a Play services interface that does nothing and answers defaults. */
    static Object inert(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("equals")) return self == args[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(self);
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            return r.isInterface() && !r.getName().startsWith("android.os") ? inert(r) : null;
        });
    }
}
