package app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.upload.AndroidKeyStoreStandIn;

/** How the preferences keep what they are given, in a preferences file of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesHelperTest {

    @Before
    public void installKeyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void uninstallKeyStore() {
        AndroidKeyStoreStandIn.uninstall();
    }

    @Test
    public void savedPasswordIsKeptEncrypted() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferencesHelper preferences = new AppPreferencesHelper(context, "credentials_test");
        preferences.saveCredentials("ana@acme.org", "Secret#123");
        String stored = context.getSharedPreferences("credentials_test", Context.MODE_PRIVATE).getString("CURRENT_PROJECT_ID", null);
        assertNotEquals("Secret#123", stored);
        assertEquals("Secret#123", preferences.getDecryptedString("CURRENT_PROJECT_ID"));
    }
}
