package com.clock;

import android.os.SystemClock;

/**
 * The clock the usage timer measures play time with: time since boot, sleep included.
 */
public final class ClockSource {

    private ClockSource() {
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
