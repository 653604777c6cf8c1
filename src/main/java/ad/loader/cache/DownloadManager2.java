/*
 * Coordinates cached downloads. download reserves a URL in pendingUrls, asks the store for an edit
 * path and passes both to the downloader. The downloader's result comes back through the listener
 * field, which clears the pending entry, commits or aborts the store edit, and passes the outcome
 * to each registered DownloadListener2. The constructor installs listener on the downloader, so
 * that downloader's results route through this manager. A request for a URL that is still pending
 * is ignored until its result arrives.
 */
package ad.loader.cache;

import android.text.TextUtils;

import app.ui.sizing.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 下载管理类
 */
public class DownloadManager2 {

    public KeyValueStore store;
    public CopyOnWriteArraySet<DownloadListener2> callbacks;
    public DownloadListenerHolder downloader;
    public List<String> pendingUrls;

    /**
     * Success reaches subscribers only if the store accepts the committed edit, meaning
     * closeEdit(url, true) returns true; otherwise subscribers get onError even though the
     * transfer succeeded.
     */
    public LoadCallback listener = new LoadCallback() {
        @Override
        public void onResult(String url) {
            pendingUrls.remove(url);
            if (store.closeEdit(url, true)) {
                notifySuccess(url);
            } else {
                notifyError(url);
            }
        }

        @Override
        public void onResultCode(String url, int code) {
            pendingUrls.remove(url);
            // The edit is closed with false, and subscribers are told of the error whatever code
            // the downloader gave.
            store.closeEdit(url, false);
            notifyError(url);
        }

    };

    public DownloadManager2(KeyValueStore store, DownloadListenerHolder downloader) {
        this.store = store;
        this.downloader = downloader;
        // The listener methods change this list without holding the manager's lock, so the list is
        // wrapped to synchronize its own operations.
        pendingUrls = Collections.synchronizedList(new ArrayList<String>());
        callbacks = new CopyOnWriteArraySet<>();
        this.downloader.setListener(listener);
    }

    public String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return this.store.getPath(url);
    }

    public void download(String url) {
        download(url, false);
    }

    public synchronized void download(String url,
            boolean wifiOnly) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A URL that is already in flight is skipped; it can be requested again once either
        // listener method removes it.
        if (pendingUrls.contains(url)) {
            return;
        }

        pendingUrls.add(url);

        Object[] args = {};
        Logger.debugVarargs(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 76), args);
        // store.openEdit(url) supplies the file path the downloader writes to, and that edit is
        // later closed by the listener.
        downloader.download(url, store.openEdit(url), wifiOnly);
    }

    public interface DownloadListener2 {

        void onSuccess(String url);

        void onError(String url);
    }

    public synchronized void addListener(DownloadListener2 callback) {
        callbacks.add(callback);
    }

    public synchronized void removeListener(DownloadListener2 callback) {
        callbacks.remove(callback);
    }

    /**
     * Iterates over a snapshot of the copy-on-write set, so listeners added or removed during this
     * pass do not change who is notified.
     */
    public final synchronized void notifySuccess(String url) {
        Object[] args = {};
        Logger.debugVarargs(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 242), args);
        Iterator<DownloadListener2> iterator = null;
        for (iterator = callbacks.iterator(); iterator.hasNext(); ) {
            DownloadListener2 listener = iterator.next();
            if (listener != null) {
                listener.onSuccess(url);
            }
        }
    }

    public final synchronized void notifyError(String url) {
        String message = iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 81) + url;
        Logger.error(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 183), message);
        Iterator<DownloadListener2> iterator = null;
        for (iterator = callbacks.iterator(); iterator.hasNext(); ) {
            DownloadListener2 listener = iterator.next();
            if (listener != null) {
                listener.onError(url);
            }
        }
    }
}
