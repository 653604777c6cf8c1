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
    public static synchronized String encrypt(Context context, String str) throws Exception {
        Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{},141));
        KeyStore instance2 = KeyStore.getInstance(StringDecoder.decode(new byte[]{},109));
        instance2.load(null);
        ensureKey(context, instance2);
        Certificate certificate = instance2.getCertificate(StringDecoder2.decode(new byte[]{},118));
        if (certificate != null) {
            instance.init(1, certificate.getPublicKey());
            return Base64.encodeToString(instance.doFinal(str.getBytes(StringDecoder.decode(new byte[]{},167))), 0);
        }
        return null;
    }

    /**
     * Decrypts Base64 text with the stored private key. Generates the key pair if necessary.
     *
     * @param context Application context.
     * @return Decrypted value.
     */
    public static synchronized String decrypt(Context context, String str) throws Exception {
        Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{},255));
        KeyStore instance2 = KeyStore.getInstance(StringDecoder.decode(new byte[]{},55));
        instance2.load(null);
        ensureKey(context, instance2);
        instance.init(2, (PrivateKey) instance2.getKey(StringDecoder2.decode(new byte[]{},147), null));
        return new String(instance.doFinal(Base64.decode(str, 0)), StringDecoder2.decode(new byte[]{},49));
    }

    private static String emptyString() {
        try {
            return new String(new byte[]{}, StringDecoder2.decode(new byte[]{},193));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},46), e.getMessage());
            return "";
        }
    }

    private static void ensureKey(Context context, KeyStore keyStore) {
        try {
                if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{},124))) {
                    int i = Build.VERSION.SDK_INT;
                    if (i < 18) {
                        return;
                    }
                    if (i < 23) {
                        createRsaKey(context);
                    } else {
                        createKeyReflective();
                    }
                }
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{},226), StringDecoder.decode(new byte[]{},5), th);
        }
    }

    @TargetApi(18)
    private static void createRsaKey(Context context)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar instance = new GregorianCalendar();
        Calendar instance2 = new GregorianCalendar();
        instance2.add(1, 1);
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.decode(new byte[]{},33))
                .setSubject(new X500Principal(StringDecoder.decode(new byte[]{},175)))
                .setSerialNumber(BigInteger.valueOf(1337)).setStartDate(instance.getTime())
                .setEndDate(instance2.getTime()).build();
        KeyPairGenerator instance3 = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{},74),
                StringDecoder.decode(new byte[]{},81));
        instance3.initialize(build);
        instance3.generateKeyPair();
    }

    // Builds the key spec and the key pair generator through reflection.
    private static void createKeyReflective()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException,
            InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{},121));
        if (cls != null) {
            Constructor constructor = cls.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{},186));
            int i = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},148)).getInt(null);
            int i2 = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},41)).getInt(null);
            Object newInstance = constructor
                    .newInstance(new Object[]{StringDecoder2.decode(new byte[]{},83), Integer.valueOf(i | i2)});
            Method method = cls.getMethod(StringDecoder2.decode(new byte[]{},20), new Class[]{String[].class});
            String[] strArr = new String[2];
            strArr[0] = (String) cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},187)).get(null);
            strArr[1] = (String) cls2.getDeclaredField(StringDecoder.decode(new byte[]{},18)).get(null);
            method.invoke(newInstance, new Object[]{strArr});
            cls.getMethod(StringDecoder.decode(new byte[]{},90), new Class[]{String[].class})
                    .invoke(newInstance,
                            new Object[]{new String[]{(String) cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},201)).get(null)}});
            Object algorithmParameterSpec = cls
                    .getMethod(StringDecoder.decode(new byte[]{},54), new Class[0]).invoke(newInstance, new Object[0]);
            Class<?> cls3 = Class.forName(StringDecoder2.decode(new byte[]{},96));
            if (cls3 != null) {
                KeyPairGenerator generator = (KeyPairGenerator) cls3.getMethod(StringDecoder2.decode(new byte[]{},121), new Class[]{String.class, String.class})
                        .invoke(null, new Object[]{StringDecoder2.decode(new byte[]{},182), StringDecoder2.decode(new byte[]{},48)});
                cls3.getMethod(StringDecoder2.decode(new byte[]{},117), new Class[]{AlgorithmParameterSpec.class}).invoke(generator,
                        new Object[]{algorithmParameterSpec});
                generator.generateKeyPair();
            }
        }
    }
}
