/*
 * Restarts the app by starting its launcher activity in a cleared new task, then killing the
 * current process; it does nothing while the application is unknown.
 */
package com.process;

import android.content.Context;
import android.content.Intent;

import app.ads.bridge.SdkManager;

/**
 * Restarts the app: starts its launcher in a fresh task and ends this process.
 */
public final class ProcessHelper {
    private ProcessHelper() {
    }

    public static void restart() {
        Context context = SdkManager.getInstance().getApplication();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets an application context start an activity; CLEAR_TASK drops the old
            // activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // Runs even without a launch intent, so then the app just exits.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
