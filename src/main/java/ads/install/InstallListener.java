package ads.install;

public interface InstallListener {
    void onDownloadComplete(DownloadTask downloadTask);

    void onDownloadFailed(DownloadTask downloadTask, int i);

    void onDownloadPaused(DownloadTask downloadTask);

    void onDownloadReady(DownloadTask downloadTask, String str);

    void onError();

    void onInstallFailed(DownloadTask downloadTask, int i);

    void onInstallStart();

    void onInstallSuccess();

    void onProgress(int i);
}
