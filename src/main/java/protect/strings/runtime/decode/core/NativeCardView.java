package protect.strings.runtime.decode.core;

import java.nio.charset.StandardCharsets;

/** Reads the project's hidden strings. The data is not in this source: this returns the given bytes as text and decodes nothing. */
public final class NativeCardView {

    private NativeCardView() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
