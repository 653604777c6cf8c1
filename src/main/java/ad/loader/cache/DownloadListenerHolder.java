/*
 * Base for downloaders that keeps one LoadCallback and forwards success or error results to it,
 * dropping them when none is set; subclasses implement download and call onSuccess or onError.
 */
package ad.loader.cache;

public abstract class DownloadListenerHolder {

    public LoadCallback listener;

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void onError(String url, int code) {
        if (listener != null) {
            listener.onResultCode(url, code);
        }
    }

    public void onSuccess(String url) {
        if (listener != null) {
            listener.onResult(url);
        }
    }

    public abstract void download(String url, String filepath,
            boolean wifiOnly);
}
