package app.download.worker;

/**
 * A download's state, posted on EventBus by DownloadWorker and handed by DownloadScheduler to the
 * task's listener: status 0 started, 1 progress (percent), 2 done (message = the file's path),
 * 3 failed (message = the error).
 */
public class ProgressEvent {
    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;

    private final long taskId;
    private final int status;
    private final int progress;
    private final String message;

    public ProgressEvent(long taskId, int status, int progress, String message) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
        this.message = message;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }
}
