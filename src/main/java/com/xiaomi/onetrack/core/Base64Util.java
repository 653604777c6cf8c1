package com.xiaomi.onetrack.core;

import android.util.Base64;

import com.xiaomi.onetrack.context.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/** Base64 (no line breaks) of runtime data, and the key material of the local event/log encryption. */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * 8 bytes, the same on every run of this app (drawn from its package name), so rows and log lines
     * written earlier stay readable; their hex form is a 16-byte AES key.
     */
    public static byte[] getKeyMaterial() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(AppContext.getPackageName().getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 8);
        } catch (Exception e) {
            return new byte[8];
        }
    }
}
