package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.activities.organisation.OrganisationActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.isac_platform_sdk.data.db.AppDatabase;
import com.alrero.stub.backend.PlatformServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.SdkComponent;
import app.data.manager2.AppDataManager;
import app.media.upload.AndroidKeyStoreStandIn;
import app.media.upload.SyncManager;
import app.ui.alert.AlertDialogManager;

/**
 * The tests' one way in: the backend stand-in, and a seed user signed in through the screens as a
 * user does (organisation, login, PIN, project list, home). Also the few helpers every screen test
 * needs: wait while the app works, tap, follow the activity a screen starts.
 */
public final class SignIn {
    public static final String ORG = "acme";
    public static final String PIN = "482915";

    public static PlatformServer server;
    static FirebaseApp firebase;
    static final List<ActivityController<?>> opened = new ArrayList<>();
    static final java.util.Set<ActivityController<?>> stopped = new java.util.HashSet<>();

    private SignIn() {
    }

    /** The platform backend stand-in on this machine; the org lookup, the S3 client and the speed check are pointed at it. */
    public static PlatformServer startBackend() throws Exception {
        AndroidKeyStoreStandIn.install(); // the session's secrets and the PIN are kept encrypted
        server = PlatformServer.start();
        System.setProperty("platform.lambdaUrl", server.url() + "development/");
        System.setProperty("platform.s3Endpoint", server.url());
        System.setProperty("platform.speedTestUrl", server.url() + "speed/test.svg"); // the connection check downloads it
        server.store.objects.put("/speed/test.svg", new byte[2048]);
        app.util2.TransferHelper.clearTransferUtility(); // the S3 client the app keeps names the backend it was made for
        Context c = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(c); // the host's WorkManager (the merged manifest's initializer)
        // the system's sticky connectivity broadcast, which a screen's receiver hears as it registers
        c.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Firebase as google-services sets it up in the app (sign-in registers the device for push)
        firebase = FirebaseApp.getApps(c).isEmpty() ? FirebaseApp.initializeApp(c, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build()) : null;
        return server;
    }

    /**
     * Lets the app's requests end, closes its screens (their receivers and dialogs would take the
     * next test's broadcasts), stops the backend and forgets the signed-in user.
     */
    public static void stopBackend() throws InterruptedException {
        int[] quiet = {0};
        try {
            await(() -> (quiet[0] = inFlight() ? 0 : quiet[0] + 1) >= 5);
        } finally {
            AlertDialogManager.getInstance().dismissAll(); // before their screens go
            while (!opened.isEmpty()) {
                ActivityController<?> c = opened.remove(opened.size() - 1);
                if (c.get().isDestroyed()) continue;
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
            }
            com.sendbird.android.SendBird.disconnect(null); // the chat the sign-in connected
            com.sendbird.android.SendBird.clearService(); // and a fresh chat service, as the backend is
            if (com.sendbird.syncmanager.SendBirdSyncManager.instance != null) // the chat's local store (a static of the app)
                com.sendbird.syncmanager.SendBirdSyncManager.getInstance().clearCache();
            SyncManager.getInstance().stopSync(); // the sync loops the sign-in started end with the test
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                while (t.isAlive() && (t instanceof SyncManager.ApiTimerThread || t instanceof SyncManager.MediaTimerThread)) {
                    SyncManager.setInstanceSyncRunning(false);
                    t.interrupt();
                    t.join(100);
                }
            }
            SdkComponent.reLoginRequested = false;
            // a new process: no screen of the app started (screens other tests built and left count too)
            com.alrero.app.ui.base.BaseActivity.startedScreens = 0;
            com.alrero.app.ui.base.BaseActivity.backgroundSince = 0;
            // a fresh install for the next test: the app's database (a static of the app) is emptied
            Thread wipe = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
            wipe.start();
            wipe.join();
            AppDataManager.getInstance().clearPreferences();
            AppDataManager.getInstance().getRepository().setAwsCredentialsModel(null); // the S3 credentials it holds in memory
            for (String fix : new String[]{"latitude", "longitude", "project"}) { // the last location fix and the project in use
                try {
                    java.lang.reflect.Field field = AppDataManager.class.getDeclaredField(fix);
                    field.setAccessible(true);
                    field.set(AppDataManager.getInstance(), null);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            AppDataManager.getInstance().clearCache();
            app.util2.CommonUtils.lastClickTime = 0;
            if (firebase != null) firebase.delete(); // FirebaseApp's apps are static
            if (server != null) server.stop();
            System.clearProperty("platform.lambdaUrl");
            System.clearProperty("platform.s3Endpoint");
            System.clearProperty("platform.speedTestUrl");
            AndroidKeyStoreStandIn.uninstall();
        }
    }

    /**
     * Organisation, login, PIN: the screens a new user goes through, up to the screen the PIN leads to;
     * on the project list it shows for several projects, the user picks the first and continues.
     */
    public static Activity signIn(String login, String password) throws InterruptedException {
        return signIn(ORG, login, password);
    }

    public static Activity signIn(String orgId, String login, String password) throws InterruptedException {
        Activity shown = afterPin(orgId, login, password);
        if (!(shown instanceof ProjectListActivity)) return allowPermissions(shown);
        ProjectListActivity list = (ProjectListActivity) shown;
        await(() -> projectRow(list, null) != null || AlertDialogManager.getInstance().isDialogShowing()); // or no project
        return projectRow(list, null) == null ? list : allowPermissions(pick(list, null));
    }

    /** The home asks a new user for the permissions the app needs: she taps OK and allows what Android asks, as often as it asks. */
    static Activity allowPermissions(Activity home) {
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (alert == null || !alert.isShowing() || !texts(alert.getWindow().getDecorView()).contains("Permissions needed")) return home;
        tap(((android.app.AlertDialog) alert).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).getNextStartedActivity(); // Android's permission screen
        shadowOf(home.getApplication()).grantPermissions(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Android's permission screen closes: the home's resume asks for what is still missing (background location, on its own)
        for (ActivityController<?> c : opened) if (c.get() == home) c.pause().resume();
        return allowPermissions(home);
    }

    /** Organisation, login, PIN: the screen the PIN leads to (the project list, or the home of the user's one project). */
    public static Activity afterPin(String orgId, String login, String password) throws InterruptedException {
        OrganisationActivity org = launch(OrganisationActivity.class, new Intent());
        org.binding.orgIdEditText.setText(orgId);
        tap(org.binding.continueButton);
        LoginActivity screen = launch(LoginActivity.class, next(org));
        screen.binding.emailField.setText(login);
        screen.binding.passwordField.setText(password);
        tap(screen.binding.loginButton);
        CreatePinActivity pin = launch(CreatePinActivity.class, next(screen));
        pin.binding.pinEditText.setText(PIN.substring(0, pin.pinLength));
        pin.binding.pinConfirmEditText.setText(PIN.substring(0, pin.pinLength));
        tap(pin.binding.doneButton);
        return follow(next(pin));
    }

    /** The row of the named project (the first listed when null) on the project list; null while none shows. */
    public static View projectRow(ProjectListActivity list, String name) {
        if (list.projectListFragment == null || list.projectListFragment.binding == null) return null;
        android.view.ViewGroup rows = list.projectListFragment.binding.rvProjectList;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View radio = rows.getChildAt(i).findViewById(com.alrero.app.R.id.radio_button);
            if (radio != null && (name == null || texts(rows.getChildAt(i)).contains(name))) return radio;
        }
        return null;
    }

    /** On the project list, the user picks a project (the first listed when null) and continues: the project's home. */
    public static Activity pick(ProjectListActivity list, String name) throws InterruptedException {
        await(() -> projectRow(list, name) != null);
        tap(projectRow(list, name));
        tap(list.projectListFragment.binding.btnContinue);
        return follow(next(list));
    }

    /**
     * Starts a screen as Android does: the one in front goes to the background first (paused and
     * stopped; destroyed when it has finished itself).
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            if (c.get().isFinishing()) {
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
                opened.remove(c);
            } else if (stopped.add(c)) {
                c.pause().stop();
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Back to a screen, as Android brings it to the front when the ones above it finish (they are destroyed). */
    public static void back(Activity to) {
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            if (c.get().isFinishing()) {
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
                opened.remove(c);
            } else if (c.get() == to && stopped.remove(c)) {
                c.restart().resume();
            }
        }
    }

