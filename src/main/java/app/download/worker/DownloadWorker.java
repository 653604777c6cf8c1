/*
 * Downloads one URL into a file in 8 KB chunks and reports through ProgressEvents on EventBus:
 * STARTED, PROGRESS whenever the whole percent changes, then DONE with the absolute path or FAILED
 * with the error message.
 */
package app.download.worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.core.text.codec.StringDecoder;
import app.device.info.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one download that DownloadScheduler.enqueue scheduled: fetches the URL into the file path
 * of its input and posts ProgressEvents (started, progress in percent, done with the path, or failed)
 * on EventBus under the task's id.
 */
public class DownloadWorker extends Worker {
    private static final String TAG = "DownloadWorker";

    public DownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Data input = getInputData();
        // the keys DownloadScheduler.enqueue puts the url, the file path and the task id under
        String url = input.getString(StringDecoder.decode(new byte[]{}, 135));
        String path = input.getString(StringDecoder.decode(new byte[]{}, 140));
        long taskId = input.getLong(StringDecoder.decode(new byte[]{}, 112), 0L);

        // STARTED goes out before the connection opens, so listeners hear of the task even if the
        // URL is bad.
        EventBus.getDefault().post(new ProgressEvent(taskId, ProgressEvent.STARTED, 0, path));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15 seconds; a stalled connect or read throws and ends in FAILED.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            // Any status but 200 becomes an IOException, so it takes the FAILED path.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + status);
            }
            // getContentLength gives -1 when the length is unknown; then no PROGRESS events are
            // posted, only STARTED and DONE.
            long total = connection.getContentLength();
            File file = new File(path);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A stopped job returns failure here without posting FAILED; the streams still
                    // close in the finally block.
                    if (isStopped()) {
                        return Result.failure();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 does not overflow on large files. Example:
                        // 4,096 of 10,000 bytes gives 40, and an event posts only when this whole
                        // number changes.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            EventBus.getDefault().post(new ProgressEvent(taskId, ProgressEvent.PROGRESS, percent, path));
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            EventBus.getDefault().post(new ProgressEvent(taskId, ProgressEvent.DONE, 100, file.getAbsolutePath()));
            return Result.success();
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end as FAILED, carrying the
            // message or the text "null" when there is none.
            DebugLog.logException(TAG, String.valueOf(url), e);
            EventBus.getDefault().post(new ProgressEvent(taskId, ProgressEvent.FAILED, 0, String.valueOf(e.getMessage())));
            return Result.failure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
