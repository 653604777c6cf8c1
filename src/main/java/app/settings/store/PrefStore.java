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
    public static void init(Context context) {
    }

    public static int getIntForKey(int i) {
        int i2 = 0;
        try {
            switch (i) {
                case 12:
                    i2 = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 181), 0);
                    break;
                case 23:
                    i2 = KvStore.getInt(StringDecoder.decode(new byte[]{}, 231), 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i2;
    }

    public static void saveInt(int i, int i2) {
        switch (i) {
            case 12:
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 193), i2);
                return;
            case 23:
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 7), i2);
                return;
            default:
                return;
        }
    }

    public static byte[] getBytesForKey(int i) {
        String obj;
        switch (i) {
            case 19:
                obj = StringDecoder2.decode(new byte[]{}, 134);
                break;
            case 20:
                obj = StringDecoder2.decode(new byte[]{}, 127);
                break;
            case 21:
                obj = StringDecoder.decode(new byte[]{}, 46);
                break;
            case 22:
                obj = StringDecoder.decode(new byte[]{}, 133);
                break;
            case 24:
                obj = StringDecoder2.decode(new byte[]{}, 132);
                break;
            case 25:
                obj = StringDecoder2.decode(new byte[]{}, 230);
                break;
            default:
                return "".getBytes();
        }
        return Base642.decode(KvStore.getString(obj, ""));
    }

    public static void putBytesForKey(int i, byte[] paramArrayOfByte) {
        String str;
        switch (i) {
            case 19:
                str = StringDecoder2.decode(new byte[]{}, 92);
                break;
            case 20:
                str = StringDecoder2.decode(new byte[]{}, 120);
                break;
            case 21:
                str = StringDecoder.decode(new byte[]{}, 44);
                break;
            case 22:
                str = StringDecoder2.decode(new byte[]{}, 216);
                break;
            case 24:
                str = StringDecoder2.decode(new byte[]{}, 174);
                break;
            case 25:
                str = StringDecoder2.decode(new byte[]{}, 43);
                break;
            default:
                return;
        }
        KvStore.putString(str, Base642.encode(paramArrayOfByte));
    }

}
