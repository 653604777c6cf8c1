/*
 * Holds the Context until an executor runs the task; run then passes it to the static
 * ReceiverRegistry.register, so registration happens on that executor's thread rather than the
 * constructor's.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;

/** Registers ReceiverRegistry's app-state receiver, off the caller's thread. */
public class RegistryInitTask implements Runnable {
    public final ReceiverRegistry registry;
    public final Context context;

    public RegistryInitTask(ReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistry.register(context);
    }
}
