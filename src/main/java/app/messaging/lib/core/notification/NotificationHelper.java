package app.messaging.lib.core.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The download notifications: each is numbered by the ELF hash of its key (the download's URL).
 */
public class NotificationHelper {
    private static NotificationHelper instance;

    private final NotificationManager manager;

    private NotificationHelper(Context context) {
        manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    // ELF hash of the bytes (a 28-bit value).
    public long elfHash(byte[] data) {
        long hash = 0;
        for (byte b : data) {
            hash = (hash << 4) + (b & 0xFF);
            long high = hash & 0xF0000000L;
            if (high != 0) {
                hash ^= high >>> 24;
            }
            hash &= ~high;
        }
        return hash;
    }

    public void cancelByKey(String key) {
        if (manager != null) {
            manager.cancel((int) elfHash(key.getBytes()));
        }
    }
}
