package com.timing;

import android.os.SystemClock;

/**
 * The clock the event throttle counts with.
 */
public final class TimeSource {

    private TimeSource() {
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
