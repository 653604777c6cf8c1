package app.device.info;

import android.os.SystemClock;

import java.util.Date;

/**
 * The clock the reports use. syncTime() anchors it to the wall clock and the monotonic clock, so
 * later dates follow elapsed time. No server time source is known, so synced stays false.
 */
public final class TimeSync {
    private static final TimeSync instance = new TimeSync();

    // True once a server time has been applied.
    public boolean synced;
    private long anchorWallTime;
    private long anchorElapsed;
    private boolean anchored;

    private TimeSync() {
    }

    public static TimeSync getInstance() {
        return instance;
    }

    public synchronized void syncTime() {
        anchorWallTime = System.currentTimeMillis();
        anchorElapsed = SystemClock.elapsedRealtime();
        anchored = true;
    }

    public synchronized Date getCurrentDate() {
        if (!anchored) {
            return new Date(System.currentTimeMillis());
        }
        return new Date(anchorWallTime + (SystemClock.elapsedRealtime() - anchorElapsed));
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
