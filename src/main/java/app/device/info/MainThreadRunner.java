package app.device.info;

import android.os.Looper;

/**
 * Runs code on the main thread.
 */
public final class MainThreadRunner {

    private MainThreadRunner() {
    }

    // Runs at once on the main thread, otherwise posts to the main handler (as ThreadHelper.runOnUiThread).
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post(runnable);
        }
    }

    // Always posts to the main handler.
    public static void post(Runnable runnable) {
        HandlerUtils.post(runnable);
    }
}
