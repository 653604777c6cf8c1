/*
 * Static wrappers over android.util.Log; each passes the message through String.valueOf, so a null
 * message logs as the text "null" instead of throwing.
 */
package app.device.info;

import android.util.Log;

/**
 * Static log calls of the whole tree, over android.util.Log.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * Events log at info level, like logMessage, so in logcat the two differ only by their tag.
     */
    public static void logEvent(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
