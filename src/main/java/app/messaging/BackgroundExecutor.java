/*
 * One shared wrapper that sends work to ThreadPools.workerPool.
 */
package app.messaging;

import app.ui.sizing.ThreadPools;

/**
 * Runs work on the shared worker pool (ThreadPools.workerPool).
 */
public final class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        ThreadPools.workerPool.execute(runnable);
    }

    public void submit(Runnable runnable) {
        // The Future from submit is dropped, so an exception from the work stays inside it,
        // whereas with execute it reaches the pool thread.
        ThreadPools.workerPool.submit(runnable);
    }
}
