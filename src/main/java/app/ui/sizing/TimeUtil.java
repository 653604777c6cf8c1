package app.ui.sizing;

/**
 * Holds millisecond constants and a timeout check against the current wall-clock time.
 */
public final class TimeUtil {
    public static int MILLIS_PER_DAY = 86400000;
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_HOUR = 3600000;
    public static int MILLIS_PER_MINUTE = 60000;

    public static boolean isTimeout(long baseTime, long timeout) {
        // abs makes a base time in the future count as elapsed too, e.g. base 5000 ms ahead with
        // timeout 3000 is a timeout.
        return Math.abs(System.currentTimeMillis() - baseTime) > timeout;
    }
}
