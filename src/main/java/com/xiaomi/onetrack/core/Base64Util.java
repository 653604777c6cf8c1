package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.onetrack.context.AppContext;

import java.security.SecureRandom;

/** Base64 (no line breaks) of runtime data, and the key material of the local event/log encryption. */
public class Base64Util {
    private static final String KEY_PREFS = "track_key";
    private static final String KEY_MATERIAL = "key_material";

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * 8 random bytes, drawn once and kept in the app's private storage, so rows and log lines written
     * earlier stay readable; their hex form is a 16-byte AES key.
     */
    public static synchronized byte[] getKeyMaterial() {
        try {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_MATERIAL, null);
            if (stored != null) {
                return decode(stored);
            }
            byte[] key = new byte[8];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString(KEY_MATERIAL, encode(key)).commit();
            return key;
        } catch (Exception e) {
            return new byte[8];
        }
    }
}
