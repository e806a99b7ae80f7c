/*
 * Encrypts a UTF-8 string with AES in GCM mode, using a key held in the Android Keystore. The key
 * is found by alias and created on first use. encrypt sets up the cipher through getOrCreateKey,
 * which loads the keystore and either returns the stored secret key or calls generateKey. The
 * cipher picks a fresh IV, which encrypt keeps in the public iv field and also passes to
 * AppDataManager in its Arrays.toString form, so decrypting later needs that IV as well as the
 * returned bytes.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.data.manager2.AppDataManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class GcmEncryptor {

  /**
   * Holds the IV from the most recent encrypt call; it is null until encrypt has run, and each
   * call overwrites it.
   */
  public byte[] iv;

  @RequiresApi(api = Build.VERSION_CODES.M)
  public byte[] encrypt(String alias, String plainText)
      throws UnrecoverableEntryException, NoSuchAlgorithmException,
      KeyStoreException, NoSuchProviderException, NoSuchPaddingException,
      InvalidKeyException, IOException, InvalidAlgorithmParameterException, SignatureException,
      BadPaddingException, IllegalBlockSizeException {
    final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    // No IV is passed here, so the provider generates a new one for this encryption.
    c.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias));

    this.iv = c.getIV();

    // Stores the IV as text such as "[12, -5, ...]", not Base64, so any reader must parse that
    // form back into bytes.
    AppDataManager.getInstance().setProductId(Arrays.toString(iv));


    // The result holds the ciphertext with the GCM authentication tag appended.
    byte[] encodedBytes =
        c.doFinal(plainText.getBytes("UTF-8"));



    return encodedBytes;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  private SecretKey getOrCreateKey(String alias)
      throws KeyStoreException, IOException, NoSuchAlgorithmException,
      UnrecoverableEntryException, NoSuchProviderException, InvalidAlgorithmParameterException {
    final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    try {
      // Loading with null initialises the Android Keystore without a stream or password; a
      // certificate error is wrapped in KeyStoreException to fit the declared exceptions.
      keyStore.load(null);
    } catch (CertificateException e) {
      throw new KeyStoreException(e);
    }
    if (keyStore.containsAlias(alias)) {
      // Casts the entry to SecretKeyEntry, so an alias that holds a key pair throws
      // ClassCastException here.
      return ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
    }
    return generateKey(alias);
  }


  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final SecretKey generateKey(String alias)
      throws NoSuchAlgorithmException, NoSuchProviderException,
      InvalidAlgorithmParameterException {
    final KeyGenerator keyGenerator = KeyGenerator
        .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    // Limits the key to GCM with no padding for both purposes, which matches the
    // "AES/GCM/NoPadding" transformation in encrypt; another mode would be rejected when the
    // cipher is initialised.
    final KeyGenParameterSpec keyGenParameterSpec =
        new KeyGenParameterSpec.Builder(alias,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes("GCM")
            .setEncryptionPaddings("NoPadding")
            .build();
    keyGenerator.init(keyGenParameterSpec);
    // Generating through the AndroidKeyStore provider also stores the key under alias, so later
    // getOrCreateKey calls find it.
    return keyGenerator.generateKey();
  }

}
