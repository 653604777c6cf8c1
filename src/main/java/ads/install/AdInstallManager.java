/*
 * Keeps one download task per ad in a process-wide singleton and starts or resumes its download on
 * request. Callers go through getInstance and then getOrCreateDownloader, which reuses the task
 * already mapped to the ad or creates one and stores it in the shared map. A caller's listener is
 * wrapped in ListenerProxy, which logs each callback before passing the download-task callbacks on
 * to the caller.
 */
package ads.install;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ui.sizing.Logger;

import strings.StringDecoder;

import strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class AdInstallManager<T extends BaseAdInfo> {
    /**
     * Keyed by the ad object itself, so whether a task is reused depends on the ad type's equals
     * and hashCode. This class adds entries but never removes them.
     */
    public Map<T, DownloadTask> downloaders = new HashMap<>();

    /**
     * Volatile makes double-checked locking work: a thread that reads a non-null instance also
     * sees it fully constructed.
     */
    public static volatile AdInstallManager instance = null;

    public static AdInstallManager getInstance() {
        if (instance == null) {
            synchronized (AdInstallManager.class) {
                if (instance == null) {
                    instance = new AdInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the task already mapped to the ad, or creates and registers a new one. The listener
     * is attached only when a new task is created. For an existing task the given listener is
     * wrapped but never attached, so earlier callbacks stay in place.
     */
    public DownloadTask getOrCreateDownloader(Context context, T ad, InstallListener listener) {
        ListenerProxy listenerProxy = null;
        if (listener != null) {
            listenerProxy = new ListenerProxy(listener);
        }
        DownloadTask downloader = downloaders.get(ad);
        if (downloader == null) {
            downloader = new DownloadTask(context);
            if (listenerProxy != null) {
                downloader.setListener(listenerProxy);
            }
            downloaders.put(ad, downloader);
        }

        // Every task that is not paused, new or reused, gets startDownload with the ad's action
        // URL and package name, so calling again on a running task starts it again. A paused task
        // is returned untouched.
        if (!downloader.paused) {
            downloader.startDownload(ad.getActionUrl(), ad.getPackageName());
        }
        return downloader;
    }

    // Logs every callback; only the download-task callbacks are forwarded to the delegate.
    public static class ListenerProxy implements InstallListener {
        /**
         * Set only by the constructor. The forwarding callbacks call it with no null check, while
         * getOrCreateDownloader builds a proxy only for a non-null listener.
         */
        public InstallListener delegate;

        public ListenerProxy(InstallListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 186));
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 207));
        }

        @Override
        public void onProgress(int progress) {
            String msg = StringDecoder2.decode(new byte[]{}, 252) + progress;
            Logger.error(StringDecoder.decode(new byte[]{}, 241), msg);
        }

        @Override
        public void onError() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 24));
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 123));
            delegate.onDownloadPaused(task);
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int reasonCode) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 217));
            delegate.onDownloadFailed(task, reasonCode);
        }

        @Override
        public void onDownloadComplete(DownloadTask task) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 98));
            delegate.onDownloadComplete(task);
        }

        @Override
        public void onDownloadReady(DownloadTask task, String fileLocation) {
            Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 249));
            delegate.onDownloadReady(task, fileLocation);
        }

        @Override
        public void onInstallFailed(DownloadTask task, int reasonCode) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 95));
            delegate.onInstallFailed(task, reasonCode);
        }
    }
}
