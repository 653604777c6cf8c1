package app.update.ui;

import java.util.HashMap;

/**
 * One update offer from the version check: the version, the APK's address, the message (HTML),
 * the download folder and the task id; the download's priority and threads and how to get the
 * update (0 download, 1 app store, 2 link). It also keeps the download's id and whether the
 * download started (enabled) and the APK is ready (verbose).
 */
public class ConfigSettings {
    public static final String VERSION = "version";
    public static final String URL = "url";
    public static final String MESSAGE = "message";
    public static final String FOLDER = "folder";
    public static final String TASK_ID = "task_id";
    public static final String PRIORITY = "priority";
    public static final String THREADS = "threads";
    public static final String OPEN_TYPE = "open_type";

    private final HashMap<String, String> values;
    private long downloadId = -1;
    private boolean enabled = false;
    private boolean verbose = false;

    public ConfigSettings(HashMap<String, String> values) {
        this.values = values == null ? new HashMap<String, String>() : values;
    }

    private String text(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private int number(String key) {
        try {
            return Integer.parseInt(text(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getFirstText() {
        return text(VERSION);
    }

    public String getSecondText() {
        return text(URL);
    }

    public String getThirdText() {
        return text(MESSAGE);
    }

    public String getFourthText() {
        return text(FOLDER);
    }

    public String getFifthText() {
        return text(TASK_ID);
    }

    public int getFirstNumber() {
        return number(PRIORITY);
    }

    public int getSecondNumber() {
        return number(THREADS);
    }

    public int getThirdNumber() {
        return number(OPEN_TYPE);
    }

    // the download's id
    public void setTimeoutMillis(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
