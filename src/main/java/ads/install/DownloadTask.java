/*
 * Starts an APK download through DownloadScheduler and turns the scheduler's progress events into
 * install-listener calls while keeping status up to date. startDownload fails at once on an empty
 * URL; otherwise it submits a task, using the package name as task id when one is given, and
 * subscribes onProgressEvent to the returned download id.
 */
package ads.install;

import android.content.Context;
import android.text.TextUtils;

import app.download.worker.DownloadScheduler;
import app.download.worker.ProgressEvent;

/**
 * Downloads an ad's APK through the app's {@link DownloadScheduler} and tells the install listener:
 * download started ({@code onDownloadComplete}, as the click handler reads it), file ready
 * ({@code onDownloadReady}) or failed ({@code onInstallFailed}). {@link #status} follows the
 * platform download manager's values (8 = done).
 */
public class DownloadTask {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public Context context;
    public InstallListener listener;
    public boolean paused;
    public int status;
    public String filePath;
    public String url;
    public String packageName;
    public long downloadId;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String packageName) {
        // A null or empty URL fails synchronously with reason -1 and leaves url and packageName
        // untouched.
        if (TextUtils.isEmpty(url)) {
            status = STATUS_FAILED;
            if (listener != null) {
                listener.onInstallFailed(this, -1);
            }
            return;
        }
        this.url = url;
        this.packageName = packageName;
        this.status = STATUS_PENDING;
        DownloadScheduler scheduler = DownloadScheduler.getInstance(context);
        DownloadScheduler.DownloadTask task = new DownloadScheduler.DownloadTask(url);
        if (!TextUtils.isEmpty(packageName)) {
            task.setId(packageName);
        }
        // The listener is added after submit, keyed by the id that submit returned.
        downloadId = scheduler.submit(task);
        scheduler.addListener(downloadId, new DownloadScheduler.TaskListener() {
            @Override
            public void onEvent(ProgressEvent event) {
                onProgressEvent(event);
            }
        });
    }

    public final void onProgressEvent(ProgressEvent event) {
        // Status 0 sets RUNNING and calls onDownloadComplete, 2 sets SUCCESSFUL and takes the file
        // path from the event message, and 3 sets FAILED with reason -1; any other status is
        // ignored, leaving status and filePath unchanged.
        switch (event.getStatus()) {
            case 0:
                status = STATUS_RUNNING;
                if (listener != null) {
                    listener.onDownloadComplete(this);
                }
                break;
            case 2:
                status = STATUS_SUCCESSFUL;
                filePath = event.getMessage();
                if (listener != null) {
                    listener.onDownloadReady(this, filePath);
                }
                break;
            case 3:
                status = STATUS_FAILED;
                if (listener != null) {
                    listener.onInstallFailed(this, -1);
                }
                break;
            default:
                break;
        }
    }
}
