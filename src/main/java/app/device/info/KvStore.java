/*
 * Wraps one MMKV instance, identified by an ID decoded at class load, and gives typed get and put
 * calls on it. init must run before the accessors. On its first run it initializes MMKV when a
 * check on the MMKV class returns an empty string, then migrates legacy values. On every run it
 * starts the first-launch timer. Each accessor reopens the instance by its ID through getMMKV.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.common.strings.codec.decode.StringDecoder;
import app.common.strings.codec.decode.StringDecoder2;

public final class KvStore {
    /**
     * Set once, in the static initializer, from xorDecode.
     */
    private static final String storeId;
    private static boolean initialized;

    // One-time migration of legacy values into this store
    private static void migrateLegacy(Context context){
        int storedValue = getInt(StringDecoder2.decode(new byte[]{}, 235), 0);
        boolean storedFlag = getBoolean(StringDecoder2.decode(new byte[]{}, 243), false);
        // Migration runs only when the stored int is 0 and the stored flag is false.
        if ((storedValue == 0) && !storedFlag) {
            SharedPreferences legacyPreferences;
            // Based on an int in the default instance, this either copies a single int from the
            // default instance or imports a whole legacy SharedPreferences file.
            if (MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[]{}, 54), 0) == 0)
                putInt(StringDecoder.decode(new byte[]{}, 230), MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 66), 0));
            else {
                legacyPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 135), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(legacyPreferences);
            }
            // A flag is written after either branch.
            putBoolean(StringDecoder2.decode(new byte[]{}, 86), true);
        }
    }

    // Reverses the chained XOR: each byte is XORed with its predecessor, the first with the key
    private static byte[] xorDecode(byte[] bytes, Integer key) {
        // Empty input is returned unchanged, so bytes[0] is never read out of range.
        if (bytes.length == 0) {
            return bytes;
        }
        // Walks back from the end so that each byte is combined with a predecessor that is not yet
        // changed. With {5, 6} and key 1, index 1 becomes 6^5 = 3, then index 0 becomes 1^5 = 4,
        // giving {4, 3}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        byte first = bytes[0];
        bytes[0] = (byte) (key.byteValue() ^ first);
        return bytes;
    }

    private KvStore() {
    }

    static {
        storeId = new String(xorDecode(new byte[]{}, Integer.valueOf(29))); //MMKV ID
        initialized = false;
    }

    public static MMKV getMMKV() {
        // The instance is looked up on each call rather than cached in a field.
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static void init(Context ctx) {
        // Only library initialization and migration are guarded; the timer below runs on every
        // call.
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.II1I1I1())){
                MMKV.initialize(ctx);
            }
            migrateLegacy(ctx);
        }
        FirstLaunchTimer.getInstance().init();
        initialized = true;
    }

    public static void putInt(String key, int val) {
        getMMKV().putInt(key, val);
    }

    public static int getInt(String key, int defVal) {
        return getMMKV().getInt(key, defVal);
    }

    public static void putLong(String key, long val) {
        getMMKV().putLong(key, val);
    }

    public static long getLong(String key, long defVal) {
        return getMMKV().getLong(key, defVal);
    }

    public static void putFloat(String key, float val) {
        getMMKV().putFloat(key, val);
    }

    public static float getFloat(String key, float defVal) {
        return getMMKV().getFloat(key, defVal);
    }

    public static void putBoolean(String key, boolean val) {
        getMMKV().putBoolean(key, val);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getMMKV().getBoolean(key, defVal);
    }

    public static void putString(String key, String val) {
        getMMKV().putString(key, val);
    }

    public static String getString(String key, String defVal) {
        return getMMKV().getString(key, defVal);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
