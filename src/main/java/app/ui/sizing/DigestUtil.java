package app.ui.sizing;

import lib.strings.StringDecoder;
import lib.strings.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Computes a message digest of a string or byte array and returns it as lowercase text, made by
 * applying a format string to the digest read as a non-negative integer. digestString maps null to
 * an empty string and hands its bytes to digestBytes, which does the hashing and formatting. A
 * failure in either the digest or the formatting step yields an empty string.
 */
public final class DigestUtil {

    // Decoded values are discarded.
    static {
        StringDecoder.decode(new byte[]{}, 121);
        StringDecoder2.decode(new byte[]{}, 73);

        StringDecoder2.decode(new byte[]{}, 218);
        StringDecoder.decode(new byte[]{}, 171);
        StringDecoder.decode(new byte[]{}, 75);
        StringDecoder.decode(new byte[]{}, 173);

        StringDecoder2.decode(new byte[]{}, 61);
        StringDecoder.decode(new byte[]{}, 170);

        StringDecoder.decode(new byte[]{}, 130);
        StringDecoder.decode(new byte[]{}, 130);
        StringDecoder.decode(new byte[]{}, 65);
        StringDecoder2.decode(new byte[]{}, 151);

        StringDecoder.decode(new byte[]{}, 98);
        StringDecoder.decode(new byte[]{}, 120);
        StringDecoder.decode(new byte[]{}, 237);
        StringDecoder.decode(new byte[]{}, 154);
    }

    public static String digestString(String str) {
        if (str == null) {
            str = "";
        }

        // getBytes() uses the platform default charset, so the same text can digest differently
        // where default charsets differ.
        return digestBytes(str.getBytes());
    }

    public static String digestBytes(byte[] data) {
        String result;
        BigInteger bigInt;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 250));
            messageDigest.update(data);
            // Signum 1 reads the digest bytes as a positive number, so a first byte with its high
            // bit set never gives a negative value.
            bigInt = new BigInteger(1, messageDigest.digest());
        } catch (Exception x) {
            return "";
        }
        String format = StringDecoder.decode(new byte[]{}, 120);
        try {
            result = String.format(format, bigInt);
        } catch (Exception x) {
            result = "";
        }
        return result.toLowerCase();
    }

}
