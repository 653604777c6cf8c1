/*
 * Runs downloads on a pool of four threads. download filters out URLs already queued, requests
 * that need Wi-Fi while the device is not on Wi-Fi, and empty target paths; otherwise it queues a
 * DownloadTask. The task fetches the URL with an HTTP client that follows redirects under TIMEOUT,
 * writes the body to the given path, and reports through onSuccess or onError with code -1.
 * pendingUrls is shared between the synchronized download method and the worker threads, which
 * remove the URL after a failed request or a copy attempt so the URL can be requested again.
 */
package ad.loader.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import net.ellazo.request.HttpClient;
import net.ellazo.request.HttpResponse;
import app.ui.sizing.Logger;
import app.ui.sizing.TimeUtil;
import net.rentarex.io.StreamUtils;
import app.ui.sizing.units.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络辅助类
 */
public class FileDownloader extends DownloadListenerHolder {
    public Context context;
    public ExecutorService executor;
    /**
     * Three times TimeUtil.MILLIS_PER_MINUTE; it is passed to executeWithRedirects as the request
     * timeout.
     */
    public static final int TIMEOUT = 3 * TimeUtil.MILLIS_PER_MINUTE;
    public Set<String> pendingUrls;

    public FileDownloader(Context context) {
        // Keeps the application context rather than the caller's, because the downloader and its
        // worker threads can outlive the calling component.
        this.context = context.getApplicationContext();
        this.executor = Executors.newFixedThreadPool(4);
        pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    }

    @Override
    public synchronized void download(String url, String filepath,
            boolean wifi) {
        // A request that is filtered out returns silently, so no callback is made for it.
        if (pendingUrls.contains(url) || (wifi && !NetworkUtils.isWifi(context))
                || TextUtils.isEmpty(filepath)) {
            return;
        }
        pendingUrls.add(url);
        executor.execute(new DownloadTask(url, filepath));
    }

    public class DownloadTask implements Runnable {
        public String url;
        public String path;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpClient client = new HttpClient();
            HttpRequest request = HttpRequest.create(url);
            HttpResponse response = client.executeWithRedirects(request, TIMEOUT);

            // A null response and a non-success status take the same error path; only the logged
            // text differs.
            if (response == null || !response.isSuccess()) {
                if (response == null) {
                    Logger.error(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 190),
                            iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 111));
                } else {
                    String message;
                    String tag;
                    // When the response carries a URL, as it can after redirects, the message
                    // includes both that URL and the requested one; otherwise it includes just the
                    // requested one.
                    if (TextUtils.isEmpty(response.getUrl())) {
                        message = iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 156) + response.getStatusCode()
                                + iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 63) + url;
                        tag = iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 135);
                    } else {
                        message = iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 203) + response.getStatusCode()
                                + iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 170) + response.getUrl()
                                + iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 188) + url;
                        tag = iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 144);
                    }
                    Logger.error(tag, message);
                }
                // 网络错误回调; the URL may be tried again
                pendingUrls.remove(url);
                // -1 is the only error code this class passes; DownloadManager2's listener does
                // not read the code.
                onError(url, -1);
            } else {
                // 下载成功，复制到路径path中
                InputStream inputStream = response.getStream();
                if (inputStream != null) {
                    FileOutputStream outputStream = null;
                    try {
                        // On API 26 and later, Files.copy with REPLACE_EXISTING overwrites any
                        // file already at path; on older versions, new FileOutputStream(path)
                        // truncates it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            java.nio.file.Files.copy(inputStream, java.nio.file.Paths.get(path), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8 * 1024];
                            int count;
                            outputStream = new FileOutputStream(path);
                            // Each read asks for at most 1024 bytes; count is the number of bytes
                            // that arrived, and -1 marks the end of the stream and ends the loop.
                            while ((count = inputStream.read(buffer, 0, 1024)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 22),
                                iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 96) + e.getMessage()
                                        + iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 52) + url);
                        // A copy failure reports the error and returns before onSuccess; the
                        // finally block still runs first and clears the pending URL.
                        onError(url, -1);
                        // 复制失败时不回调成功
                        return;
                    } finally {
                        StreamUtils.closeQuietly(outputStream);
                        StreamUtils.closeQuietly(inputStream);
                        // Runs after both a completed copy and a failed one, so the URL leaves
                        // pendingUrls either way.
                        if (pendingUrls != null && !pendingUrls.isEmpty()) {
                            pendingUrls.remove(url);
                        }
                    }
                }
                // Reached once the finally block has run, after a copy that threw nothing.
                onSuccess(url);
            }
        }
    }
}
