/*
 * Callback contract for download and install events; InstallReceiver calls these on a worker-pool
 * thread, passing null for each DownloadTask and file path.
 */
package ads.install;

public interface InstallListener {
    void onDownloadComplete(DownloadTask downloadTask);

    void onDownloadFailed(DownloadTask downloadTask, int reason);

    void onDownloadPaused(DownloadTask downloadTask);

    void onDownloadReady(DownloadTask downloadTask, String filePath);

    void onError();

    void onInstallFailed(DownloadTask downloadTask, int reason);

    void onInstallStart();

    void onInstallSuccess();

    void onProgress(int progress);
}
