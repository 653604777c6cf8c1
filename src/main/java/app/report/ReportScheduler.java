package app.report;

import app.database.EventStore;
import app.device.core.net.ReportConfigStore;
import app.ui.sizing.ThreadPools;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the stored report events periodically: first after the delay setting, then every
 * interval setting (seconds, ReportConfigStore; without an interval, once). stop() ends the
 * schedule and sends what is left.
 */
public class ReportScheduler {
    private static ReportScheduler instance;

    private ScheduledFuture<?> task;

    public static synchronized ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    public synchronized void start() {
        if (task != null) {
            return;
        }
        ReportConfigStore config = ReportConfigStore.getInstance();
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                EventStore.getInstance().uploadEvents();
            }
        };
        long delay = Math.max(0, config.getDelaySetting());
        int interval = config.getIntervalSetting();
        if (interval > 0) {
            task = ThreadPools.scheduler.scheduleAtFixedRate(upload, delay, interval, TimeUnit.SECONDS);
        } else {
            // no interval set: one upload after the delay
            task = ThreadPools.scheduler.schedule(upload, delay, TimeUnit.SECONDS);
        }
    }

    public synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        EventStore.getInstance().uploadEvents();
    }
}
