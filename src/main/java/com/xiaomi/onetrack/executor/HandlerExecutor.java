/*
 * Runs posted Runnables on one shared background HandlerThread that is created on the first post,
 * so tasks from all callers run one at a time in posting order.
 */
package com.xiaomi.onetrack.executor;

import android.os.Handler;
import android.os.HandlerThread;

import protect.strings.runtime.codec.core.StringDecoder;

public class HandlerExecutor {

    private static final String TAG = StringDecoder.decode(new byte[]{}, 208);
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 177);

    /**
     * The outer check skips locking once the handler exists; the inner check stops two first
     * callers from both starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (HandlerExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
