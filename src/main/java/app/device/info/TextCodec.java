package app.device.info;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the UTF-8 bytes of runtime text (request parameters, server fields). Not a hidden-string decoder.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String encodeToString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToString(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
