/*
 * Maps small integer ids to preference entries in KvStore, with the entry names produced by
 * StringDecoder or StringDecoder2. Int values use ids 12 and 23 through getIntForKey and saveInt.
 * Byte arrays use ids 19 to 22, 24 and 25 through getBytesForKey and putBytesForKey, and are
 * stored as Base642-encoded strings. Writes with any other id are ignored, and reads with any
 * other id return 0 or an empty array.
 */
package app.settings.store;

import android.content.Context;

import app.device.info.Base642;

import app.device.info.KvStore;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

/**
 * Stores ints and byte arrays under encoded keys.
 */
public final class PrefStore {
    /**
     * Has an empty body; the class keeps no fields, so there is nothing to set up.
     */
    public static void init(Context context) {
    }

    /**
     * Returns 0 for an unknown id, or when the read throws, because value starts at 0 and the
     * caught exception is only printed.
     */
    public static int getIntForKey(int key) {
        int value = 0;
        try {
            switch (key) {
                case 12:
                    value = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 181), 0);
                    break;
                case 23:
                    value = KvStore.getInt(StringDecoder.decode(new byte[]{}, 231), 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * An unknown id falls to the default branch, and nothing is written.
     */
    public static void saveInt(int key, int value) {
        switch (key) {
            case 12:
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 193), value);
                return;
            case 23:
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 7), value);
                return;
            default:
                return;
        }
    }

    public static byte[] getBytesForKey(int key) {
        String prefKey;
        switch (key) {
            case 19:
                prefKey = StringDecoder2.decode(new byte[]{}, 134);
                break;
            case 20:
                prefKey = StringDecoder2.decode(new byte[]{}, 127);
                break;
            case 21:
                prefKey = StringDecoder.decode(new byte[]{}, 46);
                break;
            case 22:
                prefKey = StringDecoder.decode(new byte[]{}, 133);
                break;
            case 24:
                prefKey = StringDecoder2.decode(new byte[]{}, 132);
                break;
            case 25:
                prefKey = StringDecoder2.decode(new byte[]{}, 230);
                break;
            default:
                // An unknown id returns a zero-length array rather than null, so callers can test
                // the length instead of checking for null.
                return "".getBytes();
        }
        // A missing entry is read as the empty-string default and passed to Base642.decode.
        return Base642.decode(KvStore.getString(prefKey, ""));
    }

    public static void putBytesForKey(int key, byte[] data) {
        String prefKey;
        switch (key) {
            case 19:
                prefKey = StringDecoder2.decode(new byte[]{}, 92);
                break;
            case 20:
                prefKey = StringDecoder2.decode(new byte[]{}, 120);
                break;
            case 21:
                prefKey = StringDecoder.decode(new byte[]{}, 44);
                break;
            case 22:
                prefKey = StringDecoder2.decode(new byte[]{}, 216);
                break;
            case 24:
                prefKey = StringDecoder2.decode(new byte[]{}, 174);
                break;
            case 25:
                prefKey = StringDecoder2.decode(new byte[]{}, 43);
                break;
            default:
                return;
        }
        // The bytes are stored as text through Base642.encode, matching the Base642.decode call in
        // getBytesForKey.
        KvStore.putString(prefKey, Base642.encode(data));
    }

}
