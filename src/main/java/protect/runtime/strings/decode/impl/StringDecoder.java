package protect.runtime.strings.decode.impl;

import java.nio.charset.StandardCharsets;

/** Reads the project's hidden strings. The data is not in this source: this returns the given bytes as text and decodes nothing. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
