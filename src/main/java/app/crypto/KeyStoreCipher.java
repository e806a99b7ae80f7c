/*
 * Offers two separate ways to decrypt. The static decrypt takes Base64 text encrypted with AES-CBC
 * and PKCS7 padding, uses the string's own bytes as the key and a fixed IV, and returns null
 * instead of throwing on any failure. decryptGcm reverses AES-GCM encryption done with an Android
 * Keystore key. It gets the key by alias from the keystore that the constructor loads through
 * loadKeyStore, and the caller must supply the IV used at encryption.
 */
package app.crypto;

import timber.log.Timber;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreCipher {

  /**
   * The constructor loads this field, and getSecretKey relies on it being non-null.
   */
  public KeyStore keyStore;

  public KeyStoreCipher()
      throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
    loadKeyStore();
  }

  public static String decrypt(final String encrypted, final String encryptionKey) {

    try {
      // Create IV
      byte[] initializationVector = "78285d4afda511ea".getBytes("UTF-8");
      AlgorithmParameterSpec iv = new IvParameterSpec(initializationVector);

      // Create Key
      byte[] key = encryptionKey.getBytes("UTF-8");
      SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

      // Init Cipher
      final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

      // Decodes with Base64.DEFAULT; malformed input throws IllegalArgumentException, which is
      // also caught.
      byte[] base64_decode = Base64.decode(encrypted, Base64.DEFAULT);
      byte[] decrypted = cipher.doFinal(base64_decode);

      // Decodes the plaintext with the platform default charset, while decryptGcm names UTF-8
      // explicitly.
      return new String(decrypted);

    } catch (final Exception e) {
      e.printStackTrace();
      Timber.e("Decryption is empty String");
    }
    return null;
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public String decryptGcm(String alias, byte[] encryptedData, byte[] iv)
      throws UnrecoverableEntryException, NoSuchAlgorithmException,
      KeyStoreException, NoSuchProviderException, NoSuchPaddingException,
      InvalidKeyException, IOException, BadPaddingException,
      IllegalBlockSizeException, InvalidAlgorithmParameterException {
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // 128 is the tag length in bits and must match the encryption side; a wrong IV, tag length or
    // altered byte makes doFinal throw AEADBadTagException.
    GCMParameterSpec spec = new GCMParameterSpec(128, iv);
    cipher.init(Cipher.DECRYPT_MODE, getSecretKey(alias), spec);
    return new String(cipher.doFinal(encryptedData), "UTF-8");
  }

  public final SecretKey getSecretKey(String alias)
      throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
    // KeyStore.getEntry returns null for an unknown alias, so a missing alias throws
    // NullPointerException here.
    return ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
  }

  public final void loadKeyStore()
      throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
    keyStore = KeyStore.getInstance("AndroidKeyStore");
    // A null parameter loads the Android Keystore without any password; this must run before
    // getSecretKey.
    keyStore.load(null);
  }

}
