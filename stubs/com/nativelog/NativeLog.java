// Stand-in for the native library com.nativelog.NativeLog: no native code is loaded; the listener is only kept.
package com.nativelog;

public final class NativeLog {
    public interface LogListener {
    }

    private static LogListener listener;

    private NativeLog() {
    }

    public static void setListener(LogListener listener) {
        NativeLog.listener = listener;
    }
}
