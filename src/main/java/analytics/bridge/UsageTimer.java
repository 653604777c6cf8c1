/*
 * Measures foreground time in whole seconds. markResumed stamps the elapsed-realtime clock, and
 * accumulateUsage, which onStop also runs, adds the seconds since that stamp to in-memory counters
 * and writes them to KvStore. The today counter grows only while a stored date matches the current
 * date, and the last-day counter only while a stored start time lies within the past 24 hours.
 * Neither that date nor that start time is written here.
 */
package analytics.bridge;

import com.clock.ClockSource;

import app.device.info.KvStore;
import app.shared.security.strings.decode.StringDecoder;
import app.shared.security.strings.decode.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tracks app usage time
 */
public class UsageTimer {
    public long todayDuration;
    public long totalDuration;
    public long lastResumeTime;
    public long sessionSeconds;
    public long last24hDuration;

    // Loads the stored total, so the session adds to it.
    public void onStart() {
        totalDuration = KvStore.getLong(StringDecoder.decode(new byte[]{}, 28), 0);
    }

    public void onDestroy() {

    }

    /**
     * Formats the current wall-clock time with a decoded pattern and the China locale; isToday
     * compares the result with a stored string.
     */
    public final String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, 252), 
                Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void onStop() {
        accumulateUsage();
    }

    public boolean isToday() {
        String savedDate = KvStore.getString(StringDecoder.decode(new byte[]{}, 164), "");
        return savedDate.equals(currentDate());
    }

    public boolean isWithinLastDay() {
        long startTime = KvStore.getLong(StringDecoder.decode(new byte[]{}, 47), 0);
        long now = System.currentTimeMillis();
        long diff = now - startTime;
        // The window is 86,400,000 ms. For example, a start stored an hour ago gives a diff of
        // 3,600,000 and returns true. A start at or after now gives diff <= 0 and returns false.
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public void markResumed() {
        lastResumeTime = ClockSource.getElapsedRealtime();
    }

    // Adds the whole seconds since the last mark to the session, total, today and last-day counters and persists them.
    public void accumulateUsage() {
        // Zero means markResumed has never run, so nothing is counted.
        if (lastResumeTime > 0) {
            long now = ClockSource.getElapsedRealtime();
            // Integer division drops the fraction, so 2,500 ms becomes 2 seconds.
            long elapsed = (now - lastResumeTime) / 1000;
            if (elapsed > 0) {
                sessionSeconds += elapsed;
                totalDuration += elapsed;
                KvStore.putLong(StringDecoder.decode(new byte[]{}, 28), totalDuration);
                if (isToday()) {
                    // todayDuration starts at 0 and is never loaded from KvStore, so the stored
                    // value is only this instance's sum.
                    todayDuration += elapsed;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 154), todayDuration);
                }
                if (isWithinLastDay()) {
                    last24hDuration += elapsed;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 186), last24hDuration);
                }
            }
            // The stamp is reset even when elapsed is 0, so any sub-second remainder (500 ms in
            // the example above) is dropped rather than carried forward.
            lastResumeTime = ClockSource.getElapsedRealtime();
        }
    }

}
