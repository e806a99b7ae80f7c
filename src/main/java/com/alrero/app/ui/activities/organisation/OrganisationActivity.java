/*
 * Drives sign-in and app unlock for an organisation: the user types an organisation id, optionally
 * as "prefix:orgId", or an unlock deep link supplies the org, base URL, auth type, provider and
 * unlock code. Typed input goes through parseOrgInput, then continueWithOrgId, which either
 * fetches organisation details through the presenter or re-authorises a signed-in user. The
 * deep-link path goes through handleDeepLink, then restoreOnUnlock, which redeems an unlock code,
 * starts a SAML sign-in in a WebView, or starts OAuth. OAuth login and logout use the Auth0
 * WebAuthProvider. Three local broadcast receivers, registered in onResume and removed in onPause,
 * move the flow on after user data is fetched, after a logout or refresh, and after pending
 * transaction data is uploaded. The reLoginUser and isUserUnlock flags are read from the launch
 * intent in onCreate and pick the branch each step takes.
 */
package com.alrero.app.ui.activities.organisation;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.auth0.android.Auth0;
import com.auth0.android.Auth0Exception;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.provider.CustomTabsOptions;
import com.alrero.app.R;
import com.alrero.app.ui.activities.application_locked.ApplicationLockedActivity;
import com.alrero.app.ui.activities.create_password.CreatePasswordActivity;
import com.alrero.app.ui.activities.create_pin.CreatePinActivity;
import com.alrero.app.ui.activities.login.LoginActivity;
import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.reset_password.ResetPasswordActivity;
import com.alrero.app.ui.activities.splash.SplashActivity;
import com.alrero.app.ui.activities.user_unlock.UserUnlockActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.network.ApiEndPoints;
import com.alrero.isac_platform_sdk.data.network.ApiModule;
import com.alrero.isac_platform_sdk.data.network.response_models.SamlServerResponse;
import com.alrero.isac_platform_sdk.exception.ISACException;

