/*
 * Holds one Handler bound to the main Looper, created when the class loads; each post method
 * queues work on the main thread, and the numbered variants behave exactly like their plain ones.
 */
package app.device.info;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to one main-Looper handler.
 */
public final class HandlerUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void post2(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
