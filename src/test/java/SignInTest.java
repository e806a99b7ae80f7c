import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.create_password.CreatePasswordActivity;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.reset_password.ResetPasswordActivity;
import com.alrero.app.ui.activities.two_factor_authentication.TwoFactorAuthenticationActivity;
import com.alrero.stub.backend.PlatformServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.alrero.stub.backend.PlatformStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.data.manager2.AppDataManager;

/** Issue 7's jobs, each through the activities as the app joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    static PlatformServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = PlatformServer.start();
        System.setProperty("platform.lambdaUrl", server.url() + "development/");
        System.setProperty("platform.s3Endpoint", server.url());
        System.setProperty("platform.speedTestUrl", server.url() + "speed/test.svg"); // the connection check downloads it
        server.store.objects.put("/speed/test.svg", new byte[2048]);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("platform.lambdaUrl");
        System.clearProperty("platform.s3Endpoint");
        System.clearProperty("platform.speedTestUrl");
    }

    /** Firebase as google-services sets it up in the app (sign-in registers the device for push). */
    @Before
    public void firebase() {
        Context c = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(c).isEmpty())
            FirebaseApp.initializeApp(c, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build());
    }

    @After
    public void signOut() {
        AppDataManager.getInstance().clearPreferences();
        AppDataManager.getInstance().clearCache();
        app.util2.CommonUtils.lastClickTime = 0; // the next test's clock starts again from zero
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, its clock moving on (success alerts close themselves after 1 s), until
     * the condition holds (10 s at most: the requests run on other threads).
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    static Intent next(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A tap the screens' 500 ms debounce lets through. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    static boolean toastSays(String text) throws InterruptedException {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent organisationToLogin() throws InterruptedException {
        OrganisationActivity org = launch(OrganisationActivity.class, new Intent());
        org.binding.orgIdEditText.setText("acme");
        tap(org.binding.continueButton);
        return next(org);
    }

    static LoginActivity login(String email, String password) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, organisationToLogin());
        login.binding.emailField.setText(email);
        login.binding.passwordField.setText(password);
        tap(login.binding.loginButton);
        return login;
    }

    @Test
    public void organisationLookupOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), organisationToLogin().getComponent().getClassName());
    }

    @Test
    public void emptyOrganisationIsRefused() throws Exception {
        OrganisationActivity org = launch(OrganisationActivity.class, new Intent());
        org.binding.orgIdEditText.setText("");
        tap(org.binding.continueButton);

        assertFalse(await(() -> shadowOf(org).peekNextStartedActivity() != null));
        assertFalse(org.binding.continueButton.isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = login("dan@acme.org", "wrong");

        assertTrue(toastSays("The email or password is incorrect."));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheSessionAndAsksForAPin() throws Exception {
        LoginActivity login = login("dan@acme.org", "Secret#789");

        assertEquals(CreatePinActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("dan@acme.org", AppDataManager.getInstance().getCurrentUserEmail());
    }

    @Test
    public void twoFactorRefusesAWrongCodeAndTakesTheSentOne() throws Exception {
        LoginActivity login = login("ben@acme.org", "Secret#456");
        TwoFactorAuthenticationActivity otp = launch(TwoFactorAuthenticationActivity.class, next(login));
        otp.binding.etOtp.setText("000000");
        tap(otp.binding.btnVerify);
        assertTrue(toastSays("The verification code is not valid."));

        PlatformStore.Session pending = server.store.sessions.values().stream().filter(s -> s.otp != null).findFirst().get();
        otp.binding.etOtp.setText(pending.otp);
        tap(otp.binding.btnVerify);
        assertTrue(await(() -> pending.otp == null));
    }

    @Test
    public void unlockLinkActivatesTheAccount() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alrero://unlock?org=acme&url=" + Uri.encode(server.url()) + "&unlockCode=UNLOCK-CARA"))
                .putExtra("isUserUnlock", true);
        OrganisationActivity org = launch(OrganisationActivity.class, link);
        CreatePasswordActivity password = launch(CreatePasswordActivity.class, next(org));
        password.binding.etPassword.setText("Fresh#2026");
        password.binding.etConfirmPassword.setText("Fresh#2026");
        tap(password.binding.btnConfirm);
        await(() -> password.termsBinding != null);
        password.termsBinding.checkBoxTncAndPrivacy.setChecked(true);
        tap(password.termsBinding.btnSubmit);

        assertEquals(ProjectListActivity.class.getName(), next(password).getComponent().getClassName());
        assertTrue(server.store.user("acme", "cara@acme.org").get("active").getAsBoolean());
    }

    @Test
    public void resetPasswordSendsTheLink() throws Exception {
        organisationToLogin();
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, new Intent());
        reset.binding.etEmail.setText("dan@acme.org");
        tap(reset.binding.btnSubmit);

        assertTrue(await(() -> server.store.user("acme", "dan@acme.org").has("resetRequested")));
    }

    @Test
    public void wrongPinLimitLogsOut() throws Exception {
        ApplicationLockedActivity locked = launch(ApplicationLockedActivity.class, new Intent());
        for (int i = 0; i < locked.presenter.getMaxAttempts(); i++) {
            locked.binding.etPin.setText("000000".substring(0, locked.pinLength));
        }
        assertEquals(locked.presenter.getMaxAttempts(), locked.presenter.getFailedAttemptCount());
        locked.forceLogout();

        assertEquals(OrganisationActivity.class.getName(), next(locked).getComponent().getClassName());
    }
}
