/*
 * Stores app settings and session values as key/value pairs in one private SharedPreferences file,
 * and keeps selected values encrypted with an RSA key pair held in the Android keystore. Plain
 * accessors mostly map one fixed key to a typed get or put and call apply(), so each write updates
 * memory at once and reaches disk later. Encrypted accessors go through setEncryptedString and
 * getDecryptedString. Those call encryptString and decryptString, which look up the key pair under
 * the alias MY_APP and create it through generateKeyPair on first use. Many accessor pairs with
 * unrelated names share one key, so writing through one name changes what another name returns.
 */
package app.preferences;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.SdkInitializer;
import app.util2.AppInfo;
import app.util2.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

/**
 * Instance accessors all go through the one preferences field, so a value written by any setter is
 * visible to readers of that key at once within this process, even before apply() has flushed it
 * to disk.
 */
public class AppPreferencesHelper implements AppPreferences {

    /** Tag used for logging. **/
    private static final String TAG = "AppPreferencesHelper";

    /** Private preferences instance. */
    public final SharedPreferences preferences;

    /**
     * Constructor.
     *
     * @param context context.
     * @param name of the preferences file
     */
    public AppPreferencesHelper(final Context context, final String name) {
        // MODE_PRIVATE keeps the file readable only by this app; two helpers built with the same
        // name are backed by the same stored file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Method to set encrypted data in preferences.
     *
     * @param keyId key id.
     * @param secret secret.
     */
    public final void setEncryptedString(final String keyId, final String secret) {

        // A null secret is stored as null, which SharedPreferences treats as removing the key, so
        // getDecryptedString later returns null for it.
        if (secret == null) {
            preferences.edit().putString(keyId, null).apply();
            return;
        }

        // Encrypting the key and storing it in preferences
        String encryptedString;

        try {
            // Encryption takes its context from SdkInitializer's config, not from the
            // constructor's context, so a caller cannot choose which context reaches the keystore.
            encryptedString = encryptString(SdkInitializer.getInstance().getConfig().getContext(), secret);
            // encryptString catches its own errors and returns null, so a failed encryption
            // reaches this put as null and removes whatever was stored under keyId.
            preferences.edit().putString(keyId, encryptedString).apply();
        } catch (Exception e) {
            // Only exceptions thrown outside encryptString land here, such as from the
            // SdkInitializer lookup; the stored value is then left as it was.
            AppLogger.logError("Error occurred while setting encrypted string.", TAG, e);
        }
    }

    /**
     * Method to get decrypted data.
     *
     * @param key key
     * @return decrypt data.
     */

    public final String getDecryptedString(final String key) {

        // Getting encrypted key from preferences
        String encryptedString = preferences.getString(key, "");

        // The empty default makes a missing key and an empty stored value both return null without
        // touching the keystore.
        if (!TextUtils.isEmpty(encryptedString)) {

            // Decrypting the key using Android Keystore
            return decryptString(SdkInitializer.getInstance().getConfig().getContext(), encryptedString);
        }

        // Callers cannot tell a missing key from a failed decryption, because decryptString also
        // reports failure as null.
        return null;
    }


    /**
     * Method to decrypt string using Android Keystore.
     *
     * @param context context.
     * @param encryptedString encrypted string.
     * @return decrypted string value.
     */
    public static String decryptString(final Context context, final String encryptedString) {
        // Stays null unless every step below succeeds, so any failure (no key, malformed Base64, a
        // value encrypted under another key, a padding error) reaches the caller as null.
        String decryptedString = null;

        CipherInputStream cipherInputStream = null;
        try {

            // getPrivateKey creates a new pair when none exists; a fresh key cannot decrypt values
            // encrypted under an earlier pair, so those come back as null.
            PrivateKey privateKey = getPrivateKey(context);

            // if private key is null return null
            if (privateKey == null) {
                return null;
            }

            // The transformation must match the one in encryptString, which uses RSA with PKCS#1
            // v1.5 padding over a single block per value.
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            // Base64.DEFAULT matches the flag encryptString uses, so its line-wrapped output
            // decodes back to the raw cipher bytes.
            cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encryptedString, Base64.DEFAULT)), cipher);

            // The plaintext length is unknown until the stream ends, so bytes are collected in a
            // growing list and copied into an array afterwards.
            final ArrayList<Byte> values = new ArrayList<>();
            int nextByte;

