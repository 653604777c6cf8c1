/*
 * Serial background executor like BackgroundWorker, on its own HandlerThread. It writes the
 * calling thread's id to logcat on every post and again when the thread is created.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

public class LoggingWorker {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 224);

    private static final String logTag = StringDecoder.decode(new byte[]{}, 227);

    /**
     * Public so callers can start the thread ahead of the first post; the lock keeps creation to a
     * single thread.
     */
    public static void ensureThread() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 65) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // The logged id is the caller's thread, not the worker thread that will run the task.
        Log.d(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 184) + Thread.currentThread().getId());
        ensureThread();
        handler.post(runnable);
    }
}
