/*
 * Runs posted tasks one after another on a single background HandlerThread, which is created the
 * first time a task is posted.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;

public class BackgroundWorker {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 196);

    private static final String logTag = StringDecoder.decode(new byte[]{}, 161);

    /**
     * Double-checked locking ensures that only one thread and one Handler are created, even if
     * threads race on the first post.
     */
    private static void ensureThread() {
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * Tasks run in the order they were posted, never at the same time.
     */
    public static void post(Runnable runnable) {
        ensureThread();
        handler.post(runnable);
    }
}
