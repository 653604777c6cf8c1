/*
 * Computes message digests of strings and byte arrays and renders them as hex. String inputs are
 * first turned into bytes with a named charset; null text or an unknown charset gives null bytes.
 * Those bytes go to one of three digests whose algorithm names come from decoded constants.
 * getDigest resolves each name and turns a missing algorithm into an unchecked exception.
 * encodeHex writes two digits per byte, while formatDigestHex formats the digest through a
 * BigInteger. Each call creates a fresh MessageDigest, so only the read-only digit tables are
 * shared.
 */
package com.xiaomi.onetrack.core;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.support.text.decode.StringDecoder;
import stringguard.runtime.support.text.decode.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for message digests and hex encoding.
 */
public class DigestUtils {
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};
    private static final String CHARSET = StringDecoder.decode(new byte[]{},253);

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception in an unchecked one that carries only its message, so
            // the original cause is dropped.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] hashStringBytes(String str) {
        return digestWithSecondary(getBytesWithCharset(str, StringDecoder2.decode(new byte[]{},39)));
    }

    public static String hashStringHex(String str) {
        return toHex(hashStringBytes(str), true);
    }

    public static String hashStringLowerHex(String str) {
        return toHex(digestStringRaw(str), true);
    }

    public static String hashStringHexFromBytes(String str) {
        return toHex(digestStringBytes(str), true);
    }

    public static byte[] digestStringBytes(String str) {
        return digestWithTertiary(getBytesWithCharset(str, StringDecoder.decode(new byte[]{},11)));
    }

    public static byte[] digestStringRaw(String str) {
        return getPrimaryDigest().digest(getBytesWithCharset(str, StringDecoder2.decode(new byte[]{},1)));
    }

    public static String hashTextOrEmpty(String str) {
        // Null and empty text both return "" without digesting; otherwise the bytes come from the
        // platform default charset.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return formatDigestHex(str.getBytes());
    }

    public static String hashBytesHex(byte[] input) {
        return toHex(digestWithSecondary(input), true);
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{},70));
    }

    public static String digestBytesHex(byte[] input) {
        return toHex(digestWithTertiary(input), true);
    }

    public static String formatDigestHex(byte[] data) {
        String originString = "";
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{},45));
                digest.update(data);
                // BigInteger(1, ...) reads the digest as a non-negative number before it is
                // formatted.
                originString = String.format(StringDecoder.decode(new byte[]{},93), new BigInteger(1, digest.digest()));
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{},244), StringDecoder2.decode(new byte[]{},246) + e);
                // On failure the empty string is returned as is; a null array also yields "",
                // after lowercasing.
                return originString;
            }
        }
        return originString.toLowerCase();
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{},86));
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{},32));
    }

    public static byte[] digestWithTertiary(byte[] input) {
        return getTertiaryDigest().digest(input);
    }

    public static byte[] digestWithSecondary(byte[] input) {
        return getSecondaryDigest().digest(input);
    }

    public static String toHex(byte[] input, boolean lower) {
        return new String(encodeHex(input, lower ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHex(byte[] data, char[] digits) {
        char[] output = new char[(data.length << 1)];
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            int lowIndex = index + 1;
            // Masking with 240 and 15 splits the byte into nibbles without sign extension: 0xAB
            // (-85) gives 10 and 11, written as "ab" with the lower table.
            output[index] = digits[(data[i] & 240) >>> 4];
            index = lowIndex + 1;
            output[lowIndex] = digits[data[i] & 15];
        }
        return output;
    }

    private static byte[] getBytesWithCharset(String text, String charsetName) {
        // Null text or an unsupported charset name yields null bytes instead of an exception.
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }
}
