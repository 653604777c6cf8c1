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
            Cipher carrybyte = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 194));
            carrybyte.init(Cipher.DECRYPT_MODE, keySpecification, new IvParameterSpec(keyBytes));
            return carrybyte.doFinal(value);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Key bytes truncated or padded with '0' to 16 bytes
    public static byte[] toKeyBytes(String key) {
        byte i = 16;
        byte[] keyBytes = key.getBytes(charset);
        byte[] carrybyte = new byte[i];

        for(int i1 = 0; i1 < i; ++i1) {
            if(keyBytes.length > i1) {
                carrybyte[i1] = keyBytes[i1];
            } else {
                carrybyte[i1] = 48;
            }
        }

        return carrybyte;
    }

    public static String decryptBase64(String value, String key) {
        if(TextUtils.isEmpty(value)) {
            return "";
        } else {
            String retVal = "";

            try {
                byte[] e = Base64.decode(value.getBytes(), Base64.NO_WRAP);
                if(e != null) {
                    byte[] decode = decrypt(e, key);
                    if(decode != null) {
                        retVal = new String(decode);
                    }
                }
            } catch (Exception ignored) {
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
