// Stand-in for the device's Android KeyStore: the "AndroidKeyStore" JCA provider (KeyStore, RSA KeyPairGenerator,
// AES KeyGenerator) that Robolectric lacks. Keys generated under an alias are the JDK's own keys, kept in memory
// for the test run, so the app's JDK ciphers (RSA/ECB/PKCS1Padding, AES/GCM/NoPadding) work with them.
package app.media.upload;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreStandIn extends Provider {
    /** alias -> key; a key pair's alias also holds its certificate. */
    static final Map<String, Key> keys = new ConcurrentHashMap<>();
    static final Map<String, Certificate> certificates = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Pairs.class.getName());
        put("KeyGenerator.AES", Secrets.class.getName());
    }

    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        keys.clear();
        certificates.clear();
    }

    /** The alias of a KeyPairGeneratorSpec or KeyGenParameterSpec: both have getKeystoreAlias(). */
    static String alias(AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {
        try {
            return (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
        } catch (ReflectiveOperationException e) {
            throw new InvalidAlgorithmParameterException("No key store alias in " + spec);
        }
    }

    /** The certificate the key store keeps beside a private key: it only carries the public key. */
    static final class Cert extends Certificate {
        final PublicKey key;

        Cert(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        public byte[] getEncoded() { return key.getEncoded(); }
        public void verify(PublicKey k) { }
        public void verify(PublicKey k, String sigProvider) { }
        public String toString() { return "Cert(" + key.getAlgorithm() + ")"; }
        public PublicKey getPublicKey() { return key; }
    }

    public static final class Store extends KeyStoreSpi {
        public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = certificates.get(alias);
            return c == null ? null : new Certificate[] {c};
        }
        public Certificate engineGetCertificate(String alias) { return certificates.get(alias); }
        public Date engineGetCreationDate(String alias) { return keys.containsKey(alias) ? new Date() : null; }
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            keys.put(alias, key);
            if (chain != null && chain.length > 0) certificates.put(alias, chain[0]);
        }
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys");
        }
        public void engineSetCertificateEntry(String alias, Certificate cert) { certificates.put(alias, cert); }
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
            certificates.remove(alias);
        }
        public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        public boolean engineContainsAlias(String alias) { return keys.containsKey(alias) || certificates.containsKey(alias); }
        public int engineSize() { return keys.size(); }
        public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        public boolean engineIsCertificateEntry(String alias) { return !keys.containsKey(alias) && certificates.containsKey(alias); }
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Certificate> e : certificates.entrySet()) if (e.getValue().equals(cert)) return e.getKey();
            return null;
        }
        public void engineStore(java.io.OutputStream stream, char[] password) { }
        public void engineLoad(java.io.InputStream stream, char[] password) { }

        /** Android's key store hands its entries out without a password. */
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Key key = keys.get(alias);
            if (key instanceof SecretKey) return new KeyStore.SecretKeyEntry((SecretKey) key);
            if (key instanceof PrivateKey) return new KeyStore.PrivateKeyEntry((PrivateKey) key, engineGetCertificateChain(alias));
            Certificate c = certificates.get(alias);
            return c == null ? null : new KeyStore.TrustedCertificateEntry(c);
        }
    }

    public static final class Pairs extends KeyPairGeneratorSpi {
        String alias;

        public void initialize(int keysize, SecureRandom random) { }
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = alias(params);
        }
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                jdk.initialize(2048);
                KeyPair pair = jdk.generateKeyPair();
                keys.put(alias, pair.getPrivate());
                certificates.put(alias, new Cert(pair.getPublic()));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Secrets extends KeyGeneratorSpi {
        String alias;

        protected void engineInit(SecureRandom random) { }
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = alias(params);
        }
        protected void engineInit(int keysize, SecureRandom random) { }
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator jdk = KeyGenerator.getInstance("AES", "SunJCE");
                jdk.init(256);
                SecretKey key = jdk.generateKey();
                keys.put(alias, key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
