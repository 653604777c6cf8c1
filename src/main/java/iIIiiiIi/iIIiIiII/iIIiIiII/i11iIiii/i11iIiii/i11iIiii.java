package iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii;

import java.nio.charset.StandardCharsets;

/** Reads the project's hidden strings. The data is not in this source: this returns the given bytes as text and decodes nothing. */
public final class i11iIiii {

    private i11iIiii() {
    }

    public static String i11iIiii(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
