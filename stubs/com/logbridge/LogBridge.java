// Stand-in for the native library com.logbridge.LogBridge: no native code is loaded; the listener is only kept.
package com.logbridge;

public final class LogBridge {
    public interface LogListener {
    }

    private static LogListener listener;

    private LogBridge() {
    }

    public static void setListener(LogListener listener) {
        LogBridge.listener = listener;
    }
}
