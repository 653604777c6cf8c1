package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pipeline's own worker thread for settings, cloud control, receivers and tracking. It is not
 * BackgroundWorker's thread: its tasks wait on BackgroundWorker (ConfigManager2.loadConfig).
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TaskExecutor.class.getSimpleName());
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
