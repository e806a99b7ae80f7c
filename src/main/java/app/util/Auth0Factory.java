package app.util;

import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;

/**
 * Builds the Auth0 client of an organisation that signs in through OAuth (auth type 2) and the
 * store that keeps its credentials.
 */
public final class Auth0Factory {
    private static final Auth0Factory INSTANCE = new Auth0Factory();

    public static Auth0Factory getInstance() {
        return INSTANCE;
    }

    /** The org's Auth0 application: its client id and its domain. */
    public Auth0 createAuth0Client(String clientId, String domain) {
        Auth0 auth0 = new Auth0(clientId, domain);
        auth0.setOIDCConformant(true);
        return auth0;
    }

    public CredentialsManager createAuthManager(Context context, Auth0 auth0) {
        return new CredentialsManager(new AuthenticationAPIClient(auth0), new SharedPreferencesStorage(context));
    }
}
