/*
 * Two hashing helpers with algorithm names decoded at runtime. hashToHex formats each digest byte
 * through Integer.toHexString and returns an empty string on any failure. digestHex builds its
 * text through bytesToHex and byteToHex, which look up HEX_CHARS. digestHex returns the copied
 * input if the digest step fails, and null if the input is null.
 */
package app.device.info;

import java.security.MessageDigest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class HashUtils {

    public static String hashToHex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{104, 99, 72, 48, 10}, 200));
            // 计算哈希值并返回一个字节数组
            byte[] hashBytes = digest.digest(input.getBytes());

            // 将哈希值转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                // ORing with 0xFFFFFF00 makes the int negative, so toHexString always gives eight
                // digits, and substring(6) keeps the last two. For example, byte 0x0A becomes
                // "ffffff0a", which yields "0a".
                String hex = Integer.toHexString(0xFF & b | 0xFFFFFF00);
                hexString.append(hex.substring(6)); // 截取十六进制的最后两位
            }

            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String digestHex(String string) {
        // On an exception, the method returns whatever resultString held when it was thrown.
        String resultString = null;

        try {
            resultString = new String(string);

            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 237));
            resultString = bytesToHex(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }

        return resultString;
    }

    /**
     * Indexed by nibble value 0 to 15; byteToHex reads one entry for each half of a byte.
     */
    public static final String[] HEX_CHARS = {
            StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 5),
            StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{-67}, 142),
            StringDecoder.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{-57}, 242),
            StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{118}, 65),
            StringDecoder2.decode(new byte[]{-53}, 243), StringDecoder2.decode(new byte[]{-56}, 241),
            StringDecoder2.decode(new byte[]{31}, 126), StringDecoder.decode(new byte[]{}, 66),
            StringDecoder2.decode(new byte[]{-125}, 224), StringDecoder2.decode(new byte[]{-99}, 249),
            StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{0}, 102)
    };

    public static String byteToHex(byte b) {
        int n = b;
        // Maps a signed byte to 0..255: -1 becomes 255, giving d1 = 15 and d2 = 15.
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_CHARS[d1] + HEX_CHARS[d2];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }

        return sb.toString();
    }
}
