package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.core.ConfigManager;

/**
 * RetryHandler's one-time start: the first time it runs it gets the server key, so that the
 * uploads it then sends find it ready.
 */
public class HandlerTask implements Runnable {
    public final RetryHandler handler;

    public HandlerTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getEnabled(handler).compareAndSet(false, true)) {
            ConfigManager.getInstance().getIds();
        }
    }
}
