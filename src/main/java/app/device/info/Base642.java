/*
 * Wraps android.util.Base64: encode uses NO_WRAP, so its output has no line breaks, while decode
 * takes the DEFAULT flags.
 */
package app.device.info;

import android.util.Base64;

/**
 * Base64 of runtime bytes.
 */
public final class Base642 {

    private Base642() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