    /** The user leaves the app (the home button) for a while, then comes back to the screen that was in front. */
    public static Activity leaveFor(Duration away) {
        ActivityController<?> front = null;
        for (ActivityController<?> c : opened) if (!stopped.contains(c) && !c.get().isFinishing()) front = c;
        front.pause().stop();
        ShadowSystemClock.advanceBy(away);
        return front.restart().resume().get();
    }

    /** The user leaves the app (the home button): the screen in front goes to the background and stays there. */
    public static void leave() {
        ActivityController<?> front = null;
        for (ActivityController<?> c : opened) if (!stopped.contains(c) && !c.get().isFinishing()) front = c;
        stopped.add(front.pause().stop());
    }

    /**
     * Starts the activity an intent names. With CLEAR_TOP and SINGLE_TOP, as Android does, an open
     * screen of that class comes back to the front with the intent instead, the screens above it closed.
     */
    public static Activity follow(Intent intent) {
        int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        for (int i = opened.size() - 1; i >= 0 && (intent.getFlags() & back) == back; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isFinishing() && c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                while (opened.size() > i + 1) {
                    ActivityController<?> above = opened.remove(opened.size() - 1);
                    if (above.get().isDestroyed()) continue;
                    if (!stopped.remove(above)) above.pause().stop();
                    above.destroy();
                }
                if (stopped.remove(c)) c.restart();
                return c.newIntent(intent).resume().get();
            }
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A request on its way (OkHttp names the thread of a running call after its url) or a task due on the main looper. */
    public static boolean inFlight() {
        return !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()
                || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    /**
     * Runs the main looper, its clock moving on (success alerts close themselves after 1 s), until
     * the condition holds (10 s of the looper's clock, 20 s at most: the requests run on other threads,
     * slower on a busy machine).
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** The activity the screen starts next (null when it starts none within the wait). */
    public static Intent next(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The texts and hints of the views shown, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof android.widget.TextView) {
            android.widget.TextView t = (android.widget.TextView) view;
            if (t.getText().length() > 0) texts.add(t.getText().toString());
            else if (t.getHint() != null && t.getHint().length() > 0) texts.add("[" + t.getHint() + "]");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) texts.addAll(texts(g.getChildAt(i)));
        }
        return texts;
    }

    /** A tap the screens' 500 ms debounce lets through. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }
}
