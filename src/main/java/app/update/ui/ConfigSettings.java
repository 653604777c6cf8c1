package app.update.ui;

import java.util.HashMap;

/**
 * One update offer from the version check: the version, the APK's address, the message (HTML),
 * the download folder and the task id; the download's priority and threads and how to get the
 * update (0 download, 1 app store, 2 link). It also keeps the download's id and whether the
 * download started and the APK is ready.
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
    private boolean downloadStarted = false;
    private boolean apkReady = false;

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

    public String getVersion() {
        return text(VERSION);
    }

    public String getUrl() {
        return text(URL);
    }

    public String getMessage() {
        return text(MESSAGE);
    }

    public String getFolder() {
        return text(FOLDER);
    }

    public String getTaskId() {
        return text(TASK_ID);
    }

    public int getPriority() {
        return number(PRIORITY);
    }

    public int getThreads() {
        return number(THREADS);
    }

    public int getOpenType() {
        return number(OPEN_TYPE);
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isDownloadStarted() {
        return downloadStarted;
    }

    public void setDownloadStarted(boolean downloadStarted) {
        this.downloadStarted = downloadStarted;
    }

    public boolean isApkReady() {
        return apkReady;
    }

    public void setApkReady(boolean apkReady) {
        this.apkReady = apkReady;
    }
}
