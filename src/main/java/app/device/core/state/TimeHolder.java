package app.device.core.state;

/**
 * Holds the time the reports were last flushed (ReportConfigStore.recordTimestamp).
 */
public final class TimeHolder {
    private static final TimeHolder instance = new TimeHolder();

    public long timestamp;

    private TimeHolder() {
    }

    public static TimeHolder getInstance() {
        return instance;
    }
}
