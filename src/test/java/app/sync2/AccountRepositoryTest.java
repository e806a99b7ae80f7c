package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.SignIn.await;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alrero.stub.backend.PlatformServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.SignIn;
import app.data.manager2.AppDataManager;

/** Session handling of the network layer against the platform stand-in, for a user signed in through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {
    private PlatformServer server;

    @Before
    public void startBackend() throws Exception {
        server = SignIn.startBackend();
    }

    @After
    public void stopBackend() throws InterruptedException {
        SignIn.stopBackend();
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallReplayed() throws Exception {
        Activity home = SignIn.signIn("ana@acme.org", "Secret#123");
        await(() -> !SignIn.inFlight());
        String before = AppDataManager.getInstance().getSessionToken();
        server.store.expireTokens();
        int from = server.calls.size();
        // the device's connection comes back: the sync's calls meet the expired token
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> server.calls.indexOf("/session/refresh") >= from && server.calls.indexOf("/session/refresh") < server.calls.size() - 1));
        await(() -> !SignIn.inFlight());

        List<String> calls = new ArrayList<>(server.calls.subList(from, server.calls.size()));
        assertEquals(1, Collections.frequency(calls, "/session/refresh"));
        int refresh = calls.indexOf("/session/refresh");
        assertEquals(calls.get(refresh - 1), calls.get(refresh + 1)); // the refused call is sent again
        String after = AppDataManager.getInstance().getSessionToken();
        assertNotEquals(before, after);
        assertTrue(server.store.sessions.containsKey(after));
        assertNull(shadowOf(home).getNextStartedActivity()); // no sign-in asked for
    }
}
