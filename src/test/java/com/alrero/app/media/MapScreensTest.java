package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.kmz_viewer.KmzViewerActivity;
import com.alrero.app.ui.activities.kmz_viewer.pointlist.MapPointListActivity;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzViewerModel;
import com.alrero.app.ui.activities.map_marker.MapMarkerActivity;
import com.alrero.app.ui.activities.marker_move.MarkerMoveActivity;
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
import java.util.ArrayList;
import java.util.List;

import app.SignIn;
import app.data.manager2.AppDataManager;

/**
 * The map screens. The geofence check-in: a device outside the circle round the target is refused,
 * one inside is checked in (Play services is not on the JVM, so the map and its factories are inert
 * proxies). The location picker opens with no coordinates and no fix. The KMZ viewer's point list
 * shows the route's points and filters them by the search text.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /** Ana signed in, inside her project (its home applies the project's brand). */
    @Before
    public void enterProject() throws Exception {
        SignIn.startBackend();
        SignIn.signIn("ana@acme.org", "Secret#123");
    }

    @After
    public void leaveProject() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void checkInOutsideTheCircleIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        inertFactories();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapMarkerActivity.class)
                .putExtra("lat", "51.5007").putExtra("lng", "-0.1246").putExtra("radius", 200d).putExtra("radiusUnit", "meter");
        MapMarkerActivity screen = Robolectric.buildActivity(MapMarkerActivity.class, intent).setup().get();
        screen.onMapReady(new GoogleMap((IGoogleMapDelegate) inert(IGoogleMapDelegate.class)));
        app.ui.alert.AlertDialogManager.getInstance().dismissAll();   // closed, then the check-in tapped before any fix is stored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_check_in).performClick();
        assertTrue(SignIn.texts(TaskPage.alert().getWindow().getDecorView()).contains("Your location could not be found. Please try again."));
        app.ui.alert.AlertDialogManager.getInstance().dismissAll();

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

    @Test
    public void theChatsLocationPickerOpensBeforeAnyLocationFix() throws Exception {
        inertFactories();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MarkerMoveActivity.class).putExtra("sourceChat", true);   // as the chat opens it
        MarkerMoveActivity picker = SignIn.launch(MarkerMoveActivity.class, open);   // no location fix stored yet
        picker.onMapReady(new GoogleMap((IGoogleMapDelegate) inert(IGoogleMapDelegate.class)));
        SignIn.tap(picker.binding.rlDropPin);
        picker.binding.btnDone.performClick();
        assertEquals("0.0", shadowOf(picker).getResultIntent().getStringExtra("latitude"));
    }

    /** The map's factories answer with inert objects. */
    static void inertFactories() throws IllegalAccessException {
        for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            for (Field f : factory.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().isInterface()) {
                    f.setAccessible(true);
                    f.set(null, inert(f.getType()));
                }
            }
        }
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

    @Test
    public void routePointsAreListedAndFiltered() throws Exception {
        KmzViewerModel model = new KmzViewerModel();
        List<KmzRouteMarkerModel> points = new ArrayList<>();
        for (String title : new String[]{"North gate", "Pump house", "South gate"}) {
            KmzRouteMarkerModel point = new KmzRouteMarkerModel();
            point.setMarkerTitle(title);
            point.setStatus("Pending");
            point.setMarkerLatitude("51.5");
            point.setMarkerLongitude("-0.12");
            points.add(point);
        }
        model.setRouteMarkerList(points);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KmzViewerActivity.class).putExtra("kmzViewerModel", model);
        KmzViewerActivity viewer = Robolectric.buildActivity(KmzViewerActivity.class, open).setup().get();
        viewer.findViewById(R.id.iv_right_btn).performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();

        MapPointListActivity list = Robolectric.buildActivity(MapPointListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.point_list);
        assertEquals(3, rows.getAdapter().getItemCount());

        ((EditText) list.findViewById(R.id.et_search)).setText("gate");
        assertTrue(SignIn.await(() -> rows.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aRouteWhosePointsHaveNoCoordinatesOpensItsMap() throws Exception {
        KmzViewerModel model = new KmzViewerModel();
        KmzRouteMarkerModel point = new KmzRouteMarkerModel();
        point.setMarkerTitle("North gate");   // no latitude or longitude yet
        model.setRouteMarkerList(new ArrayList<>(List.of(point)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KmzViewerActivity.class).putExtra("kmzViewerModel", model);
        KmzViewerActivity viewer = Robolectric.buildActivity(KmzViewerActivity.class, open).setup().get();
        viewer.onMapReady(new GoogleMap((IGoogleMapDelegate) inert(IGoogleMapDelegate.class)));
        assertTrue(viewer.findViewById(R.id.iv_right_btn).isShown());
    }

    @Test
    public void pointListCancelLeavesTheViewerOpen() throws Exception {
        KmzViewerModel model = new KmzViewerModel();
        KmzRouteMarkerModel point = new KmzRouteMarkerModel();
        point.setMarkerTitle("North gate");
        model.setRouteMarkerList(new ArrayList<>(List.of(point)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KmzViewerActivity.class).putExtra("kmzViewerModel", model);
        KmzViewerActivity viewer = Robolectric.buildActivity(KmzViewerActivity.class, open).setup().get();
        viewer.findViewById(R.id.iv_right_btn).performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();

        MapPointListActivity list = Robolectric.buildActivity(MapPointListActivity.class, next).setup().get();
        list.findViewById(R.id.tv_cancel).performClick();
        assertTrue(list.isFinishing());
        shadowOf(viewer).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());   // as the system hands it back
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isFinishing());
        assertTrue(viewer.findViewById(R.id.iv_right_btn).isShown());
    }
}
