package app.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.alrero.app.R;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.work_offline_mode.WorkOfflineModeActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.SignIn;
import app.data.model.branding.BrandingConfig;

/**
 * A project's branding, as the backend gives it with the project: signing in with that
 * project stores it, and the screens show each colour in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandingTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        SignIn.stopBackend();
        BaseActivity.appBrand = null;
        BrandingConfig.appBrandingData = null;
    }

    /** The branding the backend gives Ana's project (Field inspections). */
    static void brand(String primary, String toolbar) {
        JsonObject brand = new JsonObject();
        brand.addProperty("primaryColor", primary);
        brand.addProperty("topHeaderColor", toolbar);
        brand.addProperty("topHeaderTextColor", "#030303");
        brand.addProperty("primaryButtonColor", "#040404");
        brand.addProperty("primaryButtonTextColor", "#050505");
        brand.addProperty("secondaryButtonColor", "#060606");
        brand.addProperty("secondaryButtonTextColor", "#070707");
        brand.addProperty("logo", SignIn.server.url() + "logo.png");
        SignIn.server.store.find("projects", "id", "p-field").getAsJsonObject("deviceParams").add("branding", brand);
    }

    /** Signs Ana in and opens the work offline screen from the home's menu. */
    static WorkOfflineModeActivity workOffline() throws InterruptedException {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        SignIn.tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_work_offline, 0);
        return (WorkOfflineModeActivity) SignIn.follow(SignIn.next(home));
    }

    @Test
    public void chosenProjectsBrandShowsEachColourInItsPlace() throws Exception {
        brand("#010101", "#020202");

        WorkOfflineModeActivity screen = workOffline();

        assertEquals(0xFF020202, ((ColorDrawable) screen.binding.toolbar.toolbar.getBackground()).getColor());
        assertEquals(0xFF030303, screen.binding.toolbar.toolbarTitle.getCurrentTextColor());
        assertEquals("Offline mode", screen.binding.toolbar.toolbarTitle.getText().toString());
        BrandingConfig shown = screen.getAppBrand();
        assertEquals(false, shown.isDefaultAppBrand());
        assertEquals(0xFF010101, shown.getPrimaryColor());
        assertEquals(0xFF040404, shown.getPrimaryButtonColor());
        assertEquals(0xFF050505, shown.getPrimaryButtonTextColor());
        assertEquals(0xFF060606, shown.getSecondaryButtonColor());
        assertEquals(0xFF070707, shown.getSecondaryButtonTextColor());
        assertEquals(SignIn.server.url() + "logo.png", shown.getLogoUrl());
    }

    @Test
    public void malformedOrEmptyColourFallsBackToTheAppsOwn() throws Exception {
        assertNull(AppDataManager.getInstance().getAppBrand()); // nothing stored yet: the screens take the defaults
        brand("#12345", "");

        WorkOfflineModeActivity screen = workOffline();

        int toolbarColor = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.toolbar_color);
        assertEquals(toolbarColor, ((ColorDrawable) screen.binding.toolbar.toolbar.getBackground()).getColor());
        assertEquals(0xFF030303, screen.binding.toolbar.toolbarTitle.getCurrentTextColor());
        BrandingConfig shown = screen.getAppBrand();
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.primary_color), shown.getPrimaryColor());
        assertEquals(toolbarColor, shown.getToolbarColor());
    }
}
