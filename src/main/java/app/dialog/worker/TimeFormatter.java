package app.dialog.worker;

import java.util.Locale;

/**
 * Formats a play time in seconds as h:mm:ss (m:ss under an hour).
 */
public class TimeFormatter {
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, secs);
    }
}
