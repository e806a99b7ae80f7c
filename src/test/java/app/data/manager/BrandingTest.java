package app.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.alrero.app.R;
import com.alrero.app.ui.activities.work_offline_mode.WorkOfflineModeActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.app_branding.BrandingModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.platform.data.PreferenceProvider;
import app.data.model.branding.BrandingConfig;
import app.project.list.ProjectListPresenterImpl;

/** A chosen project's branding (issue 8) is stored and comes back on the screens, each colour in its place. */
@RunWith(RobolectricTestRunner.class)
public class BrandingTest {

    @After
    public void clearBrand() {
        PreferenceProvider.getPreferences().clearAll();
        BaseActivity.appBrand = null;
        BrandingConfig.appBrandingData = null;
    }

    static BrandingModel brand(String primary, String toolbar) {
        BrandingModel brand = new BrandingModel();
        brand.setPrimaryColor(primary);
        brand.setToolbarColor(toolbar);
        brand.setToolbarTitleColor("#030303");
        brand.setPrimaryButtonColor("#040404");
        brand.setPrimaryButtonTextColor("#050505");
        brand.setSecondaryButtonColor("#060606");
        brand.setSecondaryButtonTextColor("#070707");
        brand.setLogoUrl("https://cdn.test/logo.png");
        return brand;
    }

    @Test
    public void chosenProjectsBrandShowsEachColourInItsPlace() {
        // As ProjectListFragment does once the chosen project's data is downloaded.
        new ProjectListPresenterImpl<>(app.data.manager2.AppDataManager.getInstance()).setBranding(brand("#010101", "#020202"));

        WorkOfflineModeActivity screen = Robolectric.buildActivity(WorkOfflineModeActivity.class).setup().get();

        assertEquals(0xFF020202, ((ColorDrawable) screen.binding.toolbar.toolbar.getBackground()).getColor());
        assertEquals(0xFF030303, screen.binding.toolbar.toolbarTitle.getCurrentTextColor());
        BrandingConfig shown = screen.getAppBrand();
        assertEquals(false, shown.isDefaultAppBrand());
        assertEquals(0xFF010101, shown.getPrimaryColor());
        assertEquals(0xFF040404, shown.getPrimaryButtonColor());
        assertEquals(0xFF050505, shown.getPrimaryButtonTextColor());
        assertEquals(0xFF060606, shown.getSecondaryButtonColor());
        assertEquals(0xFF070707, shown.getSecondaryButtonTextColor());
        assertEquals("https://cdn.test/logo.png", shown.getLogoUrl());
    }

    @Test
    public void malformedOrEmptyColourFallsBackToTheAppsOwn() {
        assertNull(AppDataManager.getInstance().getAppBrand()); // nothing stored yet: the screens take the defaults
        // As MetaDataSyncManager does for the current project after a sync.
        AppDataManager.getInstance().applyBranding(brand("#12345", ""));

        BrandingConfig stored = AppDataManager.getInstance().getAppBrand();
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.primary_color), stored.getPrimaryColor());
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.toolbar_color), stored.getToolbarColor());
        assertEquals(0xFF030303, stored.getToolbarTitleColor());
    }
}
