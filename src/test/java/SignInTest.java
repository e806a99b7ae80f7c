import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.SignIn.await;
import static app.SignIn.launch;
import static app.SignIn.next;
import static app.SignIn.tap;
import static app.SignIn.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.IntentFilter;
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
import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.reset_password.ResetPasswordActivity;
import com.alrero.app.ui.activities.splash.SplashActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.SignIn;
import app.data.manager2.AppDataManager;
import app.project.WorkflowListTest;
import app.task.TaskFormTest;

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
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");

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
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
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

        MobileTaskTabActivity office = (MobileTaskTabActivity) SignIn.follow(next(list));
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
        otp.binding.etOtp.setText("");
        assertFalse(otp.binding.btnVerify.isEnabled());

        PlatformStore.Session pending = server.store.sessions.values().stream().filter(s -> s.otp != null).findFirst().get();
        otp.binding.etOtp.setText(pending.otp);
        tap(otp.binding.btnVerify);
        assertEquals(CreatePinActivity.class.getName(), next(otp).getComponent().getClassName());
        assertNull(pending.otp);
    }

    @Test
    public void unlockLinkActivatesTheAccount() throws Exception {
        // the link as a mail app opens it: the view action with the link, no extras
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alrero://unlock?org=acme&url=" + Uri.encode(server.url()) + "&unlockCode=UNLOCK-CARA"));
        assertEquals(OrganisationActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        OrganisationActivity org = launch(OrganisationActivity.class, link);
        CreatePasswordActivity password = launch(CreatePasswordActivity.class, next(org));
        password.binding.etPassword.setText("Fresh#2026");
        password.binding.etConfirmPassword.setText("Fresh#2026");
        tap(password.binding.btnConfirm);
        await(() -> password.termsBinding != null);
        assertTrue(await(() -> texts(password).containsAll(Arrays.asList("Terms of use", "Accept", "Cancel")))); // the sign-up terms, its buttons labelled
        password.termsBinding.checkBoxTncAndPrivacy.setChecked(true);
        tap(password.termsBinding.btnSubmit);

        CreatePinActivity pin = launch(CreatePinActivity.class, next(password)); // the session the activation's answer carries, as after a login
        pin.binding.pinEditText.setText(SignIn.PIN);
        pin.binding.pinConfirmEditText.setText(SignIn.PIN);
        tap(pin.binding.doneButton);
        ProjectListActivity list = (ProjectListActivity) SignIn.follow(next(pin)); // her org's projects, none chosen yet
        assertTrue(SignIn.pick(list, "Field inspections") instanceof MobileTaskTabActivity);
        assertTrue(server.store.user("acme", "cara@acme.org").get("active").getAsBoolean());
        assertTrue(AppDataManager.getInstance().isLoggedIn2());
        assertEquals("p-field", AppDataManager.getInstance().getProjectId()); // the home of the project she picked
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

    /** The org's security settings, as its administrator sets them: a 4-digit PIN, 3 attempts, a lock after a minute away. */
    void securitySettings() {
        for (String[] c : new String[][]{{"appPinLength", "4"}, {"loginFailedAttempts", "3"}, {"appIdleTimeout", "1"}}) {
            server.store.list("orgConfig").add(JsonParser.parseString("{\"configkey\": \"" + c[0] + "\", \"valueType\": \"number\", \"configScope\": \"security\", \"configValue\": \"" + c[1] + "\"}"));
        }
    }

    /** Ana, signed in under those settings, leaves the app for two minutes: back in it, the lock screen asks for her PIN. */
    ApplicationLockedActivity lockedAfterIdle() throws InterruptedException {
        securitySettings();
        SignIn.signIn("ana@acme.org", "Secret#123");
        await(() -> !SignIn.inFlight());
        Activity back = SignIn.leaveFor(Duration.ofMinutes(2));
        return (ApplicationLockedActivity) SignIn.follow(next(back));
    }

    @Test
    public void idleAppLocksAndTheRightPinOpensIt() throws Exception {
        ApplicationLockedActivity locked = lockedAfterIdle();
        assertNull("one lock screen", shadowOf(locked).getNextStartedActivity());
        assertTrue(texts(locked).containsAll(Arrays.asList("App locked", "Enter your PIN to unlock the app", "[PIN]")));
        locked.binding.etPin.setText("0000");
        assertTrue(texts(locked).contains("Wrong PIN. 2 attempts left."));

        locked.binding.etPin.setText(SignIn.PIN.substring(0, 4)); // the PIN Ana made, 4 digits as her org asks
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the success alert, which closes itself
        assertTrue(await(locked::isFinishing));
        assertFalse(AppDataManager.getInstance().isAppLocked());
        assertEquals(0, AppDataManager.getInstance().getFailedLoginAttempts());
    }

    @Test
    public void wrongPinLimitLogsOut() throws Exception {
        ApplicationLockedActivity locked = lockedAfterIdle();
        for (int i = 0; i < 3; i++) locked.binding.etPin.setText("0000");
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("Too many attempts", shadowOf(limit).getTitle().toString());
        assertEquals("You entered a wrong PIN too many times. Please log in again.", shadowOf(limit).getMessage().toString());
        tap(limit.getButton(DialogInterface.BUTTON_POSITIVE));

        Intent again = next(locked);
        assertEquals(OrganisationActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(AppDataManager.getInstance().isLoggedIn2());
        assertTrue(server.calls.contains("/user/deleteDeviceInfo")); // the device no longer gets Ana's push messages
        OrganisationActivity org = launch(OrganisationActivity.class, again);
        assertEquals("acme", org.binding.orgIdEditText.getText().toString()); // she signs in again in her org
        tap(org.binding.continueButton);
        LoginActivity login = launch(LoginActivity.class, next(org));
        login.binding.passwordField.setText("Secret#123");
        tap(login.binding.loginButton);
        Intent started; // a new PIN, as at her first login
        do started = next(login); while (started != null && !started.getComponent().getClassName().equals(CreatePinActivity.class.getName()));
        CreatePinActivity pin = launch(CreatePinActivity.class, started);
        pin.binding.pinEditText.setText(SignIn.PIN.substring(0, 4));
        pin.binding.pinConfirmEditText.setText(SignIn.PIN.substring(0, 4));
        tap(pin.binding.doneButton);
        ProjectListActivity list = (ProjectListActivity) SignIn.follow(next(pin)); // as a re-login goes on: the list opens her project's home
        assertTrue(SignIn.follow(next(list)) instanceof MobileTaskTabActivity);
        assertTrue(AppDataManager.getInstance().isLoggedIn2());
        assertNull("her home opens unlocked", shadowOf(pin).getNextStartedActivity());
        assertFalse(AppDataManager.getInstance().isAppLocked());
        assertEquals(0, AppDataManager.getInstance().getFailedLoginAttempts());
    }

    @Test
    public void endedSessionSignsInAgainFromTheOrganisation() throws Exception {
        LoginActivity login = signInAgain();
        assertEquals("acme", organisation.binding.orgIdEditText.getText().toString());
        assertEquals("ana@acme.org", login.binding.emailField.getText().toString());
        tap(login.binding.loginButton);
        Intent started; // the screens the ended session's refused calls opened meanwhile aside
        do started = next(login); while (started != null && !started.getComponent().getClassName().equals(ProjectListActivity.class.getName()));
        assertNotNull("the login goes on to the project list, as from the app's start", started);
        assertTrue(login.isFinishing());
        assertTrue(server.store.sessions.containsKey(AppDataManager.getInstance().getSessionToken()));
    }

    OrganisationActivity organisation;

    /** Ana's session ended: back at her organisation's login, she types her password again (the org screen stays behind it). */
    LoginActivity signInAgain() throws InterruptedException {
        Activity home = SignIn.signIn("ana@acme.org", "Secret#123");
        await(() -> !SignIn.inFlight());
        server.store.endSessions();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the sync's next call is refused
        organisation = (OrganisationActivity) SignIn.follow(next(home));
        await(() -> !SignIn.inFlight());
        tap(organisation.binding.continueButton);
        LoginActivity login = launch(LoginActivity.class, next(organisation));
        login.binding.passwordField.setText("Secret#123");
        return login;
    }

    /** The app's due work, one task at a time, until it has sent the call after the from-th: its answer is not handled yet. */
    void untilSent(int from, String call) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && !server.calls.subList(from, server.calls.size()).contains(call); i++) {
            if (main.isIdle()) {
                Thread.sleep(50);
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            } else {
                main.runOneTask();
            }
        }
        assertTrue(call, server.calls.subList(from, server.calls.size()).contains(call));
    }

    @Test
    public void connectionLostAsTheLoginAnswersKeepsTheLoginOpen() throws Exception {
        LoginActivity login = signInAgain();
        int from = server.calls.size();
        tap(login.binding.loginButton);
        untilSent(from, "/session/login");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null); // the device goes offline before the answer comes
        await(() -> !SignIn.inFlight());
        assertFalse("she is told she is offline, not signed in", login.isFinishing());
    }

    @Test
    public void leavingTheLoginBeforeItEndsDoesNotCrash() throws Exception {
        LoginActivity login = signInAgain();
        int from = server.calls.size();
        tap(login.binding.loginButton);
        untilSent(from, "/query/read null"); // the org's settings, asked once the login is in
        tap(login.binding.backIcon); // she goes back to her organisation before they come
        SignIn.back(organisation);
        assertTrue(await(() -> !SignIn.inFlight())); // the settings' answer comes to a closed screen
    }

    @Test
    public void logOutFromTheSideMenu() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        await(() -> !SignIn.inFlight());
        int instances = server.store.list("instances").size();
        assertTrue(await(() -> home.taskListFragment.binding.addTaskButton.getVisibility() == View.VISIBLE)); // she submits a new task just before
        tap(home.taskListFragment.binding.addTaskButton);
        tap(WorkflowListTest.row(home.taskListFragment.binding.wfListRecyclerView, "Site inspection").findViewById(R.id.itemContainerLL));
        TaskActivity task = (TaskActivity) SignIn.follow(next(home));
        assertTrue(await(() -> TaskFormTest.component(task, "siteName") != null));
        int sent = server.calls.size(); // a sync runs while it is open: its send time moves ahead
        task.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> server.calls.subList(sent, server.calls.size()).toString().contains("fetch_project_instances")));
        TaskFormTest.first(TaskFormTest.component(task, "siteName"), android.widget.EditText.class).setText("West quay");
        TaskFormTest.footerNext(task);
        assertTrue(await(() -> TaskFormTest.component(task, "safe") != null));
        TaskFormTest.first(TaskFormTest.component(task, "safe"), android.widget.RadioButton.class).setChecked(true);
        TaskFormTest.footerNext(task);
        assertEquals(home, SignIn.follow(next(task)));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_logout, 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("Unsynced tasks",
                "You are offline and some tasks are not synced. If you log out now, they will be lost.")))); // offline, it warns of the unsent task
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(connectivity).setActiveNetworkInfo(online);

        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_logout, 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog().isShowing()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        for (int i = 0; i < 6 && shadowOf(home).peekNextStartedActivity() == null; i++) await(() -> shadowOf(home).peekNextStartedActivity() != null); // it waits for the task's send time, up to a minute ahead
        assertEquals("the task is on the server before the logout ends", instances + 1, server.store.list("instances").size());
        com.google.gson.JsonObject started = server.store.list("instances").get(instances).getAsJsonObject();
        assertEquals("completed", started.get("state").getAsString());
        assertEquals("[West quay, yes]", Arrays.asList(started.getAsJsonObject("inputVar").get("siteName").getAsString(), started.getAsJsonObject("inputVar").get("safe").getAsString()).toString());
        Intent out = next(home);
        assertEquals(OrganisationActivity.class.getName(), out.getComponent().getClassName());
        assertFalse(AppDataManager.getInstance().isLoggedIn2());
        assertTrue(server.calls.contains("/user/deleteDeviceInfo"));
        assertTrue(texts(SignIn.follow(out)).containsAll(Arrays.asList("acme", "Continue")));
    }

    /**
     * The OAuth org's identity provider (a sign-in service) once its user has signed in on the authorize page: its
     * token endpoint, which Auth0 asks for the tokens the redirect's code stands for, answers with her access token
     * (its email claim names her) and an ID token for that page's client and nonce, signed with the key its key set
     * publishes. It answers on Auth0's own HTTP client (the PKCE exchange's), as the device's network would.
     */
    static void identityProviderSignsIn(Uri page, String email) throws Exception {
        Object at = Class.forName("com.auth0.android.provider.WebAuthProvider");
        for (String name : new String[]{"managerInstance", "pkce", "apiClient", "client"}) { // its sign-in, the PKCE exchange, its HTTP client
            java.lang.reflect.Field f = (at instanceof Class ? (Class<?>) at : at.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            at = f.get(at instanceof Class ? null : at);
        }
        com.squareup.okhttp.OkHttpClient http = (com.squareup.okhttp.OkHttpClient) at;
        java.security.KeyPair key = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
        java.security.interfaces.RSAPublicKey pub = (java.security.interfaces.RSAPublicKey) key.getPublic();
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String keys = "{\"keys\": [{\"kty\": \"RSA\", \"use\": \"sig\", \"alg\": \"RS256\", \"kid\": \"k1\", \"n\": \"" + b64.encodeToString(pub.getModulus().toByteArray())
                + "\", \"e\": \"" + b64.encodeToString(pub.getPublicExponent().toByteArray()) + "\"}]}";
        java.util.function.Function<String, String> jwt = claims -> {
            String signed = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"k1\"}".getBytes()) + "." + b64.encodeToString(claims.getBytes());
            try {
                java.security.Signature rsa = java.security.Signature.getInstance("SHA256withRSA");
                rsa.initSign(key.getPrivate());
                rsa.update(signed.getBytes());
                return signed + "." + b64.encodeToString(rsa.sign());
            } catch (java.security.GeneralSecurityException e) {
                throw new AssertionError(e);
            }
        };
        long now = System.currentTimeMillis() / 1000;
        String tokens = "{\"access_token\": \"" + jwt.apply("{\"email\": \"" + email + "\"}") + "\", \"id_token\": \"" + jwt.apply("{\"iss\": \"https://" + page.getHost()
                + "/\", \"sub\": \"" + email + "\", \"aud\": \"" + page.getQueryParameter("client_id") + "\", \"iat\": " + (now - 60) + ", \"exp\": " + (now + 86400)
                + ", \"nonce\": \"" + page.getQueryParameter("nonce") + "\"}") + "\", \"token_type\": \"Bearer\", \"expires_in\": 86400}";
        http.interceptors().add(chain -> new com.squareup.okhttp.Response.Builder().request(chain.request()).protocol(com.squareup.okhttp.Protocol.HTTP_1_1).code(200).message("OK")
                .body(com.squareup.okhttp.ResponseBody.create(com.squareup.okhttp.MediaType.parse("application/json"),
                        chain.request().urlString().endsWith("/.well-known/jwks.json") ? keys : tokens)).build());
    }

    @Test
    public void oauthOrganisationSignsInThroughItsIdentityProvider() throws Exception {
        server.store.list("orgs").add(JsonParser.parseString("{\"orgId\": \"initech\", \"envName\": \"local\", \"authType\": \"oauth\", "
                + "\"clientId\": \"initech-mobile\", \"provider\": \"initech.auth0.example\"}"));
        server.store.list("projects").add(JsonParser.parseString("{\"id\": \"p-tps\", \"orgId\": \"initech\", \"name\": \"TPS reports\"}"));
        server.store.list("users").add(JsonParser.parseString("{\"orgId\": \"initech\", \"loginId\": \"ivy@initech.example\", "
                + "\"password\": \"\", \"active\": true, \"userId\": \"u-ivy\", \"name\": \"Ivy Lumbergh\", \"roleName\": \"Inspector\"}"));
        ComponentName browser = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"); // the device's browser
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService"); // it has no custom tabs service
        OrganisationActivity org = launch(OrganisationActivity.class, new Intent());
        org.binding.orgIdEditText.setText("initech");
        tap(org.binding.continueButton);

        Intent handOff = next(org);
        assertEquals("com.auth0.android.provider.AuthenticationActivity", handOff.getComponent().getClassName());
        Uri page = (Uri) handOff.getParcelableExtra("com.auth0.android.EXTRA_AUTHORIZE_URI");
        assertEquals("initech.auth0.example", page.getHost());
        assertEquals("initech-mobile", page.getQueryParameter("client_id"));
        assertEquals("https://initech.auth0.example/userinfo", page.getQueryParameter("audience"));
        Intent browse = next(SignIn.follow(handOff)); // Auth0's screen opens the org's authorize page in the device's browser
        assertEquals(browser, browse.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals("https://initech.auth0.example/authorize", browse.getData().buildUpon().clearQuery().build().toString());
        assertEquals("initech-mobile", browse.getData().getQueryParameter("client_id"));
        identityProviderSignsIn(browse.getData(), "ivy@initech.example"); // Ivy signs in on that page (a sign-in service)
        // the identity provider's answer comes back to Auth0's redirect screen
        Uri redirect = Uri.parse(browse.getData().getQueryParameter("redirect_uri")).buildUpon().appendQueryParameter("code", "c")
                .appendQueryParameter("state", browse.getData().getQueryParameter("state")).build();
        Intent answer = new Intent(Intent.ACTION_VIEW, redirect);
        assertEquals("com.auth0.android.provider.RedirectActivity", answer.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        Activity auth = SignIn.follow(next(launch(com.auth0.android.provider.RedirectActivity.class, answer)));
        assertTrue(auth.isFinishing());
        SignIn.back(org);

        CreatePinActivity pin = (CreatePinActivity) SignIn.follow(next(org)); // her PIN signs her in, as after a login
        pin.binding.pinEditText.setText(SignIn.PIN);
        pin.binding.pinConfirmEditText.setText(SignIn.PIN);
        tap(pin.binding.doneButton);
        assertTrue(SignIn.follow(next(pin)) instanceof MobileTaskTabActivity); // the home of her org's one project
        assertEquals("p-tps", AppDataManager.getInstance().getProjectId());
        SplashActivity start = launch(SplashActivity.class, new Intent()); // the app's next launch: she is signed in
        assertEquals(ProjectListActivity.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void samlResponseHandsTheUserASession() throws Exception {
        server.store.list("orgs").add(JsonParser.parseString("{\"orgId\": \"umbrella\", \"envName\": \"local\", \"authType\": \"saml\", \"saml\": "
                + "{\"identityProviderUrl\": \"https://idp.umbrella.example/saml2/sso\", \"identityProviderLogoutUrl\": \"https://idp.umbrella.example/saml2/slo\"}}"));
        server.store.list("projects").add(JsonParser.parseString("{\"id\": \"p-labs\", \"orgId\": \"umbrella\", \"name\": \"Lab audits\"}"));
        server.store.list("users").add(JsonParser.parseString("{\"orgId\": \"umbrella\", \"loginId\": \"uma@umbrella.example\", "
                + "\"password\": \"\", \"active\": true, \"userId\": \"u-uma\", \"name\": \"Uma Reyes\", \"roleName\": \"Inspector\"}"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alrero://unlock?org=umbrella&url=" + Uri.encode(server.url()) + "&authType=1"));
        OrganisationActivity org = launch(OrganisationActivity.class, link);

        assertTrue(await(() -> org.binding.webViewLayout.getVisibility() == View.VISIBLE));
        assertEquals("https://idp.umbrella.example/saml2/sso", shadowOf(org.binding.samlWebView).getLastLoadedUrl());
        // Uma signs in on the identity provider's page (a sign-in service); the page it posts back
        // holds its SAML response, which the page's script hands to the app
        String response = java.util.Base64.getEncoder().encodeToString(("<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" "
                + "xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\"><saml:Assertion><saml:Subject><saml:NameID>uma@umbrella.example</saml:NameID>"
                + "</saml:Subject></saml:Assertion></samlp:Response>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ((OrganisationActivity.SamlHtmlBridge) shadowOf(org.binding.samlWebView).getJavascriptInterface("HTMLOUT"))
                .processHTML("<head><form method=\"post\"><input type=\"hidden\" name=\"SAMLResponse\" value=\"" + response + "\"></form></head>");

        CreatePinActivity pin = (CreatePinActivity) SignIn.follow(next(org)); // her PIN signs her in, as after a login
        pin.binding.pinEditText.setText(SignIn.PIN);
        pin.binding.pinConfirmEditText.setText(SignIn.PIN);
        tap(pin.binding.doneButton);
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.follow(next(pin)); // the home of her org's one project
        assertEquals("p-labs", AppDataManager.getInstance().getProjectId());
        assertTrue(texts(home.binding.navigationView.getHeaderView(0)).contains("uma@umbrella.example")); // the side menu's header: her login
        assertEquals("u-uma", server.store.sessions.get(AppDataManager.getInstance().getSessionToken()).user.get("userId").getAsString());
        SplashActivity start = launch(SplashActivity.class, new Intent()); // the app's next launch: she is signed in
        assertEquals(ProjectListActivity.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void loginAfterALogoutAsksForAPinAndStaysAtTheNextLaunch() throws Exception {
        MobileTaskTabActivity home = (MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123");
        await(() -> !SignIn.inFlight());
        tap(home.binding.getRoot());
        home.binding.navigationView.getMenu().performIdentifierAction(R.id.item_logout, 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog().isShowing()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        SignIn.follow(next(home));
        await(() -> !SignIn.inFlight());

        SignIn.signIn("dan@acme.org", "Secret#789"); // organisation, login and the PIN screen again
        assertTrue(AppDataManager.getInstance().isLoggedIn2());
        SplashActivity start = launch(SplashActivity.class, new Intent()); // the app's next launch
        assertEquals(ProjectListActivity.class.getName(), next(start).getComponent().getClassName());
    }
}
