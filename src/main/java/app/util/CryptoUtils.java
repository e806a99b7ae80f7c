package app.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import app.crypto.GcmEncryptor;
import app.crypto.KeyStoreCipher;
import app.util2.AppLogger;

/**
 * Encrypts and decrypts short secrets with the key kept under an alias in the Android key store (AES/GCM,
 * through GcmEncryptor and KeyStoreCipher). Byte arrays are stored in their Arrays.toString form,
 * e.g. "[12, -3, 45]"; parseByteArray reads that form back. Failures are logged and give null.
 */
public final class CryptoUtils {

    private static final String TAG = "CryptoUtils";

    private CryptoUtils() {
    }

    public static byte[] encryptData(String alias, String plainText) {
        try {
            return new GcmEncryptor().encrypt(alias, plainText);
        } catch (GeneralSecurityException | IOException e) {
            AppLogger.logError("Unable to encrypt under " + alias, TAG, e);
            return null;
        }
    }

    public static byte[] encryptPin(String alias, String plainText) {
        return encryptData(alias, plainText);
    }

    public static String decryptData(String alias, byte[] iv, byte[] encrypted) {
        if (iv == null || encrypted == null) return null;
        try {
            return new KeyStoreCipher().decryptGcm(alias, encrypted, iv);
        } catch (GeneralSecurityException | IOException e) {
            AppLogger.logError("Unable to decrypt under " + alias, TAG, e);
            return null;
        }
    }

    public static String decryptPin(String alias, byte[] iv, byte[] encrypted) {
        return decryptData(alias, iv, encrypted);
    }

    /** Reads "[12, -3, 45]" back into bytes; null for no text. */
    public static byte[] parseByteArray(String text) {
        if (text == null) return null;
        String body = text.trim();
        if (body.startsWith("[")) body = body.substring(1);
        if (body.endsWith("]")) body = body.substring(0, body.length() - 1);
        if (body.trim().isEmpty()) return new byte[0];
        String[] parts = body.split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) bytes[i] = Byte.parseByte(parts[i].trim());
        return bytes;
    }

    public static byte[] parseByteArrayCopy(byte[] bytes) {
        return bytes == null ? null : Arrays.copyOf(bytes, bytes.length);
    }

    public static byte[] parseByteArrayCopy(String text) {
        return parseByteArray(text);
    }
}
