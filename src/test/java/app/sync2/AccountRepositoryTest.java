package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.alrero.isac_platform_sdk.data.network.response_models.GetOrgDetailResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.LoginResponse;
import com.alrero.isac_platform_sdk.data.network.response_models.UserConfigResponse;
import com.alrero.isac_platform_sdk.exception.ISACAPIException;
import com.alrero.stub.backend.PlatformServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ApiCallback;
import app.data.manager2.AppDataManager;

/** Sign-in and session handling of the network layer against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {
    private PlatformServer server;
    private final AccountRepository repository = AccountRepository.getInstance();

    /** What a call ended with: the result, or the failure's code and exception. */
    private static final class Outcome<T> {
        T result;
        String code;
        ISACAPIException error;
    }

    private static <T> Outcome<T> call(Consumer<ApiCallback<T>> request) throws Exception {
        CompletableFuture<Outcome<T>> done = new CompletableFuture<>();
        request.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                Outcome<T> o = new Outcome<>();
                o.result = result;
                done.complete(o);
            }

            @Override
            public void onFailure(String code, @NonNull ISACAPIException e) {
                Outcome<T> o = new Outcome<>();
                o.code = code;
                o.error = e;
                done.complete(o);
            }
        });
        for (int i = 0; i < 400 && !done.isDone(); i++) { // the answers reach the callbacks on the main looper
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.get(1, TimeUnit.SECONDS);
    }

    @Before
    public void chooseOrganisation() throws Exception {
        server = PlatformServer.start();
        System.setProperty("platform.lambdaUrl", server.url() + "development/");
        HashMap<String, String> body = new HashMap<>();
        body.put("orgId", "acme");
        GetOrgDetailResponse org = AccountRepositoryTest.<GetOrgDetailResponse>call(cb -> repository.getOrgDetail2(body, cb)).result;
        // what the organisation screen's presenter does with the answer
        AppDataManager.getInstance().setOrgId(org.getOrgId());
        AppDataManager.getInstance().setBaseUrl(org.getOrgId(), org.getEnvUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("platform.lambdaUrl");
        AppDataManager.getInstance().clearPreferences();
        AppDataManager.getInstance().clearCache();
    }

    private Outcome<LoginResponse> login(String password) throws Exception {
        Outcome<LoginResponse> o = call(cb -> repository.login(null, "acme", "ana@acme.org", password, cb));
        if (o.code == null) AppDataManager.getInstance().setLoggedIn(true); // as LoginActivity does once signed in
        return o;
    }

    @Test
    public void loginStoresTheSessionToken() throws Exception {
        Outcome<LoginResponse> o = login("Secret#123");
        assertEquals(null, o.code);
        String token = AppDataManager.getInstance().getUserEmail();
        assertTrue(server.store.sessions.containsKey(token));
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        Outcome<LoginResponse> o = login("Secret#999");
        assertEquals("SES5001", o.code);
        assertEquals("The email or password is incorrect.", o.error.getDisplayMessage());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallReplayed() throws Exception {
        login("Secret#123");
        String before = AppDataManager.getInstance().getUserEmail();
        server.store.expireTokens();
        Outcome<UserConfigResponse> o = call(repository::fetchUserConfig2);
        assertEquals(null, o.code);
        assertEquals("bucketInfo", o.result.getData().get(0).getZnrCKey());
        assertNotEquals(before, AppDataManager.getInstance().getUserEmail());
        assertTrue(server.store.sessions.containsKey(AppDataManager.getInstance().getUserEmail()));
    }

    @Test
    public void endedSessionAsksForReLogin() throws Exception {
        login("Secret#123");
        List<String> codes = new ArrayList<>();
        Context context = ApplicationProvider.getApplicationContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                codes.add(intent.getStringExtra("errorCode"));
            }
        }, new IntentFilter("app.alrero.intent.action.RELOGIN"));
        server.store.endSessions();
        Outcome<UserConfigResponse> o = call(repository::fetchUserConfig2);
        for (int i = 0; i < 100 && codes.isEmpty(); i++) { // the broadcast follows the failure
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("SES5041", o.code);
        assertEquals(List.of("SES5041"), codes);
    }
}
