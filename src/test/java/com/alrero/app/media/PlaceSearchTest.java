package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.alrero.app.ui.activities.map_address_display.MapAddressDisplayActivity;
import com.alrero.app.ui.activities.marker_move.MarkerMoveActivity;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.stub.backend.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.SignIn;

/**
 * An address component's place picker: typing in its search lists the matching places the place
 * search answers; done opens the address screen with the chosen point, whose confirmed (edited)
 * address the picker hands back. The map itself never gets ready here (no Play services).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {
    private PlatformServer server;

    @Before
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
        System.setProperty("platform.placesUrl", server.url());
        forgetPlacesClient();
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
        System.clearProperty("platform.placesUrl");
        forgetPlacesClient();
    }

    @Test
    public void aSearchedPlaceIsConfirmedAsTheAddress() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MarkerMoveActivity.class).putExtra("latitude", 51.5).putExtra("longitude", -0.12);
        MarkerMoveActivity picker = Robolectric.buildActivity(MarkerMoveActivity.class, open).setup().get();
        picker.binding.searchAddressToolbar.etSearchInstance.setText("depot");
        assertTrue(SignIn.await(() -> picker.binding.addressRecycler.getAdapter().getItemCount() == 1));
        assertEquals("North depot, Dock Road, London", picker.predictions.get(0).getDescription());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.binding.btnDone.performClick();
        Intent toAddress = shadowOf(picker).getNextStartedActivity();
        MapAddressDisplayActivity address = Robolectric.buildActivity(MapAddressDisplayActivity.class, toAddress).setup().get();
        assertEquals("51.5", address.binding.etLatitude.getText().toString());
        address.binding.etLocationLabel.setText("Depot gate 2");
        address.binding.btnConfirmSelection.performClick();
        shadowOf(picker).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Map<?, ?> result = (Map<?, ?>) shadowOf(picker).getResultIntent().getSerializableExtra("mapAddressResult");
        assertEquals("Depot gate 2", result.get("edited_address"));
        assertEquals("-0.12", result.get("longitude"));
    }

    @Test
    public void thePickerReopensAtTheAddressPickedBefore() throws Exception {
        TaskPage.add("{'id':'site','type':'mapaddress','title':'Site address','value':'@pageContext.site','index':4.0}");
        com.alrero.app.ui.activities.task.TaskActivity task = TaskPage.open("site");
        SignIn.tap(TaskPage.component(task, "site").findViewById(com.alrero.app.R.id.btn_component));
        Intent toPicker = TaskPage.next(task, MarkerMoveActivity.class);
        MarkerMoveActivity picker = SignIn.launch(MarkerMoveActivity.class, toPicker);
        picker.binding.btnDone.performClick();
        Intent toAddress = shadowOf(picker).getNextStartedActivity();
        MapAddressDisplayActivity address = SignIn.launch(MapAddressDisplayActivity.class, toAddress);
        address.binding.etLatitude.setText("51.52");
        address.binding.etLongitude.setText("-0.08");
        address.binding.btnConfirmSelection.performClick();
        shadowOf(picker).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        shadowOf(task).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        SignIn.tap(TaskPage.component(task, "site").findViewById(com.alrero.app.R.id.btn_component));
        Intent again = TaskPage.next(task, MarkerMoveActivity.class);
        assertEquals(51.52, again.getDoubleExtra("latitude", 0), 0);
        assertEquals(-0.08, again.getDoubleExtra("longitude", 0), 0);
    }

    /** The device's geocoder on a slow network: a place name's answer comes once the test lets it through. */
    @Implements(Geocoder.class)
    public static class SlowGeocoder {
        static CountDownLatch answer;
        static volatile boolean answered;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws InterruptedException {
            answer.await(10, TimeUnit.SECONDS);
            answered = true;
            Address place = new Address(Locale.UK);
            place.setLatitude(51.507);
            place.setLongitude(-0.02);
            return Collections.singletonList(place);
        }
    }

    /** A place picked from the list is looked up while the screen stays responsive, then shown with its point. */
    @Test
    @Config(shadows = SlowGeocoder.class)
    public void aPickedPlaceIsLookedUpWithoutFreezingTheScreen() throws Exception {
        SlowGeocoder.answer = new CountDownLatch(1);
        SlowGeocoder.answered = false;
        TaskPage.add("{'id':'site','type':'mapaddress','title':'Site address','value':'@pageContext.site','index':4.0}");
        com.alrero.app.ui.activities.task.TaskActivity task = TaskPage.open("site");
        SignIn.tap(TaskPage.component(task, "site").findViewById(com.alrero.app.R.id.btn_component));
        MarkerMoveActivity picker = SignIn.launch(MarkerMoveActivity.class, TaskPage.next(task, MarkerMoveActivity.class));
        picker.binding.searchAddressToolbar.etSearchInstance.setText("depot");
        assertTrue(SignIn.await(() -> picker.binding.addressRecycler.getChildCount() == 1));

        SignIn.tap(picker.binding.addressRecycler.getChildAt(0).findViewById(com.alrero.app.R.id.rl_parent));
        assertFalse("the tap came back before the lookup's answer", SlowGeocoder.answered);
        SlowGeocoder.answer.countDown();
        assertTrue(SignIn.await(() -> picker.latitude == 51.507));
        assertEquals("North depot, Dock Road, London", picker.binding.searchAddressToolbar.etSearchInstance.getText().toString());
        assertEquals(-0.02, picker.longitude, 0);
    }

    /** The places client is built once for its server; each test's server gets its own. */
    private static void forgetPlacesClient() throws Exception {
        Field f = ApiModule.class.getDeclaredField("mapPlacesApiRetrofit");
        f.setAccessible(true);
        f.set(null, null);
    }
}
