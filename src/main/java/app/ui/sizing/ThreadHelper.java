/*
 * Provides a shared cached thread pool and a helper that runs work on the main thread.
 */
package app.ui.sizing;

import app.identifier.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    // Runs directly on the main thread, otherwise posts to the main handler.
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable finishes before this returns. Otherwise it is only
        // posted and runs later, so callers cannot rely on its effects right away.
        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            SdkContext.getMainHandler().post(runnable);
        }
    }
}
