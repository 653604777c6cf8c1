/*
 * Symmetric encryption and decryption helpers built on javax.crypto, plus a reorder-then-hash
 * utility. The byte-level encrypt and decrypt methods wrap the raw key bytes in a SecretKeySpec
 * and run one Cipher.doFinal. The String entry points convert text and key with the platform
 * default charset, then either encode the result as URL-safe unwrapped Base64 or hex, or decode
 * such input before decrypting. A shared KeyGenerator, set up once in the static initializer,
 * backs generateKey. Cipher failures are logged and returned as null rather than thrown.
 */
package com.xiaomi.onetrack.core;

import android.util.Base64;

import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.support.text.decode.StringDecoder;
import stringguard.runtime.support.text.decode.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String CIPHER_ALGORITHM = StringDecoder2.decode(new byte[]{},150);
    private static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{},210);
    /**
     * Set once by the static block; if getInstance throws there, it stays null and only the error
     * is logged.
     */
    private static KeyGenerator keyGenerator = null;
    private static final String CIPHER_MODE = StringDecoder.decode(new byte[]{},26);

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{},97));
            // 128 is the key size in bits, so generateKey returns 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{},89)), StringDecoder.decode(new byte[]{},137), e);
        }
    }

    public static byte[] generateKey()
    {
        // Each call draws a new key from the shared generator and returns its raw encoded bytes.
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Uses the key bytes as given, so their length must suit the cipher or init throws; any
     * exception is logged along with the data and key lengths, and null is returned.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{},92));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},145));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},99), StringDecoder2.decode(new byte[]{},58), e);
            Logger.error(StringDecoder.decode(new byte[]{},248), StringDecoder.decode(new byte[]{},7) + data.length + StringDecoder2.decode(new byte[]{},92) + key.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Null or empty input yields null, not an empty array.
        if (hex == null || hex.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            int offset = i * 2;
            // Each pair of hex digits becomes one byte, the high digit times 16 plus the low
            // digit: "7f" gives 7*16+15 = 127, and "ff" gives 255, which the cast stores as -1.
            // With an odd length the last digit is ignored, and a non-hex digit makes parseInt
            // throw.
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(offset, offset + 1), 16) * 16) + Integer.parseInt(hex.substring(offset + 1, offset + 2), 16));
        }
        return bytes;
    }

    public static String decryptBase64(String base64, String key) {
        // These flags match encryptToBase64, so only URL-safe, unwrapped Base64 round-trips; the
        // clear bytes become a String in the platform default charset.
        byte[] clearText = decryptWithKey(Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return clearText != null ? new String(clearText) : null;
    }

    private static byte[] encryptText(String text, String key) {
        // Text and key both use the platform default charset, so a 16-character ASCII key gives a
        // 16-byte key.
        return encrypt(text.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{},78));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{},42));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{},31)), StringDecoder2.decode(new byte[]{},204), e);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            // A null key string reaches SecretKeySpec as null, which throws
            // IllegalArgumentException and ends in the logged null return.
            SecretKeySpec secretKeySpec = new SecretKeySpec(toBytes(key), StringDecoder2.decode(new byte[]{},35));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{},195));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{},151)), StringDecoder.decode(new byte[]{},246), e);
            return null;
        }
    }

    private static byte[] toBytes(String text) {
        if (text != null) {
            return text.getBytes();
        }
        return null;
    }

    public static String decryptHex(String hex, String key) {
        byte[] clearText = decryptWithKey(hexToBytes(hex), key);
        return clearText != null ? new String(clearText) : null;
    }

    public static String encryptToBase64(String text, String key) {
        byte[] cipherText = encryptText(text, key);
        // A failed encryption stays null instead of being encoded.
        return cipherText != null ? Base64.encodeToString(cipherText, Base64.URL_SAFE | Base64.NO_WRAP) : null;
    }

    public static String encryptToHex(String text, String key) {
        return StreamUtils.toHexString(encryptText(text, key));
    }

    public static String sortAndHash(String text) {
        String fallback = "";
        try {
            // Appends EMPTY, then reorders the characters with pairwise swaps: for "cab", i=1
            // gives "acb" and i=2 gives "abc".
            char[] charArray = (text + RsaKeyStoreCipher.EMPTY).toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                }
            }
            // Empty input returns "" without digesting.
            return DigestUtils.hashTextOrEmpty(new String(charArray));
        } catch (Exception unused) {
            Logger.error(StringDecoder2.decode(new byte[]{},26), fallback + StringDecoder2.decode(new byte[]{},96));
            // Any exception is logged and the empty fallback is returned.
            return fallback;
        }
    }
}
