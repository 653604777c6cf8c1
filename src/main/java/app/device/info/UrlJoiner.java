/*
 * Decrypts Base64 text with a cipher whose key and IV are both the 16-byte form of a text key.
 * decryptBase64 decodes the Base64, decrypt runs the cipher, and toKeyBytes pads or truncates the
 * key. A failure gives an empty string from decryptBase64 and null from decrypt.
 */
package app.device.info;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.common.strings.codec.decode.StringDecoder;

public class UrlJoiner {
    public static Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 83));

    public static byte[] decrypt(byte[] value, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec keySpecification = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 249));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 194));
            // The same 16 bytes serve as both the key and the initialization vector.
            cipher.init(Cipher.DECRYPT_MODE, keySpecification, new IvParameterSpec(keyBytes));
            return cipher.doFinal(value);
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Any failure, such as bad padding or a wrong key, ends here as null.
            return null;
        }
    }

    // Key bytes truncated or padded with '0' to 16 bytes
    public static byte[] toKeyBytes(String key) {
        byte length = 16;
        byte[] keyBytes = key.getBytes(charset);
        byte[] padded = new byte[length];

        for(int i = 0; i < length; ++i) {
            if(keyBytes.length > i) {
                padded[i] = keyBytes[i];
            } else {
                // 48 is the character '0', so key "abc" becomes "abc" followed by thirteen '0'
                // characters. Keys longer than 16 bytes lose everything after the sixteenth byte.
                padded[i] = 48;
            }
        }

        return padded;
    }

    public static String decryptBase64(String value, String key) {
        if(TextUtils.isEmpty(value)) {
            return "";
        } else {
            String retVal = "";

            try {
                byte[] encrypted = Base64.decode(value.getBytes(), Base64.NO_WRAP);
                if(encrypted != null) {
                    byte[] decrypted = decrypt(encrypted, key);
                    if(decrypted != null) {
                        // The decrypted bytes become a String in the platform default charset, not
                        // in the charset field.
                        retVal = new String(decrypted);
                    }
                }
            } catch (Exception ignored) {
                // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is
                // caught here, so the result stays empty.
                ;
            }

            return retVal;
        }
    }

    static {
        StringDecoder.decode(new byte[]{}, 145);
        StringDecoder.decode(new byte[]{}, 234);
    }
}
