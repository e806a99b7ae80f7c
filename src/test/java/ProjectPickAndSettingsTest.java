import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.SignIn.await;
import static app.SignIn.tap;
import static app.SignIn.texts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alrero.app.R;
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import app.SignIn;
import app.data.manager2.AppDataManager;
import app.settings.password.PasswordSettingsFragment;

/** The project list after the PIN, the side menu's header and the settings' values, for Ana signed in through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPickAndSettingsTest {

    @Before
    public void startBackend() throws Exception {
        SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void aUserWithSeveralProjectsPicksOneOnTheListAfterThePin() throws Exception {
        ProjectListActivity list = (ProjectListActivity) SignIn.afterPin(SignIn.ORG, "ana@acme.org", "Secret#123");
        assertTrue(await(() -> texts(list).containsAll(Arrays.asList("Field inspections", "Office moves", "Continue"))));

        MobileTaskTabActivity office = (MobileTaskTabActivity) SignIn.pick(list, "Office moves");
        assertTrue(await(() -> texts(office).contains("Room 4.12")));
        assertFalse(texts(office).contains("North depot"));
    }

    @Test
    public void theSideMenuShowsTheUsersNameAndEmail() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(texts(home.binding.navigationView.getHeaderView(0)).containsAll(Arrays.asList("Ana Lopez", "ana@acme.org")));
    }

    /** The radio of a label in a list of radio rows. */
    static View radio(ViewGroup rows, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i).findViewById(R.id.radio_button);
            if (r != null && texts(r).contains(label)) return r;
        }
        return null;
    }

    @Test
    public void aChosenLogLevelLeavesTheOrganisationAsItWas() throws Exception {
        SettingsActivity settings = NotifSettingsTest.settings();
        settings.onSettingSelected("debug_setting");
        shadowOf(Looper.getMainLooper()).idle();
        tap(radio(settings.findViewById(R.id.rv_debug), "Warning"));

        assertEquals("acme", AppDataManager.getInstance().getOrgId());
        settings.onSettingSelected("debug_setting"); // opened again, the page shows the level chosen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CompoundButton) radio(settings.findViewById(R.id.rv_debug), "Warning")).isChecked());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersTitleAndMessageWithOneOk() throws Exception {
        SettingsActivity settings = NotifSettingsTest.settings();
        settings.onSettingSelected("password_setting");
        shadowOf(Looper.getMainLooper()).idle();
        PasswordSettingsFragment f = (PasswordSettingsFragment) settings.currentFragment;
        await(() -> f.presenter.getPasswordRegex() != null);
        f.binding.oldPasswordEdit.setText("Wrong#000");
        f.binding.newPasswordEdit.setText("Better#456");
        f.binding.confirmPasswordEdit.setText("Better#456");
        shadowOf(Looper.getMainLooper()).idle();
        tap(f.binding.doneButton);

        assertTrue(await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("Password not changed");
        }));
        assertEquals(Arrays.asList("Password not changed", "The current password is wrong.", "OK"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void theProfilePictureFetchedWhenTheSettingsOpenIsKeptInTheAppsStorage() throws Exception {
        SignIn.server.store.user("acme", "ana@acme.org").addProperty("avatarUrl", "field-media/u-ana_0.jpg"); // Ana's picture, as the server holds it
        SignIn.server.store.objects.put("/field-media/u-ana_0.jpg", new byte[] {1, 2, 3, 4});
        SettingsActivity settings = NotifSettingsTest.settings();
        assertTrue(await(() -> new java.io.File(settings.getFilesDir(), "zmedia/u-ana_0.jpg").length() == 4));
    }

    @Test
    public void theMailedLogsHoldTheLogFilesAndTheAppsVersion() throws Exception {
        android.content.pm.ResolveInfo gmail = new android.content.pm.ResolveInfo();
        gmail.activityInfo = new android.content.pm.ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        gmail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        gmail.activityInfo.applicationInfo.packageName = "com.google.android.gm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("vnd.android.cursor.dir/email"), gmail);
        SettingsActivity settings = NotifSettingsTest.settings();
        settings.onSettingSelected("debug_setting");
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton record = settings.findViewById(R.id.sw_record_log);
        record.setChecked(false); // the log is recorded from the moment the switch is turned on
        record.setChecked(true);
        tap(settings.findViewById(R.id.btn_continue));
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version : 3.4.1"));
        android.net.Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(zip);
             ZipInputStream entries = new ZipInputStream(in)) {
            assertTrue(entries.getNextEntry() != null);
        }
    }
}
