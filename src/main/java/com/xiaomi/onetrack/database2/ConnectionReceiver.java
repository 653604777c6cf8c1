/*
 * Receives connectivity broadcasts and queues a RetryKickoffTask, built around this receiver, on
 * TaskExecutor's single worker thread.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** On a connectivity change, restarts the uploads of RetryHandler (RetryKickoffTask). */
public class ConnectionReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public ConnectionReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast queues a new task, so several quick changes queue several kickoffs that
        // run one after another.
        TaskExecutor.execute(new RetryKickoffTask(this));
    }
}
