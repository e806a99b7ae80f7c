import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.SignIn.await;
import static app.SignIn.launch;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.create_password.CreatePasswordActivity;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.activities.mobile_task_tab.PrilaLorTabActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.reset_password.ResetPasswordActivity;
import com.alrero.app.ui.activities.two_factor_authentication.TwoFactorAuthenticationActivity;
import com.alrero.app.ui.activities.workflow_list.WorkflowListActivity;
import com.alrero.stub.backend.PlatformServer;
import com.alrero.stub.backend.PlatformStore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.SignIn;
import app.data.manager2.AppDataManager;

/** Signing in and the account's jobs, each through the activities as the app joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    PlatformServer server;

    @Before
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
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
    public void signingInShowsTheBackendsTasksAndTheSyncBringsNewOnes() throws Exception {
        PrilaLorTabActivity home = (PrilaLorTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");

        assertTrue(AppDataManager.getInstance().isLoggedIn2());
        assertTrue(await(() -> texts(home).containsAll(Arrays.asList("North depot", "Harbour gate"))));
        assertNull("one PIN screen and one home", shadowOf(home).getNextStartedActivity());
        // a task the backend gives Ana later comes with the sync's next cycle, here the one the
        // device's connection coming back starts (the timed one is a minute on, in real time)
        server.store.list("instances").add(JsonParser.parseString("{\"id\": \"i-105\", \"recver\": \"1\", \"processId\": \"wf-inspect\", \"projectId\": \"p-field\", "
                + "\"name\": \"Site inspection\", \"state\": \"active\", \"assignedTo\": \"u-ana\", \"contextVar\": {\"siteName\": \"Depot annex\"}}"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView list = home.taskListFragment.binding.taskRecyclerView;
        assertTrue(await(() -> {
            list.scrollBy(0, list.getHeight()); // the third row is below the screen's fold
            return texts(home).contains("Depot annex");
        }));
        // the org config is applied: the home's chat opens
        tap(home.binding.chatImage);
        assertEquals(GroupChannelActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void switchingProjectOpensTheOtherProjectsHomeAndWorkflows() throws Exception {
        PrilaLorTabActivity home = (PrilaLorTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        assertTrue(home.binding.navigationView.getMenu().findItem(R.id.item_switch_project).isVisible());
        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_switch_project, 0);
        ProjectListActivity list = (ProjectListActivity) SignIn.follow(next(home));
        assertTrue(await(() -> texts(list).containsAll(Arrays.asList("Field inspections", "Office moves"))));
        assertTrue(texts(list).containsAll(Arrays.asList("Switch project", "Select project", "Current", "Switch")));
        RecyclerView rows = list.projectListFragment.binding.rvProjectList;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Office moves")) tap(rows.getChildAt(i).findViewById(R.id.radio_button));
        }
        tap(list.projectListFragment.binding.btnContinue);

        PrilaLorTabActivity office = (PrilaLorTabActivity) SignIn.follow(next(list));
        assertTrue(await(() -> texts(office).contains("Room 4.12")));
        assertFalse(texts(office).contains("North depot"));
        tap(office.binding.getRoot());
        office.binding.navigationView.getMenu().performIdentifierAction(R.id.item_workflows, 0);
        WorkflowListActivity workflows = (WorkflowListActivity) SignIn.follow(next(office));
        assertTrue(await(() -> texts(workflows).contains("Desk move")));
        assertFalse(texts(workflows).contains("Site inspection"));
    }

    @Test
    public void anotherOrganisationsUserSignsIn() throws Exception {
        server.store.list("orgs").add(JsonParser.parseString("{\"orgId\": \"globex\", \"envName\": \"local\"}"));
        server.store.list("users").add(JsonParser.parseString("{\"orgId\": \"globex\", \"loginId\": \"gus@globex.com\", "
                + "\"password\": \"Secret#321\", \"active\": true, \"userId\": \"u-gus\", \"name\": \"Gus Fring\", \"roleName\": \"Inspector\"}"));

        Activity home = SignIn.signIn("globex", "gus@globex.com", "Secret#321");

        assertTrue(home instanceof ProjectListActivity); // globex has no project yet
        assertEquals("gus@globex.com", AppDataManager.getInstance().getCurrentUserEmail());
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
        assertEquals(CreatePinActivity.class.getName(), next(otp).getComponent().getClassName());
        assertNull(pending.otp);
    }

    @Test
    public void unlockLinkActivatesTheAccount() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alrero://unlock?org=acme&url=" + Uri.encode(server.url()) + "&unlockCode=UNLOCK-CARA"))
                .putExtra("isUserUnlock", true);
        assertEquals(OrganisationActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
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
        assertTrue(await(() -> texts(reset).containsAll(Arrays.asList("Instructions sent", "Back to login"))));
    }

    @Test
    public void wrongPinLimitLogsOut() throws Exception {
        ApplicationLockedActivity locked = launch(ApplicationLockedActivity.class, new Intent());
        for (int i = 0; i < locked.presenter.getMaxAttempts(); i++) {
            locked.binding.etPin.setText("000000".substring(0, locked.pinLength));
        }
        assertEquals(locked.presenter.getMaxAttempts(), locked.presenter.getFailedAttemptCount());
        android.app.AlertDialog limit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Too many attempts", shadowOf(limit).getTitle().toString());
        assertEquals("You entered a wrong PIN too many times. Please log in again.", shadowOf(limit).getMessage().toString());
        locked.forceLogout();

        assertEquals(OrganisationActivity.class.getName(), next(locked).getComponent().getClassName());
    }
}
