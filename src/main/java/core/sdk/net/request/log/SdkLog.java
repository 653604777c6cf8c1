/*
 * Sends the request SDK's log lines to DebugLog: messages go under one fixed tag, and errors go
 * under the caller's tag together with the throwable.
 */
package core.sdk.net.request.log;

import app.device.info.DebugLog;

/** The request SDK's log, over DebugLog. */
public final class SdkLog {
    private static final String TAG = "SdkLog";

    private SdkLog() {
    }

    public static void log(String message) {
        DebugLog.logDebug(TAG, message);
    }

    public static void logError(String tag, String message, Throwable e) {
        DebugLog.logException(tag, message, e);
    }
}