import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.VoidCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import app.ui.binding.OrganisationBinding;
import app.organisation.mvp.OrganisationPresenter;
import app.organisation.mvp.OrganisationPresenterImpl;
import app.organisation.mvp.OrganisationView;
import app.util.Auth0Factory;
import app.util.KeyboardPaddingHelper;
import app.callback.DataSender;
import app.data.manager2.AppDataManager;
import app.data.model.branding.BrandingConfig;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.SessionManager;
import app.analytics.NavigationKt;
import app.crash.CrashlyticsLogger;
import app.ui.alert.AlertDialogManager;
import app.data.callback.Callback;
import app.data.callback.Result;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class OrganisationActivity extends BaseActivity
        implements OrganisationView, DataSender {

    public OrganisationBinding binding;
    public OrganisationPresenter<OrganisationView> presenter;
    /**
     * Mirrors the continue button's enabled state, so onProjectRefreshed can repaint the button in
     * the brand colours without losing that state.
     */
    public boolean continueEnabled;
    /**
     * Set by parseOrgInput from the typed text, by the unlock link's "org" parameter, and at start
     * from the stored current org. It is cleared again in onDestroy.
     */
    public String orgId;
    /**
     * The text before the single colon in "prefix:orgId" input, or "" for plain input. It chooses
     * the login endpoint in applyLambdaUrl and, when not empty, forces an API client reset before
     * organisation details are fetched.
     */
    public String orgPrefix;

    @Nullable
    public TextWatcher orgTextWatcher;

    @Nullable
    public View.OnFocusChangeListener orgFocusListener;

    /**
     * Each receiver is created in initViews and each filter in onCreate; they are registered as
     * pairs in onResume, so no broadcast is handled before the first resume.
     */
    public BroadcastReceiver fetchUserReceiver;
    public IntentFilter fetchUserFilter;
    public BroadcastReceiver logoutReceiver;
    public IntentFilter logoutFilter;
    public BroadcastReceiver transactionReceiver;
    public IntentFilter transactionFilter;
    public boolean isTablet;
    /**
     * Base URL from the unlock link; saveOrgBaseUrlAndAuthType appends a trailing slash before
     * storing it.
     */
    public String baseUrl;
    public String authProvider;
    /**
     * From the link's authType parameter, 0 when absent: 1 leads to the SAML WebView, 0 to
     * unlock-code redemption, and 2 to either unlock-code redemption or OAuth, depending on
     * authProvider.
     */
    public int authType;
    /**
     * Set to true when the SAML page's HTML reaches the JavaScript bridge.
     */
    public boolean htmlHandled;
    /**
     * Kept so that the OK answer on the no-internet dialog can run handleDeepLink again with the
     * same link.
     */
    public Intent deepLinkIntent;
    /**
     * Read from resources in onCreate; both the login and the logout builders use it as the
     * callback scheme.
     */
    public String auth0Scheme = "";
    /**
     * True when the launch intent asks for a re-login. It makes continueWithOrgId reuse the stored
     * access token, makes back presses do nothing, and is what isLoggedIn reports.
     */
    public boolean reLoginUser = false;
    /**
     * Set when the user confirms a change of organisation during re-login. The logout receiver
     * clears it and calls continueWithOrgId once.
     */
    public boolean refreshPending = false;
    /**
     * True when no brand was loaded at creation; a re-login then applies the current project's
     * branding before logging out.
     */
    public boolean appNotInitialized = false;
    public boolean isUserUnlock = false;
    public String unlockCode = "";
    /**
     * The first "not synced" answer shows the sync dialog and sets this flag; any later "not
     * synced" answer starts the sync without asking again.
     */
    public boolean loginPrompted = false;

    /**
     * Builds an OAuth client and credentials store for the given environment and organisation. An
     * unlock goes straight to login; otherwise any existing session is logged out first with
     * isLoginNeeded true, so login follows the logout.
     */
    @Override
    public void showLoginPage(String envName, String orgName) {
        Auth0Factory factory = Auth0Factory.getInstance();
        Auth0 auth = factory.createAuth0Client(envName, orgName);
        CredentialsManager authSession = factory.createAuthManager(this, auth);

        if (isUserUnlock)
            startAuth0Login(auth, authSession);
        else
            logoutFromAuth0(auth, authSession, true);
    }

    @Override
    public void onStringResourcesFetched() {
        // Strings are refreshed first, so every label set below reads the newly fetched text.
        presenter.refreshStrings();
        binding.errorText.setText(presenter.getLocalizedString("invalidFormat"));
        binding.orgIdEditText.setHint(presenter.getLocalizedString("organizationName"));
        binding.continueButton.setText(presenter.getLocalizedString("continueLabel"));
        binding.forgotOrgNameText.setText(presenter.getLocalizedString("forgotOrgNameInstruction"));
        binding.firstTimeText.setText(presenter.getLocalizedString("firstTimeUsingAlrero"));
        binding.viewUnlockInstructionsText.setText(presenter.getLocalizedString("viewUnlockInstructions"));
    }

    /**
     * The order matters here. The presenter must be attached before any localized string is read.
     * Each listener is built before it is attached, because attaching an unbuilt one would pass
     * null. The receivers are only created here and are registered later in onResume.
     */
    public void initViews() {
        presenter = new OrganisationPresenterImpl<>(AppDataManager.getInstance());
        presenter.onAttach(this);

        onStringResourcesFetched();
        updateTabletLayout();

        presenter.setBackgroundSyncEnabled(false);

        // When no org id is stored, a fixed placeholder login id and user name are saved.
        if (null == presenter.getOrgId() || presenter.getOrgId().length() == 0) {
            presenter.setLoginId("superuser@platform.example", "superuser");
            presenter.setUserName("SuperUser");
        }

        orgId = dataManager.getCurrentOrgId(); // the org the last session was opened in (a re-login starts from it)
        // The watcher is added before restoreOrgIdField runs, so the setText call there already
        // parses the stored org. For example, stored "acme" gives orgId "acme", orgPrefix "" and
        // an enabled continue button.
        initOrgTextWatcher();
        binding.orgIdEditText.addTextChangedListener(orgTextWatcher);
        initOrgFocusListener();
        binding.orgIdEditText.setOnFocusChangeListener(orgFocusListener);

        binding.continueButton.setOnClickListener(this::handleContinueClick);
        binding.userUnlockButton.setOnClickListener(this::handleUserUnlockClick);

        // The field starts without error styling; parseOrgInput switches it on only for malformed
        // "prefix:orgId" input.
        setOrgIdErrorState(false);
        initFetchUserReceiver();
        initLogoutReceiver();
        initTransactionReceiver();

        restoreOrgIdField();
        // Auto sync is turned off while this screen is shown; onResume turns it off again on each
        // return.
        setAutoSyncEnabled(false);

        presenter.loadOrgDisplayName();
    }

    /**
     * Reads the unlock link's query. A missing "org" or "url" key shows an error and stops. A
     * missing authType means 0, and a missing authProvider means "". A missing unlockCode, when
     * one is required, shows an error but does not stop; handleUnlockCode then reports the empty
     * value again. For example, authType=2 with any provider other than the one checked below
     * needs no unlock code.
     */
    public final void handleDeepLink(Intent intent) {
        deepLinkIntent = intent;

        final Uri data = intent.getData();
        if (data != null) {
            // The query carries the unlock code, so only the rest of the link is logged.
            Timber.d(data.buildUpon().clearQuery().build().toString());
            Set<String> queryParams = data.getQueryParameterNames();
            if (queryParams.contains("org")) {
                orgId = data.getQueryParameter("org");
            } else {
                showErrorDialog("OrganisationActivity", "QUERY_PARAM_KEY_NOT_FOUND", "", "Deep link query param key: org not found");
                return;
            }
            if (queryParams.contains("url")) {
                baseUrl = data.getQueryParameter("url");
            } else {
                showErrorDialog("OrganisationActivity", "QUERY_PARAM_KEY_NOT_FOUND", "", "Deep link query param key: url not found");
                return;
            }
            if (queryParams.contains("authType")) {
                // Integer.parseInt throws NumberFormatException for non-numeric text, and this
                // method does not catch it.
                authType = Integer.parseInt(Objects.requireNonNull(data.getQueryParameter("authType")));
            } else {
                authType = 0;
            }
            if (queryParams.contains("authProvider"))
                authProvider = data.getQueryParameter("authProvider");
            else
                authProvider = "";

            if (authType == 0 || (authType == 2 && authProvider.equals("ALRERO"))) {
                if (queryParams.contains("unlockCode"))
                    unlockCode = data.getQueryParameter("unlockCode");
                else
                    showErrorDialog("OrganisationActivity", "QUERY_PARAM_KEY_NOT_FOUND", "", "Deep link query param key: unlockCode not found");
            }

            // With a user token still stored, the previous session's transaction data is checked
            // for sync first. Only with no token does the unlock proceed at once.
            if (!TextUtils.isEmpty(presenter.getUserToken())) {
                loginPrompted = false;
                resetUnlockState();
            } else {
                restoreOnUnlock();
            }
        }
    }

    /**
     * The answer comes back through onTransactionDataSynced. The transaction receiver calls this
     * again after each upload broadcast.
     */
    public final void resetUnlockState() {
        presenter.checkTransactionDataSynced();
    }

    /**
     * Offline, an alert is shown with this activity as its DataSender; its OK answer reaches
     * sendData, which runs handleDeepLink again. Online, the API client is reset before the org id
     * and base URL are saved, and then authType picks the unlock route.
     */
    public final void restoreOnUnlock() {
        if (CommonUtils.isNetworkConnected()) {
            restoreOrgIdField();
            ApiModule.resetApiClient();
            saveOrgBaseUrlAndAuthType();
            if (authType == 1) {
                binding.orgInputLayout.setVisibility(View.GONE);
                loadSamlProvider();
            }
            // && binds tighter than ||, so this reads authType == 0 || (authType == 2 && provider
            // matches). That is the same test handleDeepLink uses to require an unlock code.
            if (authType == 0 || authType == 2 && authProvider.equals("ALRERO")) {
                binding.orgInputLayout.setVisibility(View.VISIBLE);
                handleUnlockCode(unlockCode);
            } else if (authType == 2) {
                // OAuth authorisation starts with a null token, because no session exists on the
                // unlock path.
                presenter.authorizeOAuth(null, orgId);
            }
        } else {
            AlertDialogManager.getInstance().showAlert(this, "INTERNET_NOT_AVAILABLE_ON_UNLOCK", null, this, 0);
        }
    }

    @Override
    public void onAppUnlocked() {
        // The success dialog is shown on the UI thread whichever thread the presenter calls from.
        runOnUiThread(this::showUnlockSuccess);
    }

    private void handleContinueClick(View view) {
        onContinueClicked();
    }

    private void handleUserUnlockClick(View view) {
        openUserUnlockScreen();
    }

    public final void openUserUnlockScreen() {
        startActivity(new Intent(this, UserUnlockActivity.class));
    }

    public final void updateTabletLayout() {
        // Exactly one of the two layouts is visible after this call.
        isTablet = CommonUtils.isTabletByScreenLayout(this);
        if (isTablet) {
            binding.tabletLayout.setVisibility(View.VISIBLE);
            binding.phoneLayout.setVisibility(View.GONE);
        } else {
            binding.tabletLayout.setVisibility(View.GONE);
            binding.phoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when orgId is empty, so text the user has typed is not replaced. Otherwise it
     * fills the field, moves the cursor to the end and focuses the field.
     */
    public final void restoreOrgIdField() {
        if (binding.orgIdEditText != null && !TextUtils.isEmpty(orgId)) {
            binding.orgIdEditText.setText(orgId);
            binding.orgIdEditText.setSelection(binding.orgIdEditText.getText().length());
            binding.orgIdEditText.requestFocus();
        }
    }

    /** A re-login starts on this screen: a session ending while it is open does not open another one. */
    @Override
    public void openReLogin(String source) {
    }

    /**
     * Every logout path that does not go on to a login ends here. Only a re-login continues
     * automatically with the restored orgId; a first login waits for the user to press continue.
     */
    public final void fetchAuthTypeAndRedirect() {
        if (reLoginUser) {
            Timber.d("%s: Fetching auth type to redirect user to respective login screen.", "OrganisationActivity");
            continueWithOrgId();
        }
    }

    public final boolean hasOrgId() {
        return !TextUtils.isEmpty(orgId);
    }

    @Override
    public void onProjectRefreshed() {
        // Called after a branding change and on each resume, to repaint the button in the current
        // brand without changing whether it is enabled.
        setPrimaryButtonBackground(binding.continueButton, continueEnabled);
        applyPrimaryButtonText(binding.continueButton);
    }

    @Override
    public void onTransactionDataSynced(Boolean isValid) {
        // true finishes the unlock. The first false shows the sync dialog. A later false, which
        // follows an upload broadcast from the transaction receiver, restarts sync directly, so
        // the check repeats until the data reports as synced.
        if (isValid) {
            closeDialogs();
            presenter.proceedAfterUnlock();
        } else if (loginPrompted) {
            SyncManager.startSync(true);
        } else {
            showDeepLinkSyncDialog();
            loginPrompted = true;
        }
    }

    public final boolean canContinueWithOrgId() {
        // The emptiness test comes first, so the pattern check never sees an empty or null id.
        return !TextUtils.isEmpty(orgId) && CommonUtils.isAlphanumericUnderscore(orgId);
    }

    @Override
    public BrandingConfig getAppBrand() {
        return super.getAppBrand();
    }

    public final void enableContinueButton() {
        // Undoes the clickable and enabled parts of the disabling in continueWithOrgId before
        // another screen opens. It does not restore focusability or repaint the background.
        binding.continueButton.setClickable(true);
        binding.continueButton.setEnabled(true);
    }

    /**
     * Stores the org id and base URL, then stores authType through setSyncInterval. An empty org
     * or URL shows an error dialog and stores no URL.
     */
    public final void saveOrgBaseUrlAndAuthType() {
        if (!TextUtils.isEmpty(orgId)) {
            if (TextUtils.isEmpty(orgId)) {
                CrashlyticsLogger.logError("OrganisationActivity__saveOrgBaseUrlAndAuthTypeInSharedPrefs", "OrgId was empty");
            }
            presenter.setOrgId(orgId);

            if (!TextUtils.isEmpty(baseUrl)) {
                // Adds one slash only when the last character is not already a slash; for example,
                // ".../api" becomes ".../api/", while ".../api/" is left as it is.
                if (baseUrl.lastIndexOf('/') != baseUrl.length() - 1) {
                    baseUrl += "/";
                }
                presenter.saveBaseUrl(orgId, baseUrl);
                dataManager.setSyncInterval(authType);
            } else {
                showErrorDialog("OrganisationActivity", "QUERY_PARAM_VALUE_NOT_FOUND", "", "Deep link query param value for key: url not found");
                CrashlyticsLogger.logError("OrganisationActivity__saveOrgBaseUrlAndAuthTypeInSharedPrefs", "BaseUrl was empty");
            }
        } else {
            showErrorDialog("OrganisationActivity", "QUERY_PARAM_VALUE_NOT_FOUND", "", "Deep link query param value for key: org not found");
        }
    }

    public final void openProjectListScreen() {
        enableContinueButton();
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", false);
        startActivity(intent);
    }

    /**
     * The dialog's parameters are not read. Clearing reLoginUser makes the next continue fetch
     * organisation details as a first login. refreshPending makes the logout receiver run that
     * continue once presenter.refreshAll has run its course.
     */
    private void onChangeUserConfirmed(Map<String, Object> paramsMap) {
        reLoginUser = false;
        refreshPending = true;
        showProgress();
        presenter.refreshAll();
    }

    @Override
    public void setRetryVisible(boolean visible) {
        binding.continueButton.setEnabled(visible);
        binding.continueButton.setClickable(visible);
        binding.orgIdEditText.setEnabled(visible);
    }

    @Override
    public boolean isLoggedIn() {
        // The presenter treats a re-login as the logged-in case.
        return reLoginUser;
    }

    public final void setOrgIdErrorState(boolean showError) {
        if (showError) {
            // The error background and the invalid-format text are shown and hidden together.
            binding.orgIdEditText.setBackground(getDrawable(R.drawable.bkg_error_component_body));
            binding.errorText.setVisibility(View.VISIBLE);
        } else {
            binding.orgIdEditText.setBackground(getDrawable(R.drawable.bkg_solid_white_corner));
            binding.errorText.setVisibility(View.GONE);
        }
    }

    private void onOrgIdFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On focus, the cursor moves to the end of the text so typing appends to it.
            binding.orgIdEditText.setSelection(binding.orgIdEditText.getText().length());
        }
    }

    public final void onContinueClicked() {
        // Parses the current text again even though the watcher already did, then lets
        // isClickAllowed drop rapid repeat taps.
        parseOrgInput(binding.orgIdEditText.getText().toString().trim());

        if (CommonUtils.isClickAllowed())
            continueWithOrgId();
    }

    /**
     * Does nothing unless canContinueWithOrgId passes. During a re-login into an organisation
     * other than the stored one, the user must first confirm the change. Otherwise the button is
     * disabled and painted inactive, then a first login sets the endpoint from the prefix and
     * fetches organisation details, while a re-login authorises with the stored access token.
     */
    public final void continueWithOrgId() {
        if (canContinueWithOrgId()) {
            KeyboardPaddingHelper.hideKeyboard(this);
            if (reLoginUser && !TextUtils.isEmpty(dataManager.getCurrentOrgId()) && !dataManager.getCurrentOrgId().equalsIgnoreCase(orgId)) {
                AlertDialogManager.getInstance().showAlert(this, "CHANGE_USER_ON_REFRESH_TOKEN", new Bundle(),
                        this::onChangeUserConfirmed, 0);
            } else {
                binding.continueButton.setEnabled(false);
                binding.continueButton.setClickable(false);
                binding.continueButton.setFocusable(false);
                setPrimaryButtonBackground(binding.continueButton, false);

                if (!TextUtils.isEmpty(orgPrefix)) {
                    // A prefix points at another environment, so the API client is reset before
                    // the next call.
                    ApiModule.resetApiClient();
                }
                if (!reLoginUser) {
                    applyLambdaUrl(orgPrefix);
                    Timber.d("%s Lambda url:%s", "OrganisationActivity", ApiEndPoints.LAMBDA_URL);
                    presenter.fetchOrgDetail(orgId);
                } else {
                    presenter.authorizeOAuth(presenter.getAccessToken(), orgId);
                }
            }
        }
    }

    /**
     * Clears the OAuth library's credentials store and the four tokens held by the data manager,
     * then enables the org field and the continue button again.
     */
    public final void clearSessionAfterLogout(CredentialsManager authSession) {
        authSession.clearCredentials();
        dataManager.setAuth0AccessToken("");
        dataManager.setAuth0IdToken("");
        dataManager.setAuth0RefreshToken("");
        dataManager.setAuth0UserId("");
        setRetryVisible(true);
    }

    /**
     * Writes the static ApiEndPoints.LAMBDA_URL, which every later call reads. The prefix is
     * lowercased, so "PSR" matches "psr" and is placed into the first host pattern. The last named
     * group uses the second pattern, and an empty or unknown prefix uses the default host, which
     * has no prefix in it.
     */
    public final void applyLambdaUrl(final String prefix) {
        switch (prefix.toLowerCase()) {
            case "edison":
            case "psr":
            case "raman":
            case "hawking":
                ApiEndPoints.LAMBDA_URL = "https://loginapp." + prefix.toLowerCase() + ".devplatform.example/development/";
                break;
            case "curie":
            case "preprod":
                ApiEndPoints.LAMBDA_URL = "https://loginapp." + prefix.toLowerCase() + ".platform.example/development/";
                break;
            default:
                ApiEndPoints.LAMBDA_URL = "https://loginapp.platform.example/development/";
                break;
        }
    }

    @Override
    public void showSimpleLogin() {
        enableContinueButton();
        Intent intent = new Intent(OrganisationActivity.this, LoginActivity.class);
        // A re-login starts the login screen for a result with request code 4 and passes on the
        // re-login source from this screen's intent when one is present. A first login simply
        // starts the screen.
        if (presenter.hasReLoginUser()) {
            intent.putExtra("reLoginUser", presenter.hasReLoginUser());
            String reLoginUserSource = null;
            if (getIntent() != null && getIntent().getExtras() != null) {
                reLoginUserSource = getIntent().getExtras().getString("reLoginUserSource");
            }
            if (reLoginUserSource != null) {
                intent.putExtra("reLoginUserSource", reLoginUserSource);
            }
            startActivityForResult(intent, 4);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void navigateToHome() {
        // An app-locked source with failed attempts and no stored session opens PIN creation, and
        // a splash source opens the project list. Every branch then marks the app unlocked,
        // returns RESULT_OK and finishes this screen.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("reLoginUserSource")) {
            String reLoginUserSource = getIntent().getExtras().getString("reLoginUserSource");
            if (null != reLoginUserSource && reLoginUserSource.equalsIgnoreCase(ApplicationLockedActivity.class.getSimpleName())
                    && presenter.getAttemptCount() > 0 && null == presenter.getStoredSession()) {
                openCreatePin();
            } else if (null != reLoginUserSource && reLoginUserSource.equalsIgnoreCase(SplashActivity.class.getSimpleName())) {
                openProjectListScreen();
            } else {
                Timber.v("%s: reLoginUserSource is not SplashActivity", "OrganisationActivity");
            }
        } else {
            Timber.v("%s: getIntent().getExtras() is null or KEY_RE_LOGIN_USER_SOURCE not present", "OrganisationActivity");
        }
        presenter.markUnlocked(true);
        setResult(RESULT_OK, null);
        finish();
    }

    public final void openCreatePin() {
        enableContinueButton();
        Intent intent = new Intent(this, CreatePinActivity.class);
        intent.putExtra("isCalledOnUserRelogin", true);
        // SINGLE_TOP reuses a PIN screen already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isAppKilledWithoutPinReset", true);
        startActivity(intent);
    }

    @Override
    public void openLoginForOrg(String orgName) {
        NavigationKt.openUrl(this, orgName);
    }

    /**
     * lastLoginTime is a millisecond epoch in text form; Long.parseLong throws on anything else.
     * Only the largest non-zero unit is shown. For example, a difference of 90,061,000 ms is 1
     * day, 1 hour, 1 minute and 1 second, so the message shows "1" with the singular day word.
     */
    @Override
    public void showOrgName(String lastLoginTime) {
        long lastLogin = Long.parseLong(lastLoginTime);
        long difference = Calendar.getInstance().getTimeInMillis() - lastLogin;
        // Each unit is the remainder within the next larger unit, while day is not capped.
        long second = difference / 1000 % 60;
        long minute = difference / (60 * 1000) % 60;
        long hour = difference / (60 * 60 * 1000) % 24;
        long day = difference / (24 * 60 * 60 * 1000);
        long timeDiff = 0;
        String timeUnit = null;
        if (day > 0) {
            timeDiff = day;
            timeUnit = (timeDiff == 1) ? presenter.getLocalizedString("mob_day") : presenter.getLocalizedString("mob_days");
        } else if (hour > 0) {
            timeDiff = hour;
            timeUnit = (timeDiff == 1) ? presenter.getLocalizedString("mob_hour") : presenter.getLocalizedString("mob_hours");
        } else if (minute > 0) {
            timeDiff = minute;
            timeUnit = (timeDiff == 1) ? presenter.getLocalizedString("mob_minute") : presenter.getLocalizedString("mob_minutes");
        } else if (second > 0) {
            timeDiff = second;
            timeUnit = (timeDiff == 1) ? presenter.getLocalizedString("mob_second") : presenter.getLocalizedString("mob_seconds");
        }

        final StringBuilder timeMessage = new StringBuilder();
        timeMessage.append(presenter.getLocalizedString("welcomeBack"))
                .append("\n");
        // Under one second, or for a timestamp in the future, every unit is zero or negative, so
        // only the greeting line is shown.
        if (timeDiff > 0 && !TextUtils.isEmpty(timeUnit)) {
            timeMessage.append(" ")
                    .append(presenter.getLocalizedString("lastLoginInfo").replace("{@time}", timeDiff +
                            " " + timeUnit));
        }
        binding.lastLoginText.setText(timeMessage.toString());
        binding.lastLoginText.setVisibility(View.VISIBLE);
    }

    @Override
    public void openCreatePinOnLogin() {
        startActivity(new Intent(this, CreatePinActivity.class).putExtra("isCalledOnUserLogin", true));
    }

    @Override
    public void showContinueEnabled() {
        setContinueButtonEnabled(true);
    }

    /**
     * Fetches the SAML server list and signs in through the first entry's identity provider page
     * in a WebView. When a page on localhost finishes loading, script sends its HTML to the
     * SamlHtmlBridge, which extracts the SAMLResponse and hands it to the presenter. An error
     * response hides the progress indicator and shows the server's message.
     */
    public final void loadSamlProvider() {
        showProgress();
        dataManager.fetchSamlServer(new ApiModule.CustomCallback<SamlServerResponse>() {
            @Override
            public void onSuccess(SamlServerResponse response) {
                if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                    hideProgress();
                    binding.webViewLayout.setVisibility(View.VISIBLE);
                    final WebSettings webSettings = binding.samlWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    binding.samlWebView.clearCache(true);
                    binding.samlWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Returning true stops the WebView from loading localhost links
                            // itself. This callback is not called for POST requests, so a form
                            // post to localhost still loads and reaches onPageFinished.
                            return request.getUrl().toString().contains("localhost");
                        }

                        private void hideWebView(final WebView view) {
                            showProgress();
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if (url.contains("localhost")) {

                                // The javascript: URL runs in the loaded page and passes its html
                                // element's inner HTML, wrapped in head tags, to the interface
                                // registered as HTMLOUT.
                                binding.samlWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                                if (url.contains("localhost")) {
                                    runOnUiThread(() -> hideWebView(view));
                                }
                            }
                        }
                    });
                    // The WebView databases, history and cookies are cleared, so no earlier
                    // identity-provider session is reused.
                    deleteDatabase("webview.db");
                    deleteDatabase("webviewCache.db");
                    binding.samlWebView.clearHistory();
                    CommonUtils.clearCookies(OrganisationActivity.this);
                    // The provider's sign-in and logout URLs are stored on a background thread
                    // while the page starts loading.
                    new Thread(() -> {
                        dataManager.setIdentityProviderUrl(response.getData().get(0).getIdentityProviderUrl());
                        dataManager.setIdentityProviderLogoutUrl(response.getData().get(0).getIdentityProviderLogoutUrl());
                    }).start();
                    // The interface is added before the first load, because a page only sees
                    // interfaces added before it loads.
                    binding.samlWebView.addJavascriptInterface(new SamlHtmlBridge(), "HTMLOUT");
                    binding.samlWebView.loadUrl(response.getData().get(0).getIdentityProviderUrl());
                }
            }

            @Override
            public void onError(String message, String title, String requestId, ISACException isacException) {
                hideProgress();
                showErrorDialog("OrganisationActivity", message, title, requestId);
            }
        });
    }

    /**
     * Receives page HTML from the WebView's script and turns it into the SAML response sent for
     * authorisation.
     */
    public class SamlHtmlBridge {
        /**
         * Holds the values of the SAMLResponse inputs. It belongs to this bridge object, so a
         * later call appends to what is already there.
         */
        public final StringBuilder htmlBuffer = new StringBuilder();

        @JavascriptInterface
        public void processHTML(String html) {
            // JavascriptInterface methods run on a WebView background thread, so parsing and the
            // presenter call are posted to the UI thread.
            runOnUiThread(() -> parseSamlHtml(html));
        }

        private void parseSamlHtml(String html) {
            try {
                htmlHandled = true;
                Document document = Jsoup.parse(html);
                document.normalise();
                // Walks every input element and appends the value of each one named SAMLResponse,
                // in document order.
                Iterator<Element> iterator = document.getElementsByTag("input").iterator();
                while (iterator.hasNext()) {
                    Node inputNode = iterator.next();
                    if (inputNode.attr("name").equals("SAMLResponse")) {
                        htmlBuffer.append(inputNode.attr("value"));
                    }
                }
            } catch (Exception e) {
                // On a parse failure, the error text is appended and then stored and sent like a
                // response.
                htmlBuffer.append("Error : ").append(e.getMessage()).append("\n");
            }

            AppDataManager.getInstance().storeSamlResponse(String.valueOf(htmlBuffer));
            presenter.authorizeSaml(String.valueOf(htmlBuffer));
        }
    }

    public final void initTransactionReceiver() {
        // After pending transaction data is uploaded, the sync state is checked again, which
        // brings onTransactionDataSynced back.
        transactionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resetUnlockState();
            }
        };
    }

    public final void initFetchUserReceiver() {
        // After user data is fetched, the login is tracked and then: an unlock opens the project
        // list, failed attempts go through reloadLoginState, and otherwise the presenter navigates
        // with the re-login source, or null when there is none.
        fetchUserReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NavigationKt.trackOrganisation(OrganisationActivity.this, presenter.getLoginId());
                if (isUserUnlock) {
                    presenter.openProjectList();
                } else if (presenter.getAttemptCount() > 0) {
                    reloadLoginState(true, isLoggedIn());
                } else {
                    presenter.navigateAfterLogin(true, isLoggedIn(),
                            (getIntent().hasExtra("reLoginUserSource") ? getIntent().getStringExtra("reLoginUserSource") : null));
                }
            }
        };
    }

    public final void initLogoutReceiver() {
        // During an unlock, the unlock is restarted with the stored link values. Otherwise, a
        // pending change of organisation is continued once, and the presenter refreshes the
        // session each time.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isUserUnlock) {
                    restoreOnUnlock();
                } else {
                    if (refreshPending) {
                        refreshPending = false;
                        continueWithOrgId();
                    }
                    presenter.refreshSession();
                }
            }
        };
    }

    public final void initOrgFocusListener() {
        orgFocusListener = (view, hasFocus) -> onOrgIdFocusChange(view, hasFocus);
    }

    public final void initOrgTextWatcher() {
        orgTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                parseOrgInput(s.toString().trim());
                setContinueButtonEnabled(hasOrgId());
            }
        };
    }

    /**
     * Examples: "psr:acme" gives prefix "psr" and orgId "acme". ":acme" (colon first), "a:b:c"
     * (two colons) and "psr:" (nothing after the colon) clear both values and show the error.
     * "acme" gives prefix "" and orgId "acme". Empty input clears both values without an error.
     */
    public final void parseOrgInput(String inputStringFromOrgIdEditText) {
        if (!TextUtils.isEmpty(inputStringFromOrgIdEditText)) {
            // Input of the form "prefix:orgId" selects an environment prefix.
            if (inputStringFromOrgIdEditText.contains(":")) {
                int indexOfColon = inputStringFromOrgIdEditText.indexOf(":");
                int lastIndexOfColon = inputStringFromOrgIdEditText.lastIndexOf(":");
                if (indexOfColon > 0 && indexOfColon == lastIndexOfColon && inputStringFromOrgIdEditText.length() > (indexOfColon + 1)) {
                    setOrgIdErrorState(false);
                    orgPrefix = inputStringFromOrgIdEditText.substring(0, indexOfColon);
                    orgId = inputStringFromOrgIdEditText.substring(indexOfColon + 1);
                } else {
                    orgPrefix = "";
                    orgId = "";
                    setOrgIdErrorState(true);
                }
            } else {
                orgPrefix = "";
                orgId = inputStringFromOrgIdEditText;
                setOrgIdErrorState(false);
            }
        } else {
            Timber.v("%s: inputStringFromOrgIdEditText isEmpty()", "OrganisationActivity");
            orgPrefix = "";
            orgId = "";
            setOrgIdErrorState(false);
        }
    }

    public final void setContinueButtonEnabled(boolean enabled) {
        // Colour, clickability and enabled state are changed together, and the state is recorded
        // for later repaints.
        setPrimaryButtonBackground(binding.continueButton, enabled);
        binding.continueButton.setClickable(enabled);
        binding.continueButton.setEnabled(enabled);
        this.continueEnabled = enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // During a re-login, back presses are ignored and the screen stays open.
        if (!reLoginUser) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter is told about the change before the base class handles it.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The launch flags are read before initViews, and the intent filters are built after it. An
     * unlock link is handled at once. Every other branch ends in a logout without login: a first
     * login prepares the presenter first, and a re-login with no brand applies the current
     * project's branding first when a user exists. The logout then ends in
     * fetchAuthTypeAndRedirect, which continues only for a re-login.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhenToolbarAbsent();
        Timber.d("%s : isTablet: %b", "OrganisationActivity", CommonUtils.isTabletByScreenLayout(this));

        binding = OrganisationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        auth0Scheme = getString(R.string.com_auth0_scheme);
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("reLoginUser")) {
            reLoginUser = getIntent().getExtras().getBoolean("reLoginUser");
        }
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("isUserUnlock")) {
            isUserUnlock = getIntent().getExtras().getBoolean("isUserUnlock");
        }
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            isUserUnlock = true; // the unlock link as the manifest's filter delivers it (a mail app puts no extra on it)
        }

        if (appBrand == null)
            appNotInitialized = true;

        initViews();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The filters must exist before onResume registers the receivers with them.
        fetchUserFilter = new IntentFilter();
        fetchUserFilter.addAction("app.alrero.intent.action.FETCH_USER_DATA");

        logoutFilter = new IntentFilter();
        logoutFilter.addAction("app.alrero.intent.action.LOGOUT");

        transactionFilter = new IntentFilter();
        transactionFilter.addAction("app.alrero.intent.action.TRANSACTIONAL_DATA_UPLOADED");

        if (isUserUnlock) {
            handleDeepLink(getIntent());
        } else if (!reLoginUser) {
            presenter.prepareLogin();
            logoutFromAuth0(null, null, false);
        } else if (appNotInitialized) {
            if (dataManager.getCurrentUser() != null) {
                presenter.applyCurrentProjectBranding(new Callback<Void>() {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        // Branding is applied on the UI thread, and the continue button is
                        // repainted in it before the logout starts. An error skips the branding
                        // but still logs out.
                        runOnUiThread(() -> {
                            setAppBrand(presenter.getAppBrand());
                            onProjectRefreshed();
                            logoutFromAuth0(null, null, false);
                        });
                    }

                    @Override
                    public void onError(@Nullable String message, @Nullable Throwable error) {
                        logoutFromAuth0(null, null, false);
                    }
                });
            } else {
                logoutFromAuth0(null, null, false);
            }
        } else {
            logoutFromAuth0(null, null, false);
        }
    }

    @Override
    public void onDestroy() {
        // The receivers were already unregistered in onPause; here the presenter is detached and
        // the listeners and references are dropped.
        if (presenter != null) {
            presenter.onDetach();
        }
        presenter = null;
        orgPrefix = null;
        orgId = null;

        binding.orgIdEditText.removeTextChangedListener(orgTextWatcher);
        orgTextWatcher = null;

        binding.orgIdEditText.setOnFocusChangeListener(null);
        orgFocusListener = null;

        fetchUserFilter = null;
        fetchUserReceiver = null;

        logoutFilter = null;
        logoutReceiver = null;

        transactionFilter = null;
        transactionReceiver = null;
        super.onDestroy();
    }

    /**
     * Runs only when the stored auth type is 2. When no client is passed, one is built from the
     * stored OAuth client id and domain; without both, it returns, and neither a login nor
     * fetchAuthTypeAndRedirect runs. Valid stored credentials lead to a browser logout. Otherwise
     * it goes straight to login when isLoginNeeded is true, or to fetchAuthTypeAndRedirect.
     */
    public final void logoutFromAuth0(@Nullable Auth0 auth, @Nullable CredentialsManager authSession, final boolean isLoginNeeded) {
        if (dataManager.getAuthType() != 2) {
            return;
        }
        Auth0Factory factory = Auth0Factory.getInstance();
        if (auth == null) {
            if (!TextUtils.isEmpty(dataManager.getOAuthClientId()) && !TextUtils.isEmpty(dataManager.getOAuthDomain())) {
                auth = factory.createAuth0Client(dataManager.getOAuthClientId(), dataManager.getOAuthDomain());
            } else {
                return;
            }
        }
        if (authSession == null) {
            if (auth == null) {
                return;
            }
            authSession = factory.createAuthManager(this, auth);
        }
        if (authSession.hasValidCredentials()) {
            String issuer = presenter.getEnvName();
            final Auth0 logoutAuth = auth;
            final CredentialsManager session = authSession;
            WebAuthProvider.LogoutBuilder builder = WebAuthProvider.logout(logoutAuth);
            builder.withScheme(auth0Scheme);
            // The return-to URL is only set when the environment name is not empty.
            if (!issuer.isEmpty()) {
                builder.withReturnToUrl(issuer);
            }
            builder.start(this, new VoidCallback() {
                @Override
                public void onSuccess(@Nullable Void payload) {
                    clearSessionAfterLogout(session);
                    Timber.d("%s: AuthO logout success", "OrganisationActivity");
                    if (isLoginNeeded) {
                        startAuth0Login(logoutAuth, session);
                    } else {
                        fetchAuthTypeAndRedirect();
                    }
                }

                @Override
                public void onFailure(@NonNull Auth0Exception error) {
                    Timber.e("%s: Failed to logout from AuthO. Reason -- %s", "OrganisationActivity", Log.getStackTraceString(error));
                    // A cancelled logout keeps the stored credentials, and any other failure
                    // clears them.
                    if (!error.getMessage().equalsIgnoreCase("a0.authentication_canceled")) {
                        clearSessionAfterLogout(session);
                    }
                    // An error is shown only when a login was to follow and the logout was not
                    // cancelled. Every other case goes to fetchAuthTypeAndRedirect, including a
                    // cancelled logout that was meant to lead to login.
                    if (isLoginNeeded && !error.getMessage().equalsIgnoreCase("a0.authentication_canceled")) {
                        showErrorDialog("OrganisationActivity", "SERVER_ERROR", AppDataManager.getInstance().getLocalizedString("defaultErrorTitle"), error.getMessage());
                    } else {
                        fetchAuthTypeAndRedirect();
                    }
                }
            });
        } else if (isLoginNeeded) {
            startAuth0Login(auth, authSession);
        } else {
            fetchAuthTypeAndRedirect();
        }
    }

    /**
     * Disables the org field and continue button, then opens the hosted login in a custom tab
     * coloured with the brand's primary button colour and passes "source=mobile". The scope
     * includes offline_access, which asks the server for a refresh token. String.format only joins
     * the stored OAuth domain and "userinfo", so the domain needs its trailing slash for the
     * audience to end in "/userinfo".
     */
    public final void startAuth0Login(final Auth0 auth, @NonNull final CredentialsManager authSession) {
        setRetryVisible(false);
        final HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("source", "mobile");

        WebAuthProvider.Builder loginBuilder = WebAuthProvider.login(auth);
        loginBuilder.withScheme(auth0Scheme);
        loginBuilder.withScope("openid profile email offline_access");
        CustomTabsOptions.Builder builder = CustomTabsOptions.newBuilder();
        builder.showTitle(true);
        builder.withToolbarColor(getAppBrand().getPrimaryButtonColor());
        loginBuilder.withCustomTabsOptions(builder.build());
        loginBuilder.withParameters(parameters);
        loginBuilder.withAudience(String.format("%suserinfo", dataManager.getOAuthDomain()));
        loginBuilder.start(this, new AuthCallback() {
            @Override
            public void onSuccess(@NonNull final Credentials credentials) {
                Timber.d("%s: AuthO Success", "OrganisationActivity");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The credentials are saved to the store and the access token to the
                        // presenter before validateAuth runs.
                        setRetryVisible(false);
                        authSession.saveCredentials(credentials);
                        presenter.setAccessToken(credentials.getAccessToken());
                        presenter.validateAuth();
                    }
                });
            }

            @Override
            public void onFailure(@NonNull android.app.Dialog dialog) {
                // Shows the dialog the library supplies, for example when no browser can open the
                // login page.
                dialog.show();
            }

            @Override
            public void onFailure(@NonNull final AuthenticationException exception) {
                Timber.e("%s: AuthO Failure. Reason- %s ", "OrganisationActivity", Log.getStackTraceString(exception));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The inputs are enabled again first. "forgot_password" opens password
                        // reset, "change_org" leaves the user here to edit the org, any other
                        // error that is not a cancel shows an error dialog, and a cancel is only
                        // logged.
                        setRetryVisible(true);
                        if (exception.getDescription().equalsIgnoreCase("forgot_password")) {
                            startActivity(new Intent(OrganisationActivity.this, ResetPasswordActivity.class));
                        } else if (exception.getDescription().equalsIgnoreCase("change_org")) {
                            Timber.i("%s: User selected change org from AuthO", "OrganisationActivity");
                        } else if (!exception.getCode().equalsIgnoreCase("a0.authentication_canceled")) {
                            showErrorDialog("OrganisationActivity", "SERVER_ERROR", AppDataManager.getInstance().getLocalizedString("defaultErrorTitle"), exception.getDescription());
                        } else {
                            Timber.i("%s: Uncaught condition from AuthO", "OrganisationActivity");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        // LocalBroadcastManager delivers only to registered receivers, so broadcasts sent while
        // the screen is paused are not handled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fetchUserReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location state is refreshed on every resume except during an unlock.
        if (!isUserUnlock) {
            refreshLocationState();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(fetchUserReceiver, fetchUserFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, logoutFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(transactionReceiver, transactionFilter);
        // Repaints the continue button in case the branding changed while the screen was paused.
        onProjectRefreshed();
        setAutoSyncEnabled(false);
    }

    public void showDeepLinkSyncDialog() {
        // The answer to the alert comes back through sendData, because this activity is passed as
        // its DataSender.
        runOnUiThread(this::syncDeepLinkTransacData);
    }

    private void syncDeepLinkTransacData() {
        AlertDialogManager.getInstance().showAlert(this, "DEEP_LINK_TRANSAC_DATA_SYNC", null, this,
                0);
    }

    @Override
    public void sendData(Map<String, Object> transactDataModels) {
        // The instanceof check keeps the Boolean unboxing below from failing on a value of any
        // other type. Yes shows the sync loader, resets the API client, marks sync as required and
        // starts the upload. No closes the screen. OK on the no-internet alert retries the kept
        // link.
        if (transactDataModels.containsKey("KEY_SYNC_TRANSAC_DATA_DEEP_LINK") &&
                transactDataModels.get("KEY_SYNC_TRANSAC_DATA_DEEP_LINK") instanceof Boolean) {
            if ((boolean) transactDataModels.get("KEY_SYNC_TRANSAC_DATA_DEEP_LINK")) {
                prepareForSync();
                resetApp();
                SessionManager.setSyncRequired(true);
                presenter.prepareDeepLinkSync();
                SyncManager.startSync(true);
            } else {
                finish();
            }
        } else if (transactDataModels.containsKey("IS_OK_CLICKED_IN_NO_INTERNET_DIALOG")) {
            handleDeepLink(deepLinkIntent);
        }
    }

    private void showUnlockSuccess() {
        // On dismissal, the success alert opens the create-password screen.
        Bundle b = new Bundle();
        b.putString("success_msg", presenter.getLocalizedString("successfullyUnlocked"));
        b.putInt("success_img", R.drawable.ic_icon_success_white_big);
        AlertDialogManager.getInstance().showSuccessAlert(this, "SUCCESS", b, this::openCreatePassword);
    }

    @Override
    public void onUnlockSuccess() {
        // Shows the already-unlocked alert with no follow-up action.
        AlertDialogManager.getInstance().showAlert(this, "APP_ALREADY_UNLOCKED", null, null, 0);
    }

    /**
     * An empty code shows an error. Otherwise the code is stored first, so that it is kept even
     * offline. Online, the presenter redeems it for orgId; offline, the login screen opens.
     */
    public final void handleUnlockCode(String unlock_code) {
        if (!TextUtils.isEmpty(unlock_code)) {
            if (unlock_code.length() >= 1) {
                dataManager.setUnlockCode(unlock_code);
                if (CommonUtils.isNetworkConnected()) {
                    presenter.unlockApp(orgId, unlock_code);
                } else {
                    startLoginFlow();
                }
            } else {
                showErrorDialog("OrganisationActivity", "INVALID_QUERY_PARAM_VALUE", "", "Deep link query param value for key: unlockCode invalid. The length should be >= 1");
            }
        } else {
            showErrorDialog("OrganisationActivity", "QUERY_PARAM_VALUE_NOT_FOUND", "", "Deep link query param value for key: unlockCode not found");
        }
    }

    /** Closes the alerts and the progress dialog this screen shows. */
    public final void closeDialogs() {
        AlertDialogManager.getInstance().dismissAll();
        hideLoading();
    }

    /** An OAuth sign-in's data is in and the app needs a PIN: one is created first when none is stored. */
    public final void reloadLoginState(boolean fetched, boolean loggedIn) {
        // A re-login with no stored session opens PIN creation with the re-login extras. A first
        // login with no stored session opens the login variant. With a session, the presenter
        // navigates using the re-login source extra.
        if (presenter.getStoredSession() == null && loggedIn) {
            openCreatePin();
        } else if (presenter.getStoredSession() == null) {
            openCreatePinOnLogin(); // a first sign-in: the PIN screen completes it, as after a password login
        } else {
            presenter.navigateAfterLogin(fetched, loggedIn, getIntent().getStringExtra("reLoginUserSource"));
        }
    }

    /** Whether the device's location is on, for the tracking a session starts. */
    public final void refreshLocationState() {
        android.location.LocationManager locationManager = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; when no location manager is available, location counts
        // as off.
        presenter.setLocationEnabled(locationManager != null && locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
    }

    /** The previous user's pending data is about to be sent. */
    public final void prepareForSync() {
        showSyncLoader();
    }

    /** The API client is built again for the sync and the unlock that follow. */
    public final void resetApp() {
        // Rebuilds the API client before the data of the previous user is sent.
        ApiModule.resetApiClient();
    }

    /** Offline, the unlock code is kept and the user signs in. */
    public final void startLoginFlow() {
        showSimpleLogin();
    }

    @Override
    public void logLoginEvent(String loginId, String method, boolean failed) {
        Timber.i("%s: %s sign-in of %s %s", "OrganisationActivity", method, loginId, failed ? "failed" : "succeeded");
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {

    }

    public final void openCreatePassword() {
        // Opened from the unlock success alert.
        startActivity(new Intent(this, CreatePasswordActivity.class));
    }
}
