/*
 * Encrypts text with the public key of a key pair kept in a KeyStore, and decrypts it with that
 * pair's private key. Both entry points load the store, call ensureKey to create the pair on first
 * use, then run one Cipher.doFinal; ciphertext travels as default-flag Base64. ensureKey chooses
 * how to generate the pair by SDK level. Below JELLY_BEAN_MR2 it generates nothing. From there up
 * to just below M it uses a KeyPairGeneratorSpec. From M onward it uses a spec built through
 * reflection. Both public methods are static synchronized, so key creation and use never
 * interleave across threads. EMPTY is also read by AesCipher.sortAndHash.
 */
package com.xiaomi.onetrack.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.support.text.decode.StringDecoder;
import stringguard.runtime.support.text.decode.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * Encrypts and decrypts text with a key pair kept in a KeyStore.
 */
public class RsaKeyStoreCipher {
    /**
     * Computed once at class load by decoding an empty byte array with a named charset; if that
     * fails, it falls back to "".
     */
    public final static String EMPTY = emptyString();

    private static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{},60);
    private static final String TRANSFORMATION = StringDecoder2.decode(new byte[]{},231);
    private static final String PROVIDER = StringDecoder2.decode(new byte[]{},25);
    private static final String ENCODING = StringDecoder2.decode(new byte[]{},5);

    /**
     * Encrypts the text with the stored public key. Generates the key pair if necessary.
     *
     * @param context Application context.
     * @return Base64 of the encrypted bytes, or null if no certificate is stored.
     */
    public static synchronized String encrypt(Context context, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{},141));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{},109));
        // A KeyStore must be loaded before containsAlias, getCertificate or getKey, or they throw
        // KeyStoreException; a null parameter loads it without an input stream.
        keyStore.load(null);
        // ensureKey swallows its own errors, so if no pair exists afterwards, getCertificate
        // returns null and this method returns null rather than throwing.
        ensureKey(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder2.decode(new byte[]{},118));
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StringDecoder.decode(new byte[]{},167))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Decrypts Base64 text with the stored private key. Generates the key pair if necessary.
     *
     * @param context Application context.
     * @return Decrypted value.
     */
    public static synchronized String decrypt(Context context, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{},255));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{},55));
        keyStore.load(null);
        ensureKey(context, keyStore);
        // If the pair is absent, getKey returns null and init throws; unlike in encrypt, every
        // exception here reaches the caller.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder2.decode(new byte[]{},147), null));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StringDecoder2.decode(new byte[]{},49));
    }

    private static String emptyString() {
        try {
            // Decoding zero bytes needs only the charset lookup; an unknown charset name is
            // logged.
            return new String(new byte[]{}, StringDecoder2.decode(new byte[]{},193));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},46), e.getMessage());
            return "";
        }
    }

    private static void ensureKey(Context context, KeyStore keyStore) {
        try {
                // An existing alias skips generation, so the pair is created only once and reused
                // by later calls.
                if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{},124))) {
                    int sdk = Build.VERSION.SDK_INT;
                    // Below JELLY_BEAN_MR2 nothing is generated, so encrypt later finds no
                    // certificate.
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return;
                    }
                    if (sdk < Build.VERSION_CODES.M) {
                        createRsaKey(context);
                    } else {
                        createKeyReflective();
                    }
                }
        } catch (Throwable th) {
            // Catches Throwable, so LinkageError and reflection failures are only logged and never
            // reach encrypt or decrypt.
            Logger.error(StringDecoder.decode(new byte[]{},226), StringDecoder.decode(new byte[]{},5), th);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createRsaKey(Context context)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The self-signed certificate is valid from now until one year later.
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.decode(new byte[]{},33))
                .setSubject(new X500Principal(StringDecoder.decode(new byte[]{},175)))
                .setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime())
                .setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{},74),
                StringDecoder.decode(new byte[]{},81));
        generator.initialize(spec);
        // The returned pair is discarded because the provider stores it under the spec alias, and
        // callers look it up from there.
        generator.generateKeyPair();
    }

    // Builds the key spec and the key pair generator through reflection.
    private static void createKeyReflective()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException,
            InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{},121));
        if (cls != null) {
            // Gets a builder constructor that takes a String and an int, then reads static fields
            // from a second class to fill its arguments.
            Constructor constructor = cls.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{},186));
            int i = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},148)).getInt(null);
            int i2 = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},41)).getInt(null);
            Object specBuilder = constructor
                    .newInstance(new Object[]{StringDecoder2.decode(new byte[]{},83), Integer.valueOf(i | i2)});
            Method method = cls.getMethod(StringDecoder2.decode(new byte[]{},20), new Class[]{String[].class});
            String[] strArr = new String[2];
            strArr[0] = (String) cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},187)).get(null);
            strArr[1] = (String) cls2.getDeclaredField(StringDecoder.decode(new byte[]{},18)).get(null);
            // Both setter calls pass a String array read from static fields; it is wrapped in an
            // Object[] so invoke treats it as a single argument, not as varargs.
            method.invoke(specBuilder, new Object[]{strArr});
            cls.getMethod(StringDecoder.decode(new byte[]{},90), new Class[]{String[].class})
                    .invoke(specBuilder,
                            new Object[]{new String[]{(String) cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},201)).get(null)}});
            Object algorithmParameterSpec = cls
                    .getMethod(StringDecoder.decode(new byte[]{},54), new Class[0]).invoke(specBuilder, new Object[0]);
            Class<?> generatorClass = Class.forName(StringDecoder2.decode(new byte[]{},96));
            if (generatorClass != null) {
                // The static factory is called with a null receiver and two names; then initialize
                // receives the spec, and generateKeyPair stores the pair.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder2.decode(new byte[]{},121), new Class[]{String.class, String.class})
                        .invoke(null, new Object[]{StringDecoder2.decode(new byte[]{},182), StringDecoder2.decode(new byte[]{},48)});
                generatorClass.getMethod(StringDecoder2.decode(new byte[]{},117), new Class[]{AlgorithmParameterSpec.class}).invoke(generator,
                        new Object[]{algorithmParameterSpec});
                generator.generateKeyPair();
            }
        }
    }
}
