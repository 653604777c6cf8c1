/*
 * Encrypts bytes with an RSA public key through javax.crypto. encryptWithEmbeddedKey uses a Base64
 * key string held in the class and a cipher from a named provider, while encryptWith takes
 * X.509-encoded key bytes from the caller and uses the default provider. Both catch every
 * exception, log it, and return null instead of throwing.
 */
package com.xiaomi.onetrack.core;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    public static final String TAG = null;
    private static final String PUBLIC_KEY = null;
    private static final String TRANSFORMATION = null;
    private static final String PROVIDER = null;
    private static final String KEY_ALGORITHM = null;

    /**
     * The throws clause is never exercised, since the body catches everything; callers must check
     * for a null result, which also covers input too long for one RSA block.
     */
    public static byte[] encryptWithEmbeddedKey(byte[] data) throws Exception {
        byte[] result = null;
        try {
            RSAPublicKey rsaPublicKey = loadPublicKey(StringDecoder2.decode(new byte[]{}, 110));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 208));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, rsaPublicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.errorWithThrowable(Logger.makeTag(StringDecoder2.decode(new byte[]{}, 228)), StringDecoder.decode(new byte[]{}, 185), e);
        }
        return result;
    }

    private static RSAPublicKey parsePublicKey(byte[] publicKeyBytes) throws Exception {
        // The bytes must be an X.509 SubjectPublicKeyInfo encoding; a non-RSA key fails the cast
        // with ClassCastException, which encryptWith catches.
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 154)).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
    }

    public static byte[] encryptWith(byte[] publicKeyBytes, byte[] body) {
        byte[] result = null;
        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(publicKeyBytes);
            // No provider is named, so the platform picks the first one supporting this
            // transformation.
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 107));
            cipher.init(1, rsaPublicKey);
            result = cipher.doFinal(body);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 66), e);
        }
        return result;
    }

    private static RSAPublicKey loadPublicKey(String publicKey) throws Exception {
        KeyFactory keyFactory;
        // From API 28 the key factory is looked up without a provider; older releases request a
        // specific provider by name.
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 23));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 52));
        }
        // The string is Base64-decoded to the X.509 bytes before the key is generated.
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
    }
}