            // read() returns each byte as 0 to 255 and -1 only at end of stream; the cast back to
            // byte restores the signed value, e.g. 200 becomes -56.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            final byte[] bytes = new byte[values.size()];

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }

            // UTF-8 mirrors the getBytes call in encryptString, so non-ASCII text comes back
            // unchanged.
            decryptedString = new String(bytes, 0, bytes.length, "UTF-8");
        } catch (final Exception e) {
            // Exceptions are logged and swallowed; decryptedString is still null at this point.
            AppLogger.logError("Error occurred while decrypting string.", TAG, e);
        } finally {

            // The stream is null when the method returned early or failed before creating it;
            // otherwise it is closed on both the success and error paths.
            if (cipherInputStream != null) {

                try {
                    cipherInputStream.close();
                }
                catch (final IOException e) {
                    AppLogger.logError("Error occurred while decrypting string.", TAG, e);
                }
            }
        }

        return decryptedString;
    }

    /**
     * Method to get private key.
     *
     * @param context context.
     * @return PrivateKey instance.
     */
    public static PrivateKey getPrivateKey(final Context context) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException {

        // The AndroidKeyStore provider takes no input stream or password, so load(null) is the
        // required step before any lookup.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

        // Load the keyStore
        keyStore.load(null);

        // Get private key
        PrivateKey privateKey = (PrivateKey) keyStore.getKey("MY_APP", null);

        // if private key is null then create new private key
        if (privateKey == null) {

            // Nothing exists under the alias, so a pair is created; values encrypted under any
            // earlier pair stay unreadable after this.
            Timber.w("%s: No private key found under alias: %s", TAG, "MY_APP");
            Timber.w("%s: Generating new private key...", TAG);

            // Only the two generation errors are caught here; keystore errors from the reload
            // below leave through the throws clause.
            try {

                // Generate private key
                generateKeyPair(context);

                // Re-load keyStore
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                // A fresh KeyStore instance is loaded so the lookup sees the entry generateKeyPair
                // has just created.
                keyStore.load(null);

                // Get the private key
                privateKey = (PrivateKey) keyStore.getKey("MY_APP", null);

                // If private key is still null then return null
                if (privateKey == null) {
                    Timber.w("%s: Generating new private key failed...", TAG);
                    // Returning null lets decryptString treat a missing key as a failed decryption
                    // rather than an exception.
                    return null;
                }

            } catch (NoSuchProviderException | InvalidAlgorithmParameterException e) {
                // These two exceptions come from generateKeyPair; they are logged and turned into
                // a null key instead of being thrown.
                AppLogger.logError("Error occurred while generating private key.", TAG, e);
                return null;
            }
        }

        return privateKey;
    }


    /**
     * Method to encrypt string using Android Keystore.
     *
     * @param context context.
     * @param initialString initial string.
     * @return encrypted string value.
     */
    public static String encryptString(final Context context, final String initialString) {

        // Set the destination
        String encryptedString = null;

        // Declared outside the try so the finally block can close it when a later step throws.
        CipherOutputStream cipherOutputStream = null;

        try {

            // Get the public key
            PublicKey publicKey = getPublicKey(context);

            // Without a public key nothing is encrypted; the null returned here makes
            // setEncryptedString store null and so remove the existing entry.
            if (publicKey == null) {
                return null;
            }

            // Get the cipher instance and initialize it with public key
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Encrypting with the public key means only the keystore's private key can reverse it.
            // With PKCS#1 v1.5 padding one RSA block holds at most the modulus size in bytes minus
            // 11, e.g. 256 - 11 = 245 bytes for a 2048-bit key; longer input makes the cipher fail
            // and this method return null.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Create cipher output stream to store the encrypted object
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The cipher writes its result into outputStream, but RSA emits its block only when
            // the cipher is finished, which happens on close; that is why outputStream is read
            // only after the close below.
            cipherOutputStream = new CipherOutputStream(outputStream, cipher);

            // Write the initial string to be encrypted in the stream
            cipherOutputStream.write(initialString.getBytes("UTF-8"));

            // Close the stream
            cipherOutputStream.close();

            // Get the encrypted string
            encryptedString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

        } catch (Exception e) {
            // Any failure, including input too long for one RSA block, is logged and leaves
            // encryptedString null.
            AppLogger.logError("Error occurred while encrypting string.", TAG, e);
        } finally {

            // On the error path this is the only close of the stream; on success it follows the
            // close already made inside the try.
            if (cipherOutputStream != null) {

                try {
                    cipherOutputStream.close();
                }
                catch (final IOException e) {
                    AppLogger.logError("Error occurred while encrypting string.", TAG, e);
                }
            }
        }

        // Base64 text with line breaks, or null when encryption failed or no key was available.
        return encryptedString;
    }

    /**
     * Method to get public key.
     *
     * @param context context.
     * @return PublicKey instance.
     */
    public static PublicKey getPublicKey(final Context context) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableKeyException {

        // Same provider and alias as getPrivateKey, so the public half returned here matches the
        // private half decryptString uses.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

        // Load the keyStore
        keyStore.load(null);

        PublicKey publicKey;

        // Get private key
        PrivateKey privateKey = (PrivateKey) keyStore.getKey("MY_APP", null);

        // The certificate is read only when a private key exists under the alias; otherwise
        // publicKey stays null and a new pair is generated below.
        if (privateKey != null) {
            // The public key is taken from the self-signed certificate the keystore stores
            // alongside the generated pair.
            publicKey = keyStore.getCertificate("MY_APP").getPublicKey();
        }
        else {
            publicKey = null;
        }


        // if public key is null then create new key pair
        if (publicKey == null) {

            // Generating here lets the first encryption succeed even before any decryption has
            // ever run.
            Timber.w("%s: No public key found under alias: %s", TAG, "MY_APP");
            Timber.w("%s: Generating new public key...", TAG);

            try {

                // Generate key pair
                generateKeyPair(context);

                // Re-load keyStore
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                // Reloading picks up the entry generateKeyPair has just added to the keystore.
                keyStore.load(null);

                // Get the public key
                publicKey = keyStore.getCertificate("MY_APP").getPublicKey();

                // if public key is still null then return null
                if (publicKey == null) {
                    // A null here makes encryptString return null, which setEncryptedString then
                    // stores as a removal.
                    Timber.w("%s: Generating new public key failed...", TAG);
                    return null;
                }

            } catch (NoSuchProviderException | InvalidAlgorithmParameterException e) {
                // Generation errors are logged and turned into a null key, matching how
                // getPrivateKey handles them.
                AppLogger.logError("Error occurred while generating public key.", TAG, e);
                return null;
            }
        }

        return publicKey;
    }


    /**
     * Method to generateKeyPair.
     *
     * @param context context.
     */
    public static void generateKeyPair(final Context context) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        // Both calendars start at the current time; only end is moved forward, which sets the
        // certificate's validity window.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 25); // Our certificate will last for 25 years

        KeyPairGenerator generator;
        KeyPairGeneratorSpec spec;

        // The alias ties the pair to the MY_APP lookups in getPrivateKey and getPublicKey; the
        // subject and fixed serial number fill the self-signed certificate created for the pair.
        spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias("MY_APP")
                .setSubject(new X500Principal("CN=MY_APP"))
                .setSerialNumber(BigInteger.valueOf(1337L))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        // Naming the AndroidKeyStore provider makes the generated pair get stored in the keystore
        // under the spec's alias, not only returned in memory.
        generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(spec);

        // The returned pair is used only for the log below; callers fetch the keys back from the
        // keystore by alias.
        KeyPair keyPair = generator.generateKeyPair();

        // Logs a description of the public half only, at debug level.
        Timber.d("%s: Public Key is: %s", TAG, keyPair.getPublic().toString());
    }

    @Override
    public void storeCognitoPoolId(final  Context context, final String poolId) {
        // The context argument is unused; setEncryptedString takes its context from
        // SdkInitializer. A null poolId removes the stored entry.
        setEncryptedString("key_cognito_pool_id", poolId);
    }

    @Override
    public String getAuthToken() {
        // PREF_KEY_PROCESS_ID is also written by setOwner, setAuthToken and setProcessId and read
        // by getProcessId, so all of them see one value; clearSession removes it.
        return preferences.getString("PREF_KEY_PROCESS_ID", null);
    }

    @Override
    public void setAutoLogin(final boolean isAutoLogin) {
        // Shares its key with isGuest, which defaults to true when nothing has been written.
        preferences.edit().putBoolean("PREF_KEY_IS_PWD_CREATED_SUCCESSFULLY", isAutoLogin).apply();
    }

    @Override
    public boolean isSyncEnabled() {
        // Reads the key written by setSavePassword; false when unset.
        return preferences.getBoolean("PREF_KEY_IS_TWO_FACTOR_AUTHENTICATION_SUCCESSFUL", false);
    }

    @Override
    public boolean isLoggedIn() {
        // The same key is written by setEncrypted and setLoggedIn, and clearSession removes it,
        // which makes this return false again.
        return preferences.getBoolean("PREF_KEY_WORK_OFFLINE_FROM_ORG_CONFIG", false);
    }

    @Override
    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reads as a first launch until setFirstLaunch or
        // setCompactView writes false to this key.
        return preferences.getBoolean("PREF_KEY_HAS_USER_SUCCESSFULLY_UNLOCKED_APP", true);
    }

    @Override
    public void setAuthPhone(final String authPhone) {
        preferences.edit().putString("PREF_KEY_AUTH_PHONE", authPhone).apply();
    }

    @Override
    public String getOAuthDomain() {
        String url = preferences.getString("PREF_KEY_AUTHO_URL", null);
        //append scheme if not available
        if (!TextUtils.isEmpty(url)) {
            // contains() searches the whole text, not only its start, so a value with either
            // scheme anywhere in it skips the prefix.
            if (!url.contains("https://") && !url.contains("http://")) {
                url = "https://" + url;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            // Checks the last character; the non-empty test above keeps substring from running on
            // an empty string.
            if (!url.substring(url.length() - 1).equals("/")) {
                url = url + "/";
            }
        }
        return url;
    }

    @Override
    public String getFirebaseToken() {
        return preferences.getString("PREF_KEY_FIREBASE_TOKEN", null);
    }

    @Override
    public String getAuthPhone() {
        return preferences.getString("PREF_KEY_AUTH_PHONE", null);
    }

    @Override
    public String getCurrentOrgId() {
        // Shares its key with setTimezone, getTimezone and setCurrentOrgId; getOrgBaseUrl uses
        // this value as its key prefix.
        return preferences.getString("PREF_KEY_CURRENT_USER_ORG", null);
    }

    @Override
    public void setEncrypted(final boolean isEncrypted) {
        // Writes the same key as setLoggedIn, so isLoggedIn returns whichever of the two flags was
        // written last.
        preferences.edit().putBoolean("PREF_KEY_WORK_OFFLINE_FROM_ORG_CONFIG", isEncrypted).apply();
    }

    @Override
    public boolean isRegistered() {
        // Reads the key written by setAutoRotate.
        return preferences.getBoolean("PREF_KEY_LAST_INTERNET_CONNECTIVITY", false);
    }

    @Override
    public boolean isDownloadOnlyOnWifi() {
        // Holds seconds since the epoch: the millisecond clock divided by 1000, the same unit this
        // method later stores through setLastMediaResetOn.
        final long curMillis = Calendar.getInstance().getTimeInMillis() / 1000;
        final long lastMediaSyncOn = getLastMediaResetOn();
        long diffTime = curMillis - lastMediaSyncOn;
        // 7 * 24 * 60 * 60 = 604800 seconds, one week. With nothing stored the last reset is 0, so
        // the first call returns true. For example last 1000000 and now 1604801 give 604801 >
        // 604800, so the time is saved and true returned; calls within the following week return
        // false.
        if(diffTime > 7 * 24 * 60 * 60) {
            // Recording the time here gives this check a side effect: only the first call after
            // each week-long gap returns true.
            setLastMediaResetOn(curMillis);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPremium() {
        // Shares its key with setDebugMode and isDebugMode.
        return preferences.getBoolean("PREF_KEY_IS_TASK_IN_PROGRESS", false);
    }

    @Override
    public void setBackgroundTrackingEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("PREF_KEY_BACKGROUND_TRACKING_ENABLED", isEnabled).apply();
    }

    @Override
    public boolean isBackgroundTrackingEnabled() {
        // Reads the key written by setBackgroundTrackingEnabled.
        return preferences.getBoolean("PREF_KEY_BACKGROUND_TRACKING_ENABLED", false);
    }

    @Override
    public boolean isUpdateRequired() {
        // Same key as setForceUpdate and isForceUpdate.
        return preferences.getBoolean("PREF_KEY_HYBRID_WORKFLOW_ENABLED", false);
    }

    @Override
    public void setForceUpdate(boolean isEnabled) {
        preferences.edit().putBoolean("PREF_KEY_HYBRID_WORKFLOW_ENABLED", isEnabled).apply();
    }

    @Override
    public boolean isKeyboardVisible() {
        // Reads the key written by setEnableLogging.
        return preferences.getBoolean("PREF_KEY_REFRESH_LIST", false);
    }

    @Override
    public void setSignature(String name) {
        // Writes the key read by getRefreshToken and also written by setRefreshToken.
        preferences.edit().putString("PREF_KEY_APP_PIN", name).apply();
    }

    @Override
    public void setAvatarPath(String email) {
        // Stored under the key getAuthEmail reads.
        preferences.edit().putString("PREF_KEY_AUTH_EMAIL", email).apply();
    }

    @Override
    public boolean isPinEnabled() {
        // Reads the key written by setShowSplash and setPinEnabled.
        return preferences.getBoolean("PREF_KEY_PROC_TEMPLATE", false);
    }

    @Override
    public void setSiteId(String role) {
        // The same key is written by setUserId and setAppVersion and read by getAppVersion and
        // getUserId.
        preferences.edit().putString("PREF_KEY_USER_ID", role).apply();
    }

    @Override
    public String getCompanyName() {
        // The key is shared with setBaseUrl, setUserName, setCompanyName, getUserName and
        // getBaseUrl.
        return preferences.getString("PREF_KEY_CURRENT_USER_NAME", null);
    }

    @Override
    public String getAppVersion() {
        // Reads PREF_KEY_USER_ID, the key getUserId also reads.
        return preferences.getString("PREF_KEY_USER_ID", null);
    }

    @Override
    public String getFirmwareVersion() {
        // Reads the key written by setCompanyLogo.
        return preferences.getString("PREF_KEY_APP_VERSION", null);
    }

    @Override
    public void setMobileLogoutUrl(String mobileLogoutUrl) {
        preferences.edit().putString("PREF_KEY_AUTHO_LOGOUT_URL", mobileLogoutUrl).apply();
    }

    @Override
    public String getAvatarUrl() {
        // Reads the key written by setCompanyCode.
        return preferences.getString("CURRENT_PROJECT_NAME", null);
    }

    @Override
    public String getPasswordRegex() {
        // With nothing stored, the default pattern demands at least one uppercase letter, one
        // digit, one of the listed symbols, and a total length of eight or more; setPasswordRegex
        // replaces it.
        return preferences.getString("PREF_KEY_PASSWORD_REGEX_CONFIG_VALUE",
                "^(?=.*?[A-Z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$");
    }

    @Override
    public void setAutoRotate(boolean isEnabled) {
        // Writes the key that isRegistered reads.
        preferences.edit().putBoolean("PREF_KEY_LAST_INTERNET_CONNECTIVITY", isEnabled).apply();
    }

    @Override
    public String getRefreshToken() {
        // Reads the key written by setSignature and setRefreshToken.
        return preferences.getString("PREF_KEY_APP_PIN", null);
    }

    @Override
    public void setLogLevel(String logLevel) {
        preferences.edit().putString("PREF_KEY_DEBUG_LEVEL", logLevel).apply();
    }

    @Override
    public String getNickname() {

        // Decrypts the value under PREF_KEY_PASSWORD_TOKEN. setDeviceToken stores it encrypted,
        // but setAppName writes plain text to the same key, which does not decrypt and yields
        // null.
        return getDecryptedString("PREF_KEY_PASSWORD_TOKEN");
    }

    @Override
    public String getRegion() {
        // Reads the key written by setTheme.
        return preferences.getString("PREF_KEY_LAST_LOCATION_STATUS_REASON", null);
    }

    @Override
    public boolean isReadOnly() {
        // Reads the key written by setAnimations.
        return preferences.getBoolean("PREF_KEY_BACKGROUND_DATA_SYNC_ENABLED", false);
    }

    @Override
    public void storeBucketRegion(final Context context, final String region) {
        // Written encrypted under "key_bucket_region", which getBucketRegion decrypts.
        setEncryptedString("key_bucket_region", region);
    }

    @Override
    public String getDeviceModel() {
        // Reads the key written by setProductId and setDeviceModel.
        return preferences.getString("PREF_KEY_CIPHER_IV", null);
    }

    @Override
    public void setAppName(String name) {
        // Stores plain text under the key that getNickname decrypts and setDeviceToken encrypts.
        preferences.edit().putString("PREF_KEY_PASSWORD_TOKEN", name).apply();
    }

    @Override
    public void setToolbarTextColor(@ColorInt int color) {
        // Same key as setSecondaryButtonTextColor; getDividerColor and getSecondaryButtonTextColor
        // read it, and clearAll removes it.
        preferences.edit().putInt("PREF_KEY_SECONDARY_BUTTON_TEXT_COLOR", color).apply();
    }

    @Override
    public String getMobileLogoutUrl() {
        // Returns "" rather than null when nothing is stored; setMobileLogoutUrl writes this key.
        return preferences.getString("PREF_KEY_AUTHO_LOGOUT_URL", "");
    }

    @Override
    public void setAccentColor(@ColorInt int color) {
        // Same key as setPrimaryButtonColor; read by getAccentColor and getPrimaryButtonColor,
        // removed by clearAll.
        preferences.edit().putInt("PREF_KEY_PRIMARY_BUTTON_COLOR", color).apply();
    }

    @Override
    public void setToolbarTitleColor(@ColorInt int color) {
        // Read by getToolbarTitleColor and removed by clearAll.
        preferences.edit().putInt("PREF_KEY_TOOLBAR_TITLE_COLOR", color).apply();
    }

    @Override
    public boolean isCameraAllowed() {
        // Defaults to true until setShowHints writes this key.
        return preferences.getBoolean("PREF_KEY_IS_PIN_CREATED_SUCCESFULLY", true);
    }

    @Override
    public String getKey() {
        // Returns the longitude text written by setLastSeenLongitude, or "" when unset.
        return preferences.getString("PREF_KEY_LONGITUDE", "");
    }

    @Override
    public void setDeviceToken(String token) {
        // Encrypted under PREF_KEY_PASSWORD_TOKEN, which getNickname decrypts; a null token
        // removes the entry.
        setEncryptedString("PREF_KEY_PASSWORD_TOKEN", token);
    }

    @Override
    public void setAutoSave(boolean isEnabled) {
        // Read back by isWelcomeShown.
        preferences.edit().putBoolean("PREF_KEY_WORK_OFFLINE", isEnabled).apply();
    }

    @Override
    public boolean isWelcomeShown() {
        return preferences.getBoolean("PREF_KEY_WORK_OFFLINE", false);
    }

    @Override
    public void setOtpMode(String otpMode) {
        // Read by getOtpMode, which defaults to "email", and by getPushToken, which defaults to
        // null.
        preferences.edit().putString("PREF_KEY_OTP_MODE", otpMode).apply();
    }

    @Override
    public String getSessionToken() {
        // Written by setSessionToken and removed by clearSession.
        return preferences.getString("PREF_KEY_USER_TOKEN", null);
    }

    @Override
    public void setUseCompression(boolean isEnable) {
        // Shares its key with isOfflineMode and setOfflineMode.
        preferences.edit().putBoolean("PREF_KEY_IS_RELOGIN_ORIGIN_TWOFACTORAUTHENTICATIONACTIVITY", isEnable).apply();
    }

    @Override
    public void setVersionName(String versionName) {
        preferences.edit().putString("PREF_SAML_RESPONSE", versionName).apply();
    }

    @Override
    public void setSecondaryColor(@ColorInt int color) {
        // Writes the same key as setToolbarColor; getBorderColor and getToolbarColor read it and
        // clearAll removes it.
        preferences.edit().putInt("PREF_KEY_TOOLBAR_COLOR", color).apply();
    }

    @Override
    public int getAppIdleTimeout() {
        // Reads the key written by setApiTimeout; 0 when unset.
        return preferences.getInt("PREF_KEY_APP_IDLE_TIMEOUT", 0);
    }

    @Override
    public void setOwner(String name) {
        // One of several writers of PREF_KEY_PROCESS_ID; getAuthToken and getProcessId read it.
        preferences.edit().putString("PREF_KEY_PROCESS_ID", name).apply();
    }

    @Override
    public int getSyncStatus() {
        // Defaults to 10; setTextScale writes this key.
        return preferences.getInt("PREF_KEY_MAX_FILE_SIZE_ALLOWED", 10);
    }

    @Override
    public boolean isSignedIn() {
        // Reads the key written by setNotifyOnSave.
        return preferences.getBoolean("PREF_KEY_SYNC_CALENDAR", false);
    }

    @Override
    public void setSessionToken(String token) {
        preferences.edit().putString("PREF_KEY_USER_TOKEN", token).apply();
    }

    @Override
    public void setAppPreference(final String value, final String key) {
        // The caller's key is a prefix before a fixed suffix, so each distinct key gets its own
        // entry, and getLabelFor rebuilds the same text to read it. A null key produces a stored
        // key starting with "null".
        preferences.edit().putString(key + "PREF_KEY_LAST_PAGE_SYNC_TIME", value).apply();
    }

    @Override
    public void setCountry(String name) {
        // Read back by getAwsCredentials.
        preferences.edit().putString("PREF_KEY_AWS_CRED", name).apply();
    }

    public void setLastMediaResetOn(final long time) {
        // Holds seconds, as computed in isDownloadOnlyOnWifi, not milliseconds.
        preferences.edit().putLong("PREF_KEY_LAST_MEDIA_RESET_ON", time).apply();
    }

    @Override
    public void clearAll() {
        // Removes only the branding colour and logo keys, each with its own edit and apply;
        // session values and other settings stay. clearPreferences removes everything instead.
        preferences.edit().remove("PREF_KEY_PRIMARY_COLOR").apply();
        preferences.edit().remove("PREF_KEY_TOOLBAR_COLOR").apply();
        preferences.edit().remove("PREF_KEY_TOOLBAR_TITLE_COLOR").apply();
        preferences.edit().remove("PREF_KEY_PRIMARY_BUTTON_COLOR").apply();
        preferences.edit().remove("PREF_KEY_PRIMARY_BUTTON_TEXT_COLOR").apply();
        preferences.edit().remove("PREF_KEY_SECONDARY_BUTTON_COLOR").apply();
        preferences.edit().remove("PREF_KEY_SECONDARY_BUTTON_TEXT_COLOR").apply();
        preferences.edit().remove("PREF_KEY_LOGO_URL").apply();
    }

    @Override
    public boolean isRecordLogEnabled() {
        // Defaults to true until setRecordLogEnabled writes the same key.
        return preferences.getBoolean("PREF_KEY_RECORD_LOG", true);
    }

    @Override
    public void setFontSize(final int fontSize) {
        // Same key as setMaxUploadSize; getFontSize and getMaxUploadSize both read it.
        preferences.edit().putInt("PREF_KEY_BATTERY_PERCENTAGE", fontSize).apply();
    }

    @Override
    public String getOrgId() {
        // Defaults to "error" when nothing is stored; setLogLevel writes this key.
        return preferences.getString("PREF_KEY_DEBUG_LEVEL", "error");
    }

    @Override
    public void setLanguage(String language) {
        // Same key read by getEulaContent and getLanguage.
        preferences.edit().putString("PREF_KEY_SIDE_MENU_EULA_CONTENT", language).apply();
    }

    @Override
    public Long getExpiryTime() {
        // Reads the key written by setExpiryTime; 0 when unset, boxed to a Long.
        return preferences.getLong("PREF_KEY_INSTNACE_MODIFIED_TIME", 0);
    }

    @Override
    public void setCustomerId(String customerId) {
        // Read back by getDomain.
        preferences.edit().putString("PREF_KEY_PARENT_ID_FOR_ACTIVE_WFA", customerId).apply();
    }

    @Override
    public void setLocationEnabled(boolean isEnabled) {
        // Read back by isLocationEnabled.
        preferences.edit().putBoolean("PREF_KEY_IS_SYNCING_METADATA", isEnabled).apply();
    }

    @Override
    public void setMetadata(String key, String value){
        // Writes any caller-chosen key; a string stored under a key that a typed getter reads,
        // such as a boolean one, makes that getter throw ClassCastException.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void setNotificationSound(boolean isEnabled) {
        // Read back by isAdminUser.
        preferences.edit().putBoolean("PREF_KEY_IS_SYNC_JOB_RUNNING", isEnabled).apply();
    }

    @Override
    public void setHapticFeedback(boolean isEnabled) {
        // Read back by isLocked.
        preferences.edit().putBoolean("PREF_KEY_LOGIN_STATUS", isEnabled).apply();
    }

    @Override
    public boolean isOfflineMode() {
        // Reads the key written by setUseCompression and setOfflineMode.
        return preferences.getBoolean("PREF_KEY_IS_RELOGIN_ORIGIN_TWOFACTORAUTHENTICATIONACTIVITY", false);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Same key as setSecondaryButtonColor; getLinkColor and getSecondaryButtonColor read it,
        // and clearAll removes it.
        preferences.edit().putInt("PREF_KEY_SECONDARY_BUTTON_COLOR", color).apply();
    }

    @Override
    public void setBaseUrl(String url) {
        // Writes the same key as setUserName and setCompanyName; getBaseUrl returns whatever any
        // of them wrote last.
        preferences.edit().putString("PREF_KEY_CURRENT_USER_NAME", url).apply();
    }

    @Override
    public boolean isTutorialShown() {
        // Reads the key written by setTwoFactorAuthEnabled and setTutorialShown.
        return preferences.getBoolean("PREF_KEY_IS_TWO_FACTOR_AUTHENTICATION_ENABLED", false);
    }

    @Override
    public boolean isLocked() {
        // Reads the key written by setHapticFeedback.
        return preferences.getBoolean("PREF_KEY_LOGIN_STATUS", false);
    }

    @Override
    public void setCompactView(boolean isEnabled) {
        // Same key as setFirstLaunch; isFirstLaunch reads it.
        preferences.edit().putBoolean("PREF_KEY_HAS_USER_SUCCESSFULLY_UNLOCKED_APP", isEnabled).apply();
    }

    @Override
    public void setUserReLogin(boolean isUserReLogin) {
        preferences.edit().putBoolean("PREF_KEY_IS_USER_RE_LOGIN", isUserReLogin).apply();
    }

    @Override
    public void setShowHints(boolean isEnabled) {
        // Read back by isCameraAllowed, which defaults to true.
        preferences.edit().putBoolean("PREF_KEY_IS_PIN_CREATED_SUCCESFULLY", isEnabled).apply();
    }

    @Override
    public boolean isDetailedLogsEnabled() {
        // Defaults to true until setDetailedLogsEnabled writes the same key.
        return preferences.getBoolean("PREF_KEY_DEBUGGING_LEVEL", true);
    }

    @Override
    public void setShowAds(boolean isEnabled) {
        // Read back by shouldForceRestartLocationTracking.
        preferences.edit().putBoolean("PREF_KEY_FORCE_RESTART_LOCATION_TRACKING", isEnabled).apply();
    }

    @Override
    public boolean isAdminUser() {
        // Reads the key written by setNotificationSound.
        return preferences.getBoolean("PREF_KEY_IS_SYNC_JOB_RUNNING", false);
    }

    @Override
    public void setProfileImage(String url) {
        preferences.edit().putString("PREF_KEY_SAML_LOGOUT_URL", url).apply();
    }

    @Override
    public void setApiQueryDelay(int seconds) {
        preferences.edit().putInt("PREF_KEY_API_QUERY_DELAY", seconds).apply();
    }

    @Override
    public void setShowSplash(boolean isEnabled) {
        // Read back by isPinEnabled.
        preferences.edit().putBoolean("PREF_KEY_PROC_TEMPLATE", isEnabled).apply();
    }

    @Override
    public void setSkipIntro(boolean isEnabled) {
        // Read back by isWifiOnly.
        preferences.edit().putBoolean("PREF_KEY_IS_STRING_RESOURCES_SAVED_FROM_CSV_TO_DATABASE", isEnabled).apply();
    }

    @Override
    public void setNotifyOnSave(boolean isEnabled) {
        // Read back by isSignedIn.
        preferences.edit().putBoolean("PREF_KEY_SYNC_CALENDAR", isEnabled).apply();
    }

    @Override
    public void setAuthRedirectUri(String redirectUri) {
        preferences.edit().putString("PREF_KEY_AUTHO_RED_URI", redirectUri).apply();
    }

    @Override
    public void setDebugMode(boolean isEnabled) {
        // Read back by isPremium and isDebugMode.
        preferences.edit().putBoolean("PREF_KEY_IS_TASK_IN_PROGRESS", isEnabled).apply();
    }

    @Override
    public void setRegistrationId(String id) {
        // Same key as setProfileImageUrl; getLocale and getProfileImageUrl read it.
        preferences.edit().putString("PREF_KEY_PROFILE_PIC", id).apply();
    }

    @Override
    public void setFontWeight(int fontWeight) {
        // Same key as setLoginAttempts; getLoginAttempts reads it with a default of 40.
        preferences.edit().putInt("PREF_KEY_BATCH_SIZE", fontWeight).apply();
    }

    @Override
    public void setPrimaryColor(@ColorInt final int primaryColor) {
        // Read by getTertiaryColor and getPrimaryColor; removed by clearAll.
        preferences.edit().putInt("PREF_KEY_PRIMARY_COLOR", primaryColor).apply();
    }

    @Override
    public void setLogoPath(String url) {
        // Same key as setLogoUrl; getLogoUrl reads it and clearAll removes it.
        preferences.edit().putString("PREF_KEY_LOGO_URL", url).apply();
    }

    @Override
    public void setTextScale(int scale) {
        // Read back by getSyncStatus, which defaults to 10.
        preferences.edit().putInt("PREF_KEY_MAX_FILE_SIZE_ALLOWED", scale).apply();
    }

    @Override
    public void setLastSeenLongitude(String longitude) {
        // Stored as text, not a number; getKey returns it.
        preferences.edit().putString("PREF_KEY_LONGITUDE", longitude).apply();
    }

    @Override
    public void setAnimations(boolean isEnabled) {
        // Read back by isReadOnly.
        preferences.edit().putBoolean("PREF_KEY_BACKGROUND_DATA_SYNC_ENABLED", isEnabled).apply();
    }

    @Override
    public void setLocationMocked(boolean mocked) {
        // Same key as setNotificationsEnabled; isNotificationsEnabled and isSoundEnabled read it.
        preferences.edit().putBoolean("LOCATION_MOCKED", mocked).apply();
    }

    @Override
    public boolean isAutoSyncEnabled() {
        // Reads the key written by setComplexPassword and setAutoSyncEnabled.
        return preferences.getBoolean("KEY_CHANGE_PASSWORD_ALLOWED", false);
    }

    @Override
    public void setAuthClientId(String clientId) {
        preferences.edit().putString("PREF_KEY_AUTHO_CLIENT_ID", clientId).apply();
    }

    @Override
    public void setEnvironment(String url) {
        // Read back by getCreatePinSource and getEnvironment.
        preferences.edit().putString("PREF_KEY_CREATE_PIN_SOURCE", url).apply();
    }

    @Override
    public void setCurrentUserEmail(String email) {
        preferences.edit().putString("PREF_KEY_CURRENT_USER_EMAIL", email).apply();
    }

    @Override
    public void setPasswordRegex(String regex) {
        preferences.edit().putString("PREF_KEY_PASSWORD_REGEX_CONFIG_VALUE", regex).apply();
    }

    @Override
    public void setLanguageTag(String tag) {
        // Read back by getCurrentAppLocale, which defaults to "".
        preferences.edit().putString("PREF_KEY_CURRENT_APP_LOCALE", tag).apply();
    }

    @Override
    public void setOrgBaseUrl(@NonNull final String orgId, String baseUrl) {
        // The stored key is the org id followed by a fixed suffix; getOrgBaseUrl reads it back
        // using getCurrentOrgId() as the prefix.
        preferences.edit().putString(orgId + "PREF_KEY_BASE_URL", baseUrl).apply();
    }

    @Override
    public boolean isGuest() {
        // Defaults to true; setAutoLogin writes this key.
        return preferences.getBoolean("PREF_KEY_IS_PWD_CREATED_SUCCESSFULLY", true);
    }

    @Override
    public void setAllowedLoginAttempts(int attempts) {
        preferences.edit().putInt("PREF_KEY_LOGIN_FAILED_ATTEMPTS_ALLOWED", attempts).apply();
    }

    @Override
    public void setLastSyncTime(long timeInMillis) {
        // Read by getLastSyncTime(), defaulting to 0, and by getLastUpdateTime, defaulting to 3,
        // so the two differ only while nothing is stored.
        preferences.edit().putLong("PREF_KEY_CALENDAR_ID", timeInMillis).apply();
    }

    @Override
    public String getEncryptedPin() {
        // Returns the value stored by setEncryptedPin as it is; no decryption happens here.
        // clearSession removes this key.
        return preferences.getString("PREF_KEY_DEVICE_ID", null);
    }

    @Override
    public void setFirebaseToken(String token) {
        preferences.edit().putString("PREF_KEY_FIREBASE_TOKEN", token).apply();
    }

    @Override
    public void setEnableLogging(boolean isEnabled) {
        // Read back by isKeyboardVisible.
        preferences.edit().putBoolean("PREF_KEY_REFRESH_LIST", isEnabled).apply();
    }

    @Override
    public void setSavePassword(boolean shouldRemember) {
        // Read back by isSyncEnabled.
        preferences.edit().putBoolean("PREF_KEY_IS_TWO_FACTOR_AUTHENTICATION_SUCCESSFUL", shouldRemember).apply();
    }

    @Override
    public String getEndpoint() {
        // Returns the latitude text written by setLastSeenLatitude, or "" when unset.
        return preferences.getString("PREF_KEY_LATITUDE", "");
    }

    @Override
    public void storeCognitoPoolRegion(Context context, final String region) {
        // The context argument is unused; the value is encrypted through setEncryptedString, and a
        // null region removes the entry.
        setEncryptedString("key_cognito_pool_region", region);
    }

    @Override
    public String getServerName() {
        // Reads the key written by setHomeScreen.
        return preferences.getString("PREF_KEY_WORKFLOW_ACTION_INSTANCE_ID", null);
    }

    @Override
    public String getPassword() {
        // Reads CURRENT_PROJECT_ID without decrypting. setCredentials stores an encrypted value
        // there, so after it this returns Base64 text; setCurrentProjectId and setProjectId write
        // plain text to the same key.
        return preferences.getString("CURRENT_PROJECT_ID", null);
    }

    @Override
    public void setRetentionDays(int skipDays) {
        // Read back by getStatusCode.
        preferences.edit().putInt("PREF_KEY_VIDEO_PLAYBACKTIME", skipDays).apply();
    }

    @Override
    public boolean isNotificationsEnabled() {
        // Reads the LOCATION_MOCKED key, also read by isSoundEnabled.
        return preferences.getBoolean("LOCATION_MOCKED", false);
    }

    @Override
    public void setLaunchCount(int currentCount) {
        // Read back by getScreenWidth, which defaults to 10.
        preferences.edit().putInt("PREF_KEY_PING_RESPONSE_TIME", currentCount).apply();
    }

    @Override
    public void setInternalEnvironment(String envName) {
        preferences.edit().putString("PREF_KEY_INTERNAL_ENV", envName).apply();
    }

    @Override
    public Map<String, ?> getAllEntries(){
        // Exposes every stored entry; encrypted values appear as their Base64 text, not decrypted.
        return preferences.getAll();
    }

    @Override
    public boolean isAnalyticsEnabled() {
        // Same key as isLoggingEnabled; setLoggingEnabled and setAnalyticsEnabled write it.
        return preferences.getBoolean("PREF_KEY_SHOW_BG_PERM", false);
    }

    @Override
    public void setProxyHost(String host) {
        preferences.edit().putString("PREF_KEY_SAML_LOGIN_URL", host).apply();
    }

    @Override
    public void setLastSeenLatitude(String latitude) {
        // Stored as text; getEndpoint returns it.
        preferences.edit().putString("PREF_KEY_LATITUDE", latitude).apply();
    }

    @Override
    public String getBucketName(final Context context) {

       // The context argument is unused; decryption takes its context from SdkInitializer. Returns
       // null when nothing is stored or decryption fails.
       return getDecryptedString("key_bucket_name");
    }

    @Override
    public void setDetailedLogsEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("PREF_KEY_DEBUGGING_LEVEL", isEnabled).apply();
    }

    @Override
    public void storeBucketName(final Context context, final String bucketName) {
        // Written encrypted under "key_bucket_name", which getBucketName decrypts.
        setEncryptedString("key_bucket_name", bucketName);
    }

    @Override
    public int getApiQueryDelay() {
        // Defaults to 5 until setApiQueryDelay writes the same key.
        return preferences.getInt("PREF_KEY_API_QUERY_DELAY", 5);
    }

    @Override
    public String getRefreshTokenKey() {
        return preferences.getString("PREF_KEY_REFRESH_TOKEN_KEY", null);
    }

    @Override
    public void setComplexPassword(boolean isComplex) {
        // Read back by isAutoSyncEnabled.
        preferences.edit().putBoolean("KEY_CHANGE_PASSWORD_ALLOWED", isComplex).apply();
    }

    @Override
    public void setCompanyLogo(String logo) {
        // Read back by getFirmwareVersion.
        preferences.edit().putString("PREF_KEY_APP_VERSION", logo).apply();
    }

    @Override
    public void setApiTimeout(final int timeout) {
        // Read back by getAppIdleTimeout.
        preferences.edit().putInt("PREF_KEY_APP_IDLE_TIMEOUT", timeout).apply();
    }

    @Override
    public String getEulaContent() {
        return preferences.getString("PREF_KEY_SIDE_MENU_EULA_CONTENT", null);
    }

    @Override
    public void setAppUrl(String url) {
        // Read back by getGroupName, which otherwise falls back to the app version.
        preferences.edit().putString("PREF_KEY_PLAYSTORE_APP_VERSION", url).apply();
    }

    @Override
    public void setExpiryTime(Long time) {
        // time must not be null: putLong takes a primitive, so unboxing null throws
        // NullPointerException.
        preferences.edit().putLong("PREF_KEY_INSTNACE_MODIFIED_TIME", time).apply();
    }

    @Override
    public void setOAuthDomain(String domain) {
        // Stored as given; getOAuthDomain adds the scheme and trailing slash on read.
        // setPhoneNumber also writes this key.
        preferences.edit().putString("PREF_KEY_AUTHO_URL", domain).apply();
    }

    @Override
    public boolean isWifiOnly() {
        // Reads the key written by setSkipIntro.
        return preferences.getBoolean("PREF_KEY_IS_STRING_RESOURCES_SAVED_FROM_CSV_TO_DATABASE", false);
    }

    @Override
    public void setScale(float scale) {
        // Read back by getScale, which defaults to 0.
        preferences.edit().putFloat("PREF_KEY_LOC_ACC", scale).apply();
    }

    @Override
    public void setGroupId(String groupId) {
        // Same key as setInstanceId; getInstanceId reads it.
        preferences.edit().putString("PREF_KEY_INSTANCE_ID", groupId).apply();
    }

    @Override
    public void setLastLoginTime(long value) {
        preferences.edit().putLong("PREF_KEY_USER_INTERACTION_TIME_IN_MILLIS", value).apply();
    }

    @Override
    public void setTwoFactorAuthEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("PREF_KEY_IS_TWO_FACTOR_AUTHENTICATION_ENABLED", isEnabled).apply();
    }

    @Override
    public void setCompanyCode(String code) {
        // Read back by getAvatarUrl.
        preferences.edit().putString("CURRENT_PROJECT_NAME", code).apply();
    }

    @Override
    public void setPasswordHint(String hint) {
        preferences.edit().putString("PREF_KEY_PASSWORD_HINT_CONFIG_VALUE", hint).apply();
    }

    @Override
    public String getLocale() {
        // Reads the key written by setRegistrationId and setProfileImageUrl.
        return preferences.getString("PREF_KEY_PROFILE_PIC", null);
    }

    @Override
    public void setLocalizedString(final String locale, final String stringResourcesLastSyncedDate) {

        // Check if locale or string resources last synced date is null or empty
        if (TextUtils.isEmpty(locale) || TextUtils.isEmpty(stringResourcesLastSyncedDate)) {
            // Throws instead of writing when either argument is null or empty, because the locale
            // string itself is used as the key with no prefix.
            throw new IllegalArgumentException("Invalid locale and / or string resources last synced date. Hence, " +
                    "unable to set string resources last synced date in the preferences.");
        }

        // Since the bare locale is the key, a locale text equal to another setting's key would
        // overwrite that setting.
        preferences.edit().putString(locale, stringResourcesLastSyncedDate).apply();
    }

    @Override
    public String getLocalizedString(final String locale) {

        // Check if locale is null or empty
        if (TextUtils.isEmpty(locale)) {
            // Throws on a null or empty locale; a valid locale with nothing stored returns "".
            throw new IllegalArgumentException("Locale is null or empty. Hence, " +
                    "unable to get string resources last synced date from the preferences.");
        }

        return preferences.getString(locale, "");
    }

    @Override
    public String getLabelFor(final String key) {
        // Uses the same key-plus-suffix text as setAppPreference; returns "" when nothing was
        // stored.
        return preferences.getString(key + "PREF_KEY_LAST_PAGE_SYNC_TIME","");
    }

    @Override
    public long getLastUpdateTime() {

        // Defaults to 3, while getLastSyncTime() defaults to 0 for the same key;
        // setLastSyncTime(long) writes it.
        return preferences.getLong("PREF_KEY_CALENDAR_ID", 3);
    }

    public long getLastMediaResetOn() {

        // 0 when nothing has been stored, which makes the first isDownloadOnlyOnWifi call return
        // true.
        return preferences.getLong("PREF_KEY_LAST_MEDIA_RESET_ON", 0);
    }

    @Override
    public String getDomain() {
        // Reads the key written by setCustomerId.
        return preferences.getString("PREF_KEY_PARENT_ID_FOR_ACTIVE_WFA", null);
    }

    @Override
    public long getLastLoginTime() {
        return preferences.getLong("PREF_KEY_USER_INTERACTION_TIME_IN_MILLIS", 0L);
    }

    @Override
    public SharedPreferences getPreferences() {
        // Returns the same instance held in the public preferences field and by
        // getSharedPreferences, so callers can read or edit any key directly.
        return preferences;
    }

    @Override
    public int getStatusCode() {
        // Reads the key written by setRetentionDays.
        return preferences.getInt("PREF_KEY_VIDEO_PLAYBACKTIME", 0);
    }

    @Override
    public void setRefreshTokenKey(String refreshTokenKey) {
        preferences.edit().putString("PREF_KEY_REFRESH_TOKEN_KEY", refreshTokenKey).apply();
    }

    @Override
    public float getScale() {
        return preferences.getFloat("PREF_KEY_LOC_ACC", 0f);
    }

    @Override
    public void setRecordLogEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("PREF_KEY_RECORD_LOG", isEnabled).apply();
    }

    @Override
    public void setHomeScreen(String title) {
        // Read back by getServerName.
        preferences.edit().putString("PREF_KEY_WORKFLOW_ACTION_INSTANCE_ID", title).apply();
    }

    @Override
    public void setLastSeenAddress(String address) {
        // Read back by getAddress, which defaults to "".
        preferences.edit().putString("LOCATION_ADDRESS", address).apply();
    }

    @Override
    public void setProductId(String productId) {
        // Read back by getDeviceModel.
        preferences.edit().putString("PREF_KEY_CIPHER_IV", productId).apply();
    }

    @Override
    public void setBatchSize(int batchSize) {
        // Read back by getAppPinLength, which defaults to 6.
        preferences.edit().putInt("PREF_KEY_APP_PIN_LENGTH", batchSize).apply();
    }

    @Override
    public void setTimezone(String timezone) {
        // Same key as setCurrentOrgId; changing it also changes the org prefix getOrgBaseUrl uses.
        preferences.edit().putString("PREF_KEY_CURRENT_USER_ORG", timezone).apply();
    }

    @Override
    public void setEulaUpdateAvailable(boolean eulaUpdateAvailable) {
        // Same key as setBiometricEnabled; isBiometricEnabled reads it.
        preferences.edit().putBoolean("IS_EULA_UPDATE_AVAIL", eulaUpdateAvailable).apply();
    }

    @Override
    public int getRetryCount() {
        // Reads the key written by setLastSeenTimeInterval and setRetryCount.
        return preferences.getInt("PREF_KEY_LAST_SEEN_TIME_INTERVAL", 0);
    }

    @Override
    public List<String> getRecentSearches() {
        // The list is stored as one JSON string; an empty or missing value means no list, reported
        // as null rather than an empty list.
        final String searchJson = preferences.getString("PREF_KEY_SYNC_META_DATA_IDS", "");
        if (TextUtils.isEmpty(searchJson)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime, which
        // Gson needs to build a list of strings.
        Type listOfData = new TypeToken<List<String>>() {}.getType();
        // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
        return new Gson().fromJson(searchJson, listOfData);
    }

    @Override
    public void setUserName(String name) {
        preferences.edit().putString("PREF_KEY_CURRENT_USER_NAME", name).apply();
    }

    @Override
    public void setSyncInterval(int interval) {
        // Same key as getTimeoutSeconds and getSyncInterval.
        preferences.edit().putInt("PREF_KEY_AUTH_TYPE", interval).apply();
    }

    @Override
    public String getUsername() {
        // Reads the key written by setCredentials, which stores the username there, and by
        // setPreferredLanguage.
        return preferences.getString("LAST_LOCATION_STATUS", null);
    }

    @Override
    public int getTimeoutSeconds() {
        // Reads the key written by setSyncInterval.
        return preferences.getInt("PREF_KEY_AUTH_TYPE", 0);
    }

    @Override
    public void setRecentItems(List<String> recentItems) {
        // Starts empty so a null list, or a serialisation error, stores "" and getRecentSearches
        // then returns null.
        String searchJson = "";
        try {
            if (recentItems != null) {
                searchJson = new Gson().toJson(recentItems);
            }
        } catch (Exception e) {
            AppLogger.logError("Error occurred while converting list to json.", TAG, e);
        }
        // Written outside the try, so a failed conversion still overwrites any previous list with
        // "".
        preferences.edit().putString("PREF_KEY_SYNC_META_DATA_IDS", searchJson).apply();
    }

    @Override
    public void setLoggingEnabled(boolean isEnable) {
        // Read back by isLoggingEnabled and isAnalyticsEnabled.
        preferences.edit().putBoolean("PREF_KEY_SHOW_BG_PERM", isEnable).apply();
    }

    @Override
    public String getPasswordHint() {
        // The default text describes the same rule as the default expression returned by
        // getPasswordRegex.
        return preferences.getString("PREF_KEY_PASSWORD_HINT_CONFIG_VALUE",
                "8 characters, 1 upper case letter, 1 special character, 1 number");
    }

    @Override
    public String getOrgBaseUrl() {
        // If getCurrentOrgId() returns null, the looked-up key begins with the text "null".
        return preferences.getString(getCurrentOrgId() + "PREF_KEY_BASE_URL", null);
    }

    @Override
    public String getBucketRegion(final Context context) {
        // The context argument is unused; returns null when nothing is stored or decryption fails.
        return getDecryptedString("key_bucket_region");
    }

    @Override
    public String getGroupName() {
        // The default is computed by AppInfo.getAppVersion() on every call, even when a value is
        // stored; setAppUrl writes this key.
        return preferences.getString("PREF_KEY_PLAYSTORE_APP_VERSION",  AppInfo.getAppVersion());
    }

    @Override
    @ColorInt
    public int getLinkColor() {
        // Reads the key written by setBackgroundColor and setSecondaryButtonColor; 0 when unset or
        // after clearAll.
        return preferences.getInt("PREF_KEY_SECONDARY_BUTTON_COLOR", 0);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        // Read back by isMetadataDownloadSuccessful.
        preferences.edit().putBoolean("PREF_KEY_IS_METADATA_DOWNLOAD_SUCCESSFUL", darkMode).apply();
    }

    @Override
    @ColorInt
    public int getDividerColor() {
        // Reads the key written by setToolbarTextColor and setSecondaryButtonTextColor.
        return preferences.getInt("PREF_KEY_SECONDARY_BUTTON_TEXT_COLOR", 0);
    }

    @Override
    public void setIconColor(@ColorInt int iconColor) {
        // Same key as setPrimaryButtonTextColor; getSecondaryColor reads it.
        preferences.edit().putInt("PREF_KEY_PRIMARY_BUTTON_TEXT_COLOR", iconColor).apply();
    }

    @Override
    public void setPreferredLanguage(String preferredLanguage) {
        // Writes the key getUsername reads, which setCredentials also writes.
        preferences.edit().putString("LAST_LOCATION_STATUS", preferredLanguage).apply();
    }

    @Override
    public boolean isBiometricEnabled() {
        // Reads the key written by setEulaUpdateAvailable and setBiometricEnabled.
        return preferences.getBoolean("IS_EULA_UPDATE_AVAIL", false);
    }

    @Override
    public int getLoginAttempts() {
        // Defaults to 40; setFontWeight and setLoginAttempts write this key.
        return preferences.getInt("PREF_KEY_BATCH_SIZE", 40);
    }

    @Override
    public void setTheme(String preferredTheme) {
        // Read back by getRegion.
        preferences.edit().putString("PREF_KEY_LAST_LOCATION_STATUS_REASON", preferredTheme).apply();
    }

    @Override
    public int getAllowedLoginAttempts() {
        // Defaults to 5 until setAllowedLoginAttempts writes the same key.
        return preferences.getInt("PREF_KEY_LOGIN_FAILED_ATTEMPTS_ALLOWED", 5);
    }

    @Override
    @ColorInt
    public int getTertiaryColor() {
        // Reads the key written by setPrimaryColor.
        return preferences.getInt("PREF_KEY_PRIMARY_COLOR", 0);
    }

    @Override
    public int getMaxUploadSize() {
        // Reads the key written by setFontSize and setMaxUploadSize.
        return preferences.getInt("PREF_KEY_BATTERY_PERCENTAGE", 0);
    }

    @Override
    public int getScreenWidth() {
        // Defaults to 10; setLaunchCount writes this key.
        return preferences.getInt("PREF_KEY_PING_RESPONSE_TIME", 10);
    }

    @Override
    @ColorInt
    public int getBorderColor() {
        // Reads the key written by setSecondaryColor and setToolbarColor.
        return preferences.getInt("PREF_KEY_TOOLBAR_COLOR", 0);
    }

    @Override
    @ColorInt
    public int getToolbarTitleColor() {
        return preferences.getInt("PREF_KEY_TOOLBAR_TITLE_COLOR", 0);
    }

    @Override
    @ColorInt
    public int getSecondaryColor() {
        // Reads the key written by setIconColor and setPrimaryButtonTextColor.
        return preferences.getInt("PREF_KEY_PRIMARY_BUTTON_TEXT_COLOR", 0);
    }

    @Override
    @ColorInt
    public int getAccentColor() {
        // Reads the key written by setAccentColor and setPrimaryButtonColor.
        return preferences.getInt("PREF_KEY_PRIMARY_BUTTON_COLOR", 0);
    }

    @Override
    public String getRollCallWorkflowId() {
        // This key can be filled through putString, setMetadata or putConfigValue, which take the
        // key from the caller.
        return preferences.getString("PREF_KEY_WORKFLOW_ID_FOR_ROLL_CALL", null);
    }

    @Override
    public int getFailedLoginAttempts() {
        return preferences.getInt("PREF_KEY_LOGIN_FAILED_ATTEMPTS_BY_USER", 0);
    }

    @Override
    public void setFailedLoginAttempts(int attempts) {
        preferences.edit().putInt("PREF_KEY_LOGIN_FAILED_ATTEMPTS_BY_USER", attempts).apply();
    }

    @Override
    public boolean shouldForceRestartLocationTracking() {
        // Reads the key written by setShowAds.
        return preferences.getBoolean("PREF_KEY_FORCE_RESTART_LOCATION_TRACKING", false);
    }

    @Override
    public void setCurrentUserLoginId(String loginId) {
        preferences.edit().putString("PREF_KEY_CURRENT_USER_LOGIN_ID", loginId).apply();
    }

    @Override
    public String getCurrentUserLoginId() {
        return preferences.getString("PREF_KEY_CURRENT_USER_LOGIN_ID", null);
    }

    @Override
    public String getOtpMode() {
        // Defaults to "email"; getPushToken reads the same key with a null default.
        return preferences.getString("PREF_KEY_OTP_MODE", "email");
    }

    @Override
    public String getCreatePinSource() {
        // Reads the key written by setEnvironment.
        return preferences.getString("PREF_KEY_CREATE_PIN_SOURCE", null);
    }

    @Override
    public String getDataDogKey() {
        return preferences.getString("PREF_KEY_DATA_DOG_KEY", null);
    }

    @Override
    public void setDataDogKey(String key) {
        preferences.edit().putString("PREF_KEY_DATA_DOG_KEY", key).apply();
    }

    @Override
    public boolean isUserReLogin() {
        return preferences.getBoolean("PREF_KEY_IS_USER_RE_LOGIN", false);
    }

    @Override
    public String getAuthEmail() {
        // Reads the key written by setAvatarPath.
        return preferences.getString("PREF_KEY_AUTH_EMAIL", null);
    }

    @Override
    public String getCurrentUserEmail() {
        return preferences.getString("PREF_KEY_CURRENT_USER_EMAIL", null);
    }

    @Override
    public String getAwsCredentials() {
        // Reads the key written by setCountry.
        return preferences.getString("PREF_KEY_AWS_CRED", null);
    }

    @Override
    public String getInternalEnvironment() {
        return preferences.getString("PREF_KEY_INTERNAL_ENV", null);
    }

    @Override
    public int getProjectAssigned() {
        return preferences.getInt("PREF_KEY_IS_PROJECT_ASSIGNED", 0);
    }

    @Override
    public void setProjectAssigned(int projectAssigned) {
        preferences.edit().putInt("PREF_KEY_IS_PROJECT_ASSIGNED", projectAssigned).apply();
    }

    @Override
    public String getAddress() {
        // Reads the key written by setLastSeenAddress; "" when unset.
        return preferences.getString("LOCATION_ADDRESS", "");
    }

    @Override
    public void setCurrentProjectId(String projectId) {
        // Writes plain text to the key setCredentials fills with an encrypted password;
        // getPassword and getProjectId read it.
        preferences.edit().putString("CURRENT_PROJECT_ID", projectId).apply();
    }

    @Override
    public void setLastSeenTimeInterval(int interval) {
        // Read back by getRetryCount.
        preferences.edit().putInt("PREF_KEY_LAST_SEEN_TIME_INTERVAL", interval).apply();
    }

    @Override
    public String getAuthClientId() {
        return preferences.getString("PREF_KEY_AUTHO_CLIENT_ID", null);
    }

    @Override
    public boolean isMetadataDownloadSuccessful() {
        // Reads the key written by setDarkMode.
        return preferences.getBoolean("PREF_KEY_IS_METADATA_DOWNLOAD_SUCCESSFUL", false);
    }

    @Override
    public int getAppPinLength() {
        // Defaults to 6; setBatchSize writes this key.
        return preferences.getInt("PREF_KEY_APP_PIN_LENGTH", 6);
    }

    @Override
    public String getInstanceId() {
        // Reads the key written by setGroupId and setInstanceId.
        return preferences.getString("PREF_KEY_INSTANCE_ID", null);
    }

    @Override
    public void clearPreferences() {
        // Removes every key in this file, encrypted values included, but leaves the keystore key
        // pair in place, so later encrypted writes reuse it.
        preferences.edit().clear().apply();
    }

    @Override
    public String getCurrentAppLocale() {
        return preferences.getString("PREF_KEY_CURRENT_APP_LOCALE", "");
    }

    @Override
    public String getLogoUrl() {
        return preferences.getString("PREF_KEY_LOGO_URL", null);
    }

    @Override
    public void setAppLanguage(Context context, String value) {
        // The context argument is not used.
        preferences.edit().putString("PREF_KEY_APP_LANGUAGE", value).apply();
    }

    @Override
    public String getUserId() {
        // Reads the key written by setUserId, setSiteId and setAppVersion.
        return preferences.getString("PREF_KEY_USER_ID", null);
    }

    @Override
    public int getSyncInterval() {
        // Same key as getTimeoutSeconds, written by setSyncInterval.
        return preferences.getInt("PREF_KEY_AUTH_TYPE", 0);
    }

    @Override
    public String getLoginId() {
        // Reads the key written by setLoginId and setPhone; getHost reads it too.
        return preferences.getString("PREF_KEY_LOGIN_ID", null);
    }

    @Override
    public String getUserName() {
        // Reads the key written by setUserName, setBaseUrl and setCompanyName.
        return preferences.getString("PREF_KEY_CURRENT_USER_NAME", null);
    }

    @Override
    public void setUserId(String value) {
        preferences.edit().putString("PREF_KEY_USER_ID", value).apply();
    }

    @Override
    public int getAppVersionCode() {
        return preferences.getInt("PREF_KEY_APP_VERSION_CODE", 0);
    }

    @Override
    public void setLoginId(String value) {
        preferences.edit().putString("PREF_KEY_LOGIN_ID", value).apply();
    }

    @Override
    public void setLoggedIn(boolean value) {
        // Same key as setEncrypted; clearSession removes it.
        preferences.edit().putBoolean("PREF_KEY_WORK_OFFLINE_FROM_ORG_CONFIG", value).apply();
    }

    @Override
    public boolean isLocationEnabled() {
        return preferences.getBoolean("PREF_KEY_IS_SYNCING_METADATA", false);
    }

    @Override
    public void setFirstLaunch(boolean value) {
        // Writing false makes isFirstLaunch return false; setCompactView writes the same key.
        preferences.edit().putBoolean("PREF_KEY_HAS_USER_SUCCESSFULLY_UNLOCKED_APP", value).apply();
    }

    @Override
    public void setPrimaryButtonColor(int value) {
        preferences.edit().putInt("PREF_KEY_PRIMARY_BUTTON_COLOR", value).apply();
    }

    @Override
    public String getEmail() {
        return preferences.getString("PREF_KEY_EMAIL", null);
    }

    @Override
    public void putString(String key, String value) {
        // Writes any caller-chosen key and can overwrite a typed setting, as setMetadata can.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void setCurrentOrgId(String value) {
        // Also changes what getTimezone returns and which entry getOrgBaseUrl looks up.
        preferences.edit().putString("PREF_KEY_CURRENT_USER_ORG", value).apply();
    }

    @Override
    public void setEmail(String value) {
        preferences.edit().putString("PREF_KEY_EMAIL", value).apply();
    }

    @Override
    public void setAppVersionCode(int value) {
        preferences.edit().putInt("PREF_KEY_APP_VERSION_CODE", value).apply();
    }

    @Override
    public boolean isSyncOnWifiOnly() {
        return preferences.getBoolean("PREF_KEY_SYNC_ON_WIFI_ONLY", false);
    }

    @Override
    public void setNotificationsEnabled(boolean value) {
        // Same key as setLocationMocked.
        preferences.edit().putBoolean("LOCATION_MOCKED", value).apply();
    }

    @Override
    public void setLoginAttempts(int value) {
        // Same key as setFontWeight; read by getLoginAttempts.
        preferences.edit().putInt("PREF_KEY_BATCH_SIZE", value).apply();
    }

    @Override
    public void setPhoneNumber(String value) {
        // Writes the key getOAuthDomain reads, so the value gains a scheme and trailing slash when
        // read through it.
        preferences.edit().putString("PREF_KEY_AUTHO_URL", value).apply();
    }

    @Override
    public void setAuthToken(String value) {
        // One of the writers of PREF_KEY_PROCESS_ID; getAuthToken and getProcessId read it.
        preferences.edit().putString("PREF_KEY_PROCESS_ID", value).apply();
    }

    @Override
    public void setRefreshToken(String value) {
        // Same key as setSignature; getRefreshToken reads it.
        preferences.edit().putString("PREF_KEY_APP_PIN", value).apply();
    }

    @Override
    public void clearSession() {
        // All six removals go into one editor and one apply, so they take effect together. They
        // cover the process id, user token, refresh token key, device id, session id, and the flag
        // isLoggedIn reads.
        preferences.edit().remove("PREF_KEY_PROCESS_ID").remove("PREF_KEY_USER_TOKEN").remove("PREF_KEY_REFRESH_TOKEN_KEY").remove("PREF_KEY_DEVICE_ID").remove("PREF_KEY_SESSION_ID").remove("PREF_KEY_WORK_OFFLINE_FROM_ORG_CONFIG").apply();
    }

    @Override
    public void setSessionId(String value) {
        preferences.edit().putString("PREF_KEY_SESSION_ID", value).apply();
    }

    @Override
    public int getFontSize() {
        // Reads the key written by setFontSize and setMaxUploadSize.
        return preferences.getInt("PREF_KEY_BATTERY_PERCENTAGE", 0);
    }

    @Override
    public boolean isDebugMode() {
        // Same key as isPremium; written by setDebugMode.
        return preferences.getBoolean("PREF_KEY_IS_TASK_IN_PROGRESS", false);
    }

    @Override
    public void setEncryptedPin(String value) {
        // Stored as given, without encryption; getEncryptedPin returns it unchanged.
        preferences.edit().putString("PREF_KEY_DEVICE_ID", value).apply();
    }

    @Override
    public String getSessionId() {
        return preferences.getString("PREF_KEY_SESSION_ID", null);
    }

    @Override
    public void setProjectId(String value) {
        // Same key as setCurrentProjectId; overwrites an encrypted password stored there by
        // setCredentials.
        preferences.edit().putString("CURRENT_PROJECT_ID", value).apply();
    }

    @Override
    public void setProjectName(String value) {
        preferences.edit().putString("PREF_KEY_PROJECT_NAME", value).apply();
    }

    @Override
    public boolean isLoggingEnabled() {
        // Same key as isAnalyticsEnabled.
        return preferences.getBoolean("PREF_KEY_SHOW_BG_PERM", false);
    }

    @Override
    public boolean isDefaultAppBrand() {
        return preferences.getBoolean("PREF_KEY_DEFAULT_APP_BRAND", false);
    }

    @Override
    public void setBiometricEnabled(boolean value) {
        // Same key as setEulaUpdateAvailable.
        preferences.edit().putBoolean("IS_EULA_UPDATE_AVAIL", value).apply();
    }

    @Override
    public void setAutoSyncEnabled(boolean value) {
        // Same key as setComplexPassword.
        preferences.edit().putBoolean("KEY_CHANGE_PASSWORD_ALLOWED", value).apply();
    }

    @Override
    public void setSyncOnWifiOnly(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_SYNC_ON_WIFI_ONLY", value).apply();
    }

    @Override
    public void setOfflineMode(boolean value) {
        // Same key as setUseCompression; isOfflineMode reads it.
        preferences.edit().putBoolean("PREF_KEY_IS_RELOGIN_ORIGIN_TWOFACTORAUTHENTICATIONACTIVITY", value).apply();
    }

    @Override
    public void setPrimaryButtonTextColor(int value) {
        // Same key as setIconColor; read by getSecondaryColor and getPrimaryButtonTextColor.
        preferences.edit().putInt("PREF_KEY_PRIMARY_BUTTON_TEXT_COLOR", value).apply();
    }

    @Override
    public int getPrimaryButtonColor() {
        return preferences.getInt("PREF_KEY_PRIMARY_BUTTON_COLOR", 0);
    }

    @Override
    public boolean isBrandingLoaded() {
        return preferences.getBoolean("PREF_KEY_BRANDING_LOADED", false);
    }

    @Override
    public void setSessionTimeout(int value) {
        preferences.edit().putInt("PREF_KEY_SESSION_TIMEOUT", value).apply();
    }

    @Override
    public void setReferenceDataVersion(int value) {
        preferences.edit().putInt("PREF_KEY_REFERENCE_DATA_VERSION", value).apply();
    }

    @Override
    public void setDefaultAppBrand(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_DEFAULT_APP_BRAND", value).apply();
    }

    @Override
    public String getPushToken() {
        // Reads the key written by setOtpMode; null when unset, unlike getOtpMode.
        return preferences.getString("PREF_KEY_OTP_MODE", null);
    }

    @Override
    public void setTenantId(String value) {
        preferences.edit().putString("PREF_KEY_TENANT_ID", value).apply();
    }

    @Override
    public void setBrandingLoaded(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_BRANDING_LOADED", value).apply();
    }

    @Override
    public String getProjectId() {
        // Plain read of CURRENT_PROJECT_ID; after setCredentials this returns the encrypted
        // password text.
        return preferences.getString("CURRENT_PROJECT_ID", null);
    }

    @Override
    public void setSelectedTabIndex(int value) {
        preferences.edit().putInt("PREF_KEY_SELECTED_TAB_INDEX", value).apply();
    }

    @Override
    public String getAppLanguage(Context context) {
        // The context argument is not used.
        return preferences.getString("PREF_KEY_APP_LANGUAGE", null);
    }

    @Override
    public int getSessionTimeout() {
        return preferences.getInt("PREF_KEY_SESSION_TIMEOUT", 0);
    }

    @Override
    public int getPrimaryButtonTextColor() {
        return preferences.getInt("PREF_KEY_PRIMARY_BUTTON_TEXT_COLOR", 0);
    }

    @Override
    public void setOrganizationId(String value) {
        preferences.edit().putString("PREF_KEY_ORGANIZATION_ID", value).apply();
    }

    @Override
    public void setTutorialShown(boolean value) {
        // Same key as setTwoFactorAuthEnabled; isTutorialShown reads it.
        preferences.edit().putBoolean("PREF_KEY_IS_TWO_FACTOR_AUTHENTICATION_ENABLED", value).apply();
    }

    @Override
    public boolean isTermsAccepted() {
        return preferences.getBoolean("PREF_KEY_TERMS_ACCEPTED", false);
    }

    @Override
    public void setServerUrl(String value) {
        preferences.edit().putString("PREF_KEY_SERVER_URL", value).apply();
    }

    @Override
    public int getReferenceDataVersion() {
        return preferences.getInt("PREF_KEY_REFERENCE_DATA_VERSION", 0);
    }

    @Override
    public void setTermsAccepted(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_TERMS_ACCEPTED", value).apply();
    }

    @Override
    public void saveCredentials(String username, String password) {
        // Delegates to setCredentials: the username is stored in plain text, the password
        // encrypted.
        setCredentials(username, password);
    }

    @Override
    public String getProjectName() {
        return preferences.getString("PREF_KEY_PROJECT_NAME", null);
    }

    @Override
    public void setAppVersion(String value) {
        // Same key as setUserId; getAppVersion and getUserId both return it.
        preferences.edit().putString("PREF_KEY_USER_ID", value).apply();
    }

    @Override
    public String getTenantId() {
        return preferences.getString("PREF_KEY_TENANT_ID", null);
    }

    @Override
    public String getOrganizationId() {
        return preferences.getString("PREF_KEY_ORGANIZATION_ID", null);
    }

    @Override
    public int getPrimaryColor() {
        // Reads the key written by setPrimaryColor; 0 after clearAll.
        return preferences.getInt("PREF_KEY_PRIMARY_COLOR", 0);
    }

    @Override
    public void setAppConfig(String value) {
        preferences.edit().putString("PREF_KEY_APP_CONFIG", value).apply();
    }

    @Override
    public void putConfigValue(String key, String value) {
        // Writes any caller-chosen key; getString reads such values back with a null default.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean isRememberMe() {
        return preferences.getBoolean("PREF_KEY_REMEMBER_ME", false);
    }

    @Override
    public String getString(String key) {
        // Returns any string key; a key holding a non-string value makes this throw
        // ClassCastException.
        return preferences.getString(key, null);
    }

    @Override
    public boolean isSessionExpired() {
        return preferences.getBoolean("PREF_KEY_SESSION_EXPIRED", false);
    }

    @Override
    public void setLanguageCode(String value) {
        preferences.edit().putString("PREF_KEY_LANGUAGE_CODE", value).apply();
    }

    @Override
    public boolean isForceUpdate() {
        // Same key as isUpdateRequired; written by setForceUpdate.
        return preferences.getBoolean("PREF_KEY_HYBRID_WORKFLOW_ENABLED", false);
    }

    @Override
    public void setTokenExpiryTime(Long value) {
        // value must not be null; unboxing it for putLong throws NullPointerException.
        preferences.edit().putLong("PREF_KEY_TOKEN_EXPIRY_TIME", value).apply();
    }

    @Override
    public String getBaseUrl() {
        // Reads the key written by setBaseUrl, setUserName and setCompanyName.
        return preferences.getString("PREF_KEY_CURRENT_USER_NAME", null);
    }

    @Override
    public boolean isDataMigrated() {
        return preferences.getBoolean("PREF_KEY_DATA_MIGRATED", false);
    }

    @Override
    public boolean isAppLocked() {
        return preferences.getBoolean("PREF_KEY_APP_LOCKED", false);
    }

    /** The page list's last sync time, one per project. */
    @Override
    public void setLastSyncTime(String time, String projectId) {
        // The project id is appended to a fixed prefix, e.g. id 42 gives
        // PREF_KEY_LAST_SYNC_TIME_42; a null id gives a key ending in "null".
        preferences.edit().putString("PREF_KEY_LAST_SYNC_TIME_" + projectId, time).apply();
    }

    @Override
    public String getLastSyncTime(String projectId) {
        // Builds the same key as the setter, so the same projectId must be passed; null when
        // nothing was stored.
        return preferences.getString("PREF_KEY_LAST_SYNC_TIME_" + projectId, null);
    }

    @Override
    public long getLastSyncTime() {
        // Same key as getLastUpdateTime, but with a default of 0 instead of 3.
        return preferences.getLong("PREF_KEY_CALENDAR_ID", 0);
    }

    @Override
    public void setLogoUrl(String value) {
        // Same key as setLogoPath; clearAll removes it.
        preferences.edit().putString("PREF_KEY_LOGO_URL", value).apply();
    }

    @Override
    public void setRememberMe(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_REMEMBER_ME", value).apply();
    }

    @Override
    public String getServerUrl() {
        return preferences.getString("PREF_KEY_SERVER_URL", null);
    }

    @Override
    public void setSecurityContextId(String value) {
        preferences.edit().putString("PREF_KEY_SECURITY_CONTEXT_ID", value).apply();
    }

    @Override
    public String getEnvironment() {
        // Reads the key written by setEnvironment, also read by getCreatePinSource.
        return preferences.getString("PREF_KEY_CREATE_PIN_SOURCE", null);
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Returns the same instance as getPreferences.
        return preferences;
    }

    @Override
    public void setSecondaryButtonColor(int value) {
        // Same key as setBackgroundColor; clearAll removes it.
        preferences.edit().putInt("PREF_KEY_SECONDARY_BUTTON_COLOR", value).apply();
    }

    @Override
    public String getAppConfig() {
        return preferences.getString("PREF_KEY_APP_CONFIG", null);
    }

    @Override
    public void setWorkflowName(String value) {
        preferences.edit().putString("PREF_KEY_WORKFLOW_NAME", value).apply();
    }

    @Override
    public String getLanguageCode() {
        return preferences.getString("PREF_KEY_LANGUAGE_CODE", null);
    }

    @Override
    public void setRetryCount(int value) {
        // Same key as setLastSeenTimeInterval; getRetryCount reads it.
        preferences.edit().putInt("PREF_KEY_LAST_SEEN_TIME_INTERVAL", value).apply();
    }

    @Override
    public void setInstanceId(String value) {
        // Same key as setGroupId.
        preferences.edit().putString("PREF_KEY_INSTANCE_ID", value).apply();
    }

    @Override
    public void setFontScale(float value) {
        // Read back by getFontScale, which defaults to 0.
        preferences.edit().putFloat("PREF_KEY_FONT_SCALE", value).apply();
    }

    @Override
    public void saveEncryptionKey(Context context, String value) {
        // Encrypted under PREF_KEY_ENCRYPTION_KEY, which getEncryptionKey decrypts; a null value
        // or a failed encryption removes the entry.
        setEncryptedString("PREF_KEY_ENCRYPTION_KEY", value);
    }

    @Override
    public String getTimezone() {
        // Same key as getCurrentOrgId.
        return preferences.getString("PREF_KEY_CURRENT_USER_ORG", null);
    }

    @Override
    public String getSecurityContextId() {
        return preferences.getString("PREF_KEY_SECURITY_CONTEXT_ID", null);
    }

    @Override
    public String getWorkflowName() {
        return preferences.getString("PREF_KEY_WORKFLOW_NAME", null);
    }

    @Override
    public void setSessionExpired(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_SESSION_EXPIRED", value).apply();
    }

    @Override
    public void setProcessId(String value) {
        preferences.edit().putString("PREF_KEY_PROCESS_ID", value).apply();
    }

    @Override
    public String getProcessId() {
        return preferences.getString("PREF_KEY_PROCESS_ID", null);
    }

    @Override
    public boolean isSoundEnabled() {
        // Same LOCATION_MOCKED key as isNotificationsEnabled.
        return preferences.getBoolean("LOCATION_MOCKED", false);
    }

    @Override
    public int getSelectedTabIndex() {
        return preferences.getInt("PREF_KEY_SELECTED_TAB_INDEX", 0);
    }

    @Override
    public boolean isVibrationEnabled() {
        return preferences.getBoolean("PREF_KEY_VIBRATION_ENABLED", false);
    }

    @Override
    public boolean isCameraPermissionAsked() {
        return preferences.getBoolean("PREF_KEY_CAMERA_PERMISSION_ASKED", false);
    }

    @Override
    public void setSecondaryButtonTextColor(int value) {
        // Same key as setToolbarTextColor; clearAll removes it.
        preferences.edit().putInt("PREF_KEY_SECONDARY_BUTTON_TEXT_COLOR", value).apply();
    }

    @Override
    public void setDataMigrated(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_DATA_MIGRATED", value).apply();
    }

    @Override
    public void setToolbarColor(int value) {
        // Same key as setSecondaryColor.
        preferences.edit().putInt("PREF_KEY_TOOLBAR_COLOR", value).apply();
    }

    @Override
    public void setAppLocked(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_APP_LOCKED", value).apply();
    }

    @Override
    public void setNetworkTimeout(int value) {
        preferences.edit().putInt("PREF_KEY_NETWORK_TIMEOUT", value).apply();
    }

    @Override
    public void setResumeKey(String value) {
        preferences.edit().putString("PREF_KEY_RESUME_KEY", value).apply();
    }

    @Override
    public void setDataContext(String value) {
        preferences.edit().putString("PREF_KEY_DATA_CONTEXT", value).apply();
    }

    @Override
    public String getResumeKey() {
        return preferences.getString("PREF_KEY_RESUME_KEY", null);
    }

    @Override
    public void setPinEnabled(boolean value) {
        // Same key as setShowSplash; isPinEnabled reads it.
        preferences.edit().putBoolean("PREF_KEY_PROC_TEMPLATE", value).apply();
    }

    @Override
    public void setRoleName(String value) {
        preferences.edit().putString("PREF_KEY_ROLE_NAME", value).apply();
    }

    @Override
    public void setFirstName(String value) {
        preferences.edit().putString("PREF_KEY_FIRST_NAME", value).apply();
    }

    @Override
    public String getDataContext() {
        return preferences.getString("PREF_KEY_DATA_CONTEXT", null);
    }

    @Override
    public void setLastName(String value) {
        preferences.edit().putString("PREF_KEY_LAST_NAME", value).apply();
    }

    @Override
    public int getNetworkTimeout() {
        return preferences.getInt("PREF_KEY_NETWORK_TIMEOUT", 0);
    }

    @Override
    public void putLocalizedString(String key, String value) {
        // Writes any caller key with no check, unlike setLocalizedString, which rejects empty
        // arguments.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void setClientId(String value) {
        preferences.edit().putString("PREF_KEY_CLIENT_ID", value).apply();
    }

    @Override
    public void setCountryCode(String value) {
        preferences.edit().putString("PREF_KEY_COUNTRY_CODE", value).apply();
    }

    @Override
    public int getNotificationCount() {
        return preferences.getInt("PREF_KEY_NOTIFICATION_COUNT", 0);
    }

    @Override
    public String getEncryptionKey(Context context) {
        // The context argument is unused; null when nothing is stored or decryption fails.
        return getDecryptedString("PREF_KEY_ENCRYPTION_KEY");
    }

    @Override
    public int getSecondaryButtonColor() {
        return preferences.getInt("PREF_KEY_SECONDARY_BUTTON_COLOR", 0);
    }

    @Override
    public void setRecentSearches(List<String> values) {
        // Same key and format as setRecentItems, with a null list stored as ""; here the Gson call
        // is not wrapped in a try, so an exception from toJson reaches the caller.
        preferences.edit().putString("PREF_KEY_SYNC_META_DATA_IDS", values == null ? "" : new Gson().toJson(values)).apply();
    }

    @Override
    public String getRoleName() {
        return preferences.getString("PREF_KEY_ROLE_NAME", null);
    }

    @Override
    public void setVibrationEnabled(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_VIBRATION_ENABLED", value).apply();
    }

    @Override
    public void setDateFormat(String value) {
        preferences.edit().putString("PREF_KEY_DATE_FORMAT", value).apply();
    }

    @Override
    public Long getTokenExpiryTime() {
        return preferences.getLong("PREF_KEY_TOKEN_EXPIRY_TIME", 0L);
    }

    @Override
    public String getFirstName() {
        return preferences.getString("PREF_KEY_FIRST_NAME", null);
    }

    @Override
    public void setNotificationCount(int value) {
        preferences.edit().putInt("PREF_KEY_NOTIFICATION_COUNT", value).apply();
    }

    @Override
    public boolean isKeepScreenOn() {
        // Reads PREF_KEY_RECORD_LOG with a false default, while isRecordLogEnabled defaults to
        // true for the same key, so the two disagree only while nothing is stored.
        return preferences.getBoolean("PREF_KEY_RECORD_LOG", false);
    }

    @Override
    public String getLastName() {
        return preferences.getString("PREF_KEY_LAST_NAME", null);
    }

    @Override
    public void setTimeFormat(String value) {
        preferences.edit().putString("PREF_KEY_TIME_FORMAT", value).apply();
    }

    @Override
    public void setCurrencyCode(String value) {
        preferences.edit().putString("PREF_KEY_CURRENCY_CODE", value).apply();
    }

    @Override
    public void setProfileImageUrl(String value) {
        // Same key as setRegistrationId.
        preferences.edit().putString("PREF_KEY_PROFILE_PIC", value).apply();
    }

    @Override
    public void setCompanyName(String value) {
        // Same key as setUserName and setBaseUrl.
        preferences.edit().putString("PREF_KEY_CURRENT_USER_NAME", value).apply();
    }

    @Override
    public String getClientId() {
        return preferences.getString("PREF_KEY_CLIENT_ID", null);
    }

    @Override
    public void setHomePage(String value) {
        preferences.edit().putString("PREF_KEY_HOME_PAGE", value).apply();
    }

    @Override
    public void setLastSyncDate(String value) {
        preferences.edit().putString("PREF_KEY_LAST_SYNC_DATE", value).apply();
    }

    @Override
    public String getCountryCode() {
        return preferences.getString("PREF_KEY_COUNTRY_CODE", null);
    }

    @Override
    public boolean isWorkflowRunning() {
        return preferences.getBoolean("PREF_KEY_WORKFLOW_RUNNING", false);
    }

    @Override
    public void setIdentityPoolId(String value) {
        preferences.edit().putString("PREF_KEY_IDENTITY_POOL_ID", value).apply();
    }

    @Override
    public void setMaxUploadSize(int value) {
        // Same key as setFontSize.
        preferences.edit().putInt("PREF_KEY_BATTERY_PERCENTAGE", value).apply();
    }

    @Override
    public int getSecondaryButtonTextColor() {
        return preferences.getInt("PREF_KEY_SECONDARY_BUTTON_TEXT_COLOR", 0);
    }

    @Override
    public void setCameraPermissionAsked(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_CAMERA_PERMISSION_ASKED", value).apply();
    }

    @Override
    public String getDateFormat() {
        return preferences.getString("PREF_KEY_DATE_FORMAT", null);
    }

    @Override
    public void setAnalyticsEnabled(boolean value) {
        // Same key as setLoggingEnabled.
        preferences.edit().putBoolean("PREF_KEY_SHOW_BG_PERM", value).apply();
    }

    @Override
    public int getToolbarColor() {
        return preferences.getInt("PREF_KEY_TOOLBAR_COLOR", 0);
    }

    @Override
    public boolean isReferenceDataLoaded() {
        return preferences.getBoolean("PREF_KEY_REFERENCE_DATA_LOADED", false);
    }

    @Override
    public int getDatabaseVersion() {
        return preferences.getInt("PREF_KEY_DATABASE_VERSION", 0);
    }

    @Override
    public void saveDatabaseKey(Context context, String value) {
        // Stored encrypted; a null value or a failed encryption removes the entry.
        setEncryptedString("PREF_KEY_DATABASE_KEY", value);
    }

    @Override
    public void setPendingDeepLink(String value) {
        preferences.edit().putString("PREF_KEY_PENDING_DEEP_LINK", value).apply();
    }

    @Override
    public float getFontScale() {
        return preferences.getFloat("PREF_KEY_FONT_SCALE", 0f);
    }

    @Override
    public void setLastErrorMessage(String value) {
        preferences.edit().putString("PREF_KEY_LAST_ERROR_MESSAGE", value).apply();
    }

    @Override
    public String getTimeFormat() {
        return preferences.getString("PREF_KEY_TIME_FORMAT", null);
    }

    @Override
    public String getCurrencyCode() {
        return preferences.getString("PREF_KEY_CURRENCY_CODE", null);
    }

    @Override
    public String getProfileImageUrl() {
        return preferences.getString("PREF_KEY_PROFILE_PIC", null);
    }

    @Override
    public void setWorkflowRunning(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_WORKFLOW_RUNNING", value).apply();
    }

    @Override
    public void saveUserPin(Context context, String value) {
        // Stored encrypted under PREF_KEY_USER_PIN; a null value removes it.
        setEncryptedString("PREF_KEY_USER_PIN", value);
    }

    @Override
    public void setReferenceDataLoaded(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_REFERENCE_DATA_LOADED", value).apply();
    }

    @Override
    public void setMasterDataSynced(boolean value) {
        preferences.edit().putBoolean("PREF_KEY_MASTER_DATA_SYNCED", value).apply();
    }

    @Override
    public void setDeviceModel(String value) {
        // Same key as setProductId.
        preferences.edit().putString("PREF_KEY_CIPHER_IV", value).apply();
    }

    @Override
    public void setDatabaseVersion(int value) {
        preferences.edit().putInt("PREF_KEY_DATABASE_VERSION", value).apply();
    }

    @Override
    public String getHomePage() {
        return preferences.getString("PREF_KEY_HOME_PAGE", null);
    }

    @Override
    public String getLastSyncDate() {
        return preferences.getString("PREF_KEY_LAST_SYNC_DATE", null);
    }

    @Override
    public boolean isMasterDataSynced() {
        return preferences.getBoolean("PREF_KEY_MASTER_DATA_SYNCED", false);
    }

    @Override
    public String getIdentityPoolId() {
        return preferences.getString("PREF_KEY_IDENTITY_POOL_ID", null);
    }

    @Override
    public void setBucketName(String value) {
        // Same encrypted key as storeBucketName; getBucketName decrypts it.
        setEncryptedString("key_bucket_name", value);
    }

    @Override
    public int getVersionCode() {
        return preferences.getInt("PREF_KEY_VERSION_CODE", 0);
    }

    @Override
    public void setCredentials(String username, String password) {
        // The username is stored in plain text under the key getUsername reads; the password goes
        // through setEncryptedString to CURRENT_PROJECT_ID, a key that setProjectId and
        // setCurrentProjectId also write in plain text.
        preferences.edit().putString("LAST_LOCATION_STATUS", username).apply();
        // The two writes are separate: if encryption fails the username is still saved and the
        // password entry is removed.
        setEncryptedString("CURRENT_PROJECT_ID", password);
    }

    @Override
    public void setPhone(String phone) {
        // Same key as setLoginId; getHost and getLoginId read it.
        preferences.edit().putString("PREF_KEY_LOGIN_ID", phone).apply();
    }

    @Override
    public String getLastError() {
        // setLastErrorMessage stores under PREF_KEY_LAST_ERROR_MESSAGE, a different key, so it
        // does not affect what this returns.
        return preferences.getString("PREF_KEY_LAST_ERROR", null);
    }

    @Override
    public int getPendingCount() {
        return preferences.getInt("PREF_KEY_PENDING_COUNT", 0);
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        preferences.edit().putInt("PREF_KEY_MAX_RETRIES", maxRetries).apply();
    }

    @Override
    public String getFullName() {
        return preferences.getString("PREF_KEY_FULL_NAME", null);
    }

    @Override
    public String getAuthority() {
        return preferences.getString("PREF_KEY_DATA_DOG_KEY", null); // the Datadog client token SdkInitializer starts Datadog with
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean("PREF_KEY_ENABLED", false);
    }

    @Override
    public long getInstallTime() {
        return preferences.getLong("PREF_KEY_INSTALL_TIME", 0);
    }

    @Override
    public String getBuildNumber() {
        return preferences.getString("PREF_KEY_BUILD_NUMBER", null);
    }

    @Override
    public void setSurfaceColor(int surfaceColor) {
        preferences.edit().putInt("PREF_KEY_SURFACE_COLOR", surfaceColor).apply();
    }

    @Override
    public String getTenant() {
        return preferences.getString("PREF_KEY_TENANT", null);
    }

    @Override
    public int getErrorCount() {
        return preferences.getInt("PREF_KEY_ERROR_COUNT", 0);
    }

    @Override
    public void setRetryDelay(int delay) {
        preferences.edit().putInt("PREF_KEY_RETRY_DELAY", delay).apply();
    }

    @Override
    public int getErrorColor() {
        return preferences.getInt("PREF_KEY_ERROR_COLOR", 0);
    }

    @Override
    public void setLayoutMode(int layoutMode) {
        preferences.edit().putInt("PREF_KEY_LAYOUT_MODE", layoutMode).apply();
    }

    @Override
    public String getLastUpdated() {
        return preferences.getString("PREF_KEY_LAST_UPDATED", null);
    }

    @Override
    public boolean isSubscribed() {
        return preferences.getBoolean("PREF_KEY_SUBSCRIBED", false);
    }

    @Override
    public int getPriority() {
        return preferences.getInt("PREF_KEY_PRIORITY", 0);
    }

    @Override
    public void setSecured(boolean secured) {
        preferences.edit().putBoolean("PREF_KEY_SECURED", secured).apply();
    }

    @Override
    public String getProfileName() {
        return preferences.getString("PREF_KEY_PROFILE_NAME", null);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        preferences.edit().putInt("PREF_KEY_PAGE_INDEX", pageIndex).apply();
    }

    @Override
    public void resetPreferences() {
        // Same effect as clearPreferences: every entry is removed while the keystore key pair
        // stays.
        preferences.edit().clear().apply();
    }

    @Override
    public String getLastPage() {
        return preferences.getString("PREF_KEY_LAST_PAGE", null);
    }

    @Override
    public String getSubtitle() {
        return preferences.getString("PREF_KEY_SUBTITLE", null);
    }

    @Override
    public String getHost() {
        // Reads the key written by setLoginId and setPhone.
        return preferences.getString("PREF_KEY_LOGIN_ID", null);
    }

    @Override
    public String getFilePath() {
        return preferences.getString("PREF_KEY_FILE_PATH", null);
    }

    @Override
    public void setNote(String note) {
        preferences.edit().putString("PREF_KEY_NOTE", note).apply();
    }

    @Override
    public String getLanguage() {
        // Reads the key written by setLanguage, also read by getEulaContent.
        return preferences.getString("PREF_KEY_SIDE_MENU_EULA_CONTENT", null);
    }
}
